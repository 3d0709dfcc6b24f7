package com.brinotia.scomponents.scell.api.impl.data;

import com.brinotia.scomponents.helper.Preconditions;
import com.brinotia.scomponents.scell.api.impl.hyperlink.HyperlinkBuilderImpl;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.HyperlinkType;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IHyperlink;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IHyperlinkBuilder;

public class HyperlinkImpl implements IHyperlink {
    private final String target;
    private final HyperlinkType type;

    public HyperlinkImpl(String target, HyperlinkType type) {
        // Only the type is checked. A null target is stored as given, so getTarget() may return
        // null.
        Preconditions.checkNotNull(type,"the type can not be null");
        this.target = target;
        this.type = type;
    }

    /**
     * Gets the target link
     * @return the target link
     */
    @Override
    public String getTarget() {
        return this.target;
    }

    /**
     * Gets the type of this hyperlink object
     * @return hyperlink type
     */
    @Override
    public HyperlinkType getType() {
        return this.type;
    }

    /**
     * Creates the hyperlink builder from this hyperlink
     *
     * @return the builder
     */
    @Override
    public IHyperlinkBuilder createBuilder() {
        // The type here has already passed the constructor check, so build() on the returned
        // builder passes it again unless setType changes it.
        return new HyperlinkBuilderImpl()
                .setTarget(this.getTarget())
                .setType(this.getType());
    }
}
