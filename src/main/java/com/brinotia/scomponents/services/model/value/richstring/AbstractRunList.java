package com.brinotia.scomponents.services.model.value.richstring;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;

/**
 * Editable list of styled text runs: insertion, deletion, cropping and font updates by character
 * position. Subclasses supply the run storage and how runs are made.
 *
 * @param <F> font type
 * @param <R> run type
 */
public abstract class AbstractRunList<F, R extends AbstractRunList.TextRun<F>> {

    public interface TextRun<F> {
        F font();

        String text();
    }

    public abstract void append(String text, F font);

    protected abstract R subRun(R run, int start, int end);

    protected abstract List<R> getRuns();

    protected abstract void addRun(int pos, String text, F font);

    protected abstract void setRun(int pos, String text, F font);

    public int length() {
        int length = 0;
        // Sums the run lengths, so each call walks every run.
        for (R run : getRuns()) {
            length += run.text().length();
        }
        return length;
    }

    /**
     * Inserts the text at the character position with the given font.
     */
    public void insert(int pos, String text, F font) {
        // Null or empty text adds nothing, so insert never makes an empty run.
        if (text == null || text.isEmpty()) {
            return;
        }
        // Splits first so that a run starts at pos. E.g. with runs "ab","cd", inserting at 3 makes
        // "c","d" and puts the text before "d".
        int runIndex = splitAt(pos);
        addRun(runIndex, text, font);
    }

    /**
     * Inserts the text at the character position with the font of the character before it
     * (or of the first run when inserting at the start), changed by the function.
     */
    public void insertToPrevious(int pos, String text, UnaryOperator<F> func) {
        List<R> runs = getRuns();
        // With no runs there is no font to copy, even at pos 0.
        if (runs.isEmpty()) {
            throw new IllegalStateException("There is no previous run to take the font from");
        }
        // pos - 1 is the character before; at pos 0 the first run's font is used, and past the end
        // the last run's.
        F font = runs.get(runIndexOfChar(Math.max(0, pos - 1))).font();
        insert(pos, text, func.apply(font));
    }

    /**
     * Deletes the characters from startIncl to endIncl, both included.
     */
    public void delete(int startIncl, int endIncl) {
        // An empty range does nothing. Positions past the length make splitAt throw.
        if (endIncl < startIncl) {
            return;
        }
        // Splitting at both ends makes whole runs cover the range. E.g. "abcde" with delete(1,2)
        // gives "a","bc","de", from 1 to 2, leaving "a","de".
        int from = splitAt(startIncl);
        int to = splitAt(endIncl + 1);
        List<R> runs = getRuns();
        // Removing from the back keeps the lower indexes valid.
        for (int i = to - 1; i >= from; i--) {
            runs.remove(i);
        }
    }

    /**
     * Keeps only the characters from startIncl to endIncl, both included.
     */
    public void crop(int startIncl, int endIncl) {
        int length = length();
        // Cuts the tail first so the head positions are still the original ones when the head is
        // cut.
        if (endIncl + 1 < length) {
            delete(endIncl + 1, length - 1);
        }
        if (startIncl > 0) {
            delete(0, startIncl - 1);
        }
    }

    /**
     * Changes the font of the characters from startIndex (included) to endIndex (excluded).
     */
    public void updateFont(int startIndex, int endIndex, UnaryOperator<F> func) {
        // endIndex is excluded here, unlike in delete and crop.
        if (endIndex <= startIndex) {
            return;
        }
        int from = splitAt(startIndex);
        int to = splitAt(endIndex);
        List<R> runs = getRuns();
        // After both splits, runs from `from` to `to` lie wholly inside the range, and each keeps
        // its text.
        for (int i = from; i < to; i++) {
            R run = runs.get(i);
            setRun(i, run.text(), func.apply(run.font()));
        }
    }

    /**
     * Merges neighbouring runs of equal fonts and drops empty runs.
     */
    public void normalize() {
        // Empty runs go first so they cannot keep equal-font runs on either side apart.
        List<R> runs = getRuns();
        for (int i = runs.size() - 1; i >= 0; i--) {
            if (runs.get(i).text().isEmpty()) {
                runs.remove(i);
            }
        }
        // Walking backward, a merged run is compared with the run before it on the next step, so a
        // chain of equal fonts becomes one run.
        for (int i = runs.size() - 1; i > 0; i--) {
            R previous = runs.get(i - 1);
            R current = runs.get(i);
            // Fonts are compared by equals, and two null fonts count as equal.
            if (Objects.equals(previous.font(), current.font())) {
                String text = previous.text() + current.text();
                runs.remove(i);
                setRun(i - 1, text, previous.font());
            }
        }
    }

    /**
     * Returns the run holding the character at pos. Past the end it gives the last run, and 0 when
     * there are no runs.
     */
    protected int runIndexOfChar(int pos) {
        List<R> runs = getRuns();
        int offset = 0;
        for (int i = 0; i < runs.size(); i++) {
            offset += runs.get(i).text().length();
            if (pos < offset) {
                return i;
            }
        }
        return Math.max(0, runs.size() - 1);
    }

    /**
     * Splits the run holding the character position so that a run starts there.
     *
     * @return index of the run starting at the position (runs count when at the end)
     */
    protected int splitAt(int pos) {
        List<R> runs = getRuns();
        // Negative positions throw here; positions past the length throw below, and pos equal to
        // the length is allowed.
        if (pos < 0) {
            throw new IndexOutOfBoundsException("Position " + pos);
        }
        int offset = 0;
        for (int i = 0; i < runs.size(); i++) {
            R run = runs.get(i);
            int length = run.text().length();
            // A run already starts here, so there is nothing to split.
            if (pos == offset) {
                return i;
            }
            if (pos < offset + length) {
                int cut = pos - offset;
                // E.g. run "hello" at offset 2 with pos 4: cut 2 gives "he" and "llo", and the
                // index of "llo" is returned.
                List<R> parts = new ArrayList<>(2);
                parts.add(subRun(run, 0, cut));
                parts.add(subRun(run, cut, length));
                runs.remove(i);
                runs.addAll(i, parts);
                return i + 1;
            }
            offset += length;
        }
        if (pos > offset) {
            throw new IndexOutOfBoundsException("Position " + pos + " is beyond length " + offset);
        }
        return runs.size();
    }
}
