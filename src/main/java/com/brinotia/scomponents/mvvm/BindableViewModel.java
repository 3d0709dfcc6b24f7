/*
 * Base view model that reaches its sibling view models only through lookup functions its view
 * hands in after construction. setBindings stores a Bindings2 of those functions and then calls
 * initRegion, so subclasses can query children from initRegion onward. The lookup helpers must not
 * be called before setBindings has run. Lookups work by class, by parent class, by index, by key,
 * or return all view models at once.
 */
package com.brinotia.scomponents.mvvm;

import com.brinotia.scomponents.mvvm.ViewKeys.DisabledMarker;

import java.util.Collection;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public abstract class BindableViewModel extends ViewModelAbstract {

	protected BindableViewModel() {
	}

	private BindableViewModel.Bindings2 bindings;

	/**
	 * This method is package-private and final, so only code in this package, such as
	 * CompositeView, installs the bindings. initRegion runs immediately afterwards, once the
	 * lookups are available.
	 */
	final void setBindings(BindableViewModel.Bindings2 bindings) {
		this.bindings = bindings;
		initRegion();
	}

	protected void initRegion() {

	}

	protected final <TViewModel extends ViewModelContract> TViewModel getViewModel(DisabledMarker viewKey) {
		// The cast is unchecked and the caller's expected type decides TViewModel, so a mismatch
		// surfaces as a ClassCastException at the call site. When bindings come from the
		// four-argument Bindings2, this lookup returns null for every key.
		return (TViewModel) bindings.viewModelByKey.apply(viewKey);
	}

	protected final <TViewModel extends ViewModelContract> TViewModel getViewModel(Class<TViewModel> cls) {
		return (TViewModel) bindings.viewModelByClass.apply(cls);
	}

	protected final Collection<ViewModelContract> getAllViewModels() {
		return bindings.allViewModels.get();
	}

	protected final <TViewModel extends ViewModelContract> Collection<TViewModel> getViewModelsByParentClass(Class<TViewModel> parentCls) {
		// Each element is cast to the requested type and collected into a new list, so the
		// returned list is separate from the collection the binding supplies.
		return bindings.viewModelsByParentClass.apply(parentCls).stream()
				.map(e -> (TViewModel) e)
				.collect(Collectors.toList());
	}

	protected final <TViewModel extends ViewModelContract> TViewModel getViewModelByIndex(int index) {
		return (TViewModel) bindings.viewModelByIndex.apply(index);
	}

	protected static class Bindings2 {

		private final Function<Class<? extends ViewModelContract>, ? extends ViewModelContract> viewModelByClass;
		private final Function<Class<? extends ViewModelContract>, Collection<? extends ViewModelContract>> viewModelsByParentClass;
		private final Function<Integer, ? extends ViewModelAbstract> viewModelByIndex;
		private final Supplier<Collection<ViewModelContract>> allViewModels;
		Function<DisabledMarker, ? extends ViewModelContract> viewModelByKey;

		protected Bindings2(
				Function<Class<? extends ViewModelContract>, ? extends ViewModelContract> viewModelByClass,
				Function<Class<? extends ViewModelContract>, Collection<? extends ViewModelContract>> viewModelsByParentClass,
				Function<Integer, ? extends ViewModelAbstract> viewModelByIndex,
				Supplier<Collection<ViewModelContract>> allViewModels
		) {
			// Without a key lookup, key-based queries get a function that answers null for any
			// key.
			this(viewModelByClass, viewModelsByParentClass, viewModelByIndex, allViewModels, (k) -> null);
		}

		protected Bindings2(
				Function<Class<? extends ViewModelContract>, ? extends ViewModelContract> viewModelByClass,
				Function<Class<? extends ViewModelContract>, Collection<? extends ViewModelContract>> viewModelsByParentClass,
				Function<Integer, ? extends ViewModelAbstract> viewModelByIndex,
				Supplier<Collection<ViewModelContract>> allViewModels,
				Function<DisabledMarker, ? extends ViewModelContract> viewModelByKey) {
			this.viewModelByClass = viewModelByClass;
			this.viewModelsByParentClass = viewModelsByParentClass;
			this.viewModelByIndex = viewModelByIndex;
			this.allViewModels = allViewModels;
			this.viewModelByKey = viewModelByKey;
		}
	}
}
