/*
 * Builds the main window content: a vertical stack of spreadsheet containers followed by a footer
 * with version labels and a memory monitor. Each container combines a toolbar, a comparator
 * toolbar and a spreadsheet control created over a new workbook. The first container carries a +
 * button that appends further containers, and each added container gets its own x button that
 * removes it. Comparator state events store the active diff controller in a container's user data,
 * and a title handler reads it from there to update the stage title.
 */
package com.brinotia.scell.app.controls;

import com.brinotia.scell.app.DesktopApp;
import com.brinotia.scell.app.utils.VersionProps;
import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.fx.IScellUiApi;
import com.brinotia.scomponents.scell.api.fx.IScellUiFxApiBuilder;
import com.brinotia.scomponents.scell.api.fx.control.IUiControlSettings;
import com.brinotia.scomponents.scell.api.fx.control.comparator.IDiffController;
import com.brinotia.scomponents.scell.api.fx.events.listeners.layout.ComparatorStateChangedEvent;
import com.brinotia.scomponents.scell.api.fx.model.ContextMenuOwner;
import com.brinotia.scomponents.scell.api.fx.model.PredefinedContextMenuCommand;
import com.brinotia.scomponents.scell.api.spreadsheet.IScellCoreApiFactory;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorkbook;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.IFontProperties;
import com.brinotia.scomponents.scell.toolbar.ScellToolbarBuilder;
import com.brinotia.scomponents.scell.toolbar.utils.MainTitleHandler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToolBar;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.Window;

public class MainView extends VBox {
    /**
     * Stage whose title setMainTitle rewrites whenever any container's title handler sends a
     * notification.
     */
    private final Stage stage;
    /**
     * Reassigned by each createSpreadsheetContainer call, so both toolbar fields hold those of the
     * most recently created container.
     */
    private ToolBar mainToolbar;
    private ToolBar comparatorToolbar;

    public MainView(IScellApiResolver resolver, IScellCoreApiFactory coreApiFactory, CompletableFuture<Window> parentWindowFuture, Stage stage) {
        this.stage = stage;
        VBox.setVgrow(this, Priority.ALWAYS);
        Button addMoreContainersButton = new Button("+");
        addMoreContainersButton.setTooltip(new Tooltip("Click with <shift> pressed to add read-only control, and with <ctrl> to turn off rendering grid"));
        // Keyboard modifiers held during the click pick the new control's settings: shift makes it
        // read-only, alt hides the input bar and ctrl hides the grid. The modifiers can be
        // combined.
        addMoreContainersButton.setOnMouseClicked(addContainerEvent -> {
            // A one-element array lets the remove handler, which is created before the container
            // exists, read the node assigned further down.
            Node[] scellCrutch = new Node[]{null};
            Button removeScellButton = new Button("x");
            removeScellButton.setOnAction(removeContainerEvent -> Platform.runLater(() -> this.getChildren().remove(scellCrutch[0])));

            boolean isReadOnly = addContainerEvent.isShiftDown();
            boolean withoutInputBar = addContainerEvent.isAltDown();
            IUiControlSettings.GridVisibilityType gridVisibility = addContainerEvent.isControlDown()
                    ? IUiControlSettings.GridVisibilityType.ALWAYS_HIDDEN
                    : IUiControlSettings.GridVisibilityType.DEFAULT;

            IWorkbook newWorkbook1 = coreApiFactory.createNew();
            IScellUiApi<Node> mainApi = getNodeIScellUiApi(newWorkbook1, isReadOnly, withoutInputBar, gridVisibility);
            Node scell = createSpreadsheetContainer(resolver, coreApiFactory, parentWindowFuture, removeScellButton,
                    mainApi, isReadOnly, withoutInputBar);
            scellCrutch[0] = scell;
            // Adding and removing through runLater defers the change to a later FX pulse rather
            // than altering children inside the event handler.
            Platform.runLater(() -> getChildren().add(scell));
        });

        // The initial container is editable, with the input bar and the default grid, and gets the
        // + button as its extra toolbar item.
        IWorkbook newWorkbook = coreApiFactory.createNew();
        this.getChildren().add(createSpreadsheetContainer(resolver, coreApiFactory, parentWindowFuture, addMoreContainersButton,
                getNodeIScellUiApi(newWorkbook, false, false, IUiControlSettings.GridVisibilityType.DEFAULT), false, false));

        BorderPane footer = new BorderPane();
        footer.setRight(new GcViewFX());
        HBox leftFooter = new HBox();
        leftFooter.setSpacing(12);
        footer.setLeft(leftFooter);
        // Only properties with a positive order appear, sorted ascending by order. For example,
        // orders 2, 0 and 1 give labels for 1 then 2, each shown as [label value] with the enum
        // name as its node id.
        DesktopApp.props.entrySet().stream()
                .filter(entry -> ((VersionProps) entry.getKey()).order > 0)
                .sorted(Comparator.comparingInt(o -> ((VersionProps) o.getKey()).order))
                .forEach(entry -> {
                    VersionProps prop = (VersionProps) entry.getKey();
                    Label label = new Label("[" + prop.label + " " + entry.getValue() + "]");
                    label.setId(prop.name());
                    leftFooter.getChildren().add(label);
                });
        this.getChildren().add(footer);
    }

