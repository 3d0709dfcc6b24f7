/*
 * Keeps one TextStyleState in step with six child controls, four toggles and two color pickers.
 * initRegion fetches the child view models, subscribes to their change events and sizes their root
 * nodes. Each non-skipped event derives a new state from the current one, stores it and posts a
 * ChangeValueEvent. setValue works in the other direction: it pushes the non-null fields into the
 * controls and stores the state without posting anything. initRegion must run before setValue
 * receives any non-null field, because setValue uses the child fields that initRegion fills.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.fonttoolbar.viewmodel;

import com.brinotia.scell.integration.spreadsheet.conditional.fonttoolbar.events.ChangeValueEvent;
import com.brinotia.scomponents.mvvm.BindableViewModel;
import com.brinotia.scomponents.mvvm.ViewKeys.DisabledMarker;
import com.brinotia.scomponents.mvvm.common.control.color.Rgb;
import com.brinotia.scomponents.mvvm.common.control.style.text.TextStyleState;
import com.brinotia.scomponents.mvvm.common.control.togglebutton.ToggleButton.Events.ToggleChangedEvent;
import com.brinotia.scomponents.mvvm.common.control.togglebutton.ToggleButtonViewModel;
import com.brinotia.scomponents.mvvm.common.control.colorpicker.viewmodel.ColorPickerViewModel;
import com.brinotia.scomponents.mvvm.common.control.colorpicker.events.ColorChangedEvent;
import com.brinotia.scomponents.mvvm.events.view.request.RootNodeSetSizesRequest;

import java.util.function.Function;

public class FontStyleToolbarViewModel extends BindableViewModel
{
	/**
	 * An all-null default marks every field as unset, so passing it to setValue touches no
	 * control.
	 */
	public static final TextStyleState DEFAULT_VALUE = new TextStyleState(null, null, null, null, null, null);
	/**
	 * A border applied to a control each time it reports a change.
	 */
	public static final Rgb BORDER_COLOR = new Rgb(0, 100, 0);

	private ToggleButtonViewModel boldButtonViewModel;
	private ToggleButtonViewModel italicButtonViewModel;
	private ToggleButtonViewModel underlineButtonViewModel;
	private ToggleButtonViewModel strikeTroughButtonViewModel;
	private ColorPickerViewModel backgroundFillColorPickerViewModel;
	private ColorPickerViewModel fontColorPickerViewModel;

	/**
	 * The current style. It is only ever replaced, by changeValue or setValue, and never mutated
	 * here.
	 */
	private TextStyleState value = DEFAULT_VALUE;

	@Override
	protected void initRegion()
	{
		boldButtonViewModel = (ToggleButtonViewModel) getViewModel(Views.BOLD_BUTTON);
		italicButtonViewModel = (ToggleButtonViewModel) getViewModel(Views.ITALIC_BUTTON);
		underlineButtonViewModel = (ToggleButtonViewModel) getViewModel(Views.UNDERLINE_BUTTON);
		strikeTroughButtonViewModel = (ToggleButtonViewModel) getViewModel(Views.STRIKE_TROUGH_BUTTON);
		backgroundFillColorPickerViewModel = (ColorPickerViewModel) getViewModel(Views.BACKGROUND_COLORPICKER);
		fontColorPickerViewModel = (ColorPickerViewModel) getViewModel(Views.FONT_COLOR_COLORPICKER);

		boldButtonViewModel.getEventManager().subscribe(ToggleChangedEvent.class, d -> {
			// value::withBold is evaluated inside the handler, so it binds the state current when
			// the event arrives rather than the state at subscription time. Successive changes
			// therefore accumulate.
			updateStyleFromEvent(d.value, value::withBold, d.skip);
			// This line sits outside the skip check, so the border is set even for skipped events.
			boldButtonViewModel.setBorder(BORDER_COLOR,true);
		});

		italicButtonViewModel.getEventManager().subscribe(ToggleChangedEvent.class, d -> {
			updateStyleFromEvent(d.value, value::withItalic, d.skip);
			italicButtonViewModel.setBorder(BORDER_COLOR,true);
		});
		underlineButtonViewModel.getEventManager().subscribe(ToggleChangedEvent.class, d -> {
			updateStyleFromEvent(d.value, value::withUnderline, d.skip);
			underlineButtonViewModel.setBorder(BORDER_COLOR,true);
		});
		strikeTroughButtonViewModel.getEventManager().subscribe(ToggleChangedEvent.class, d -> {
			updateStyleFromEvent(d.value, value::withStrikeTrough, d.skip);
			strikeTroughButtonViewModel.setBorder(BORDER_COLOR,true);
		});


		backgroundFillColorPickerViewModel.getEventManager().subscribe(ColorChangedEvent.class, ooo -> {
			updateStyleFromEvent(ooo.color, value::withBackground, ooo.skip);
			backgroundFillColorPickerViewModel.setBorder(BORDER_COLOR,true);
		});
		fontColorPickerViewModel.getEventManager().subscribe(ColorChangedEvent.class, ooo -> {
			updateStyleFromEvent(ooo.color, value::withFontColor, ooo.skip);
			fontColorPickerViewModel.setBorder(BORDER_COLOR,true);
		});

		// One request built with 30.0 is shared by five controls. The strike-through toggle gets
		// its own request built with 33.0.
		var request = new RootNodeSetSizesRequest(30.0, null).build();
		boldButtonViewModel.getEventManager().post(request);
		italicButtonViewModel.getEventManager().post(request);
		underlineButtonViewModel.getEventManager().post(request);
		strikeTroughButtonViewModel.getEventManager().post(new RootNodeSetSizesRequest(33.0, null).build());
		backgroundFillColorPickerViewModel.getEventManager().post(request);
		fontColorPickerViewModel.getEventManager().post(request);

		// Syncs the controls with the current state. With DEFAULT_VALUE every null check in
		// setValue fails and no control changes.
		setValue(value);
	}

	/**
	 * Example: bold toggled with skip false applies value::withBold to the payload. changeValue
	 * then stores the resulting state and announces it.
	 */
	private <TValue> void updateStyleFromEvent(TValue o, Function<TValue, TextStyleState> function, boolean skip)
	{
		// events flagged to be skipped leave the current style unchanged
		if (skip)
		{
			return;
		}

		changeValue(function.apply(o));
	}

	private void changeValue(TextStyleState value)
	{
		// The state is stored before posting, so a listener that calls getValue during the event
		// sees the new state.
		this.value = value;
		getEventManager().post(new ChangeValueEvent(this.value));
	}

	public TextStyleState getValue()
	{
		return value;
	}

	public void setValue(TextStyleState value)
	{
		// Null fields leave their controls as they are, yet the whole object, nulls included,
		// becomes value. A null argument throws NullPointerException here.
		if(value.backgroundColor != null)
		{
			backgroundFillColorPickerViewModel.setColor(value.backgroundColor);
		}
		if(value.color != null)
		{
			fontColorPickerViewModel.setColor(value.color);
		}

		if(value.bold != null)
		{
			boldButtonViewModel.setValue(value.bold);
		}
		if(value.italic != null)
		{
			italicButtonViewModel.setValue(value.italic);
		}
		if(value.strikeOut != null)
		{
			strikeTroughButtonViewModel.setValue(value.strikeOut);
		}
		if(value.underline != null)
		{
			underlineButtonViewModel.setValue(value.underline);
		}



		// No ChangeValueEvent is posted, unlike changeValue.
		this.value = value;
	}

	/**
	 * Keys naming the six child views. The view and this view model both look children up by them.
	 */
	public enum Views implements DisabledMarker
	{
		BOLD_BUTTON,
		ITALIC_BUTTON,
		UNDERLINE_BUTTON,
		STRIKE_TROUGH_BUTTON,
		FONT_COLOR_COLORPICKER,
		BACKGROUND_COLORPICKER,
	}
}
