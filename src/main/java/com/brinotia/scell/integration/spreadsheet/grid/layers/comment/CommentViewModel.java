/*
 * Owns one comment at a sheet address and coordinates its popup. After the base class creates the
 * popup, it relays the popup's FloatEvents to the content view model and answers that model's
 * commit and delete requests. A commit writes changed text through the action executor, or deletes
 * the comment when the text is blank. A delete closes the popup, asks for the layer's removal and
 * removes the comment. The closedAfterAction flag lets the next FloatEvent after such an action
 * pass unrelayed, so it cannot cause a second commit.
 */
package com.brinotia.scell.integration.spreadsheet.grid.layers.comment;

import com.brinotia.scell.integration.spreadsheet.grid.layers.HoverableAreaViewModel;
import com.brinotia.scell.integration.spreadsheet.grid.layers.comment.events.CommitCommentChangesRequest;
import com.brinotia.scell.integration.spreadsheet.grid.layers.comment.events.DeleteCommentRequest;
import com.brinotia.scell.integration.spreadsheet.grid.layers.comment.events.EnableCommentEditingRequest;
import com.brinotia.scell.integration.spreadsheet.grid.layers.event.RemoveFromParentRequest;
import com.brinotia.scell.model.service.common.ModelService;
import com.brinotia.scomponents.mvvm.PopupViewModel;
import com.brinotia.scomponents.mvvm.ViewModelAbstract;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.Comment;

import java.util.concurrent.atomic.AtomicBoolean;

public class CommentViewModel extends HoverableAreaViewModel
{
    /**
     * Replaced after each update, so later comparisons run against the latest text.
     */
    private Comment comment;
    private final ICommentActionExecutor actionExecutor;
    /**
     * Set just before an action closes the popup; the next FloatEvent clears it and is dropped.
     * Without it, a relayed FloatEvent with floatObject false would make the content model commit
     * again and re-enter commitChanges.
     */
    private final AtomicBoolean closedAfterAction = new AtomicBoolean(false);

    public CommentViewModel(
            int sheetId
            , Address address
            , Comment comment
            , ModelService service
            , ICommentActionExecutor actionExecutor)
    {
        super(sheetId, address, service);
        this.comment = comment;
        this.actionExecutor = actionExecutor;
    }

    public Comment getComment()
    {
        return this.comment;
    }

    @Override
    public void lazyInitPopup()
    {
        super.lazyInitPopup();

        // Relies on super.lazyInitPopup having created the popup view model and its content.
        PopupViewModel popupViewModel = getViewModel(PopupViewModel.class);

        ViewModelAbstract contentViewModel = popupViewModel.getContentViewModel();

        popupViewModel.getEventManager().subscribe(
                PopupViewModel.FloatEvent.class
                , floatEvent ->
                {
                    if(closedAfterAction.get())
                    {
                        closedAfterAction.set(false);
                        return;
                    }

                    // The relay lets the content model's own FloatEvent handler commit when the
                    // popup stops floating.
                    contentViewModel.getEventManager().post(floatEvent);

                    if(!floatEvent.floatObject)
                    {
                        // Editing is switched off after the relay, so the commit has already taken
                        // the text.
                        contentViewModel.getEventManager().post(new EnableCommentEditingRequest(false));
                    }
                }
        );

        contentViewModel.getEventManager().subscribe(
                CommitCommentChangesRequest.class
                , request -> commitChanges(request.commentText)
        );

        contentViewModel.getEventManager().subscribe(
                DeleteCommentRequest.class
                , request -> delete()
        );
    }

    /**
     * Posts an enable request to the content view, which makes the text editable and focuses it
     * unless read-only.
     */
    public void startEditing()
    {
        getViewModel(PopupViewModel.class)
                .getContentViewModel()
                .getEventManager()
                .post(
                        new EnableCommentEditingRequest(true)
                );
    }

    //region Private section

    private void delete()
    {
        // The flag is set before the close, so the FloatEvent that follows is not relayed.
        closedAfterAction.set(true);

        //close popup
        getEventManager().post(new PopupViewModel.CloseEvent());

        //remove layer
        getEventManager().post(new RemoveFromParentRequest());

        //delete comment
        actionExecutor.delete(getSheetId(), getAddress(), comment);
    }

    private void commitChanges(String commentText)
    {
        // Whitespace-only text such as "  \n" deletes the comment instead of saving it.
        if(commentText.trim().isEmpty())
        {
            delete();
            return ;
        }

        //apply comment text to comment
        if(!commentText.equals(comment.getValue()))
        {
            Comment newComment = comment.withValue(commentText);

            actionExecutor.update(getSheetId(), getAddress(), comment, newComment);

            // The new comment is kept, so the next commit compares against it.
            comment = newComment;
        }

        //hide popup
        closedAfterAction.set(true);
        getEventManager().post(new PopupViewModel.CloseEvent());
    }

    // endregion
}
