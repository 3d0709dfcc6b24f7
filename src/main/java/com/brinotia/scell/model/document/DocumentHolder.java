package com.brinotia.scell.model.document;

import com.brinotia.scomponents.services.ServiceRegistry;
import com.brinotia.scomponents.services.render.DimensionConverter;
import com.brinotia.scomponents.services.render.DpiProvider;
import com.brinotia.scomponents.services.render.PpiResolver;
import com.brinotia.scomponents.services.render.ScreenDimension;

/**
 * The lengths of the document on the screen: converts the points of the sheets to the pixels of the
 * display (at its resolution and the zoom of the view) and back. One instance is shared by the views.
 */
public class DocumentHolder extends ScreenDimension {

    private static final double DEFAULT_DPI = 96.0;

    /**
     * Volatile for the lazy creation in getInstance.
     */
    private static volatile DocumentHolder instance;

    public DocumentHolder(double resolution) {
        super(resolution);
    }

    /** A new holder at the resolution of the display. */
    public static DocumentHolder create() {
        return new DocumentHolder(resolveResolution());
    }

    /**
     * Created on the first call; every later call returns the same holder. The check under the
     * lock keeps two threads from creating two holders.
     */
    public static DocumentHolder getInstance() {
        DocumentHolder holder = instance;
        if (holder == null) {
            synchronized (DocumentHolder.class) {
                if (instance == null) {
                    instance = create();
                }
                holder = instance;
            }
        }
        return holder;
    }

    /**
     * This and the next two methods return the same shared instance.
     */
    public static DimensionConverter getDimensionConverter() {
        return getInstance();
    }

    public static DimensionConverter getConverter() {
        return getInstance();
    }

    public static DimensionConverter getDocument() {
        return getInstance();
    }

    /**
     * Sources are tried in order: PpiResolver, then DpiProvider, then 96. A value of zero or less,
     * a failure, or a missing class falls through to the next source.
     */
    private static double resolveResolution() {
        ServiceRegistry registry = ServiceRegistry.getInstance();
        try {
            double ppi = registry.findSupplier(PpiResolver.class).resolvePpi();
            if (ppi > 0) {
                return ppi;
            }
        } catch (NoClassDefFoundError | RuntimeException e) {
            // no display resolver registered: the model's resolution is used
        }
        try {
            double dpi = registry.findSupplier(DpiProvider.class).getDpi();
            if (dpi > 0) {
                return dpi;
            }
        } catch (NoClassDefFoundError | RuntimeException e) {
            // neither registered
        }
        return DEFAULT_DPI;
    }

    /** The resolution of the screen, for converters that work beside this one. */
    public DpiProvider getScreenSettings() {
        // Calls getResolution each time it is asked, rather than copying the value now.
        return this::getResolution;
    }

    /** Screen pixels (at 100%) to document points. */
    public double toDocumentUnits(double pixels) {
        // Example: at a resolution of 144, 144 pixels is one inch, which is POINTS_PER_INCH
        // points.
        return pixels * POINTS_PER_INCH / getResolution();
    }

    /** Height of a font line given in points, in screen pixels (at 100%). */
    public double scaleFontHeight(double points) {
        return points * getResolution() / POINTS_PER_INCH;
    }

    /** Size of a JavaFX font (pixels) as a document font size in points. */
    public double convertFontSize(double fxSize) {
        return toDocumentUnits(fxSize);
    }

    /** A length in pixels at 100% as drawn at the zoom of the view. */
    public double convertLength(double pixels) {
        // Only the view's scale applies here; the resolution does not.
        return pixels * getScale();
    }
}
