/*
 * Turns a chart on the sheet into clipboard items. Each copy asks the content supplier for a fresh
 * snapshot, wraps the image and the chart data as IMAGE and CHART items, and hands both to the
 * adapter in one push. Cut chains the frame removal onto the future of that push, so the frame is
 * removed only once the push has completed normally. Prepare, paste and reset have nothing to do
 * here. The static item factory at the bottom is also used by the picture strategy.
 */
package com.brinotia.scell.fx.impl.clipboard;

import com.brinotia.scell.model.service.clipboard.strategy.ClipboardStrategy;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.scell.api.fx.clipboard.ISystemClipboardAdapter;
import com.brinotia.scomponents.scell.api.fx.clipboard.ISystemClipboardItem;
import com.brinotia.scomponents.scell.api.fx.clipboard.ISystemClipboardMimeType;
import com.brinotia.scomponents.services.model.drawing.chart.ChartSpace;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import javafx.scene.image.WritableImage;

/**
 * A chart put on the clipboard: copying pushes a snapshot of it as an image together with the chart data,
 * cutting also removes the chart's frame from the sheet.
 */
public class ChartClipboardItem implements ClipboardStrategy {

    /** The chart data and its size in points. */
    public static final class Dimensions {
        /**
         * The whole Dimensions object, not only chartData, is the value of the CHART item, so the
         * size travels with the chart.
         */
        public final ChartSpace chartData;
        public final double width;
        public final double height;

        public Dimensions(ChartSpace chartData, double width, double height) {
            this.chartData = chartData;
            this.width = width;
            this.height = height;
        }
    }

    /** What is pushed: the chart and its snapshot. */
    public static final class Content {
        public final Dimensions dimensions;
        public final WritableImage image;

        public Content(Dimensions dimensions, WritableImage image) {
            this.dimensions = dimensions;
            this.image = image;
        }
    }

    private final ISystemClipboardAdapter adapter;
    private final BookMediator mediator;
    /**
     * Called once per copy, so each copy pushes the chart as it looks at that moment; copy reads
     * its fields directly and so expects a non-null result.
     */
    private final Supplier<Content> content;
    /**
     * May be null; cut then only copies.
     */
    private final Runnable removeFrameRequest;

    public ChartClipboardItem(ISystemClipboardAdapter adapter, BookMediator mediator, Supplier<Content> content,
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
        // There is nothing to compute ahead of copy, so the returned future is already complete.
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public CompletableFuture<Void> copy() {
        Content snapshot = content.get();
        // Both items go in one push; with DefaultClipboardAdapter the image lands under
        // DataFormat.IMAGE and the chart under a format named after the CHART type's clipboard
        // name.
        return adapter.push(List.of(
                item(ISystemClipboardMimeType.Predefined.IMAGE, snapshot.image),
                item(ISystemClipboardMimeType.Predefined.CHART, snapshot.dimensions)));
    }

    @Override
    public CompletableFuture<Void> cut() {
        // thenRun does not run when the copy future fails, so a failed push leaves the frame on
        // the sheet.
        return copy().thenRun(() -> {
            if (removeFrameRequest != null) {
                removeFrameRequest.run();
            }
        });
    }

    /** A chart is pasted by the strategy of the sheet, from what {@link #copy()} pushed. */
    @Override
    public CompletableFuture<Void> paste() {
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public void reset() {
    }

    /**
     * Builds an item whose content future is already complete with the given value; a null value
     * is passed on as null, and DefaultClipboardAdapter then leaves that item out.
     */
    public static ISystemClipboardItem item(ISystemClipboardMimeType type, Object value) {
        return new ISystemClipboardItem() {
            @Override
            public ISystemClipboardMimeType getType() {
                return type;
            }

            @Override
            public CompletableFuture<?> getContent() {
                return CompletableFuture.completedFuture(value);
            }
        };
    }
}
