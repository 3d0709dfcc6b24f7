package com.brinotia.scomponents.scell.api.fx;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CompletableFuture;

import javafx.scene.Node;

public final class ScellControlStorage {

	private static final CompletableFuture<Void> anyControlFxCreatedFuture = new CompletableFuture<>();

	private static final Map<Integer, IScellUiApi<Node>> scellFxControlsMap = new WeakHashMap<>();

	public static void addFxControl(int controlNumber, IScellUiApi<Node> scellUiApi) {
		anyControlFxCreatedFuture.complete(null);
		scellFxControlsMap.put(controlNumber, scellUiApi);
	}

	public static CompletableFuture<IScellUiApi<Node>> getFxControl(int controlNumber) {
		return anyControlFxCreatedFuture.thenApply((v) -> scellFxControlsMap.get(controlNumber));
	}

}
