/*
 * Builds the JavaFX content of a comment popup: a wrapping text area sized by the length of its
 * text, with a row of hide and delete buttons placed just above its top-right corner. Each text
 * change is stored in the view model. A single primary click, or an EnableCommentEditingRequest
 * from the view model's event manager, switches editing; Ctrl+Enter, Escape or the hide button
 * asks the view model to commit, and the delete button asks it to delete. A read-only view model
 * blocks editing and deletion. Mouse enter and exit on the text are reposted as popup events.
 */
package com.brinotia.scell.integration.spreadsheet.grid.layers.comment;

import com.brinotia.scell.common.fx.svg.SVGIconLoader;
import com.brinotia.scell.integration.input.utils.EventDataConverter;
import com.brinotia.scell.integration.spreadsheet.grid.layers.comment.events.EnableCommentEditingRequest;
import com.brinotia.scomponents.mvvm.NodeView;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.MouseExitedEvent;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.MouseEnteredEvent;

import javafx.beans.value.ObservableValue;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Line;
import javafx.scene.transform.Scale;

public class CommentPopupContentView extends NodeView<CommentPopupContentViewModel, AnchorPane>

{
    /**
     * Size used for short comments.
     */
    private static final double DEFAULT_POPUP_WIDTH = 230;
    private static final double DEFAULT_POPUP_HEIGHT = 100;

    /**
     * Size used once the text passes the length or line limits in createTextArea.
     */
    private static final double MAX_POPUP_WIDTH = 345;
    private static final double MAX_POPUP_HEIGHT = 150;

    private static final Color COMMENT_POPUP_BACKGROUND_COLOR = Color.rgb(255, 248, 220, 1.0);

    /**
     * Ctrl+Enter ends editing, so a plain Enter can still insert a line break.
     */
    private static final KeyCodeCombination FINISH_EDITING_KEY_COMBINATION = new KeyCodeCombination(
            KeyCode.ENTER, KeyCombination.CONTROL_DOWN
    );

    /**
     * Fixed side of each button; it is also the height of the button row, which the negative top
     * anchor lifts above the pane.
     */
    public static final double MAX_BUTTON_SIZE = 20;

    // region [Constructors]

    public CommentPopupContentView(CommentPopupContentViewModel model)
    {
        super(model);
    }

    // endregion

    // region [Initialization]

    @Override
    protected void initView()
    {
        //create comment text area
        TextArea commentTextArea = createTextArea();
        //create buttons
        Node buttonsNode = createButtons();
        //add comment text area and buttons to root node
        AnchorPane root = getNode();

        // The buttons are added after the text area, so in the AnchorPane they are drawn on top of
        // it.
        root.getChildren().add(commentTextArea);
        root.getChildren().add(buttonsNode);

        // A top anchor of -20 places the 20-pixel button row entirely above the root's top edge,
        // outside the text area.
        AnchorPane.setTopAnchor(buttonsNode, -MAX_BUTTON_SIZE);
        AnchorPane.setRightAnchor(buttonsNode, 0.0d);

        //subscribe on action to switch on and off editing
        getViewModel().getEventManager().subscribe(
                EnableCommentEditingRequest.class
                , request ->
                {
                    // The read-only check guards both turning editing on and turning it off.
                    if (getViewModel().isReadOnly()) return;

                    commentTextArea.setEditable(request.enable);

                    if (request.enable)
                    {
                        // Focus moves into the area, so typing goes there at once.
                        commentTextArea.requestFocus();
                    }
                    else
                    {
                        // Leaving editing clears any selection left in the text.
                        commentTextArea.deselect();
                    }
                }
        );
    }

