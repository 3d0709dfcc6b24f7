package com.brinotia.scomponents.services.model.value.richstring;

import com.brinotia.scomponents.services.model.SerializableObject;
import com.brinotia.scomponents.services.model.style.font.Font;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonIgnore;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Immutable rich string: lines of runs of text, each run with its font.
 */
public final class RichStringInternal implements SerializableObject {
    /**
     * Changing this number makes rich strings serialized before the change fail to deserialize.
     */
    private static final long serialVersionUID = -2740036416612573406L;

    // an empty string still has its one (empty) line, on which an editor's caret stands
    private static final RichStringInternal EMPTY = new RichStringInternal(Collections.singletonList(RichLine.empty()));

    private final List<RichLine> lines;

    private RichStringInternal(List<RichLine> lines) {
        // The list is copied before wrapping, so later changes to the caller's list never show
        // here and getLines cannot be used to alter it. The RichLine objects themselves are
        // shared, not copied.
        this.lines = Collections.unmodifiableList(new ArrayList<>(lines));
    }

    @JsonCreator
    public static RichStringInternal create(@JsonProperty("lines") List<RichLine> lines) {
        // A null or empty list, including a missing "lines" in JSON, yields the shared EMPTY, so
        // every instance has at least one line.
        if (lines == null || lines.isEmpty()) {
            return EMPTY;
        }
        return new RichStringInternal(lines);
    }

    public static RichStringInternal empty() {
        return EMPTY;
    }

    @JsonProperty("lines")
    public List<RichLine> getLines() {
        return lines;
    }

    public Stream<RichLine> streamLines() {
        return lines.stream();
    }

    public RichLine getLine(int lineIndex) {
        return lines.get(lineIndex);
    }

    @JsonIgnore
    public int lineCount() {
        return lines.size();
    }

    @JsonIgnore
    public boolean isMultiLine() {
        return lines.size() > 1;
    }

    @JsonIgnore
    public List<RichRun> getRuns() {
        // A new list of the runs of all lines is built on each call.
        return streamRuns().collect(Collectors.toList());
    }

    public Stream<RichRun> streamRuns() {
        return lines.stream().flatMap(RichLine::streamRuns);
    }

    /** The runs of one line. */
    public List<RichRun> getRuns(int lineIndex) {
        return lines.get(lineIndex).getRuns();
    }

    /** The runs of one line. */
    public Stream<RichRun> streamRuns(int lineIndex) {
        return lines.get(lineIndex).streamRuns();
    }

    public RichRun getRun(int runIndex) {
        // runIndex counts across all lines, not within one line, and every call flattens the whole
        // string again.
        return getRuns().get(runIndex);
    }

    @JsonIgnore
    public int runsCount() {
        return lines.stream().mapToInt(RichLine::runsCount).sum();
    }

    public Stream<Font> streamFonts() {
        // Fonts are compared with equals, and the first occurrence of each is kept in run order.
        return streamRuns().map(RichRun::font).distinct();
    }

    @JsonIgnore
    public List<Font> getFonts() {
        return streamFonts().collect(Collectors.toList());
    }

    /**
     * @return font of the first run, or null for an empty string
     */
    @JsonIgnore
    public Font getFirstFont() {
        return streamRuns().findFirst().map(RichRun::font).orElse(null);
    }

    /**
     * @return the line as a rich string of its own
     */
    public RichStringInternal subline(int lineIndex) {
        return create(Collections.singletonList(lines.get(lineIndex)));
    }

    /**
     * @return the character offset at which each line starts
     */
    public List<Integer> lineStartOffsets() {
        // No separator is counted between lines, matching string(), which joins line texts with
        // nothing between. Lines of lengths 3, 0 and 5 give [0, 3, 3].
        List<Integer> offsets = new ArrayList<>(lines.size());
        int offset = 0;
        for (RichLine line : lines) {
            offsets.add(offset);
            offset += line.length();
        }
        return offsets;
    }

    public Optional<Font> findFirstFont() {
        return streamRuns().findFirst().map(RichRun::font);
    }

    public int length() {
        return lines.stream().mapToInt(RichLine::length).sum();
    }

    public String string() {
        StringBuilder sb = new StringBuilder();
        lines.forEach(line -> sb.append(line.string()));
        return sb.toString();
    }

    @JsonIgnore
    public boolean isEmpty() {
        // A string of several empty lines is empty too.
        return length() == 0;
    }

    /**
     * @param charIndex character index in the whole string
     * @return index of the line that holds the character (the last line for the end position)
     */
    public int lineIndexOf(int charIndex) {
        // With line lengths 3, 0 and 5: indexes 0..2 give 0, 3..7 give 2, and 8 or more gives 2.
        // An empty line is never returned unless every line before it is empty, and a negative
        // index gives 0.
        int offset = 0;
        for (int i = 0; i < lines.size(); i++) {
            offset += lines.get(i).length();
            if (charIndex < offset) {
                return i;
            }
        }
        return Math.max(0, lines.size() - 1);
    }

    /**
     * @param charIndex character index in the whole string
     * @return the run holding the character and the offset of the character in it
     */
    public RunPosition runPosition(int charIndex) {
        // Runs are counted across all lines. With run lengths 2 and 4: index 2 gives (1, 0), index
        // 6 or more gives (1, 4), zero-length runs are skipped and no runs at all gives (0, 0).
        List<RichRun> runs = getRuns();
        int offset = 0;
        for (int i = 0; i < runs.size(); i++) {
            int length = runs.get(i).length();
            if (charIndex < offset + length) {
                return new RunPosition(i, charIndex - offset);
            }
            offset += length;
        }
        int last = Math.max(0, runs.size() - 1);
        return new RunPosition(last, runs.isEmpty() ? 0 : runs.get(last).length());
    }

    public RichStringInternal substring(int start, int end) {
        RichStringBuilder builder = RichStringBuilder.from(this);
        // end is exclusive, as substring(start) passing length() shows; subtracting one turns it
        // into the index of the last kept character.
        builder.crop(start, end - 1);
        return builder.build();
    }

    /** The characters from {@code start} to the end. */
    public RichStringInternal substring(int start) {
        return substring(start, length());
    }

    /** A copy whose characters from {@code start} (included) to {@code end} (excluded) have their font changed. */
    public RichStringInternal applyFont(int start, int end, UnaryOperator<Font> change) {
        RichStringBuilder builder = RichStringBuilder.from(this);
        // The range is clamped to the string. On a 10-character string, (-2, 15) changes
        // characters 0 to 10.
        builder.updateFont(Math.max(0, start), Math.min(end, length()), change);
        return builder.build();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The line lists are compared, so the same text split into a different number of lines is
        // not equal.
        return lines.equals(((RichStringInternal) o).lines);
    }

    @Override
    public int hashCode() {
        return Objects.hash(lines);
    }

    @Override
    public String toString() {
        return string();
    }
}
