package com.brinotia.scell.svg.entities;

/**
 * An element kept in the document's defs and referred to by its id.
 */
public abstract class Definition extends SvgElement {
    private String id;

    protected Definition(String tag) {
        super(tag);
    }

    public String getId() {
        return id;
    }

    /**
     * The id is stored and also written as the attribute, so getId and the output agree. It is
     * null until this is called.
     */
    public void setId(String id) {
        this.id = id;
        setAttribute("id", id);
    }
}
