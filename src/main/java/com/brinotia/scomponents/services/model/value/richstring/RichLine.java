/*
 * One line of rich text, held as an ordered list of styled runs that never changes after
 * construction. Each edit copies the list through getRuns and returns a new RichLine, leaving this
 * one untouched. addRun folds a new run into the run before the insertion point when the fonts
 * match, otherwise into the run after it, and only failing both inserts it separately. At most one
 * neighbour absorbs the run. Because the list never changes, the lazily computed length stays
 * valid once cached.
 */
package com.brinotia.scomponents.services.model.value.richstring;

import com.brinotia.scomponents.services.model.SerializableObject;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonIgnore;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class RichLine implements SerializableObject {
    /**
     * Shared instance returned by empty() and by create for an empty list; a line holding only
     * zero-length runs is a separate object.
     */
    public static final RichLine EMPTY_LINE = new RichLine(new ArrayList<>());

    private final List<RichRun> runs;

    private Integer length;

    private RichLine(List<RichRun> runs) {
        this.runs = new ArrayList<>(runs);
    }

    @JsonCreator
    public static RichLine create(@JsonProperty("runs") List<RichRun> runs) {
        if (runs.isEmpty()) {
            return RichLine.empty();
        }
        return new RichLine(runs);
    }

    public static RichLine empty() {
        return EMPTY_LINE;
    }

    @JsonProperty("runs")
    public List<RichRun> getRuns() {
        // Returns a fresh mutable ArrayList on every call. The edit methods rely on this to modify
        // a copy instead of the line's own list.
        return streamRuns().collect(Collectors.toCollection(ArrayList::new));
    }

    @JsonIgnore
    public Stream<RichRun> streamRuns() {
        return runs.stream();
    }

    public RichRun getRun(int index) {
        return runs.get(index);
    }

    @JsonIgnore
    public int length() {
        if (length == null) {
            length = calculateLength();
        }
        return length;
    }

    @JsonIgnore
    private int calculateLength() {
        return calculateLength(runs);
    }

    private int calculateLength(List<RichRun> runs) {
        return runs.stream()
                .map(RichRun::length)
                .reduce(Integer::sum)
                .orElse(0);
    }

    @JsonIgnore
    public String string() {
        return runs.stream()
                .map(RichRun::text)
                .reduce(String::concat)
                .orElse("");
    }

    @JsonIgnore
    public boolean isEmpty() {
        // True when there are no runs, when every run is zero-length, or when the line's whole
        // text is exactly one newline character.
        return runs.isEmpty() ||
                runs.stream().allMatch(RichRun::isEmpty) ||
                string().equals(String.valueOf('\n'));
    }

    @JsonIgnore
    public int runsCount() {
        return runs.size();
    }

    /**
     * Sums run lengths and stops at the first run whose end is at or after charIndex, so an index
     * on a boundary maps to the earlier run. With run lengths 3 and 4, charIndex 3 gives 0 and
     * charIndex 4 gives 1. An index past the line's length, or any index on a line with no runs,
     * makes getRun read past the end, and List.get throws.
     */
    public int runIndex(int charIndex) {
        int index = 0;
        int currentLength = 0;
        while (currentLength <= length()) {
            RichRun currentRun = getRun(index);
            if ((currentLength + currentRun.length()) >= charIndex) {
                break;
            } else {
                currentLength += currentRun.length();
            }
            ++index;
        }
        return index;
    }

    /**
     * Runs left side by side by the removal are not merged, even when their fonts match.
     */
    public RichLine removeRun(int runIndex) {
        List<RichRun> runs = getRuns();
        runs.remove(runIndex);
        return new RichLine(runs);
    }

    public RichLine addRun(RichRun run) {
        return addRun(runs.size(), run);
    }

    public RichLine addRun(int index, RichRun run) {
        // A zero-length run is ignored and this same line is returned, not a copy.
        if (run.isEmpty()) {
            return this;
        }
        Optional<RichLine> merged = tryMergePreviousRun(index, run);
        if (merged.isPresent()) {
            return merged.get();
        }
        merged = tryMergeNextRun(index, run);
        if (merged.isPresent()) {
            return merged.get();
        }
        List<RichRun> runs = getRuns();
        runs.add(index, run);
        return new RichLine(runs);
    }

    private Optional<RichLine> tryMergeNextRun(int index, RichRun run) {
        List<RichRun> runs = getRuns();
        if (index >= runs.size()) {
            return Optional.empty();
        }
        final RichRun nextRun = runs.get(index);
        final Optional<RichRun> mergedRun = run.tryMerge(nextRun);
        if (!mergedRun.isPresent()) {
            return Optional.empty();
        }
        runs.set(index, mergedRun.get());
        return Optional.of(new RichLine(runs));
    }

    private Optional<RichLine> tryMergePreviousRun(int index, RichRun run) {
        if (index <= 0) {
            return Optional.empty();
        }
        List<RichRun> runs = getRuns();
        final RichRun previousRun = runs.get(index - 1);
        final Optional<RichRun> mergedRun = previousRun.tryMerge(run);
        if (!mergedRun.isPresent()) {
            return Optional.empty();
        }
        runs.set(index - 1, mergedRun.get());
        return Optional.of(new RichLine(runs));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RichLine line = (RichLine) o;
        return Objects.equals(runs, line.runs);
    }

    @Override
    public int hashCode() {
        return Objects.hash(runs);
    }

}
