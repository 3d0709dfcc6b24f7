/*
 * An Event2 subclass that carries a comment view model and a flag saying whether the comment
 * should be shown and edited at once. Both fields are final.
 */
package com.brinotia.scell.integration.spreadsheet.grid.layers.comment.events;

import com.brinotia.scell.integration.spreadsheet.grid.layers.comment.CommentViewModel;
import com.brinotia.scomponents.mvvm.events.Event2;

public class AddCommentViewRequest extends Event2 {
    public final CommentViewModel viewModel;
    public final boolean showAndStartEditing;

    public AddCommentViewRequest(CommentViewModel viewModel, boolean showAndStartEditing) {
        this.viewModel = viewModel;
        this.showAndStartEditing = showAndStartEditing;
    }
}
