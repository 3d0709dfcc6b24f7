/*
 * Static helpers that reshape a RichStringInternal: they strip newlines, find word starts, split
 * text into one string per line, and wrap it to a width. wrap walks the text through its runs and
 * measures pieces with a caller-supplied width function. It feeds the resulting runs to
 * LinesBuilder, which merges same-font runs on the current line and opens a new line after any run
 * ending in a newline.
 */
package com.brinotia.scomponents.services.model.value.richstring;

import com.brinotia.scomponents.helper.MathUtils;
import com.brinotia.scomponents.helper.Preconditions;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.render.FontMetricsProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

public final class RichStringWrapper {
    private RichStringWrapper() {
    }

    public static RichStringInternal removeNewlines(RichStringInternal richString) {
        final RichStringBuilder builder = RichStringBuilder.create();
        for (RichRun run : richString.getRuns()) {
            // CRLF pairs are removed before lone line feeds so that no carriage return is left
            // over from a CRLF; a lone carriage return is kept. Runs that end up empty are
            // dropped.
            final String cleanedText = run.text()
                    .replace("\r\n", "")
                    .replace(String.valueOf('\n'), "");
            if (!cleanedText.isEmpty()) {
                builder.append(cleanedText, run.font());
            }
        }
        return builder.build();
    }

    /**
     * Returns 0, the index of each non-whitespace character that follows whitespace, each index
     * right after a newline, and the text length. For "ab  cd\n\nx" (length 9) this gives 0, 4, 7,
     * 8, 9; an empty text gives 0, 0.
     */
    public static List<Integer> wordBoundaries(RichStringInternal richString) {
        final String text = richString.string();
        final int length = text.length();

        List<Integer> boundaries = new LinkedList<>();
        boundaries.add(0);

        for (int i = 1; i < length; i++) {
            final char previous = text.charAt(i - 1);
            final boolean isPreviousWhitespace = Character.isWhitespace(previous);
            final boolean isNextWordChar = !Character.isWhitespace(text.charAt(i));

            if (isPreviousWhitespace) {
                if (isNextWordChar || previous == '\n') {
                    boundaries.add(i);
                }
            }
        }

        boundaries.add(length);

        return boundaries;
    }

    public static List<RichStringInternal> splitLines(RichStringInternal str) {
        return str.streamLines()
                .map(line -> {
                    final RichStringBuilder builder = RichStringBuilder.create();
                    line.streamRuns().forEach(builder::addRun);
                    return builder.build();
                })
                .collect(Collectors.toList());
    }

    public static RichStringInternal wrapWithMetrics(RichStringInternal richStringInternal, double width, FontMetricsProvider metricsProvider) {
        return wrap(richStringInternal, width, (font, text) -> metricsProvider.getFontMetrics(font).getStringWidth(text));
    }

    public static RichStringInternal wrapWithCharWidth(RichStringInternal richStringInternal, double width, FontMetricsProvider metricsProvider) {
        return wrap(richStringInternal, width, (font, text) -> text.length() * metricsProvider.getFontMetrics(font).getAverageCharWidth());
    }

    /**
     * Worked case, width 5 with one unit per character: "hello world" takes the skipWord path, and
     * fitPrefixLength stops after "hello" and then pulls in its trailing space. Line one is "hello
     * " and a new line opens; the remaining "world" measures exactly 5 and fits whole on line two.
     */
    public static RichStringInternal wrap(RichStringInternal richStringInternal, double width, BiFunction<Font, String, Double> textWidthFunction) {
        Preconditions.checkNotNegative(width, "The width argument can not be negative.");

        LinesBuilder linesBuilder = LinesBuilder.create();

        int glyphIndex = 0;
        // Holds the start offset of every run plus the total length at the end. For example, runs
        // "ab" and "cde" give 0, 2, 5; the advance loop needs the final entry as its upper bound.
        List<Integer> runsOffsets = runOffsets(richStringInternal);
        int runIndex = 0;
        double currentWidth = 0.0;
        RichRun previousRun = null;

        while (glyphIndex < richStringInternal.length()) {
            // Advance to the run containing the current glyph
            while (glyphIndex < runsOffsets.get(runIndex) || glyphIndex >= runsOffsets.get(runIndex + 1)) {
                ++runIndex;
            }
            int runOffset = glyphIndex - runsOffsets.get(runIndex);
            RichRun currentRun = richStringInternal.getRuns().get(runIndex);
            String currentText = currentRun.text();
            Font font = currentRun.font();
            String runRemainderText = currentText.substring(runOffset);
            int idxOfNewLine = runRemainderText.indexOf('\n');
            double runRemainderWidth = textWidthFunction.apply(font, runRemainderText);

            // True when the run last placed on this line ends in whitespace, so the current text
            // begins a new word. previousRun is reset to null whenever a line starts.
            boolean pendingWhitespace = (previousRun != null) && Character.isWhitespace(previousRun.text().charAt(previousRun.text().length() - 1));
            boolean wholeBitFit = (idxOfNewLine <= -1) && !((currentWidth + runRemainderWidth) > width);
            boolean fitAsMuchAsPossible = (currentWidth + textWidthFunction.apply(font, currentText.substring(0, 1))) <= width;

            // Continue on a new line unless the current line is still empty
            if (!(fitAsMuchAsPossible && (!pendingWhitespace || wholeBitFit)) && !MathUtils.fuzzyEquals(currentWidth, 0.0)) {
                // Reached when the line already has width and either not even one character fits,
                // or a word follows whitespace without fitting whole. Continue retries the same
                // glyph on the fresh line. While the width is still zero the break is skipped, so
                // at least one glyph is always placed.
                currentWidth = 0;
                linesBuilder.startNewLine();
                previousRun = null;
                continue;
            }

            if (wholeBitFit) {
                // whole remained part of current run fits
                linesBuilder.addRun(previousRun = new RichRun(runRemainderText, font));
                glyphIndex += runRemainderText.length();
                currentWidth += runRemainderWidth;
            } else {
                // only part fits

                int newLineBreakIndex = idxOfNewLine < 0 ? runRemainderText.length() : idxOfNewLine + 1;
                String textWithoutNewLine = runRemainderText.substring(0, newLineBreakIndex);
                String wordPrefix = wordPrefix(textWithoutNewLine);

                String textToAdd;
                int actualTextLen;

                // When even the first word with its trailing whitespace is too wide, the word is
                // split. fitPrefixLength keeps at least one character, so glyphIndex always
                // advances.
                boolean skipWord = (currentWidth + textWidthFunction.apply(font, wordPrefix)) > width;
                if (skipWord) {
                    actualTextLen = fitPrefixLength(width - currentWidth, wordPrefix, text -> textWidthFunction.apply(font, text));
                    textToAdd = wordPrefix.substring(0, actualTextLen);
                }
                else {
                    textToAdd = extendToFit(width - currentWidth, textWithoutNewLine, wordPrefix, text -> textWidthFunction.apply(font, text));
                    actualTextLen = textToAdd.length();
                }
                previousRun = new RichRun(textToAdd, font);

                linesBuilder.addRun(previousRun);

                // The next line is opened here unless the string is finished or the chunk ends in
                // a newline, since LinesBuilder.addRun already opened one in that case.
                if ((glyphIndex + actualTextLen < richStringInternal.length()) &&
                        !textToAdd.endsWith(String.valueOf('\n'))) {
                    linesBuilder.startNewLine();
                    previousRun = null;
                }

                glyphIndex += actualTextLen;
                currentWidth = 0;
            }
        }
        return linesBuilder.build();
    }

