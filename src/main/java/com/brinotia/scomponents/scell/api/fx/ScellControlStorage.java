/*
 * Holds JavaFX spreadsheet controls in a static map keyed by control number. A shared future
 * completes on the first addFxControl. Each getFxControl lookup waits for that future, so a number
 * not yet added then yields null.
 */
package com.brinotia.scomponents.scell.api.fx;

import java.util.Map;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;

import javafx.scene.Node;

public final class ScellControlStorage {

	private static final CompletableFuture<Void> anyControlFxCreatedFuture = new CompletableFuture<>();

	private static final Map<Integer, IScellUiApi<Node>> scellFxControlsMap = new HashMap<>();

	public static void addFxControl(int controlNumber, IScellUiApi<Node> scellUiApi) {
		scellFxControlsMap.put(controlNumber, scellUiApi);
		// Completing an already completed future has no effect, so only the first add matters
		// here.
		anyControlFxCreatedFuture.complete(null);
	}

	public static CompletableFuture<IScellUiApi<Node>> getFxControl(int controlNumber) {
		return anyControlFxCreatedFuture.thenApply((v) -> scellFxControlsMap.get(controlNumber));
	}

}
