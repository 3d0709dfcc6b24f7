/*
 * Pairs a clipboard format with its content, delivered as a future.
 */
package com.brinotia.scomponents.scell.api.fx.clipboard;

import java.util.concurrent.CompletableFuture;

public interface ISystemClipboardItem {

	ISystemClipboardMimeType getType();

	CompletableFuture<?> getContent();

}
