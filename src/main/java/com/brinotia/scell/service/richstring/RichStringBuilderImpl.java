/*
 * Collects styled text fragments in a RunList and turns them into a rich string whose runs carry
 * character offsets. Every mutator edits the runList field or the currentFont field and returns
 * this, so calls can be chained. Appends and inserts that take no explicit font use currentFont.
 * The font-modifier variants apply a consumer to a builder seeded from a base font: currentFont
 * for plain appends, or the font RunList passes in for the ToPrevious and updateFont variants.
 * build normalizes the list and assigns each run its start and end offsets.
 */
package com.brinotia.scell.service.richstring;

import com.brinotia.scomponents.api.model.style.font.DefaultFontBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.value.IRichRun;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.value.IRichString;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.IFont;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.UnderlineType;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.VerticalShifting;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IFontBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IRichStringBuilder;
import com.brinotia.scomponents.services.model.value.richstring.RichStringBuilder;

import java.util.function.Consumer;

public class RichStringBuilderImpl implements IRichStringBuilder {

    /**
     * Canonical default font; setFont replaces any font equal to it with this instance.
     */
    private static final IFont DEFAULT_FONT = new DefaultFontBuilder().build();

    /**
     * Shared zero-length run that build returns when nothing was added and the current font is the
     * default.
     */
    static final IRichRun EMPTY_RUN = new RichRunImpl("", DEFAULT_FONT, 0, 0);

    /**
     * Not final because from replaces the whole list with one built from another rich string.
     */
    private RunList runList;
    /**
     * Never null, since setFont maps null to DEFAULT_FONT.
     */
    private IFont currentFont = DEFAULT_FONT;


    public RichStringBuilderImpl() {
        this.runList = new RunList();
    }

    @Override
    public IRichString build() {
        // Normalization runs before the list is read, so both the size and the offsets below
        // reflect the normalized runs.
        runList.normalize();
        if (runList.getRuns().isEmpty()) {
            // An empty builder still yields one zero-length run, so a font set by setFont is kept
            // in the result even with no text.
            IRichRun run = DEFAULT_FONT.equals(currentFont) ? EMPTY_RUN : new RichRunImpl("", currentFont, 0, 0);
            return new RichStringImpl(new IRichRun[] {run});
        }
        final IRichRun[] runs = new IRichRun[runList.getRuns().size()];
        // Offsets are cumulative: runs "ab" then "cde" become toRun(0, 2) and toRun(2, 5), so each
        // run's end is the next run's start.
        int pos = 0;
        for (int i = 0; i < runs.length; i++) {
            StyledText st = runList.getRuns().get(i);
            int nextPos = pos + st.text().length();
            IRichRun nextRun = st.toRun(pos, nextPos);
            runs[i] = nextRun;
            pos = nextPos;
        }

        return new RichStringImpl(runs);
    }

    @Override
    public IRichStringBuilder setFont(IFont cs) {
        // Null and fonts equal to the default both become the shared instance, which build
        // compares against for an empty result.
        if (cs == null || DEFAULT_FONT.equals(cs))
            cs = DEFAULT_FONT;
        this.currentFont = cs;
        return this;
    }

    @Override
    public IRichStringBuilder appendToPrevious(java.lang.String text) {
        // With no runs there is no previous font to reuse, so the text falls back to currentFont.
        if (runList.getRuns().isEmpty()) {
            runList.append(text, currentFont);
        } else {
            // The identity function keeps whatever font RunList supplies for the previous run
            // unchanged.
            runList.appendWithFont(text, font -> font);
        }
        return this;
    }

    @Override
    public IRichStringBuilder appendToPrevious(java.lang.String text, Consumer<IFontBuilder> fb) {
        if (runList.getRuns().isEmpty()) {
            // On an empty list the modifier is applied to currentFont instead of to a previous
            // run's font.
            IFont nextFont = applyFont(fb, currentFont);
            runList.append(text, nextFont);
        } else {
            runList.appendWithFont(text, font -> applyFont(fb, font));
        }
        return this;
    }

    @Override
    public IRichStringBuilder append(java.lang.String text, IFont cs) {
        runList.append(text, cs);
        return this;
    }

    @Override
    public IRichStringBuilder append(java.lang.String text) {
        runList.append(text, currentFont);
        return this;
    }

    @Override
    public IRichStringBuilder insert(int pos, java.lang.String text, IFont cs) {
        runList.insert(pos, text, cs);
        return this;
    }

    @Override
    public IRichStringBuilder insert(int pos, java.lang.String text) {
        runList.insert(pos, text, currentFont);
        return this;
    }

    @Override
    public IRichStringBuilder insertToPrevious(int pos, java.lang.String text) {
        runList.insertToPrevious(pos, text, font -> font);
        return this;
    }

    @Override
    public IRichStringBuilder appendLineEnd() {
        // Adds a line break in the current font as its own append.
        runList.append("\n", currentFont);
        return this;
    }

    @Override
    public IRichStringBuilder insertLineEnd(int pos) {
        // Delegates to insert(pos, text), so the line end gets currentFont.
        return insert(pos, RichStringBuilder.LINE_END);
    }

