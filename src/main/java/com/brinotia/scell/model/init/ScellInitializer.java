/*
 * Runs startup on a pool thread. initialize reads the licence from the entry point's data and
 * stores the language into FormatDefaults and the shared translation bundle. It then starts system
 * font loading as a separate asynchronous task and returns an InitResult that holds that task's
 * future. Context and InitConfig wait on the font future, not on initialize itself.
 * loadSystemFonts logs a RuntimeException instead of passing it on, so the font future completes
 * normally even when loading fails.
 */
package com.brinotia.scell.model.init;

import com.brinotia.common.api.utils.Language;
import com.brinotia.common.api.utils.XmlResourceBundleControl;
import com.brinotia.common.api.utils.helper.license.LicenseException;
import com.brinotia.common.api.utils.helper.license.LicenseInfo;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scell.service.handlers.font.FontCacheProvider;
import com.brinotia.scell.service.new_.license.LicenseParser;
import com.brinotia.scell.service.new_.license.LicenseReader;
import com.brinotia.scomponents.scell.api.init.ScellApiEntryPoint;

import external.com.google.inject.Inject;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starts the core: reads the licence, sets the formatter, formula engine and texts of the language, and
 * loads the system fonts in the background (unless disabled).
 */
public class ScellInitializer {
    private static final Logger LOG = LoggerFactory.getLogger(ScellInitializer.class);

    private final ScellApiEntryPoint.Data data;

    public ScellInitializer(ScellApiEntryPoint.Data data) {
        this.data = data;
    }

    /** Completes once the licence is read and the defaults are set; fonts may still be loading. */
    public CompletableFuture<InitResult> initialize(Language language) {
        // supplyAsync with no executor runs on the common ForkJoinPool, so the caller is not
        // blocked while the licence is parsed.
        return CompletableFuture.supplyAsync(() -> {
            LicenseInfo license;
            try {
                license = new LicenseReader(new LicenseParser()).readLicense(data.getLicenseData());
            } catch (LicenseException e) {
                // A checked LicenseException cannot leave the lambda, so it is wrapped. The
                // returned future then completes exceptionally, and the language and texts below
                // are never set.
                throw new CompletionException(e);
            }
            FormatDefaults.setLanguage(language);
            // Assigns a static field that all readers of the common texts share; the bundle is
            // loaded from XML through the custom control, for the language's locale.
            Language.commonResourceBundle = ResourceBundle.getBundle("i18n/Translations", language.getLocale(), new XmlResourceBundleControl());
            // Only an explicit FALSE skips loading; a null setting counts as enabled. Either way a
            // future results, so waiters need no special case.
            CompletableFuture<Void> fonts = Boolean.FALSE.equals(data.getAutoLoadSystemFonts())
                    ? CompletableFuture.completedFuture(null)
                    : CompletableFuture.runAsync(ScellInitializer::loadSystemFonts);
            return new InitResult(license, language, fonts);
        });
    }

    private static void loadSystemFonts() {
        // Catching RuntimeException keeps the runAsync future from completing exceptionally, so
        // code waiting on the fonts still proceeds after a failed load.
        try {
            int count = FontCacheProvider.getFontCache().loadFonts(ScellInitializer::systemFontFolders).size();
            LOG.debug("{} system fonts loaded", count);
        } catch (RuntimeException e) {
            LOG.warn("Cannot load the system fonts", e);
        }
    }

    private static List<Path> systemFontFolders() {
        List<Path> folders = new ArrayList<>();
        // The name is lower-cased with Locale.ROOT so the match does not depend on the default
        // locale, and an unrecognised os.name falls to the Unix-style branch. A missing user.home
        // gives an empty string, which makes the home-based folders relative paths.
        String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        String home = System.getProperty("user.home", "");
        if (os.contains("win")) {
            String windir = System.getenv("WINDIR");
            // Falls back to the usual Windows folder when WINDIR is unset; the per-user folder is
            // added only when LOCALAPPDATA exists.
            folders.add(Paths.get(windir != null ? windir : "C:\\Windows", "Fonts"));
            String local = System.getenv("LOCALAPPDATA");
            if (local != null) {
                folders.add(Paths.get(local, "Microsoft", "Windows", "Fonts"));
            }
        } else if (os.contains("mac")) {
            folders.add(Paths.get("/System/Library/Fonts"));
            folders.add(Paths.get("/Library/Fonts"));
            folders.add(Paths.get(home, "Library", "Fonts"));
        } else {
            folders.add(Paths.get("/usr/share/fonts"));
            folders.add(Paths.get("/usr/local/share/fonts"));
            folders.add(Paths.get(home, ".fonts"));
            folders.add(Paths.get(home, ".local", "share", "fonts"));
        }
        return folders;
    }

    /** What the initialization established. */
    public static final class InitResult {
        private final LicenseInfo license;
        private final Language language;
        private final CompletableFuture<Void> fontsLoaded;

        public InitResult(LicenseInfo license, Language language, CompletableFuture<Void> fontsLoaded) {
            this.license = license;
            this.language = language;
            this.fontsLoaded = fontsLoaded;
        }

        /** The licence the product runs under (the product info shows it). */
        public LicenseInfo getVersion() {
            return license;
        }

        public Language getLanguage() {
            return language;
        }

        /** Completes when the system fonts are loaded. */
        public CompletableFuture<Void> getFontsLoaded() {
            return fontsLoaded;
        }
    }

    /** The end of the initialization as the UI waits for it. */
    public static class Context {
        private final InitResult result;

        @Inject
        public Context(InitResult result) {
            this.result = result;
        }

        public CompletableFuture<Void> initFuture() {
            return result.getFontsLoaded();
        }
    }
}
