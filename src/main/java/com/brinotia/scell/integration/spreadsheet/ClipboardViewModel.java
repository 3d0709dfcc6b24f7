/*
 * Keeps the latest clipboard state from ClipboardResult events and serves its selection and sheet
 * id to ClipboardAreaSkin. It asks for a relayout on each change so the frame is redrawn.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.fx.impl.events.RelayoutRequest;
import com.brinotia.scell.service.clipboard.ClipboardResult;
import com.brinotia.scomponents.common.core.event.manager.IEventManager;
import com.brinotia.scomponents.services.model.Address;

public class ClipboardViewModel implements IClipboardAreaModel {

	private final ISpreadsheetModelProvider provider;
	private final IEventManager eventManager;
	/**
	 * Null until the first event arrives. Until then both getters return null and the skin draws
	 * nothing.
	 */
	private ClipboardResult.ClipboardState clipboardState;

	public ClipboardViewModel(ISpreadsheetModelProvider provider) {
		this.provider = provider;
		this.eventManager = provider.getMediator().getEventManager();
		this.eventManager.subscribe(ClipboardResult.class, this::onClipboardStateChanged);
	}

	private void onClipboardStateChanged(ClipboardResult c) {
		this.clipboardState = c.getNewValue();
		eventManager.notify(RelayoutRequest.class);
	}

	@Override public Address getClipboardSelection() {
		return clipboardState == null ? null:clipboardState.getSelection();
	}

	@Override public Integer getClipboardSheetID() {
		return clipboardState == null ? null:clipboardState.getSheetId();
	}

	@Override public ISpreadsheetModelProvider getProvider() {
		return provider;
	}
}
