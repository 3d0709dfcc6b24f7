package com.brinotia.scell.model.formats;

import com.brinotia.common.api.utils.Language;
import com.brinotia.desktopspecific.DesktopFormatsEngine;
import com.brinotia.scell.model.formulas.FormulaEngine;
import com.brinotia.scell.model.formulas.FormulaEngineImpl;
import com.brinotia.scomponents.services.format.CellFormatter;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.style.font.FontMetrics;
import com.brinotia.scomponents.services.render.FontMetricsProvider;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The process-wide defaults of the model: the cell formatter of the current language, the formula
 * engine that goes with it, and the font metrics text is measured with. The initializer sets them;
 * until then they are made lazily for English with AWT font metrics.
 */
public final class FormatDefaults implements FontMetricsProvider {

    private static final FormatDefaults INSTANCE = new FormatDefaults();
    /**
     * One formatter per language, shared by all callers. computeIfAbsent makes each one at most
     * once.
     */
    private static final Map<Language, CellFormatter> FORMATTERS = new ConcurrentHashMap<>();

    private volatile CellFormatter formatter;
    private volatile FormulaEngine formulaEngine;
    private volatile FontMetricsProvider metrics;
    private final Map<Font, FontMetrics> metricsCache = new ConcurrentHashMap<>();

    private FormatDefaults() {
    }

    public static FormatDefaults getDefaults() {
        return INSTANCE;
    }

    public static FormatDefaults defaults() {
        return INSTANCE;
    }

    public static FontMetricsProvider metricsProvider() {
        return INSTANCE;
    }

    /** The cell formatter of the current language. */
    public static CellFormatter getFormatter() {
        FormatDefaults d = INSTANCE;
        // Double-checked locking, which relies on the field being volatile. English is used until
        // setLanguage or setFormatter runs.
        if (d.formatter == null) {
            synchronized (d) {
                if (d.formatter == null) {
                    d.formatter = getFormatter(Language.EN);
                }
            }
        }
        return d.formatter;
    }

    public static CellFormatter formatter() {
        return getFormatter();
    }

    public static CellFormatter getDefaultFormatter() {
        return getFormatter();
    }

    public static CellFormatter instance() {
        return getFormatter();
    }

    /** A formatter for the given language (one per language, shared). */
    public static CellFormatter getFormatter(Language language) {
        return FORMATTERS.computeIfAbsent(language, DesktopFormatsEngine::new);
    }

    public static FormulaEngine getFormulaEngine() {
        FormatDefaults d = INSTANCE;
        if (d.formulaEngine == null) {
            synchronized (d) {
                if (d.formulaEngine == null) {
                    // Built on whatever getFormatter() currently returns, with the English locale.
                    d.formulaEngine = new FormulaEngineImpl(getFormatter(), Language.EN.getLocale());
                }
            }
        }
        return d.formulaEngine;
    }

    /** Sets the formatter and formula engine of a language, as the initializer does. */
    public static void setLanguage(Language language) {
        // The formatter is fetched outside the lock. Both fields are then set under the same lock
        // the lazy getters use, so those getters cannot replace them with English defaults.
        CellFormatter cellFormatter = getFormatter(language);
        synchronized (INSTANCE) {
            INSTANCE.formatter = cellFormatter;
            INSTANCE.formulaEngine = new FormulaEngineImpl(cellFormatter, language.getLocale());
        }
    }

    public static void setFormatter(CellFormatter cellFormatter) {
        INSTANCE.formatter = Objects.requireNonNull(cellFormatter);
    }

    public static void setFormulaEngine(FormulaEngine engine) {
        INSTANCE.formulaEngine = Objects.requireNonNull(engine);
    }

    public static void setMetricsProvider(FontMetricsProvider provider) {
        INSTANCE.metrics = Objects.requireNonNull(provider);
        // Drops the AWT metrics measured so far. They are not read while a provider is set.
        INSTANCE.metricsCache.clear();
    }

    @Override
    public FontMetrics getFontMetrics(Font font) {
        // The volatile field is read once, so the null check and the call see the same provider.
        FontMetricsProvider provider = metrics;
        if (provider != null) {
            return provider.getFontMetrics(font);
        }
        // Without a provider, AWT metrics are measured once per font and reused.
        return metricsCache.computeIfAbsent(font, AwtFontMetrics::new);
    }
}
