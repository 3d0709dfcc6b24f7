/*
 * Builds JavaFX toolbars for the spreadsheet control: a main toolbar from command configs, and a
 * comparator toolbar that starts hidden. Fluent setters store options in fields, and the two build
 * methods read them when called. Each build method picks a command factory, passes it and the
 * configs to one shared MenuItemFactoryBuilder that makes the nodes, then styles the result. Both
 * toolbars share one lazily created ComparatorStorage. That storage reaches the toolbars through
 * suppliers, which return null until each build method has stored its result at the end.
 */
package com.brinotia.scomponents.scell.toolbar;

import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.fx.IScellUiApi;
import com.brinotia.scomponents.scell.toolbar.command.CommandFactory;
import com.brinotia.scomponents.scell.toolbar.command.comparator.ComparatorCommandsFactory;
import com.brinotia.scomponents.scell.toolbar.command.comparator.utils.ComparatorStorage;
import com.brinotia.scomponents.scell.toolbar.common.control.IFileProviderFactory;
import com.brinotia.scomponents.scell.toolbar.common.control.ScellColorControlBuilder;
import com.brinotia.scomponents.scell.toolbar.common.control.fileprovider.FxFileProviderFactory;
import com.brinotia.scomponents.scell.toolbar.icon.ScellIcon;
import com.brinotia.scomponents.scell.toolbar.icon.content.SvgPathsModernTheme;
import com.brinotia.scomponents.toolbox.MenuItemFactoryBuilder;
import com.brinotia.scomponents.toolbox.config.IToolboxCommandConfig;
import com.brinotia.scomponents.toolbox.control.icon.IIconBuildMapper;
import com.brinotia.scomponents.toolbox.control.icon.Util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javafx.scene.Node;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.stage.Window;

public class ScellToolbarBuilder {

    private final IScellApiResolver resolver;
    /**
     * Called lazily, each time the UI API is needed, rather than once at construction.
     */
    private final Supplier<IScellUiApi<Node>> uiBuilderGetter;
    /**
     * Feeds the default file provider factory, the command factories, the menu builder's
     * event-manager future and, in build, the parent window.
     */
    private final CompletableFuture<Window> mainWindowFuture;
    private Node[] additionalMenuItems;
    /**
     * Held as a Stream, which Java allows to be traversed only once.
     */
    private Stream<IToolboxCommandConfig> commands;
    private IIconBuildMapper iconMapper;
    private String cssResourcePath;
    private Set<String> customFontsFamilies;
    private boolean setHgGrow = true;
    private boolean setFocusTraversable = false;
    private String customFontsFolderPath = null;
    private boolean controlInitAsReadOnly = false;
    private boolean controlInitWithoutInputBar = false;
    /**
     * Read only when getComparatorStorage first creates the storage, so changing it afterwards has
     * no effect on that instance.
     */
    private boolean hideToolbarOnComparator = true;
    /**
     * Either injected through setComparatorStorage or created on first use by
     * getComparatorStorage.
     */
    private ComparatorStorage comparatorStorage;

    private IFileProviderFactory fileProviderFactory;
    private final MenuItemFactoryBuilder menuItemBuilder;

    /**
     * Set only at the end of build, so the comparator storage supplier returns null before that.
     */
    private ToolBar mainToolbar;
    /**
     * Set only at the end of createComparatorToolBar; null until then.
     */
    private ToolBar compareToolbar;

    public ScellToolbarBuilder(IScellApiResolver resolver,
                               Supplier<IScellUiApi<Node>> uiBuilderGetter,
                               CompletableFuture<Window> mainWindowFuture) {
        this.resolver = resolver;
        this.uiBuilderGetter = uiBuilderGetter;
        this.mainWindowFuture = mainWindowFuture;
        // Default factory, replaceable through setFileProviderFactory before a toolbar is built.
        this.fileProviderFactory = new FxFileProviderFactory(this.mainWindowFuture);

        // The event manager future completes only after the window future does, and it calls the
        // UI supplier at that moment rather than now.
        this.menuItemBuilder = new MenuItemFactoryBuilder(
                this.mainWindowFuture.thenApply(w -> this.uiBuilderGetter.get().getContentManager().getWorkbook().getEventManager()));
    }

