package com.brinotia.scomponents.scell.api.fx.events.requests;

/**
 * Запрос на показ диалога заполнения.
 */
public class ShowFillDialogRequest {
}
