/*
 * Maps clipboard items to JavaFX data formats and back. Push first waits for the content future of
 * every item, then on the FX thread gathers the values into one format-to-value map and sets it on
 * the system clipboard in a single call, replacing what it held. Pull walks every predefined type,
 * asks the clipboard for that type's format and wraps each non-null value as an item. All
 * clipboard access goes through onFxThread, which returns a future the FX thread completes.
 */
package com.brinotia.scell.fx.impl.clipboard;

import com.brinotia.scomponents.common.core.event.manager.IEventManager;
import com.brinotia.scomponents.scell.api.fx.clipboard.ISystemClipboardAdapter;
import com.brinotia.scomponents.scell.api.fx.clipboard.ISystemClipboardItem;
import com.brinotia.scomponents.scell.api.fx.clipboard.ISystemClipboardMimeType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.scene.image.Image;
import javafx.scene.input.Clipboard;
import javafx.scene.input.DataFormat;

/**
 * System clipboard through JavaFX. Every call runs on the FX thread; each pushed item is announced on the event
 * manager by an {@link ItemPushingStartedEvent} and an {@link ItemPushingEndedEvent}.
 */
public class DefaultClipboardAdapter implements ISystemClipboardAdapter {

    private final IEventManager eventManager;

    public DefaultClipboardAdapter(IEventManager eventManager) {
        this.eventManager = eventManager;
    }

    @Override
    public CompletableFuture<Void> push(Collection<ISystemClipboardItem> items) {
        if (items == null || items.isEmpty()) {
            // Unlike the other calls, an empty push fails instead of clearing the clipboard.
            return CompletableFuture.failedFuture(new IllegalArgumentException("No items to push"));
        }
        List<CompletableFuture<?>> contents = new ArrayList<>();
        // All content futures are taken before waiting, so they may finish in any order; the list
        // keeps them in the order of the items.
        items.forEach(item -> contents.add(item.getContent()));
        return CompletableFuture.allOf(contents.toArray(new CompletableFuture[0]))
                .thenCompose(done -> onFxThread(() -> {
                    Map<DataFormat, Object> content = new HashMap<>();
                    // i follows the iteration order of items, the same order the futures were
                    // taken in, so item k is paired with future k.
                    int i = 0;
                    for (ISystemClipboardItem item : items) {
                        // join cannot block here because allOf already completed every future; if
                        // any of them failed, allOf failed too, thenCompose never ran and the
                        // clipboard is left as it was.
                        Object value = contents.get(i++).join();
                        eventManager.notify(new ItemPushingStartedEvent(item.getType()));
                        DataFormat format = formatOf(item.getType());
                        // Items with no format, a null value or a value of the wrong kind are
                        // dropped quietly, but both events are still sent for them; two items that
                        // map to the same format overwrite each other, and the later one wins.
                        if (format != null && value != null && accepts(format, value)) {
                            content.put(format, value);
                        }
                        eventManager.notify(new ItemPushingEndedEvent(item.getType()));
                    }
                    // Called even when the map is empty, which leaves the clipboard empty.
                    Clipboard.getSystemClipboard().setContent(content);
                    return null;
                }));
    }

    @Override
    public CompletableFuture<Void> pushText(String text) {
        return onFxThread(() -> {
            Map<DataFormat, Object> content = new HashMap<>();
            // A null text is stored as an empty string, so the clipboard still ends up holding
            // plain text.
            content.put(DataFormat.PLAIN_TEXT, text == null ? "" : text);
            Clipboard.getSystemClipboard().setContent(content);
            return null;
        });
    }

    @Override
    public CompletableFuture<Collection<ISystemClipboardItem>> pull() {
        return onFxThread(() -> {
            Clipboard clipboard = Clipboard.getSystemClipboard();
            Collection<ISystemClipboardItem> result = new ArrayList<>();
            // IMAGE and IMAGE_PNG share DataFormat.IMAGE, so one image on the clipboard comes back
            // as two items holding the same value.
            for (ISystemClipboardMimeType.Predefined type : ISystemClipboardMimeType.Predefined.values()) {
                DataFormat format = formatOf(type);
                if (format != null && clipboard.hasContent(format)) {
                    Object value = clipboard.getContent(format);
                    if (value != null) result.add(new Item(type, value));
                }
            }
            return result;
        });
    }

    @Override
    public CompletableFuture<String> pullText() {
        return onFxThread(() -> {
            Clipboard clipboard = Clipboard.getSystemClipboard();
            // Gives null rather than an empty string when the clipboard holds no text.
            return clipboard.hasString() ? clipboard.getString() : null;
        });
    }

    /**
     * The four built-in types map to JavaFX's own formats; any other type is matched by its
     * clipboard name to an already registered format, and only if none exists is a new one made,
     * since the DataFormat constructor throws for a name already in use.
     */
    static DataFormat formatOf(ISystemClipboardMimeType type) {
        if (type == ISystemClipboardMimeType.Predefined.TXT) return DataFormat.PLAIN_TEXT;
        if (type == ISystemClipboardMimeType.Predefined.HTML) return DataFormat.HTML;
        if (type == ISystemClipboardMimeType.Predefined.IMAGE || type == ISystemClipboardMimeType.Predefined.IMAGE_PNG) {
            return DataFormat.IMAGE;
        }
        if (type == null || type.getClipboardName() == null) return null;
        DataFormat format = DataFormat.lookupMimeType(type.getClipboardName());
        return format != null ? format : new DataFormat(type.getClipboardName());
    }

    /**
     * Image formats take only Image values, the text formats only String, and every other format
     * any Serializable value.
     */
    private static boolean accepts(DataFormat format, Object value) {
        if (format == DataFormat.IMAGE) return value instanceof Image;
        if (format == DataFormat.PLAIN_TEXT || format == DataFormat.HTML) return value instanceof String;
        return value instanceof Serializable;
    }

    /**
     * Runs inline when already on the FX thread, so the future can be complete on return;
     * otherwise the task is queued with runLater. Any throwable from the action completes the
     * future exceptionally instead of escaping onto the FX thread.
     */
    private static <T> CompletableFuture<T> onFxThread(Supplier<T> action) {
        CompletableFuture<T> result = new CompletableFuture<>();
        Runnable task = () -> {
            try {
                result.complete(action.get());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        };
        if (Platform.isFxApplicationThread()) task.run();
        else Platform.runLater(task);
        return result;
    }

    /**
     * Holds a value read from the clipboard behind a future that is already complete.
     */
    private static final class Item implements ISystemClipboardItem {
        private final ISystemClipboardMimeType type;
        private final Object content;

        Item(ISystemClipboardMimeType type, Object content) {
            this.type = type;
            this.content = content;
        }

        @Override
        public ISystemClipboardMimeType getType() {
            return type;
        }

        @Override
        public CompletableFuture<?> getContent() {
            return CompletableFuture.completedFuture(content);
        }
    }
}