    public ToolBar build() {
        final ToolBar result = new ToolBar();

        if (setHgGrow)
            HBox.setHgrow(result, Priority.ALWAYS);
        // The path must name an existing class path resource, because getResource returns null
        // otherwise and toExternalForm would then be called on null.
        if (cssResourcePath != null)
            result.getStylesheets().add(ScellToolbarBuilder.class.getClassLoader().getResource(cssResourcePath).toExternalForm());

        // Stored back into the field, so a later build reuses the same set rather than a new one.
        if (customFontsFamilies == null)
            customFontsFamilies = new HashSet<>();

        final var commandsFactory = new CommandFactory(fileProviderFactory, resolver, mainWindowFuture,
                customFontsFamilies, getComparatorStorage(),
                controlInitAsReadOnly, controlInitWithoutInputBar, uiBuilderGetter);

        // Falls back to the modern SVG theme. Because setIconTheme sets iconsIsSet, later builds
        // skip this.
        if (!iconsIsSet)
            setIconTheme(SvgPathsModernTheme.class);

        menuItemBuilder.setColorPickerBuilder(() -> new ScellColorControlBuilder(this.resolver));
        // Runs when the window future completes, which may be after build has returned.
        if (mainWindowFuture != null)
            mainWindowFuture.thenApply(this::setParentWindow);

        final List<Node> menuItems = menuItemBuilder.buildMenuItems(commandsFactory, commands);
        // Inserted at index 0, so extra nodes come before the command items, in the order given.
        if (additionalMenuItems != null && additionalMenuItems.length > 0)
            menuItems.addAll(0, Arrays.asList(additionalMenuItems));

        result.getItems().addAll(menuItems);

        // Covers every item, including the additional nodes.
        for (final var item : result.getItems())
            item.setFocusTraversable(setFocusTraversable);

        // a hidden toolbar takes no space in the layout
        result.managedProperty().bindBidirectional(result.visibleProperty());

        mainToolbar = result;
        return result;
    }

    /**
     * Builds the comparator toolbar from the given configs, or from the default compare items when
     * they are null. A positive diffHintPosition inserts the storage's diff hint node at that
     * index. For example, with five items and position 2, the hint becomes the third item. Zero or
     * a negative position adds no hint, and a position past the item count makes add throw.
     */
    public ToolBar createComparatorToolBar(final Stream<IToolboxCommandConfig> comparatorCommands, final int diffHintPosition) {
        ToolBar result = new ToolBar();

        if (setHgGrow) {
            HBox.setHgrow(result, Priority.ALWAYS);
        }

        if (cssResourcePath != null) {
            result.getStylesheets().add(ScellToolbarBuilder.class.getClassLoader().getResource(cssResourcePath).toExternalForm());
        }

        ComparatorCommandsFactory menuCommandsFactory = new ComparatorCommandsFactory(getComparatorStorage(), fileProviderFactory, uiBuilderGetter);

        if (!iconsIsSet)
            setIconTheme(SvgPathsModernTheme.class);

        final List<Node> menuItems = menuItemBuilder.buildMenuItems(menuCommandsFactory, comparatorCommands != null ? comparatorCommands : DefaultToolbarConfig.getCompareMenuItems());
        result.getItems().addAll(menuItems);

        if (diffHintPosition > 0) {
            result.getItems().add(diffHintPosition, getComparatorStorage().getDiffHint());
        }

        // Ties layout space to visibility, so the hidden toolbar takes no space.
        result.managedProperty().bindBidirectional(result.visibleProperty());
        // Starts hidden; through the binding it is also unmanaged.
        result.setVisible(false);

        compareToolbar = result;
        return result;
    }