    private static List<Integer> runOffsets(RichStringInternal richString) {
        final List<Integer> runOffsets = new ArrayList<>(richString.runsCount() + 1);
        int offset = 0;
        for (Iterator<RichRun> it = richString.streamRuns().iterator(); it.hasNext(); ) {
            RichRun run = it.next();
            runOffsets.add(offset);
            offset += run.length();
        }
        runOffsets.add(richString.length()); // Last value is always the full string length
        return runOffsets;
    }

    /**
     * Grows the prefix one character at a time until it exceeds widthLimit, then backs off by one.
     * It never drops below length 1, so a single overlong character is still taken.
     */
    private static int fitPrefixLength(double widthLimit, String input, Function<String, Double> stringWidthFunc) {
        int wordPrefixLen = 0;
        while (wordPrefixLen < input.length()) {
            if ((stringWidthFunc.apply(input.substring(0, ++wordPrefixLen)) > widthLimit) && (wordPrefixLen > 1)) {
                --wordPrefixLen;
                break;
            }
        }
        if (wordPrefixLen < input.length()) {
            // The whole word fits, so its trailing whitespace goes along
            char char2chunk = input.charAt(wordPrefixLen);
            if (Character.isWhitespace(char2chunk)) {
                wordPrefixLen = input.length();
            }
        }
        return wordPrefixLen;
    }

    /**
     * Appends whole words, each with its trailing whitespace, while the total stays within the
     * limit passed as currentWidth. With limit 8 and one unit per character, prefix "ab " of "ab
     * cd ef" grows to "ab cd " and then "ab cd ef"; a limit of 7 stops at "ab cd ".
     */
    private static String extendToFit(double currentWidth, String bitToAdd, String initialPrefix, Function<String, Double> stringWidthFunc) {
        String result = initialPrefix;
        if (result.endsWith(String.valueOf('\n'))) {
            return result;
        }
        while (!result.equals(bitToAdd)) {
            String extension = wordPrefix(bitToAdd.substring(result.length()));
            double bitWidth = stringWidthFunc.apply(result + extension);
            if (bitWidth > currentWidth) {
                break;
            }
            result += extension;
        }
        return result;
    }

    /**
     * Returns the leading non-whitespace plus the whitespace after it. "ab  cd" gives "ab  ", "
     * x" gives "  ", and "abc" gives "abc"; any non-empty text gives a non-empty result.
     */
    private static String wordPrefix(String text) {
        int idx = 0;
        while ((idx < text.length()) && !Character.isWhitespace(text.charAt(idx))) {
            ++idx;
        }
        while ((idx < text.length()) && Character.isWhitespace(text.charAt(idx))) {
            ++idx;
        }
        if (idx == text.length()) {
            return text; // Whole text is an only word
        } else {
            return text.substring(0, idx);
        }
    }

    private static final class LinesBuilder {
        private final List<RichLine> lines;

        private LinesBuilder() {
            this.lines = new ArrayList<>();
            lines.add(RichLine.empty());
        }

        public static LinesBuilder create() {
            return new LinesBuilder();
        }

        public LinesBuilder addRun(RichRun run) {
            int lastIdx = lines.size() - 1;
            RichLine updated = lines.get(lastIdx).addRun(run);
            lines.set(lastIdx, updated);
            // The new line starts with a zero-length run cut from the last run, so it carries that
            // run's font before any text arrives.
            if (run.text().endsWith(String.valueOf('\n'))) {
                RichRun zeroLen = updated.getRuns().get(updated.getRuns().size() - 1).subRun(0, 0);
                RichLine nextLine = RichLine.create(Collections.singletonList(zeroLen));
                lines.add(nextLine);
            }
            return this;
        }

        public LinesBuilder startNewLine() {
            lines.add(RichLine.empty());
            return this;
        }

        public RichStringInternal build() {
            return RichStringInternal.create(lines);
        }
    }
}