    /**
     * Called once per container. additionalMenuButton is the + or x button and may be null, in
     * which case only the context menu switcher is added.
     */
    private VBox createSpreadsheetContainer(IScellApiResolver resolver, IScellCoreApiFactory coreApiFactory, CompletableFuture<Window> parentWindowFuture, Node additionalMenuButton, IScellUiApi<Node> mainApi, boolean controlInitAsReadOnly, boolean controlInitWithoutInputBar) {
        List<PredefinedContextMenuCommand> customGridMenu = Stream.of(PredefinedContextMenuCommand.CLIPBOARD_COPY,
                PredefinedContextMenuCommand.CLIPBOARD_PASTE,
                PredefinedContextMenuCommand.CLIPBOARD_CUT,
                PredefinedContextMenuCommand.SEPARATOR,
                PredefinedContextMenuCommand.COMMENTS_DYNAMIC_ITEMS,
                PredefinedContextMenuCommand.SEPARATOR,
                PredefinedContextMenuCommand.HYPERLINK_DYNAMIC_ITEMS,
                PredefinedContextMenuCommand.SEPARATOR,
                PredefinedContextMenuCommand.SHOW_FORMAT_DIALOG,
                PredefinedContextMenuCommand.SEARCH,
                PredefinedContextMenuCommand.DEPENDENCIES)
                .collect(Collectors.toList());
        // Cells being edited always get a fixed clipboard menu, while the grid menu is switched by
        // the toggle from createContextMenuSwitcher.
        mainApi.setContextMenuItems(ContextMenuOwner.EDITING_CELL,
                Stream.of(PredefinedContextMenuCommand.CLIPBOARD_COPY,
                        PredefinedContextMenuCommand.CLIPBOARD_PASTE,
                        PredefinedContextMenuCommand.CLIPBOARD_CUT)
                        .collect(Collectors.toList()));
        // Toolbar
        List<Node> additionalMenuButtons = new ArrayList<>();
        if (additionalMenuButton != null) additionalMenuButtons.add(additionalMenuButton);
        additionalMenuButtons.add(createContextMenuSwitcher(mainApi, customGridMenu));
        // Collecting into a set drops duplicate family names reported by several font entries of
        // the same family.
        Set<String> allFontFamilies = coreApiFactory.getAllAvailableFonts().stream()
                .map(IFontProperties::getFontFamily).collect(Collectors.toSet());
        // The supplier hands the builder the same mainApi on every call, and the toolbar stays
        // visible while comparing.
        ScellToolbarBuilder toolbarBuilder = new ScellToolbarBuilder(resolver, () -> mainApi, parentWindowFuture)

                .setFocusTraversable(false)
                .setDefaultCss()
                .setAdditionalMenuItems(additionalMenuButtons.toArray(new Node[0]))
                .setIconScaleFactor(0.77)
                .setDefaultCommands()
                .setCustomFontsFamilies(allFontFamilies)
                .setControlInitAsReadOnly(controlInitAsReadOnly)
                .setControlInitWithoutInputBar(controlInitWithoutInputBar)
                .setHideToolbarOnComparator(false)
                ;
        mainToolbar = toolbarBuilder.build();
        comparatorToolbar = toolbarBuilder.createComparatorToolBar(null, 4);

        // Children are stacked top to bottom: main toolbar, comparator toolbar, then the
        // spreadsheet control.
        VBox result = new VBox(mainToolbar, comparatorToolbar, mainApi.getControl());
        VBox.setVgrow(result, Priority.ALWAYS);
        IWorkbook currentWorkbook = mainApi.getContentManager().getWorkbook();

        // Keep the active diff controller in the container's user data for the title handler
        currentWorkbook.getEventManager().subscribe(ComparatorStateChangedEvent.class,
                event -> {
            IDiffController<Node> diffController = null;
            // The event value is cast to Boolean. True stores the event's diff controller; false
            // stores null, so the title handler's supplier then returns null.
            if (((Boolean) event.getNewValue())) {
                diffController = event.getDiffController();
            }
            result.setUserData(diffController);
            }
        );

        // The diff controller supplier reads user data on each call, so it reflects the latest
        // comparator event for this container.
        MainTitleHandler titleHandler = new MainTitleHandler(() -> mainApi, () -> (IDiffController<Node>) result.getUserData());
        titleHandler.getEventManager().subscribe(MainTitleHandler.MainTitleChangeNotify.class, this::setMainTitle);
        return result;
    }