    /**
     * The suppliers read mainToolbar and compareToolbar at call time, so the storage sees toolbars
     * built after it was created.
     */
    private ComparatorStorage getComparatorStorage() {
        if (comparatorStorage == null) {
            this.comparatorStorage = new ComparatorStorage(() -> mainToolbar, () -> compareToolbar, hideToolbarOnComparator);
        }

        return comparatorStorage;
    }

    public ScellToolbarBuilder setDefaultCss() {
        cssResourcePath = DefaultToolbarConfig.getStylesheet();
        return this;
    }

    public ScellToolbarBuilder doNotSetHgGrow() {
        this.setHgGrow = false;
        return this;
    }

    public ScellToolbarBuilder setFocusTraversable(boolean setFocusTraversable) {
        this.setFocusTraversable = setFocusTraversable;
        return this;
    }

    /**
     * Null or an empty array means no extra items.
     */
    public ScellToolbarBuilder setAdditionalMenuItems(Node... additionalMenuItems) {
        this.additionalMenuItems = additionalMenuItems;
        return this;
    }

    /**
     * Forwarded immediately to the menu builder, not stored.
     */
    public ScellToolbarBuilder setIconScaleFactor(Double value) {
        menuItemBuilder.setIconScaleFactor(value);
        return this;
    }

    public ScellToolbarBuilder setDefaultCommands() {
        commands = DefaultToolbarConfig.getMenuItems();
        return this;
    }

    public ScellToolbarBuilder setCommands(Stream<IToolboxCommandConfig> commands) {
        this.commands = commands;
        return this;
    }

    /**
     * Tells the build methods whether a theme was chosen explicitly, so they keep it instead of
     * applying the default.
     */
    private boolean iconsIsSet = false;

    /**
     * A null enumType is ignored and leaves the current theme in place. Otherwise ScellIcon values
     * are mapped to the given theme enum.
     */
    public <TIconConfigEnum extends Enum<TIconConfigEnum>> ScellToolbarBuilder setIconTheme(Class<TIconConfigEnum> enumType) {
        if (enumType != null) {
            menuItemBuilder.setIconMapper(Util.buildDefaultIconMapper(ScellIcon.values(), enumType));
            iconsIsSet = true;
        }

        return this;
    }

    public ScellToolbarBuilder setCssResourcePath(String cssResourcePath) {
        this.cssResourcePath = cssResourcePath;
        return this;
    }

    public ScellToolbarBuilder setCustomFontsFamilies(Set<String> customFontsFamilies) {
        this.customFontsFamilies = customFontsFamilies;
        return this;
    }

    public ScellToolbarBuilder setCustomFontsFolderPath(String path) {
        this.customFontsFolderPath = path;
        return this;
    }

    public ScellToolbarBuilder setControlInitAsReadOnly(boolean value) {
        this.controlInitAsReadOnly = value;
        return this;
    }

    public ScellToolbarBuilder setControlInitWithoutInputBar(boolean value) {
        this.controlInitWithoutInputBar = value;
        return this;
    }

    public ScellToolbarBuilder setHideToolbarOnComparator(boolean value) {
        this.hideToolbarOnComparator = value;
        return this;
    }

    public ScellToolbarBuilder setFileProviderFactory(IFileProviderFactory value) {
        this.fileProviderFactory = value;
        return this;
    }

    /**
     * Toolbars already built keep the storage their factories received, so set this before
     * building.
     */
    public ScellToolbarBuilder setComparatorStorage(ComparatorStorage value) {
        this.comparatorStorage = value;
        return this;
    }

    /**
     * Returns this so it can serve as the function passed to thenApply in build.
     */
    public ScellToolbarBuilder setParentWindow(Window value) {
        menuItemBuilder.setParentWindow(value);
        return this;
    }
}
