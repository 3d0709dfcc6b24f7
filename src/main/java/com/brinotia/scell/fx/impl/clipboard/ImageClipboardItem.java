/*
 * Puts a picture of the sheet on the clipboard. Each copy reads the picture anchor from the
 * supplier, decodes its bytes into a JavaFX Image at the size the picture has on the sheet, and
 * pushes that image together with the raw bytes as two items made by ChartClipboardItem.item. Cut
 * runs the frame removal only after that push completes normally. Prepare, paste and reset have
 * nothing to do.
 */
package com.brinotia.scell.fx.impl.clipboard;

import com.brinotia.scell.model.service.clipboard.strategy.ClipboardStrategy;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.scell.api.fx.clipboard.ISystemClipboardAdapter;
import com.brinotia.scomponents.scell.api.fx.clipboard.ISystemClipboardMimeType;
import com.brinotia.scomponents.services.model.drawing.PictureAnchor;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import javafx.scene.image.Image;

/**
 * A picture put on the clipboard: copying pushes the picture scaled to its size on the sheet, cutting also
 * removes the picture's frame from the sheet.
 */
public class ImageClipboardItem implements ClipboardStrategy {

    /** The picture and its size in points. */
    public static final class Content {
        public final PictureAnchor picture;
        public final double width;
        public final double height;

        public Content(PictureAnchor picture, double width, double height) {
            this.picture = picture;
            this.width = width;
            this.height = height;
        }
    }

    private final ISystemClipboardAdapter adapter;
    private final BookMediator mediator;
    /**
     * Asked on each copy; it must return a non-null Content, though the picture inside it may be
     * missing.
     */
    private final Supplier<Content> content;
    private final Runnable removeFrameRequest;

    public ImageClipboardItem(ISystemClipboardAdapter adapter, BookMediator mediator, Supplier<Content> content,
                              Runnable removeFrameRequest) {
        this.adapter = adapter;
        this.mediator = mediator;
        this.content = content;
        this.removeFrameRequest = removeFrameRequest;
    }

    public BookMediator getMediator() {
        return mediator;
    }

    @Override
    public CompletableFuture<Void> prepare() {
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public CompletableFuture<Void> copy() {
        Content picture = content.get();
        // With no picture the copy completes at once without a push, and cut then still runs the
        // frame removal, because thenRun follows any normal completion.
        if (picture.picture == null || picture.picture.getPicture() == null) {
            return CompletableFuture.completedFuture(null);
        }
        byte[] bytes = picture.picture.getPicture().getBytes();
        // Decoded synchronously, with the aspect ratio not kept and smooth scaling on; the width
        // and height are taken as pixel sizes, so a picture stretched to 200 by 50 on the sheet
        // becomes a 200 by 50 image whatever its own proportions.
        Image image = new Image(new ByteArrayInputStream(bytes), picture.width, picture.height, false, true);
        // Both items go in a single push, image first and raw bytes second.
        return adapter.push(List.of(
                ChartClipboardItem.item(ISystemClipboardMimeType.Predefined.IMAGE, image),
                ChartClipboardItem.item(ISystemClipboardMimeType.Predefined.IMAGE_PNG, bytes)));
    }

    @Override
    public CompletableFuture<Void> cut() {
        return copy().thenRun(() -> {
            if (removeFrameRequest != null) {
                removeFrameRequest.run();
            }
        });
    }

    /** A picture is pasted by the strategy of the sheet, from what {@link #copy()} pushed. */
    @Override
    public CompletableFuture<Void> paste() {
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public void reset() {
    }
}