    @Override
    public IRichStringBuilder appendBold(java.lang.String text) {
        // Each single-attribute helper sets one property on top of currentFont through
        // append(text, consumer), so other attributes of the current font are kept.
        return append(text, fb -> fb.setBold(true));
    }

    @Override
    public IRichStringBuilder appendItalic(java.lang.String text) {
        return append(text, fb -> fb.setItalic(true));
    }

    @Override
    public IRichStringBuilder appendUnderline(java.lang.String text, UnderlineType type) {
        return append(text, fb -> fb.setUnderline(type));
    }

    @Override
    public IRichStringBuilder appendStrikeOut(java.lang.String text) {
        return append(text, fb -> fb.setStrikeOut(true));
    }

    @Override
    public IRichStringBuilder appendShift(java.lang.String text, VerticalShifting shiftType) {
        return append(text, fb -> fb.setVerticalShifting(shiftType));
    }

    @Override
    public IRichStringBuilder appendSize(java.lang.String text, double size) {
        return append(text, fb -> fb.setSize(size));
    }

    @Override
    public IRichStringBuilder appendFontName(java.lang.String text, java.lang.String font) {
        return append(text, fb -> fb.setName(font));
    }

    @Override
    public IRichStringBuilder appendColor(java.lang.String text, IColor color) {
        return append(text, fb -> fb.setColor(color));
    }

    @Override
    public IRichStringBuilder append(java.lang.String text, Consumer<IFontBuilder> fb) {
        // The modified font applies only to this text; currentFont itself is not reassigned.
        IFont cs = applyFont(fb, currentFont);
        runList.append(text, cs);
        return this;
    }

    /**
     * The consumer works on a fresh DefaultFontBuilder seeded from base via from, and its build
     * result is returned as a new font.
     */
    private static IFont applyFont(Consumer<IFontBuilder> fb, IFont base) {
        DefaultFontBuilder builder = new DefaultFontBuilder().from(base);
        fb.accept(builder);
        return builder.build();
    }

    @Override
    public IRichStringBuilder insert(int pos, java.lang.String text, Consumer<IFontBuilder> fb) {
        runList.insert(pos, text, applyFont(fb, currentFont));
        return this;
    }

    @Override
    public IRichStringBuilder insertToPrevious(int pos, java.lang.String text, Consumer<IFontBuilder> fb) {
        runList.insertToPrevious(pos, text, font -> applyFont(fb, font));
        return this;
    }

    @Override
    public IRichStringBuilder from(IRichString richString) {
        // Reads the first run, so the given rich string must contain at least one run; that run's
        // font becomes the current font for later appends.
        IRichRun firstRun = richString.getRuns().get(0);
        setFont(firstRun.font());
        runList = new RunList(richString);
        return this;
    }

    @Override
    public IRichStringBuilder append(IRichString richString) {
        return appendWithDelimiter(richString, "");
    }

    @Override
    public IRichStringBuilder insert(int pos, IRichString richString) {
        // Each run is inserted at pos plus its own start offset. For pos 3 with runs starting at 0
        // and 2, the inserts land at 3 and 5, which keeps the runs in order.
        richString.getRuns().forEach(run -> runList.insert(pos + run.getFrom(), run.text(), run.font()));
        return this;
    }

    @Override
    public IRichStringBuilder appendWithSpace(IRichString richString) {
        return appendWithDelimiter(richString, " ");
    }

    @Override
    public IRichStringBuilder appendAsNewLine(IRichString richString) {
        return appendWithDelimiter(richString, RichStringBuilder.LINE_END);
    }

    @Override
    public IRichStringBuilder appendWithDelimiter(IRichString richString, java.lang.String delimiter) {
        // On an empty builder no delimiter is added; from replaces the list and also sets
        // currentFont from the first run.
        if (runList.getRuns().isEmpty()) {
            return from(richString);
        }
        boolean isDelimiterEmpty = delimiter == null || delimiter.isEmpty();
        if(!isDelimiterEmpty) {
            // The delimiter is appended through appendWithFont with the identity function, so it
            // keeps the font RunList supplies rather than currentFont.
            runList.appendWithFont(delimiter, font -> font);
        }
        if(richString != null) {
            // Appended runs keep their own fonts instead of taking currentFont.
            richString.getRuns().forEach(run -> runList.append(run.text(), run.font()));
        }
        return this;
    }

    @Override
    public IRichStringBuilder delete(int startIncl, int endIncl) {
        runList.delete(startIncl, endIncl);
        return this;
    }

    @Override
    public IRichStringBuilder crop(int startIncl, int endIncl) {
        runList.crop(startIncl, endIncl);
        return this;
    }

    @Override
    public IRichStringBuilder updateFont(Consumer<IFontBuilder> fb) {
        // Passes RunList a function that applies the same modifier to a font, so one consumer can
        // restyle every run while each run starts from its own font.
        runList.updateFonts(font -> applyFont(fb, font));
        return this;
    }

    @Override
    public IRichStringBuilder updateFont(int startIndex, int endIndex, Consumer<IFontBuilder> fb) {
        // Same modifier as the overload above, but passed to RunList.updateFont together with the
        // start and end indexes.
        runList.updateFont(startIndex, endIndex, font -> applyFont(fb, font));
        return this;
    }

    @Override
    public java.lang.String toString() {
        return runList.toString();
    }
}
