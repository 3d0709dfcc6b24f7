/*
 * Fluent builder that collects startup options in one StartupSettings object and creates
 * SpreadsheetUiApi instances for workbooks. Each option method writes a field of that object and
 * returns this. The same settings object is passed by reference to every API created, so options
 * changed after create are also what earlier instances see when they read it. create accepts only
 * WorkbookImpl, and the two scrollbar options only log that they are not supported.
 */
package com.brinotia.scomponents.scell.api.impl.ui;

import com.brinotia.scell.integration.spreadsheet.IUiStartupSettings;
import com.brinotia.scell.model.init.ScellInitializer;
import com.brinotia.scomponents.api.support.SupportUtils;
import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.fx.IScellUiApi;
import com.brinotia.scomponents.scell.api.fx.IScellUiApiBuilder;
import com.brinotia.scomponents.scell.api.fx.IScellUiFxApiBuilder;
import com.brinotia.scomponents.scell.api.fx.clipboard.ISystemClipboardAdapter;
import com.brinotia.scomponents.scell.api.fx.control.IUiControlSettings;
import com.brinotia.scomponents.scell.api.fx.control.custom.svgnode.IFxSvgNodeFactory;
import com.brinotia.scomponents.scell.api.fx.control.custom.textinput.IExternalTextInputControlWrapperFactory;
import com.brinotia.scomponents.scell.api.fx.model.ContextMenuOwner;
import com.brinotia.scomponents.scell.api.fx.model.IHyperlinkAdapter;
import com.brinotia.scomponents.scell.api.impl.injection.logging.InjectLogger;
import com.brinotia.scomponents.scell.api.impl.workbook.WorkbookImpl;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorkbook;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;

import external.com.google.inject.Inject;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

import javafx.scene.Node;

import org.slf4j.Logger;

public class UiApiBuilder implements IScellUiFxApiBuilder {

    private final IScellApiResolver resolver;
    private final ScellInitializer.Context initializer;
    @InjectLogger
    private Logger logger;

    /**
     * A single instance shared by this builder and every API it creates.
     */
    private final StartupSettings startupSettings = new StartupSettings();

    @Inject
    public UiApiBuilder(IScellApiResolver resolver, ScellInitializer.Context initializer) {
        this.resolver = resolver;
        this.initializer = initializer;
    }

    @Override
    public IScellUiApi<Node> create(IWorkbook workbook) {
        if (!(workbook instanceof WorkbookImpl)) {
            // Any other IWorkbook implementation is rejected, since SpreadsheetUiApi needs the
            // WorkbookImpl service.
            throw new UnsupportedOperationException();
        }
        // The initializer's future goes to the API and from there to its ContentManager, which
        // passes it to every load.
        return new SpreadsheetUiApi((WorkbookImpl) workbook, startupSettings, resolver, initializer.initFuture());
    }

    @Override
    public IScellUiApiBuilder<Node> readOnly(boolean readOnly) {
        // Without this call the control is read-only, since the field defaults to true.
        startupSettings.readOnly = readOnly;
        return this;
    }

    @Override
    public IScellUiApiBuilder<Node> disableContextMenu(ContextMenuOwner type) {
        // Owners are kept in a set, so disabling the same owner twice has no further effect.
        startupSettings.contextMenuOwners.add(type);
        return this;
    }

    @Override
    public IScellUiApiBuilder<Node> enableUndoRedo(boolean enabled) {
        startupSettings.undoRedoEnabled = enabled;
        return this;
    }

    @Override
    public IScellUiApiBuilder<Node> setForegroundAccentColor(IColor color) {
        startupSettings.foregroundAccentColor = color;
        return this;
    }

    @Override
    public IScellUiApiBuilder<Node> enableContextMenu(ContextMenuOwner type, boolean enable) {
        // enable true removes the owner from the disabled set; false adds it, just as
        // disableContextMenu does.
        if (enable) {
            startupSettings.contextMenuOwners.remove(type);
        } else {
            startupSettings.contextMenuOwners.add(type);
        }
        return this;
    }

    @Override
    public IScellUiApiBuilder<Node> inputBarVisible(boolean visible) {
        startupSettings.inputBarVisible = visible;
        return this;
    }

    @Override
    public IScellUiApiBuilder<Node> gridVisible(IUiControlSettings.GridVisibilityType type) {
        startupSettings.gridVisibility = type;
        return this;
    }

    @Override
    public IScellUiApiBuilder<Node> gridRenderingType(IUiControlSettings.GridRenderingType type) {
        this.startupSettings.gridRenderingType = type;
        return this;
    }

    @Override
    public IScellUiApiBuilder<Node> verticalScrollbarVisible(boolean visible) {
        // The setting is not stored, so the flag keeps its default of true.
        SupportUtils.logUnsupported(logger);
        return this;
    }

