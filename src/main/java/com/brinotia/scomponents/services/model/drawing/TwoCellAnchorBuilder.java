/*
 * Fluent builder for TwoCellAnchor: values come from the setters or from an existing anchor, and
 * build passes them with the inherited content to the anchor's constructor.
 */
package com.brinotia.scomponents.services.model.drawing;

public class TwoCellAnchorBuilder extends AnchorBuilder<TwoCellAnchor, TwoCellAnchorBuilder> {
    private CellPosition from;
    private CellPosition to;
    /**
     * TWO_CELL unless set; a null set later is also turned into TWO_CELL by the TwoCellAnchor
     * constructor.
     */
    private TwoCellAnchor.EditAs editAs = TwoCellAnchor.EditAs.TWO_CELL;

    public TwoCellAnchorBuilder() {
    }

    public TwoCellAnchorBuilder(TwoCellAnchor anchor) {
        super(anchor);
        from = anchor.getFrom();
        to = anchor.getTo();
        editAs = anchor.getEditAs();
    }

    public TwoCellAnchorBuilder from(CellPosition from) {
        this.from = from;
        return this;
    }

    public TwoCellAnchorBuilder setFrom(CellPosition from) {
        return from(from);
    }

    public TwoCellAnchorBuilder to(CellPosition to) {
        this.to = to;
        return this;
    }

    public TwoCellAnchorBuilder setTo(CellPosition to) {
        return to(to);
    }

    public TwoCellAnchorBuilder editAs(TwoCellAnchor.EditAs editAs) {
        this.editAs = editAs;
        return this;
    }

    public TwoCellAnchorBuilder setEditAs(TwoCellAnchor.EditAs editAs) {
        return editAs(editAs);
    }

    @Override
    public TwoCellAnchor build() {
        // from and to must have been set first, since the TwoCellAnchor constructor rejects null
        // for both with a NullPointerException.
        return new TwoCellAnchor(content, from, to, editAs);
    }
}
