/*
 * Works out the screen pixels per inch used for rendering. It starts from the OS default PPI,
 * which is cached after the first lookup. Only when a JavaFX primary screen exists does it read
 * the AWT screen resolution on Linux or Windows and divide it by the FX horizontal scale, and it
 * may store the OS-to-default ratio in the shared ScaleStorage. If FX classes are missing or fail
 * to load, it falls back to the default.
 */
package com.brinotia.scell.measure;

import com.brinotia.scell.integration.utils.FxHelper;
import com.brinotia.scomponents.helper.DisplayScale;
import com.brinotia.scomponents.helper.IOsFinger;
import com.brinotia.scomponents.helper.MathUtils;
import com.brinotia.scomponents.services.ServiceRegistry;
import com.brinotia.scomponents.services.model.storages.ScaleStorage;
import com.brinotia.scomponents.services.render.PpiResolver;

import java.awt.HeadlessException;
import java.awt.Toolkit;

import javafx.stage.Screen;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DisplayResolver implements PpiResolver {
	private static final ScaleStorage scaleStore = ScaleStorage.INSTANCE;
	private static final Logger log = LoggerFactory.getLogger(PpiResolver.class);

	private final IOsFinger osFinger = ServiceRegistry.getInstance().findSupplier(IOsFinger.class);
	private Integer cachedPpi = null;

	@Override
	public double resolvePpi() {
		final double defaultPpi = getDefaultPpi();
		double ppi;
		try {
			// Without an initialized FX primary screen the OS default PPI is used
			if ((FxHelper.isFxAlreadyInit() ? Screen.getPrimary() : null) == null) {
				ppi = defaultPpi;
			} else {
				final double osPpi = queryOsPpi(defaultPpi);
				final float fxScale = ServiceRegistry.getInstance().findSupplier(DisplayScale.class).getFxScaleX();
				// When FX applies no scaling but the OS reports a different PPI, the ratio is
				// stored; with an OS value of 144 and a default of 96, the stored scale is 1.5.
				if (MathUtils.isEqual(fxScale, 1.0) && !MathUtils.isEqual(osPpi, defaultPpi)) {
					scaleStore.setScale(osPpi / defaultPpi, true);
				}
				// For example, 192 with an fxScale of 2.0 gives 96; a result below 1, such as from
				// an OS reading of 0, falls back to the default.
				ppi = osPpi / fxScale;
				if (ppi < 1.0) {
					ppi = defaultPpi;
				}
			}
		} catch (final NoSuchMethodError | ExceptionInInitializerError | NoClassDefFoundError e) {
			ppi = defaultPpi;
			log.warn(DisplayResolver.class.getName() + " error, set default PPI: " + ppi);
		}
		return ppi;
	}

	private double queryOsPpi(final double defaultPpi) {
		double ppi = defaultPpi;
		try {
			// Other operating systems keep the default, and so does a headless environment.
			if (osFinger.getOs() == IOsFinger.OS.LINUX || osFinger.getOs() == IOsFinger.OS.WINDOWS) {
				ppi = Toolkit.getDefaultToolkit().getScreenResolution();
			}
		} catch (final HeadlessException e) {
			// ignore, it is headless environment
		}
		return ppi;
	}

	private int getDefaultPpi() {
		// The OS default is read once per resolver and reused afterwards.
		if (cachedPpi == null) {
			cachedPpi = osFinger.getOs().getPpi();
		}
		return cachedPpi;
	}
}
