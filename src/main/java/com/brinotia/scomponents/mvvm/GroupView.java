/*
 * CompositeView whose root is a plain JavaFX Group; child nodes are added to and removed from the
 * group's children list directly.
 */
package com.brinotia.scomponents.mvvm;

import javafx.scene.Group;
import javafx.scene.Node;

public abstract class GroupView<TViewModel extends BindableViewModel> extends CompositeView<TViewModel, Group> {

    protected GroupView(TViewModel viewModel, ViewModelHolder<? extends ViewModelContract, ? extends Node>... views) {
        super(viewModel, views);
    }

    @Override
    protected Group createRootNode() {
        return new Group();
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
