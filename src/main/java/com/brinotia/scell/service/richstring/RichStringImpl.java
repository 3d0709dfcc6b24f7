/*
 * Immutable rich string backed by an array of runs whose from/to offsets are absolute positions in
 * the joined text. Each edit (substring, split, replace, updateFont) loads the content into a
 * fresh builder through createBuilder, changes that copy and returns the built result, so this
 * instance stays as it is. Regex searches run on the plain text from asString, which is built once
 * and cached. Length is the end of the last run, so the array must not be empty.
 */
package com.brinotia.scell.service.richstring;

import com.brinotia.scell.service.core.ModelContext;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.value.IRichRun;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.value.IRichString;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.value.IValue;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.IFont;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IFontBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IRichStringBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class RichStringImpl implements IRichString {

    private final IRichRun[] runs;

    /**
     * Filled on the first asString call; this class never changes runs, so the cached text stays
     * valid.
     */
    private java.lang.String cachedText;


    /**
     * The array is kept as given, not copied.
     */
    RichStringImpl(IRichRun[] runs) {
        this.runs = runs;
    }

    @Override
    public List<IRichRun> getRuns() {
        // Fixed-size list view backed by the runs array.
        return Arrays.asList(runs);
    }

    @Override
    public List<IRichString> splitByLines() {
        return splitBy("\n");
    }

    @Override
    public List<IRichString> splitBy(java.lang.String regex) {
        // Each part spans from the previous match end to the next match start, and the separators
        // are dropped; for "a\nb\n" and "\n" the crops are (0,1), (2,3) and (4,4), so a trailing
        // separator gives a final part that starts at length.
        Matcher match = Pattern.compile(regex).matcher(asString());
        boolean hasMatch = match.find();
        if (!hasMatch) {
            // With no match the result is a list holding only this instance.
            return Collections.singletonList(this);
        }
        List<IRichString> parts = new ArrayList<>();
        int partStart = 0;
        while (hasMatch) {
            parts.add(createBuilder().crop(partStart, match.start()).build());
            partStart = match.end();
            hasMatch = match.find();
        }
        parts.add(createBuilder().crop(partStart, length()).build());
        return parts;
    }

    @Override
    public IRichString substring(int beginIndex, int endIndex) {
        return createBuilder().crop(beginIndex, endIndex).build();
    }

    @Override
    public IRichString replaceAll(java.lang.String regex, java.lang.String replacement) {
        return replaceAll(regex, replacement, fb -> {});
    }

    @Override
    public IRichString replaceAll(java.lang.String regex, java.lang.String replacement, Consumer<IFontBuilder> fb) {
        // Matches are found in the original text while the builder is edited, so each position is
        // shifted by removedLength.
        Matcher match = Pattern.compile(regex).matcher(asString());
        boolean hasMatch = match.find();
        if (!hasMatch) {
            return this;
        }
        IRichStringBuilder builder = createBuilder();
        // total shift of later match positions caused by the replacements done so far
        int removedLength = 0;
        while (hasMatch) {
            int start = match.start();
            int end = match.end();
            // Replacing "xx" with "y" in "axxbxx": first delete 1..3 and insert at 1,
            // removedLength becomes 1; the second match 4..6 becomes 3..5.
            builder.delete(start - removedLength, end - removedLength);
            // The builder's current font is the first run's font (set by from), so the replacement
            // gets that font changed by fb.
            builder.insert(start - removedLength, replacement, fb);
            removedLength += end - start - replacement.length();
            hasMatch = match.find();
        }
        return builder.build();
    }

    @Override
    public IRichString replaceAll(java.lang.String regex, java.lang.String replacement, IFont fontProperties) {
        // The callback calls from(fontProperties) on a builder that was first seeded with the
        // first run's font.
        return replaceAll(regex, replacement, fb -> fb.from(fontProperties));
    }

    @Override
    public IRichString replace(int startIncl, int endIncl, java.lang.String replacement) {
        IRichStringBuilder builder = createBuilder();
        builder.delete(startIncl, endIncl);
        // Without a font argument the replacement takes the builder's current font, the first
        // run's font.
        builder.insert(startIncl, replacement);
        return builder.build();
    }

    @Override
    public IRichString replace(int startIncl, int endIncl, java.lang.String replacement, Consumer<IFontBuilder> fb) {
        IRichStringBuilder builder = createBuilder();
        builder.delete(startIncl, endIncl);
        builder.insert(startIncl, replacement, fb);
        return builder.build();
    }

    @Override
    public IRichString replace(int startIncl, int endIncl, java.lang.String replacement, IFont fontProperties) {
        IRichStringBuilder builder = createBuilder();
        builder.delete(startIncl, endIncl);
        builder.insert(startIncl, replacement, fontProperties);
        return builder.build();
    }

    @Override
    public IRichString updateFont(java.lang.String regex, Consumer<IFontBuilder> fb) {
        Matcher match = Pattern.compile(regex).matcher(asString());
        boolean hasMatch = match.find();
        if (!hasMatch) {
            return this;
        }
        IRichStringBuilder builder = createBuilder();
        // Font updates keep the text length, so match positions from the original text stay valid
        // without shifting, unlike in replaceAll.
        while (hasMatch) {
            builder.updateFont(match.start(), match.end(), fb);
            hasMatch = match.find();
        }
        return builder.build();
    }

    @Override
    public IRichString updateFont(int startIndex, int endIndex, Consumer<IFontBuilder> fb) {
        return createBuilder().updateFont(startIndex, endIndex, fb).build();
    }

    @Override
    public IRichString updateFont(Consumer<IFontBuilder> fb) {
        return createBuilder().updateFont(fb).build();
    }

    @Override
    public int length() {
        // An empty run array would throw here; strings built by RichStringBuilderImpl always hold
        // at least one run.
        return runs[runs.length - 1].getTo();
    }

    @Override
    public boolean isEmpty() {
        return length() == 0;
    }

    @Override
    public java.lang.String asString() {
        if (cachedText == null)
            cachedText = buildText();
        return cachedText;
    }

    @Override
    public IValue asValue() {
        // Wrapped as a cell value by the factory held in the global ModelContext.
        return ModelContext.INSTANCE.getFactory().createRichString(this);
    }

    @Override
    public IRichStringBuilder createBuilder() {
        // The builder holds a copy of these runs and uses the first run's font as its current
        // font.
        return new RichStringBuilderImpl().from(this);
    }

    private java.lang.String buildText() {
        StringBuilder sb = new StringBuilder(length());
        for (IRichRun run : runs) {
            sb.append(run.text());
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RichStringImpl richString = (RichStringImpl) o;
        // Compared run by run, so the same text split into runs differently, or with other fonts,
        // is not equal.
        return Arrays.equals(runs, richString.runs);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(runs);
    }
}
