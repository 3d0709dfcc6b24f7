/*
 * Lays out the font toolbar as a single horizontal row. The root is an HBox. initRegion looks up
 * six child views by the view model's Views keys, casts each to its control type and adds their
 * nodes in a fixed order. The views map is handed to the superclass, which supplies those
 * children.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.fonttoolbar.view;

import com.brinotia.scell.integration.spreadsheet.conditional.fonttoolbar.viewmodel.FontStyleToolbarViewModel;
import com.brinotia.scomponents.mvvm.PaneView;
import com.brinotia.scomponents.mvvm.ViewKeys.DisabledMarker;
import com.brinotia.scomponents.mvvm.ViewModelContract;
import com.brinotia.scomponents.mvvm.ViewModelHolder;
import com.brinotia.scomponents.mvvm.common.control.togglebutton.ToggleButtonView;
import com.brinotia.scomponents.mvvm.common.control.colorpicker.view.ColorPickerView;

import java.util.Map;

import javafx.scene.Node;
import javafx.scene.layout.HBox;

public class FontStyleToolbarView extends PaneView<FontStyleToolbarViewModel, HBox>
{
	public FontStyleToolbarView(FontStyleToolbarViewModel viewModel,
	                    Map<? extends DisabledMarker, ViewModelHolder<? extends ViewModelContract, ? extends Node>> views)
	{
		super(viewModel, views);
	}

	@Override
	protected void initRegion()
	{
		// Each cast assumes the holder under that key has exactly this view type. A mismatch
		// throws ClassCastException during initialisation.
		ToggleButtonView boldButton = (ToggleButtonView) getView(FontStyleToolbarViewModel.Views.BOLD_BUTTON);
		ToggleButtonView italicButton = (ToggleButtonView) getView(FontStyleToolbarViewModel.Views.ITALIC_BUTTON);
		ToggleButtonView underlineButton = (ToggleButtonView) getView(FontStyleToolbarViewModel.Views.UNDERLINE_BUTTON);
		ToggleButtonView strikeTroughButton = (ToggleButtonView) getView(FontStyleToolbarViewModel.Views.STRIKE_TROUGH_BUTTON);
		ColorPickerView fontColorButton = (ColorPickerView) getView(FontStyleToolbarViewModel.Views.FONT_COLOR_COLORPICKER);
		ColorPickerView backgroundColorButton =
				(ColorPickerView) getView(FontStyleToolbarViewModel.Views.BACKGROUND_COLORPICKER);

		// The order of addition is the on-screen order from left to right: the four toggles, then
		// font color, then background color.
		getNode().getChildren().addAll(
				boldButton.getNode(),
				italicButton.getNode(),
				underlineButton.getNode(),
				strikeTroughButton.getNode(),
				fontColorButton.getNode(),
				backgroundColorButton.getNode()
		);
	}

	@Override
	protected HBox createRootNode()
	{
		// Leaves a spacing of 2 between adjacent controls.
		return new HBox(2);
	}
}
