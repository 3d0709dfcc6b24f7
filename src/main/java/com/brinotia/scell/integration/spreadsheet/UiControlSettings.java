/*
 * Implements IUiControlSettings on top of one SpreadsheetView and its model provider. Read-only
 * mode, input bar visibility, grid visibility and grid rendering go straight to the view.
 * Context-menu flags go to the provider's context menu storage and are applied even though a
 * not-supported warning is logged first. Scrollbar visibility only logs that warning, and both
 * getters return false. Accent color changes go through the ColorAccentApplier.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.common.fx.ColorAccentApplier;
import com.brinotia.scell.integration.api.ApiUiEventHandler;
import com.brinotia.scomponents.api.model.style.ColorConstants;
import com.brinotia.scomponents.api.support.SupportUtils;
import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.fx.control.IUiControlSettings;
import com.brinotia.scomponents.scell.api.fx.model.ContextMenuOwner;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure.ForegroundAccentColorChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.scell.api.spreadsheet.service.util.ILoggerFactory;

import org.slf4j.Logger;

public class UiControlSettings implements IUiControlSettings {
    private final Logger logger;
    private final ISpreadsheetModelProvider modelProvider;
    private final ColorAccentApplier accentApplier;
    private final SpreadsheetView spreadsheetView;
    public final Runnable removeControl;
    public final ApiUiEventHandler eventService;

    public UiControlSettings(IScellApiResolver serviceResolver, SpreadsheetView control, ColorAccentApplier accentApplier, Runnable removeControl, ApiUiEventHandler eventService) {
        this.modelProvider = control.getProvider();
        this.spreadsheetView = control;
        // With no service resolver the logger stays null, and that null is passed as is to each
        // warnNotSupported call.
        this.logger = serviceResolver == null ? null : serviceResolver.resolve(ILoggerFactory.class).getLogger(IUiControlSettings.class);
        this.accentApplier = accentApplier;
        this.removeControl = removeControl;
        this.eventService = eventService;
    }

    @Override
    public boolean isReadOnly() {
        return spreadsheetView.isReadOnly();
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        spreadsheetView.setReadOnly(readOnly);
    }

    @Override
    public boolean isContextMenuEnabled(ContextMenuOwner type) {
        SupportUtils.warnNotSupported(logger);
        return modelProvider.getContextMenuStorage().isEnabled(type);
    }

    @Override
    public void setContextMenuEnabled(ContextMenuOwner type, boolean enabled) {
        SupportUtils.warnNotSupported(logger);
        modelProvider.getContextMenuStorage().setEnabled(type, enabled);
    }

    @Override
    public void setForegroundAccentColor(IColor color) {
        // A null color resets the accent and posts a ForegroundAccentColorChangedEvent carrying
        // white on the mediator's event bus; a non-null color is only handed to the applier, and
        // no event is posted here.
        if (color == null) {
            accentApplier.reset();
            modelProvider.getMediator().getEventBus().notify(new ForegroundAccentColorChangedEvent(new ColorConstants().white()));
            return;
        }

        accentApplier.apply(color);
    }

    @Override
    public boolean isInputBarVisible() {
        return spreadsheetView.getInputBarVisibility();
    }

    @Override
    public void setInputBarVisibility(boolean visible) {
        spreadsheetView.setInputBarVisibility(visible);
    }

    @Override
    public GridVisibilityType getGridVisibilityType() {
        return spreadsheetView.getGridVisibilityType();
    }

    @Override
    public void setGridVisibilityType(GridVisibilityType type) {
        spreadsheetView.setGridVisibility(type);
    }

    @Override
    public GridRenderingType getGridRenderingType() {
        return spreadsheetView.getGridRenderingType();
    }

    @Override
    public void setGridRenderingType(GridRenderingType type) {
        spreadsheetView.setGridRenderingType(type);
    }

    @Override
    public boolean isVerticalScrollbarVisible() {
        SupportUtils.warnNotSupported(logger);
        // Reports false whatever state the view is in; the setter below changes nothing.
        return false;
    }

    @Override
    public void setVerticalScrollbarVisibility(boolean visible) {
        SupportUtils.warnNotSupported(logger);
    }

    @Override
    public boolean isHorizontalScrollbarVisible() {
        SupportUtils.warnNotSupported(logger);
        return false;
    }

    @Override
    public void setHorizontalScrollbarVisibility(boolean visible) {
        SupportUtils.warnNotSupported(logger);
    }

    public SpreadsheetView getSpreadsheetView() {
        return spreadsheetView;
    }
}
