/*
 * Builds the popup body that lists a cell's formula problems. The root is an anchor pane with a
 * rounded clip, and initView fills it with one styled block for each entry in the parent area
 * model's error list. Each block stacks a severity title over the wrapped message, and its style
 * classes are chosen by severity.
 */
package com.brinotia.scell.integration.spreadsheet.grid.layers.formulaerror;

import com.brinotia.scomponents.mvvm.NodeView;

import java.util.Collection;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Rectangle;

public class FormulaErrorPopupContentView extends NodeView<FormulaErrorPopupContentViewModel, Pane> {

    public FormulaErrorPopupContentView(FormulaErrorPopupContentViewModel viewModel) {
        super(viewModel);
    }

    @Override
    protected void initView() {
        VBox errorsVBox = new VBox();
        // The entries come from the parent area model, reached through the content model, and not
        // from the content model itself.
        FormulaErrorPopupContentViewModel viewModel = getViewModel();
        FormulaErrorViewModel parentViewModel = viewModel.getParentViewModel();
        Collection<FormulaErrorNodeViewModel> errorNodes = parentViewModel.getErrorNodes();
        // Entries are added in the collection's iteration order, and an empty collection leaves an
        // empty VBox in the popup.
        errorNodes.stream()
                .map(this::createErrorNode)
                .forEach(errorsVBox.getChildren()::add);
        getNode().getChildren().add(errorsVBox);
    }

    //TODO: localization
    private Node createErrorNode(FormulaErrorNodeViewModel nodeModel) {
        FormulaErrorNodeViewModel.Severity severity = nodeModel.getSeverity();
        String message = nodeModel.getMessage();
        StackPane errorContainer = new StackPane();
        final Label severityLabel;
        // Only the two severities below are handled, and any other value throws. A null severity
        // fails with a NullPointerException from the enum switch.
        switch (severity) {
            case ERROR:
                errorContainer.getStyleClass().add("error-node");
                severityLabel = new Label("Error:");
                severityLabel.getStyleClass().add("error-title");
                break;
            case WARRING:
                errorContainer.getStyleClass().add("warning-node");
                severityLabel = new Label("Warning:");
                severityLabel.getStyleClass().add("warning-title");
                break;
            default:
                throw new IllegalArgumentException("Unknown severity: " + severity);
        }
        // Wrapping matters because the messages built by the area model contain line breaks and
        // can be long.
        Label messageLabel = new Label(message);
        messageLabel.setWrapText(true);
        messageLabel.getStyleClass().add("error-message");
        VBox errorDescriptionContainer = new VBox();
        errorDescriptionContainer.getStyleClass().add("error-description-container");
        errorDescriptionContainer.getChildren().addAll(severityLabel, messageLabel);
        errorContainer.getChildren().add(errorDescriptionContainer);
        return errorContainer;
    }

    @Override
    protected Pane createRootNode() {
        AnchorPane view = new AnchorPane();
        view.getStyleClass().add("scomponents-popup");
        // The clip's width and height are bound to the pane's, so the rounded corners with arcs of
        // 10 follow every resize instead of keeping the size from creation.
        final Rectangle clipRect = new Rectangle();
        clipRect.setArcWidth(10.0);
        clipRect.setArcHeight(10.0);
        clipRect.widthProperty().bind(view.widthProperty());
        clipRect.heightProperty().bind(view.heightProperty());
        view.setClip(clipRect);
        return view;
    }
}
