/*
 * The root stack pane of the spreadsheet UI: a vertical box holds a split pane of spreadsheet
 * views above a status bar, with a preloader stacked on top. The constructor sets the global
 * text-input and SVG factories, the light stylesheet and the accent color, which is applied on the
 * JavaFX thread once the pane enters a scene. addControl builds a SpreadsheetView for a book
 * mediator, registers its event manager with the scene storage, hands the view to the preloader
 * and returns settings holding a runnable that undoes that wiring. The status bar doubles as the
 * comparing-mode flag and shows a color legend.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.common.api.utils.helper.ResourceUtils;
import com.brinotia.scell.common.fx.ColorAccentApplier;
import com.brinotia.scell.integration.api.ApiUiEventHandler;
import com.brinotia.scell.integration.api.ControlMessagesHandler;
import com.brinotia.scell.integration.device.vector.SvgNodeFactoryStaticContainer;
import com.brinotia.scell.integration.dialog.FillDialog;
import com.brinotia.scell.integration.input.texteditorcontrol.TextEditorView;
import com.brinotia.scell.integration.spreadsheet.menu.CustomApiData;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.api.model.comparator.DifferenceColors;
import com.brinotia.scomponents.api.model.comparator.DifferenceType;
import com.brinotia.scomponents.common.core.event.manager.IEventManager;
import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.fx.IScellUiApi;
import com.brinotia.scomponents.scell.api.fx.ScellControlStorage;
import com.brinotia.scomponents.scell.api.fx.control.custom.svgnode.IFxSvgNodeFactory;
import com.brinotia.scomponents.scell.api.fx.control.custom.textinput.IExternalTextInputControlWrapperFactory;
import com.brinotia.scomponents.scell.api.fx.model.ContextMenuOwner;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.services.render.ControlIdGenerator;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.SplitPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;

import org.controlsfx.control.StatusBar;

public class MainView extends StackPane {

    /**
     * Resolved once when the class loads; added to this pane's stylesheets so child nodes can use
     * it.
     */
    private static final String SPREADSHEET_LIGHT_CSS =
            ResourceUtils.getResourceUrl(MainView.class, "styles/spreadsheet_light.css");

    /**
     * Shared by every MainView; each addControl takes the next value as its component id.
     */
    private static final AtomicInteger componentCounter = new AtomicInteger();

    private final SceneStorage sceneStorage;
    private final ColorAccentApplier accentApplier;
    private final SpreadsheetPreloader preloader;
    private final SplitPane mainControlsContainer;
    private final StatusBar statusBar;

    public MainView(final IExternalTextInputControlWrapperFactory customTextInputFactory,
            IFxSvgNodeFactory svgNodeFactory, IColor mainColor) {
        // Both factories are static, so constructing a MainView replaces them for all instances.
        TextEditorView.rootNodeFactory = customTextInputFactory;
        SvgNodeFactoryStaticContainer.setExternalFactory(svgNodeFactory);
        // Reads the counter without advancing it, so the ids made here use the same number the
        // next addControl will take.
        final var idGenerator = new ControlIdGenerator(componentCounter.get());
        setId(idGenerator.generateId("MAIN_VIEW"));

        mainControlsContainer = new SplitPane();
        mainControlsContainer.setId(idGenerator.generateId("MAIN_SPLIT_CONTROLS_CONTAINER"));
        VBox.setVgrow(mainControlsContainer, Priority.ALWAYS);
        HBox.setHgrow(mainControlsContainer, Priority.ALWAYS);

        final VBox layoutVBoxContainer = new VBox();
        layoutVBoxContainer.setId("MAIN_LAYOUT_CONTAINER");
        layoutVBoxContainer.getChildren().add(mainControlsContainer);
        getChildren().add(layoutVBoxContainer);

        this.getStylesheets().add(SPREADSHEET_LIGHT_CSS);

        VBox.setVgrow(this, Priority.ALWAYS);
        HBox.setHgrow(this, Priority.ALWAYS);

        sceneStorage = new SceneStorage();
        // Feeds scene changes to the scene storage before its future is used below.
        sceneProperty().addListener(sceneStorage.getSceneListener());
        accentApplier = new ColorAccentApplier(this);
        // Runs on the JavaFX thread via Platform::runLater; the initial accent is stored before
        // any mainColor is applied, and a null mainColor leaves it unchanged.
        sceneStorage.controlAddedToSceneFuture().thenAcceptAsync(scene -> {
            accentApplier.storeInitValue();
            if (mainColor != null) {
                accentApplier.apply(mainColor);
            }
        }, Platform::runLater);

        setAlignment(Pos.CENTER);

        // Added after the layout box and brought to front, so it covers the spreadsheet until
        // preloader.end is called in addControl.
        preloader = new SpreadsheetPreloader(0.5);
        getChildren().add(preloader);
        preloader.toFront();

        statusBar = new StatusBar();
        statusBar.setId("MAIN_STATUS_BAR");
        statusBar.setVisible(false);
        statusBar.setStyle("-fx-background-color: white;");
        // Binding managed to visible means the hidden bar takes no layout space.
        statusBar.managedProperty().bind(statusBar.visibleProperty());
        layoutVBoxContainer.getChildren().add(statusBar);
        statusBar.setText("");
    }

    /**
     * Always clears the previous legend; null hides the bar, which ends comparing mode as
     * inComparingMode reports it.
     */
    public void setComparingStatus(DifferenceColors differenceColors) {
        statusBar.getLeftItems().clear();

        if (differenceColors == null) {
            statusBar.setVisible(false);
            return;
        }

        statusBar.getLeftItems().add(getLegend(differenceColors));

        statusBar.setVisible(true);
    }

    /**
     * The status bar's visibility is the only comparing-mode state; each SpreadsheetView receives
     * this method as a supplier.
     */
    public boolean inComparingMode() {
        return statusBar.isVisible();
    }

    /**
     * Builds the legend in a fixed order of value, formula and calculation result, each a 60 by 20
     * swatch followed by its message, giving six children spaced 10 apart.
     */
    private HBox getLegend(DifferenceColors differenceColors) {
        HBox box = new HBox();
        box.setSpacing(10);
        Stream.of(DifferenceType.VALUE, DifferenceType.FORMULA, DifferenceType.CALCULATION_RESULT)
                .forEach(key -> addLegend(box, differenceColors.getColor(key),
                        differenceColors.getMessage(key)));
        return box;
    }

    private static void addLegend(Pane contentPane, IColor iColor, String message) {
        Rectangle rect = new Rectangle(60, 20);
        // Only the RGB components are used, so the swatch is always opaque.
        rect.setFill(Color.rgb(iColor.getR(), iColor.getG(), iColor.getB()));
        contentPane.getChildren().addAll(rect, new Text(message));
    }

    public UiControlSettings addControl(final BookMediator bookMediator,
            final IUiStartupSettings uiSettings, final IScellApiResolver apiResolver,
            Map<ContextMenuOwner, CustomApiData> apiData, IScellUiApi<Node> fxControlApi) {
        // Actions posted to this bus run on the JavaFX thread.
        bookMediator.getActionBus().setExecutor(Platform::runLater);
        // Returns the current counter value and advances it, so successive controls across all
        // MainViews get distinct ids, for example 0 and then 1.
        int componentId = componentCounter.getAndIncrement();
        final SpreadsheetView spreadsheetView =
                new SpreadsheetView(bookMediator, uiSettings, apiData, componentId, this::inComparingMode);
        IEventManager eventManager = bookMediator.getEventManager();
        sceneStorage.addTargetEventManager(eventManager);
        mainControlsContainer.getItems().add(spreadsheetView);
        ActionBus actionBus = bookMediator.getActionBus();

        preloader.end(spreadsheetView);
        // Registers the caller's API under the component id so it can be looked up by that id.
        ScellControlStorage.addFxControl(componentId, fxControlApi);
        ApiUiEventHandler eventHandler =
                new ApiUiEventHandler(eventManager, actionBus, preloader, spreadsheetView);
        FillDialog.subscribe(eventManager, actionBus, fxControlApi);
        new ControlMessagesHandler(actionBus, spreadsheetView, fxControlApi);

        // Undoes three of the steps above: the event handler subscription, the event manager
        // registration and the split pane entry.
        Runnable removeUiControl = () -> {
            eventHandler.unsubscribe();
            sceneStorage.removeTargetEventManager(eventManager);
            mainControlsContainer.getItems().remove(spreadsheetView);
        };
        return new UiControlSettings(apiResolver, spreadsheetView, accentApplier, removeUiControl,
                eventHandler);
    }

    /**
     * Removes the view from the split pane only; its event manager stays registered with the scene
     * storage.
     */
    public void removeSpreadsheet(SpreadsheetView spreadsheetView) {
        mainControlsContainer.getItems().remove(spreadsheetView);
    }

    /**
     * Adds the view to the split pane without registering an event manager or a component id.
     */
    public void addSpreadsheet(SpreadsheetView spreadsheetView) {
        mainControlsContainer.getItems().add(spreadsheetView);
    }

    @Override
    public void requestFocus() {
        super.requestFocus();
    }

}
