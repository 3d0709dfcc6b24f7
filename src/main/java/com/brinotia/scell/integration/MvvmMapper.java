/*
 * Registers MVVM view holders in two ways. Views added through add go into a class-keyed
 * ClassMapper, and a second map records which view class was registered for each view-model class.
 * Views added by key are kept separately in viewMap. Exact-class, view-model-class and index
 * lookups search only the class-keyed views, while getAllViews and the parent-class queries merge
 * both sets.
 */
package com.brinotia.scell.integration;

import com.brinotia.scomponents.mvvm.ViewKeys.DisabledMarker;
import com.brinotia.scomponents.mvvm.ViewModelAbstract;
import com.brinotia.scomponents.mvvm.ViewModelContract;
import com.brinotia.scomponents.mvvm.ViewModelHolder;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.scene.Node;

public class MvvmMapper {
    private final ClassMapper<ViewModelHolder<?, ?>> childMapper;
    private final Map<Class<? extends ViewModelContract>, Class<?>> viewModelClassToViewClassMap;
    /**
     * Keyed views appear in getAllViews and the parent-class queries but not in the index,
     * view-class or view-model-class lookups.
     */
    private final Map<DisabledMarker, ViewModelHolder<?, ?>> viewMap;

    public MvvmMapper() {
        this(new HashMap());
    }

    /**
     * The given entries are copied into a new map, so later changes to the caller's map do not
     * reach this one.
     */
    public MvvmMapper(Map<DisabledMarker, ViewModelHolder<? extends ViewModelContract, ? extends Node>> viewMap) {
        this.childMapper = new ClassMapper();
        this.viewModelClassToViewClassMap = new HashMap();
        this.viewMap = new HashMap();
        this.viewMap.putAll(viewMap);
    }

    public void add(ViewModelHolder<? extends ViewModelContract, ?> view) {
        this.childMapper.add(view);
        // A later view whose view model has the same class overwrites this mapping.
        this.viewModelClassToViewClassMap.put((Class) view.getViewModel().getClass(), view.getClass());
    }

    public void clear() {
        // getAllViews returns a newly built list, so calling remove while iterating it does not
        // disturb the iteration; keyed views pass through remove too before the map is cleared
        // below.
        Iterator iterator = this.getAllViews().iterator();

        while(iterator.hasNext()) {
            ViewModelHolder<?, ?> viewModelHolder = (ViewModelHolder)iterator.next();
            this.remove(viewModelHolder);
        }
        this.viewMap.clear();

    }

    private Class<?> getViewModelClass(ViewModelHolder<?, ?> view) {
        return view.getViewModel().getClass();
    }

    public void remove(ViewModelHolder<?, ?> view) {
        this.childMapper.remove(view);
        // The mapping is dropped by view-model class, whichever view registered it.
        this.viewModelClassToViewClassMap.remove(this.getViewModelClass(view));
    }

    /**
     * Visits only the class-keyed views, one per class, and never the keyed views.
     */
    public void forEachView(Consumer<ViewModelHolder<?, ?>> action) {
        this.childMapper.forEach(action);
    }

    @SuppressWarnings("unchecked")
    public <TView extends ViewModelHolder<?, ?>> TView getViewByKey(DisabledMarker viewKey) {
        return (TView) this.viewMap.get(viewKey);
    }

    public <TViewModel extends ViewModelContract> TViewModel getViewModelByKey(DisabledMarker viewKey) {
        // If nothing is stored under the key, get returns null and the getViewModel call throws a
        // NullPointerException.
        return (TViewModel) this.viewMap.get(viewKey).getViewModel();
    }

    public <TView extends ViewModelHolder<?, ?>> void addViewByKey(DisabledMarker viewKey, TView view) {
        this.viewMap.put(viewKey, view);
    }

    @SuppressWarnings("unchecked")
    public <TView extends ViewModelHolder<?, ?>> TView getViewByViewClass(Class<TView> viewClass) {
        // The match is on the exact runtime class, so a subclass instance is not found here; use
        // getViewByParentClass for that.
        return (TView) this.childMapper.get(viewClass);
    }

    public <TView extends ViewModelHolder<?, ?>> TView getViewByParentClass(Class<TView> viewClass) {
        // Returns the first match in getAllViews order, class-keyed views before keyed views, or
        // null when none matches.
        return (TView)this.getAllViewsOfParentClassStream(viewClass).findFirst().orElse(null);
    }

    public <TView extends ViewModelHolder<?, ?>> Collection<TView> getAllViewsByViewParentClass(Class<TView> viewClass) {
        return this.getAllViewsOfParentClassStream(viewClass).collect(Collectors.toList());
    }

    private <TView extends ViewModelHolder<?, ?>> Stream<TView> getAllViewsOfParentClassStream(Class<TView> viewClass) {
        // isInstance also matches subclasses and implementers of the given class.
        return this.getAllViews().stream().filter(viewClass::isInstance).map((view) -> {
            return (TView) view;
        });
    }

    @SuppressWarnings("unchecked")
    public <TView extends ViewModelHolder<?, ?>> TView getViewByIndex(int index) {
        // The list position includes every view added, even those whose class was later
        // overwritten in the map; an out-of-range index throws.
        return (TView) this.childMapper.getByIndex(index);
    }

    @SuppressWarnings("unchecked")
    public <TView extends ViewModelHolder<?, ?>> Collection<TView> getAllViews() {
        @SuppressWarnings("rawtypes")
        List viewList = this.childMapper.getAll();
        // A view that was both added and stored by key appears twice in the result.
        viewList.addAll(this.viewMap.values());
        return viewList;
    }

    @SuppressWarnings("unchecked")
    public <TViewModel extends ViewModelContract> TViewModel getViewModelByViewModelClass(Class<TViewModel> viewModelClass) {
        // Lookup goes from view-model class to view class to view; for an unregistered view-model
        // class the chain yields null and getViewModel throws a NullPointerException.
        return (TViewModel) this.childMapper.get(this.viewModelClassToViewClassMap.get(viewModelClass)).getViewModel();
    }

    public <TViewModel extends ViewModelContract> Collection<TViewModel> getViewModelByViewModelParentClass(Class<TViewModel> viewModelClass) {
        // The filter tests the view model rather than the view, so view models of subclasses are
        // included.
        return this.getAllViews().stream().map(ViewModelHolder::getViewModel).filter(viewModelClass::isInstance).map((view) -> {
            return (TViewModel) view;
        }).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    public <TViewModel extends ViewModelAbstract> TViewModel getViewModelByIndex(int index) {
        return (TViewModel) this.childMapper.getByIndex(index).getViewModel();
    }

    public Collection<ViewModelContract> getAllViewModels() {
        return this.getAllViews().stream().map(ViewModelHolder::getViewModel).collect(Collectors.toList());
    }
}
