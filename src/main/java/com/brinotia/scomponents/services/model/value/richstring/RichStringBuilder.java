/*
 * Keeps one list of RichRun objects that both the append methods and the inner Runs editor work
 * on. Runs is an inner class whose getRuns returns that same list, so its inserts, deletes, crops
 * and font updates by character position change the runs the appends added. build normalizes the
 * list in place, then cuts the runs at each line end into RichLine objects and wraps them in a
 * RichStringInternal.
 */
package com.brinotia.scomponents.services.model.value.richstring;

import com.brinotia.scomponents.services.model.style.font.Font;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

/**
 * Builds {@link RichStringInternal} instances from runs of text. The run editing is done by an
 * {@link AbstractRunList} held inside, so that {@link #append(String, Font)} can be chained.
 */
public final class RichStringBuilder {
    public static final String LINE_END = "\n";

    /**
     * Shared with editor. It holds runs in text order and may contain empty runs or neighbours
     * with equal fonts until normalize runs.
     */
    private final List<RichRun> runs = new ArrayList<>();
    private final Runs editor = new Runs();

    private RichStringBuilder() {
    }

    public static RichStringBuilder create() {
        return new RichStringBuilder();
    }

    public static RichStringBuilder from(RichStringInternal richString) {
        RichStringBuilder builder = create();
        // Adds the source's runs one by one, so the builder starts with the same split into runs.
        richString.streamRuns().forEach(builder::addRun);
        return builder;
    }

    /**
     * Adds to the list directly, not through the editor, and never merges with the previous run.
     */
    public RichStringBuilder append(String text, Font font) {
        runs.add(new RichRun(text, font));
        return this;
    }

    public RichStringBuilder add(String text, Font font) {
        return append(text, font);
    }

    public RichStringBuilder append(RichRun run) {
        runs.add(run);
        return this;
    }

    public RichStringBuilder addRun(RichRun run) {
        return append(run);
    }

    public RichStringBuilder appendRun(RichRun run) {
        return append(run);
    }

    public RichStringBuilder append(RichStringInternal richString) {
        // Adds the rich string's runs in order, unmerged with the current last run.
        richString.streamRuns().forEach(runs::add);
        return this;
    }

    public RichStringBuilder appendLineEnd(Font font) {
        // The line end becomes a run of its own; build splits lines on it.
        return add(LINE_END, font);
    }

    public boolean isEmpty() {
        // Also true when runs exist but all have empty text.
        return length() == 0;
    }

    public int length() {
        return editor.length();
    }

    public void insert(int pos, String text, Font font) {
        editor.insert(pos, text, font);
    }

    public void insertToPrevious(int pos, String text, UnaryOperator<Font> func) {
        editor.insertToPrevious(pos, text, func);
    }

    public void delete(int startIncl, int endIncl) {
        editor.delete(startIncl, endIncl);
    }

    public void crop(int startIncl, int endIncl) {
        editor.crop(startIncl, endIncl);
    }

    public void updateFont(int startIndex, int endIndex, UnaryOperator<Font> func) {
        editor.updateFont(startIndex, endIndex, func);
    }

    public void normalize() {
        editor.normalize();
    }

    private final class Runs extends AbstractRunList<Font, RichRun> {
        @Override
        public void append(String text, Font font) {
            runs.add(new RichRun(text, font));
        }

        @Override
        protected RichRun subRun(RichRun run, int start, int end) {
            return run.subRun(start, end);
        }

        @Override
        protected List<RichRun> getRuns() {
            return runs;
        }

        @Override
        protected void addRun(int pos, String text, Font font) {
            runs.add(pos, new RichRun(text, font));
        }

        @Override
        protected void setRun(int pos, String text, Font font) {
            runs.set(pos, new RichRun(text, font));
        }
    }

    /**
     * Splits the runs into lines: a line ends after each line end character, and a trailing
     * line end opens an empty line that keeps the font.
     */
    public RichStringInternal build() {
        // Merges neighbours with equal fonts and drops empty runs in the builder's own list, so
        // the builder keeps the merged runs after build.
        normalize();
        List<RichLine> lines = new ArrayList<>();
        List<RichRun> line = new ArrayList<>();
        RichRun last = null;
        for (RichRun run : runs) {
            String text = run.text();
            int start = 0;
            int idx;
            // Trace for one run "ab\ncd": idx 2 adds "ab\n" as a finished line and sets start to
            // 3. No further line end is found, so "cd" starts the next line.
            while ((idx = text.indexOf('\n', start)) >= 0) {
                line.add(run.subRun(start, idx + 1));
                lines.add(RichLine.create(line));
                line = new ArrayList<>();
                start = idx + 1;
            }
            // Text after the last line end stays open in line, so the next run can join it and a
            // line can hold several runs.
            if (start < text.length()) {
                line.add(run.subRun(start));
            }
            last = run;
        }
        // Reached only when no runs are left after normalize.
        if (last == null) {
            return RichStringInternal.empty();
        }
        // Trace for "ab\n" alone: line is empty after the loop, so an empty run with the last
        // run's font is added, giving a second, empty line in that font.
        if (line.isEmpty() && last.text().endsWith(LINE_END)) {
            line.add(last.subRun(0, 0));
        }
        // Closes the last line when it holds any run.
        if (!line.isEmpty()) {
            lines.add(RichLine.create(line));
        }
        return RichStringInternal.create(lines);
    }

    @Override
    public String toString() {
        // Joins the run texts only; fonts are left out.
        StringBuilder sb = new StringBuilder();
        runs.forEach(r -> sb.append(r.text()));
        return sb.toString();
    }
}