    @Override
    public IScellUiApiBuilder<Node> horizontalScrollbarVisible(boolean visible) {
        SupportUtils.logUnsupported(logger);
        return this;
    }

    @Override
    public IScellUiApiBuilder<Node> demoWatermarksVisible(boolean visible) {
        startupSettings.demoWatermarksVisible = visible;
        return this;
    }

    @Override
    public IScellUiApiBuilder<Node> systemClipboardAdapter(ISystemClipboardAdapter impl) {
        startupSettings.clipboardAdapter = impl;
        return this;
    }

    @Override
    public IScellUiApiBuilder<Node> systemHyperlinkAdapter(IHyperlinkAdapter impl) {
        startupSettings.hyperlinkAdapter = impl;
        return this;
    }

    @Override
    public IScellUiApiBuilder<Node> customTextInputFactory(IExternalTextInputControlWrapperFactory customTextInputFactory) {
        startupSettings.customTextInputFactory = customTextInputFactory;
        return this;
    }

    @Override
    public IScellUiApiBuilder<Node> customSvgNodeFactory(IFxSvgNodeFactory customSvgNodeFactory) {
        startupSettings.customSvgNodeFactory = customSvgNodeFactory;
        return this;
    }

    @Override
    public IScellUiApiBuilder<Node> iconScale(double iconScale) {
        startupSettings.iconScale = iconScale;
        return this;
    }

    /**
     * Mutable holder written directly by the enclosing builder, which may reach its private
     * fields, and read by the control through the IUiStartupSettings getters.
     */
    public static class StartupSettings implements IUiStartupSettings {

        /**
         * Defaults: vector node rendering, read-only, input bar shown, default grid visibility,
         * undo/redo enabled and demo watermarks hidden.
         */
        private IUiControlSettings.GridRenderingType gridRenderingType = IUiControlSettings.GridRenderingType.NODE_VECTORS;
        private boolean readOnly = true;
        /**
         * Holds the owners whose context menus are disabled; starts empty, so all context menus
         * are enabled.
         */
        private Set<ContextMenuOwner> contextMenuOwners = new HashSet<>();
        private boolean inputBarVisible = true;
        private IUiControlSettings.GridVisibilityType gridVisibility = IUiControlSettings.GridVisibilityType.DEFAULT;
        private boolean verticalScrollbarVisible = true;
        private boolean horizontalScrollbarVisible = true;
        private boolean demoWatermarksVisible = false;
        private boolean undoRedoEnabled = true;
        /**
         * Null unless set through the builder; passed, along with the SVG factory and accent
         * color, to the MainView constructor.
         */
        private IExternalTextInputControlWrapperFactory customTextInputFactory;
        private IFxSvgNodeFactory customSvgNodeFactory;
        /**
         * Icon scale used when iconScale is never called.
         */
        private double iconScale = 0.7;
        private IColor foregroundAccentColor;
        private ISystemClipboardAdapter clipboardAdapter;
        private IHyperlinkAdapter hyperlinkAdapter;

        @Override
        public boolean isReadOnly() {
            return readOnly;
        }

        @Override
        public IColor getForegroundAccentColor() {
            return foregroundAccentColor;
        }

        @Override
        public Stream<ContextMenuOwner> disabledContextMenus() {
            // Each call streams the live set, so it reflects owners added or removed up to that
            // moment.
            return contextMenuOwners.stream();
        }

        @Override
        public boolean isInputBarVisible() {
            return inputBarVisible;
        }

        @Override
        public IUiControlSettings.GridVisibilityType getGridVisibilityType() {
            return gridVisibility;
        }

        @Override
        public IUiControlSettings.GridRenderingType getGridRenderingType() {
            return gridRenderingType;
        }

        @Override
        public boolean isVerticalScrollbarVisible() {
            return verticalScrollbarVisible;
        }

        @Override
        public boolean isHorizontalScrollbarVisible() {
            return horizontalScrollbarVisible;
        }

        @Override
        public boolean areDemoWatermarksVisible() {
            return demoWatermarksVisible;
        }

        @Override
        public boolean isUndoRedoEnabled() {
            // Also read by SpreadsheetUiApi.endBunchOfOperations to decide whether undo stays
            // disabled after a batch.
            return undoRedoEnabled;
        }

        @Override
        public ISystemClipboardAdapter getClipboardAdapter() {
            return clipboardAdapter;
        }

        @Override
        public IHyperlinkAdapter getHyperlinkAdapter() {
            return hyperlinkAdapter;
        }

        @Override
        public IExternalTextInputControlWrapperFactory getCustomTextInputFactory() {
            return customTextInputFactory;
        }

        @Override
        public IFxSvgNodeFactory getCustomSvgNodeFactory() {
            return customSvgNodeFactory;
        }

        @Override
        public Double getIconScale() {
            // The primitive field is boxed to a Double on each call.
            return iconScale;
        }
    }
}
