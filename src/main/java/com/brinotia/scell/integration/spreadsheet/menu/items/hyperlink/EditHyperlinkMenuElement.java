/*
 * A menu element that opens the hyperlink edit dialog: it sends SHOW_EDIT_HYPERLINK_DIALOG with
 * the owning cell and the hyperlink as parameters.
 */
package com.brinotia.scell.integration.spreadsheet.menu.items.hyperlink;

import com.brinotia.common.hyperlink.HyperlinkProvider;
import com.brinotia.scell.fx.impl.UIControlsMessage;
import com.brinotia.scell.menu.ActionElement;
import com.brinotia.scell.model.action.action.IMessage;
import com.brinotia.scomponents.services.model.PointAddress;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class EditHyperlinkMenuElement implements ActionElement {
    private final PointAddress ownerCell;
    private final HyperlinkProvider hyperlink;

    public EditHyperlinkMenuElement(PointAddress ownerCell, HyperlinkProvider hyperlink) {
        this.ownerCell = ownerCell;
        this.hyperlink = hyperlink;
    }

    @Override
    public IMessage getAction() {
        return UIControlsMessage.SHOW_EDIT_HYPERLINK_DIALOG;
    }

    @Override
    public List<Object> getParams() {
        // Stream.of spreads the array into two elements, so the list is [ownerCell, hyperlink] in
        // that order rather than a single array element.
        return Stream.of(new Object[]{this.ownerCell, this.hyperlink})
                .collect(Collectors.toList());
    }
}
