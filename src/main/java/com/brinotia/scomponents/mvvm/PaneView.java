/*
 * CompositeView for any Pane root. It offers both the varargs constructor and the keyed-map
 * constructor and edits the pane's children list directly.
 */
package com.brinotia.scomponents.mvvm;

import com.brinotia.scomponents.mvvm.ViewKeys.DisabledMarker;

import java.util.Map;

import javafx.scene.Node;
import javafx.scene.layout.Pane;

public abstract class PaneView<TViewModel extends BindableViewModel, TRootNode extends Pane> extends CompositeView<TViewModel, TRootNode> {
    protected PaneView(TViewModel viewModel, ViewModelHolder<? extends ViewModelContract, ? extends Node>... views) {
        super(viewModel, views);
    }

    public PaneView(TViewModel viewModel, Map<? extends DisabledMarker, ViewModelHolder<? extends ViewModelContract, ? extends Node>> views) {
        super(viewModel, views);
    }

    @Override
    protected final boolean removeNodeFromRoot(Node node) {
        return getNode().getChildren().remove(node);
    }

    @Override
    protected final void addNodesToRoot(Node... nodes) {
        getNode().getChildren().addAll(nodes);
    }

}
