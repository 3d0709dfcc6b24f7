/*
 * Mutable text piece paired with its font, used inside RunList while a builder edits. It carries
 * no offsets; these are assigned only when toRun turns it into a RichRunImpl at build time.
 */
package com.brinotia.scell.service.richstring;

import com.brinotia.scomponents.scell.api.spreadsheet.model.data.value.IRichRun;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.IFont;
import com.brinotia.scomponents.services.model.value.richstring.AbstractRunList;

class StyledText implements AbstractRunList.TextRun<IFont> {

    private IFont font;
    private java.lang.String text;

    StyledText(IFont font, java.lang.String text) {
        this.font = font;
        this.text = text;
    }

    @Override
    public IFont font() {
        return font;
    }

    @Override
    public java.lang.String text() {
        return text;
    }

    void setFont(IFont font) {
        this.font = font;
    }

    public void setText(java.lang.String text) {
        this.text = text;
    }

    /**
     * The run's from/to offsets are dropped; order in the list carries position instead.
     */
    static StyledText fromRun(IRichRun run) {
        return new StyledText(run.font(), run.text());
    }

    /**
     * The caller supplies the span; build passes the running offset and that offset plus the text
     * length.
     */
    IRichRun toRun(int start, int end) {
        return new RichRunImpl(text(), font(), start, end);
    }
}
