/*
 * Resolves a text command to the first message type whose tryValueOf accepts it, trying
 * spreadsheet, text-edit and UI-control messages in that order and then view actions.
 */
package com.brinotia.scell.integration.utils;

import com.brinotia.scell.fx.impl.UIControlsMessage;
import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.action.TextEditAction;
import com.brinotia.scell.model.action.ViewAction;
import com.brinotia.scell.model.action.action.IMessage;

import java.util.Optional;

public final class ActionUtils {

    private ActionUtils() {}

    public static Optional<? extends IMessage> tryFindMessage(String text) {
        if (text == null)
            return Optional.empty();

        Optional<? extends IMessage> action;

        // If more than one type accepts the same text, the earlier lookup wins, so this order
        // decides the result.
        action = SpreadsheetAction.tryValueOf(text);
        if (action.isPresent()) return action;

        action = TextEditAction.tryValueOf(text);
        if (action.isPresent()) return action;

        action = UIControlsMessage.tryValueOf(text);
        if (action.isPresent()) return action;

        return ViewAction.tryValueOf(text);
    }
}
