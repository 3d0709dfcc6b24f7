package com.brinotia.scomponents.scell.api.fx.clipboard;

import java.util.Collection;
import java.util.concurrent.CompletableFuture;

/**
 * Bridge to the native clipboard, plugged in through the builder's systemClipboardAdapter option.
 * Every call reports back through a future rather than blocking.
 */
public interface ISystemClipboardAdapter {

	/**
	 * Async push the given items to the clipboard
	 * @param items - list of items to push to the native clipboard, cannot be null or empty
	 */
	CompletableFuture<Void> push(Collection<ISystemClipboardItem> items);

	/**
	 * Async push the given text to the clipboard
	 * @param text - text to push
	 */
	CompletableFuture<Void> pushText(String text);

	/**
	 * Async pull all possible items from the clipboard
	 * @return list of items from the clipboard, not null
	 */
	CompletableFuture<Collection<ISystemClipboardItem>> pull();

	/**
	 * Async get text if present in the clipboard
	 * @return text if exists or null
	 */
	CompletableFuture<String> pullText();

}
