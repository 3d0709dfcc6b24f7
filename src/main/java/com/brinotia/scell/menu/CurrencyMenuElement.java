/*
 * Builds the currency format menu button: its action is the general currency format, and its
 * sub-items are one button for each currency format action, kept in a static list that every
 * instance shares.
 */
package com.brinotia.scell.menu;

import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.action.action.IMessage;

import java.util.List;

/**
 * The currency format submenu: a currency format for each supported currency.
 */
public class CurrencyMenuElement implements ActionElement {
    private static final List<ActionElement> CURRENCIES = List.of(
            currency(SpreadsheetAction.SET_FORMAT_CURRENCY_EN),
            currency(SpreadsheetAction.SET_FORMAT_CURRENCY_DE),
            currency(SpreadsheetAction.SET_FORMAT_CURRENCY_RU));

    @Override
    public IMessage getAction() {
        return SpreadsheetAction.SET_FORMAT_CURRENCY;
    }

    @Override
    public MenuElementsType getType() {
        return MenuElementsType.MENU_BUTTON;
    }

    @Override
    public List<ActionElement> getSubItems() {
        return CURRENCIES;
    }

    private static ActionElement currency(IMessage action) {
        // A lambda works because getAction is the only abstract method of ActionElement, so each
        // item is a button whose text and graphic are its action's name.
        return () -> action;
    }
}