    private TextArea createTextArea()
    {
        TextArea commentTextArea = new TextArea();

        // The area starts read-only; only a click or an EnableCommentEditingRequest makes it
        // editable.
        commentTextArea.setEditable(false);
        commentTextArea.setWrapText(true);
        commentTextArea.setFocusTraversable(false);

        String commentText = getViewModel().getCommentText();

        commentTextArea.setText(commentText);

        // More than 150 characters gives the wide size: 151 characters gives 345, 150 gives 230.
        double popupWidth = commentText.length() > 150
                ? MAX_POPUP_WIDTH
                : DEFAULT_POPUP_WIDTH;

        // String.split drops trailing empty strings, so trailing blank lines don't count. Example:
        // three short lines give 100; five lines, or four lines with 221 characters, give 150.
        double popupHeight = commentText.split("\n").length <= 4 && commentText.length() <= 220 //no more than 4 lines and 220 symbols
                ? DEFAULT_POPUP_HEIGHT
                : MAX_POPUP_HEIGHT;

        commentTextArea.setPrefWidth(popupWidth);
        commentTextArea.setPrefHeight(popupHeight);

        //subscribe on comment text change to store new value in view model
        commentTextArea.textProperty().addListener(
                (ObservableValue<? extends String> observable, String oldValue, String newValue) ->
                {
                    if (newValue != null)
                    {
                        // The view model always holds the latest text, so a commit posted from any
                        // path carries it.
                        getViewModel().setCommentText(newValue);
                    }
                }
        );

        //set handlers for editing
        commentTextArea.setOnMouseClicked(
                event ->
                {
                    if (getViewModel().isReadOnly()) return;

                    // Only a single primary click turns editing on; other buttons and double
                    // clicks leave the area as it is.
                    if (event.getButton() == MouseButton.PRIMARY &&
                            event.getClickCount() == 1)
                    {
                        commentTextArea.setEditable(true);
                    }
                }
        );

        // As a filter for every key event type, it sees the key before the text area handles it;
        // the event is not consumed.
        commentTextArea.addEventFilter(KeyEvent.ANY,
                event ->
                {
                    if (FINISH_EDITING_KEY_COMBINATION.match(event) ||
                            event.getCode() == KeyCode.ESCAPE)
                    {
                        getViewModel().commitChanges();
                    }
                });

        //set popup events handlers
        commentTextArea.setOnMouseEntered(
                event -> getViewModel()
                        .getEventManager()
                        .post(
                                new MouseEnteredEvent(
                                        EventDataConverter.from(event)
                                )
                        )
        );

        // Both pointer events are converted with EventDataConverter and posted as popup events on
        // the view model's event manager.
        commentTextArea.setOnMouseExited(
                event -> getViewModel()
                        .getEventManager()
                        .post(
                                new MouseExitedEvent(
                                        EventDataConverter.from(event)
                                )
                        )
        );

        return commentTextArea;
    }

    private Node createButtons()
    {
        //create delete button
        Button deleteButton = new Button();
        // Equal min and max sizes fix the button at 20 by 20.
        deleteButton.setMinSize(MAX_BUTTON_SIZE, MAX_BUTTON_SIZE);
        deleteButton.setMaxSize(MAX_BUTTON_SIZE, MAX_BUTTON_SIZE);

        Node deleteIcon = SVGIconLoader.load("icons/comment/eraser_3.svg");
        // If the icon fails to load, the button keeps no graphic and still works through its
        // tooltip and action.
        if (deleteIcon != null)
        {
            double centerX = deleteIcon.getLayoutBounds().getWidth() / 2;
            double centerY = deleteIcon.getLayoutBounds().getHeight() / 2;

            // Scaling by half around the icon's own center shrinks it without moving it off
            // center.
            Scale scale = new Scale(
                    0.5
                    , 0.5
                    , centerX
                    , centerY
            );

            deleteIcon.getTransforms().add(scale);

            // The StackPane centers the scaled icon inside a fixed 20 by 20 box.
            StackPane resultIcon = new StackPane(deleteIcon);

            resultIcon.setAlignment(Pos.CENTER);
            resultIcon.setMinSize(MAX_BUTTON_SIZE, MAX_BUTTON_SIZE);
            resultIcon.setMaxSize(MAX_BUTTON_SIZE, MAX_BUTTON_SIZE);

            deleteButton.setGraphic(resultIcon);
        }

        deleteButton.setTooltip(new Tooltip("Delete comment"));
        deleteButton.setOnAction(
                event ->
                {
                    // In read-only mode the action is consumed and nothing is deleted.
                    if (getViewModel().isReadOnly())
                    {
                        event.consume();
                        return;
                    }
                    getViewModel().delete();
                }
        );

        //create hide button
        Button hideButton = new Button();
        // A 10-pixel horizontal line at height 7.5 serves as the hide icon.
        hideButton.setGraphic(new Line(0, 7.5, 10,7.5));
        hideButton.setMinSize(MAX_BUTTON_SIZE, MAX_BUTTON_SIZE);
        hideButton.setMaxSize(MAX_BUTTON_SIZE, MAX_BUTTON_SIZE);
        // Hiding goes through the commit path, so edited text is saved before the popup closes.
        hideButton.setOnAction(
                event -> getViewModel().commitChanges()
        );

        hideButton.setTooltip(new Tooltip("Hide comment preview"));

        //create buttons container
        HBox container = new HBox();
        container.getStyleClass().add("comment-popup-buttons");
        container.setMinHeight(MAX_BUTTON_SIZE);
        container.setMaxHeight(MAX_BUTTON_SIZE);
        container.setAlignment(Pos.TOP_CENTER);
        // Hide comes before delete, so it sits on the left.
        container.getChildren().add(hideButton);
        container.getChildren().add(deleteButton);

        return container;
    }

    // endregion

    // region [Overrides]

    @Override
    protected AnchorPane createRootNode()
    {
        AnchorPane root = new AnchorPane();

        // setAll replaces any existing style classes with this single class.
        root.getStyleClass().setAll("scomponent-comment-tooltip");

        return root;
    }

    // endregion
}