    private static ToggleButton createContextMenuSwitcher(IScellUiApi<Node> mainApi, List<PredefinedContextMenuCommand> customGridMenu) {
        ToggleButton result = new ToggleButton("m");
        // Negative infinity is the JavaFX value for using the preferred size, which keeps the
        // button from shrinking below its text.
        result.setMinSize(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
        result.setTooltip(new Tooltip("Switch grid context menu to the user custom"));

        // When the toggle is selected the custom grid menu list is applied; when it is deselected,
        // null is passed for the grid owner.
        result.setOnAction(event -> {
            mainApi.setContextMenuItems(
                    ContextMenuOwner.GRID,
                    ((ToggleButton) event.getTarget()).isSelected() ? customGridMenu : null);
        });
        return result;
    }
    private void setMainTitle(MainTitleHandler.MainTitleChangeNotify data) {
        // A non-null right file name signals comparison mode. For example, a.xlsx compared with
        // b.xlsx gives 'SCell Desktop Application ::  Comparing :: a.xlsx -- b.xlsx', and without
        // a comparison the title is just 'SCell Desktop Application :: a.xlsx'.
        boolean isCompareMode = data.comparatorOnRightFileName != null;
        String mainTitle = "SCell Desktop Application :: " + (isCompareMode ? " Comparing :: " : "");
        String fileName = data.mainFrameFileName + (isCompareMode ?
                " -- " + data.comparatorOnRightFileName :
                "");
        stage.setTitle(mainTitle + fileName);
    }
    private static IScellUiApi<Node> getNodeIScellUiApi(IWorkbook coreApi, boolean readOnly, boolean withoutInputBar,
                                                        IUiControlSettings.GridVisibilityType gridVisibilityType) {
        // The UI builder is resolved through the workbook's own resolver. Every control uses
        // canvas background with vector text rendering, and the input bar flag is the inverse of
        // withoutInputBar.
        return coreApi.getResolver().resolve(IScellUiFxApiBuilder.class)
                .readOnly(readOnly)
                .inputBarVisible(!withoutInputBar)
                .gridVisible(gridVisibilityType)
                .gridRenderingType(IUiControlSettings.GridRenderingType.CANVAS_BACKGROUND_VECTOR_TEXT)
                .create(coreApi);
    }
}
