/*
 * Keeps a mutable list of StyledText pieces for one builder and implements the hooks that
 * AbstractRunList declares (subRun, getRuns, addRun, setRun). The base class provides the
 * position-based editing the builder calls (insert, delete, crop, normalize, ranged font updates).
 * Pieces carry no offsets; positions exist only as list order and text lengths.
 */
package com.brinotia.scell.service.richstring;

import com.brinotia.scomponents.scell.api.spreadsheet.model.data.value.IRichString;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.IFont;
import com.brinotia.scomponents.services.model.value.richstring.AbstractRunList;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

class RunList extends AbstractRunList<IFont, StyledText> {

    private final List<StyledText> runs;

    /**
     * Each run becomes a new mutable StyledText without its offsets; the list is an ArrayList so
     * later insertions work.
     */
    RunList(IRichString richString) {
        runs = richString.getRuns().stream()
            .map(StyledText::fromRun)
            .collect(Collectors.toCollection(ArrayList::new));
    }

    RunList() {
        runs = new ArrayList<>();
    }

    @Override
    public void append(java.lang.String text, IFont cs) {
        runs.add(new StyledText(cs, text));
    }

    @Override
    protected StyledText subRun(StyledText styledText, int start, int end) {
        // When the whole text is requested, the same object is returned; otherwise a new piece
        // with the same font holds the substring.
        if (start == 0 && end == styledText.text().length())
            return styledText;
        java.lang.String newText = styledText.text().substring(start, end);
        return new StyledText(styledText.font(), newText);
    }

    @Override
    protected List<StyledText> getRuns() {
        return runs;
    }

    @Override
    protected void addRun(int pos, java.lang.String text, IFont cs) {
        // pos is an index into the list, not a character offset.
        runs.add(pos, new StyledText(cs, text));
    }

    @Override
    protected void setRun(int pos, java.lang.String text, IFont cs) {
        runs.set(pos, new StyledText(cs, text));
    }

    void updateFonts(UnaryOperator<IFont> func) {
        // Changes each piece in place through setFont instead of replacing list entries.
        runs.forEach(styledText -> styledText.setFont(func.apply(styledText.font())));
    }

    void appendWithFont(java.lang.String text, UnaryOperator<IFont> func) {
        // Requires at least one run; the builder checks for an empty list before its calls here.
        StyledText lastItem = runs.get(runs.size() - 1);
        append(text, func.apply(lastItem.font()));
    }

    @Override
    public java.lang.String toString() {
        // Plain text of all pieces joined, without fonts.
        return runs.stream()
            .map(StyledText::text)
            .collect(Collectors.joining());
    }
}
