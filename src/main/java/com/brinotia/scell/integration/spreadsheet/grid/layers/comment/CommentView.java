/*
 * Draws the marker of a commented cell: a hoverable region with a small green triangle pinned to
 * its top-right corner. Its popup content is built lazily from the comment's author and value, and
 * the content view wraps a new content view model.
 */
package com.brinotia.scell.integration.spreadsheet.grid.layers.comment;

import com.brinotia.scell.integration.spreadsheet.grid.layers.HoverableAreaView;
import com.brinotia.scomponents.mvvm.NodeView;
import com.brinotia.scomponents.services.model.Comment;

import javafx.scene.Node;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Polygon;

public class CommentView extends HoverableAreaView<CommentViewModel, CommentPopupContentViewModel>
{
    public static final Color LIGHT_GREEN = Color.rgb(60, 179, 113);

    public CommentView(CommentViewModel viewModel)
    {
        super(viewModel);
    }

    @Override
    protected NodeView<CommentPopupContentViewModel, ? extends Node> lazyInitPopupContent()
    {
        // The popup starts from the view model's comment as it is when this method runs.
        Comment comment = getViewModel().getComment();
        CommentPopupContentViewModel contentViewModel = new CommentPopupContentViewModel(
                comment.getAuthor(),
                comment.getValue()
        );

        return new CommentPopupContentView(contentViewModel);
    }

    @Override
    protected void initRegion()
    {
        super.initRegion();

        // Points (0,0), (7,0) and (7,7) fill the upper-right half of a 7 by 7 square.
        Polygon commentAreaTriangle = new Polygon(0, 0, 7, 0, 7, 7);

        commentAreaTriangle.getStyleClass().add("scomponents-comment-area-triangle");
        commentAreaTriangle.setFill(LIGHT_GREEN);

        // The cast relies on the base region's node being an AnchorPane.
        AnchorPane root = (AnchorPane)getNode();
        root.getChildren().add(commentAreaTriangle);
        // Top and right anchors of zero pin the triangle to the corner at any region size.
        AnchorPane.setTopAnchor(commentAreaTriangle, 0.0);
        AnchorPane.setRightAnchor(commentAreaTriangle, 0.0);
    }
}
