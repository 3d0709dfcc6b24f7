/*
 * Loads JavaFX fonts from a file path or an input stream by passing the call to one shared bridge,
 * and uses a size of 11 when the caller passes null. Instances come only from getInstance, which
 * returns a single instance built on first use through the nested holder class.
 */
package com.brinotia.scell.integration.font;

import com.brinotia.scomponents.scell.font.fx.impl.FontLoaderBridge;
import com.brinotia.scomponents.services.font.FontSupplier;

import java.io.InputStream;
import java.nio.file.Path;

import javafx.scene.text.Font;

import org.jetbrains.annotations.Nullable;

/**
 * @see FontSupplier
 */
public class FxFontLoader implements FontSupplier<Font,Double> {
    /**
     * Static, so every caller shares it through the single instance, and both load methods forward
     * to it.
     */
    private final static FontLoaderBridge fontLoaderBridge = new FontLoaderBridge();

    @Override
    public Font[] loadFontsFromFile(Path file, @Nullable Double size) {
        // A null size falls back to 11, and the stream overload applies the same default so both
        // paths behave alike.
        if (size == null) {
            size = 11.;
        }
        return fontLoaderBridge.loadFontsFromFile(file, size);
    }

    @Override
    public Font[] loadFontsFromStream(InputStream stream, @Nullable Double size) {
        if (size == null) {
            size = 11.;
        }
        return fontLoaderBridge.loadFontsFromStream(stream, size);
    }

    private FxFontLoader() {
    }

    public static FxFontLoader getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Lazily created singleton holder.
     */
    private static final class Holder {
        private static final FxFontLoader INSTANCE = new FxFontLoader();
    }
}
