/*
 * A menu element that deletes every comment in a given area: it sends DELETE_COMMENT with that
 * area as its only parameter.
 */
package com.brinotia.scell.integration.spreadsheet.menu.items.comment;

import com.brinotia.common.api.utils.Language;
import com.brinotia.common.api.utils.i18n.Translations;
import com.brinotia.scell.menu.ActionElement;
import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.action.action.IMessage;
import com.brinotia.scomponents.services.model.Address;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class DeleteAllCommentsOnArea implements ActionElement {

    private final Address targetArea;

    public DeleteAllCommentsOnArea(Address targetArea) {
        this.targetArea = targetArea;
    }

    @Override
    public String getText() {
        // The label is translated on each call with the current application locale, so a locale
        // change shows up the next time the text is read.
        return Translations.DELETE_COMMENTS.translate(Language.getApplicationLocale());
    }

    @Override
    public IMessage getAction() {
        return SpreadsheetAction.DELETE_COMMENT;
    }

    /**
     * A new one-element list holding the area is built on each call.
     */
    @Override
    public List<Object> getParams() {
        return Stream.of(this.targetArea).collect(Collectors.toList());
    }
}
