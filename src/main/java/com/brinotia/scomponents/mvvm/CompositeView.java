/*
 * Base view that owns child views and links their view models through an MvvmMapper. Each
 * constructor first registers every child with the mapper, and also registers a popup's content
 * view when a child is a PopupView. It then hands the mapper's lookups to its own
 * BindableViewModel through setBindings and finally calls the subclass initRegion. All of this
 * runs inside the constructor, so both initRegion methods run before the subclass constructor body
 * and before its field initializers.
 */
package com.brinotia.scomponents.mvvm;

import com.brinotia.scell.integration.MvvmMapper;
import com.brinotia.scomponents.mvvm.ViewKeys.DisabledMarker;
import com.brinotia.scomponents.mvvm.common.control.dialog.PopupView;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javafx.scene.Node;
import javafx.scene.Parent;

public abstract class CompositeView<TViewModel extends BindableViewModel, TRootNode extends Parent> extends NodeView<TViewModel, TRootNode> {

    private final MvvmMapper mapper;

    protected CompositeView(TViewModel viewModel, ViewModelHolder<? extends ViewModelContract, ? extends Node>... views) {
        super(viewModel);

        // The mapper is created only after super() returns, so nothing in NodeView's constructor
        // can reach it. initView is overridden here as final and empty.
        this.mapper = new MvvmMapper();
        for (ViewModelHolder<? extends ViewModelContract, ? extends Node> vH : views) {
            addChildToMapper(vH);
        }
        // Bindings are set only after every child is in the mapper, because setBindings
        // immediately runs the view model's initRegion, which may query them.
        getViewModel().setBindings(new BindableViewModel.Bindings2(
                mapper::getViewModelByViewModelClass,
                mapper::getViewModelByViewModelParentClass,
                mapper::getViewModelByIndex,
                mapper::getAllViewModels));
        this.initRegion();
    }

    protected CompositeView(TViewModel viewModel, Map<? extends DisabledMarker, ViewModelHolder<? extends ViewModelContract, ? extends Node>> views) {
        super(viewModel);

        // The raw cast lets the wildcard-typed map be passed to the mapper's constructor. Each
        // holder is then registered again through addChildToMapper below.
        this.mapper = new MvvmMapper((Map) views);

        Map<DisabledMarker, ViewModelContract> viewModels = new HashMap<>();
        views.entrySet().forEach(e -> {
            ViewModelHolder<? extends ViewModelContract, ? extends Node> vH = e.getValue();
            addChildToMapper(vH);
            viewModels.put(e.getKey(), vH.getViewModel());
        });
        // Unlike the varargs constructor, this one passes the mapper's key lookup, so
        // getViewModel(DisabledMarker) can resolve keys.
        getViewModel().setBindings(new BindableViewModel.Bindings2(
                mapper::getViewModelByViewModelClass,
                mapper::getViewModelByViewModelParentClass,
                mapper::getViewModelByIndex,
                mapper::getAllViewModels,
                mapper::getViewModelByKey));
        this.initRegion();
    }

    /**
     * Attaches a popup without adding it as a child. It gets an owner and the POPUP key, but its
     * content view is not added to the mapper.
     */
    public final void initPopup(PopupView<? extends ViewModelContract> popupView) {
        this.attachPopup(popupView);
    }

    abstract protected void initRegion();

    abstract protected void addNodesToRoot(Node... nodes);

    @Override
    protected final void initView() {
    }

    protected <TView extends ViewModelHolder<?, ?>> TView getView(DisabledMarker viewKey) {
        return mapper.getViewByKey(viewKey);
    }

    protected <TView extends ViewModelHolder<?, ?>> void addViewToMapper(DisabledMarker viewKey, TView view) {
        mapper.addViewByKey(viewKey, view);
    }

    /**
     * Tries the exact view class first and falls back to a parent-class match only when that
     * returns null.
     */
    protected <TView extends ViewModelHolder<?, ?>> TView getView(Class<? extends ViewModelHolder> viewClass) {
        ViewModelHolder holder = mapper.getViewByViewClass(viewClass);
        if (holder == null) {
            holder = mapper.getViewByParentClass(viewClass);
        }
        return (TView) holder;
    }

    protected <TView extends ViewModelHolder<?, ?>> Collection<TView> getAllViewsWithParent(Class<? extends ViewModelHolder> parentClass) {
        return mapper.getAllViewsByViewParentClass((Class<TView>) parentClass);
    }

    protected <TView extends ViewModelHolder<?, ?>> TView getViewByIndex(int index) {
        return mapper.getViewByIndex(index);
    }

    /**
     * Only PopupView holders are handled. The popup's owner becomes this view's root node, the
     * popup is stored under the POPUP key, and its content view is returned. Any other holder
     * yields null.
     */
    private <TPopupViewModel extends ViewModelAbstract> NodeView<TPopupViewModel, ? extends Node> attachPopup(ViewModelHolder<? extends ViewModelContract, ? extends Node> viewModelHolder) {
        if (viewModelHolder instanceof PopupView) {
            PopupView<ViewModelAbstract> popupView = (PopupView<ViewModelAbstract>) viewModelHolder;
            popupView.setOwner(getNode());
            addViewToMapper(PopupViewModel.ViewType.POPUP, popupView);
            return (NodeView<TPopupViewModel, ? extends Node>) popupView.getContentView();
        }
        return null;
    }

    /**
     * Adding a PopupView produces two registrations, the popup itself and its content view, so the
     * content's view model is also reachable through the lookups.
     */
    protected final void addChildToMapper(ViewModelHolder<? extends ViewModelContract, ? extends Node> viewModelHolder) {
        mapper.add(viewModelHolder);
        NodeView<?, ? extends Node> popupContentView = attachPopup(viewModelHolder);
        if (popupContentView != null) {
            mapper.add(popupContentView);
        }
    }

    /**
     * The view is removed from the mapper before its node is detached, and the boolean from
     * removeNodeFromRoot is ignored.
     */
    protected final void removeChild(NodeView<?, ?> nodeView) {
        mapper.remove(nodeView);
        this.removeNodeFromRoot(nodeView.getNode());
    }

    protected abstract boolean removeNodeFromRoot(Node node);

}
