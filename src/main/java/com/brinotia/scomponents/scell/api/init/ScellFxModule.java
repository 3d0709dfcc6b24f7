/*
 * JavaFX UI module that admits itself only with an unrestricted license. processData parses the
 * license bytes from Data and throws on a parse error or a restricted license, which makes the
 * entry point drop the module. configure then binds the UI builders and a UI IProductInfo built
 * from the parsed license, so it depends on processData having run first.
 */
package com.brinotia.scomponents.scell.api.init;

import com.brinotia.common.api.utils.helper.license.LicenseInfo;
import com.brinotia.common.api.utils.helper.license.LicenseException;
import com.brinotia.common.api.utils.helper.license.LicenseRestrictionException;
import com.brinotia.scell.service.new_.license.LicenseParser;
import com.brinotia.scell.service.new_.license.LicenseReader;
import com.brinotia.scomponents.scell.api.fx.IScellUiFxApiBuilder;
import com.brinotia.scomponents.scell.api.fx.control.protection.IDefaultProtectionDialogFactory;
import com.brinotia.scomponents.scell.api.impl.ui.UiApiBuilder;
import com.brinotia.scomponents.scell.api.impl.ui.UiVersionInfo;
import com.brinotia.scomponents.scell.api.impl.ui.protection.DefaultProtectionDialogFactoryImpl;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IProductInfo;

import java.awt.Toolkit;
import java.util.concurrent.CompletableFuture;

public final class ScellFxModule extends UiModule {

    private LicenseInfo licenseInfo;

    public ScellFxModule() {
        if (!System.getProperty("os.name").toLowerCase().contains("mac")) {
            CompletableFuture.runAsync(Toolkit::getDefaultToolkit); // preload the AWT toolkit in the background, except on macOS
        }
    }

    @Override
    public void processData(ScellApiEntryPoint.Data data) {
        // getLicenseData returns a new stream on each call, so reading it here does not consume it
        // for other readers.
        try {
            licenseInfo = new LicenseReader(new LicenseParser()).readLicense(data.getLicenseData());
        } catch (LicenseException e) {
            throw new RuntimeException(e);
        }
        if (licenseInfo.restricted) {
            throw new RuntimeException(new LicenseRestrictionException("Cannot use UI module"));
        }
    }

    @Override
    protected void configure() {
        bind(IScellUiFxApiBuilder.class).to(UiApiBuilder.class);
        // Replaces the core IProductInfo binding when the modules are combined through
        // Modules.override.
        bind(IProductInfo.class).toInstance(new UiVersionInfo(licenseInfo));
        bind(IDefaultProtectionDialogFactory.class).to(DefaultProtectionDialogFactoryImpl.class);
    }
}
