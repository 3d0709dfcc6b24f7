package com.brinotia.scomponents.scell.api.impl.hyperlink;

import com.brinotia.scomponents.scell.api.impl.data.HyperlinkImpl;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.HyperlinkType;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IHyperlink;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IHyperlinkBuilder;

public class HyperlinkBuilderImpl implements IHyperlinkBuilder {
    private String target;
    private HyperlinkType type;

    /**
     * Defaults to the EMAIL type and an empty target, so build() succeeds even when no setter is
     * called.
     */
    public HyperlinkBuilderImpl() {
        this.target="";
        this.type= HyperlinkType.EMAIL;
    }

    /**
     * Creates a hyperlink structure with the specifies data
     *
     * @return the hyperlink object
     */
    @Override
    public IHyperlink build() {
        return new HyperlinkImpl(this.target, this.type);
    }

    /**
     * Sets the target of the hyperlink
     *
     * @param target The hyperlink target.
     * @return this builder
     */
    @Override
    public IHyperlinkBuilder setTarget(String target) {
        this.target = target;
        return this;
    }

    /**
     * Sets the type of hyperlink
     *
     * @param type The hyperlink type.
     * @return this builder
     */
    @Override
    public IHyperlinkBuilder setType(HyperlinkType type) {
        // A null type is accepted here, but the HyperlinkImpl constructor check rejects it when
        // build() runs.
        this.type = type;
        return this;
    }
}
