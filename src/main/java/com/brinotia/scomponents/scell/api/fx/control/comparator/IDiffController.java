package com.brinotia.scomponents.scell.api.fx.control.comparator;

import com.brinotia.scomponents.scell.api.fx.IScellUiApi;

import java.util.function.Consumer;

/**
 * Steps through differences between two workbooks. getControl exposes only the right-hand side.
 */
public interface IDiffController<TControl> {

	public void selectNext();
	public void selectPrevious();
	public void compare();
	public void clear();
	public void exit();
	public IComparatorConfig getConfig();
	public void setOnChangeDiffHintText(Consumer<String> onChangeDiffHitText);

	/*
	 * Returns API for worksheet which contains diffs on the right side
	 */
	IScellUiApi<TControl> getControl();
}
