/*
 * Hover area view for a hyperlinked cell. The popup content is built lazily, using the link text
 * resolved by the cell's view model at that moment. The root node carries a fixed id so it can be
 * found in the scene.
 */
package com.brinotia.scell.integration.spreadsheet.grid.layers.hyperlink;

import com.brinotia.scell.integration.spreadsheet.grid.layers.HoverableAreaView;
import com.brinotia.scell.integration.spreadsheet.grid.layers.IResourceBundle;
import com.brinotia.scomponents.mvvm.NodeView;

import javafx.scene.Node;
import javafx.scene.layout.AnchorPane;

public class HyperlinkView extends HoverableAreaView<HyperlinkViewModel, HyperlinkPopupContentViewModel> {

    public static final String FX_NODE_ID = "HyperlinkHoverArea";

    private final IResourceBundle resourceBundle;

    public HyperlinkView(HyperlinkViewModel viewModel, IResourceBundle resourceBundle) {
        super(viewModel);
        this.resourceBundle = resourceBundle;
    }

    /**
     * The text is resolved only when the popup is first built, so it reflects the names resolver's
     * state at that time.
     */
    @Override
    protected NodeView<HyperlinkPopupContentViewModel, ? extends Node> lazyInitPopupContent() {
        HyperlinkPopupContentViewModel contentViewModel = new HyperlinkPopupContentViewModel(getViewModel().printHyperlink());
        return new HyperlinkPopupContentView(contentViewModel, resourceBundle);
    }

    @Override
    protected AnchorPane createRootNode() {
        AnchorPane root = super.createRootNode();
        // The fixed id lets scene lookups and styles find hyperlink hover areas.
        root.setId(HyperlinkView.FX_NODE_ID);
        return root;
    }
}
