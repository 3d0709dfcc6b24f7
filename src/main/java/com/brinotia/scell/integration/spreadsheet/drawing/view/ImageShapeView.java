/*
 * Shows a picture drawing in an ImageView whose fit size is bound both ways to the pane's
 * preferred size, so resizing the frame resizes the image. Any change of fit width or height marks
 * the view model invalidated. The next relayout then decodes the picture bytes again at the
 * current fit size. A PrepareClipboard event either clears the shared clipboard or stores an
 * ImageClipboardItem whose supplier reports the drawing with its size in document units.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.view;

import com.brinotia.scell.fx.impl.clipboard.ImageClipboardItem;
import com.brinotia.scell.integration.spreadsheet.drawing.view.event.PrepareClipboard;
import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.ShapeViewModel;
import com.brinotia.scell.model.document.DocumentHolder;
import com.brinotia.scell.model.service.clipboard.strategy.ClipboardShell;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.scell.api.fx.clipboard.ISystemClipboardAdapter;
import com.brinotia.scomponents.services.model.drawing.PictureAnchor;
import com.brinotia.scomponents.services.render.DimensionConverter;

import java.io.ByteArrayInputStream;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class ImageShapeView extends AbstractShapeView<PictureAnchor> {
    private final BookMediator mediator;
    private final ClipboardShell clipboard;
    private final ISystemClipboardAdapter systemClipboardAdapter;

    private ImageView imageView;

    public ImageShapeView(ShapeViewModel<PictureAnchor> model, BookMediator mediator, ClipboardShell clipboard, ISystemClipboardAdapter systemClipboardAdapter) {
        super(model);
        this.mediator = mediator;
        this.clipboard = clipboard;
        this.systemClipboardAdapter = systemClipboardAdapter;
    }

    @Override
    protected void initView() {
        imageView = new ImageView();

        imageView.fitHeightProperty().bindBidirectional(getNode().prefHeightProperty());
        imageView.fitWidthProperty().bindBidirectional(getNode().prefWidthProperty());
        imageView.setSmooth(true);

        // Each size change invalidates the model, so the next relayout decodes the picture at the
        // new size instead of keeping an image decoded for the old one.
        imageView.fitHeightProperty().addListener((o,oldV,newV)->{
            if(newV != null) invalidate();
        });

        imageView.fitWidthProperty().addListener((o,oldV,newV)->{
            if(newV != null) invalidate();
        });

        getViewModel().getEventManager().subscribe(PrepareClipboard.class, (clipboard)->{
            if (clipboard.clean) {
                this.clipboard.clear(null);
                return;
            }
            ImageClipboardItem item = new ImageClipboardItem(systemClipboardAdapter, mediator, ()->{
                DimensionConverter converter = DocumentHolder.getConverter();

                // Converts the current fit size from pixels back to document units at the moment
                // the supplier runs.
                double width = converter.fromPixels(imageView.getFitWidth());
                double height = converter.fromPixels(imageView.getFitHeight());

                return new ImageClipboardItem.Content(getViewModel().getDrawing(), width,height);
            },clipboard.removeFrameRequest);

            this.clipboard.setContent(null, item);
        });

        getNode().getChildren().add(imageView);
    }

    @Override
    public boolean relayout(boolean invalidated) {
        // Without invalidation nothing is reloaded and false is returned, so no relayout-finished
        // event is posted.
        if(invalidated){
            return  reloadImageSource();
        }
        return false;
    }

    private boolean reloadImageSource(){
        // A missing drawing clears the image and reports no relayout.
        if(getViewModel().getDrawing() == null){
            imageView.setImage(null);
            return false;
        }else{
            // Decodes the bytes scaled to the fit size without keeping the aspect ratio
            // (preserveRatio false) and with smoothing on. A fit size of 0 on an axis makes Image
            // use the picture's own dimension there.
            Image image = new Image(new ByteArrayInputStream(getViewModel().getDrawing().getPicture().getBytes()),imageView.getFitWidth(), imageView.getFitHeight(), false,true);
            imageView.setImage(image);
            return true;
        }
    }


}
