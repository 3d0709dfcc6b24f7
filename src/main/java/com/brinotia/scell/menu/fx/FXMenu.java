/*
 * Shows one of four menu layouts in a JavaFX horizontal bar, chosen from the available width.
 * Layout panes are looked up by size in a static map shared by every instance, and paint builds a
 * pane when none is mapped. Width changes go through updateMenu, which swaps the pane only when
 * the detected size changes, and update then refreshes the controls. redraw empties the map and
 * repaints at the last detected size. disableMenu switches the bar between enabled and disabled
 * with a fade.
 */
package com.brinotia.scell.menu.fx;

import com.brinotia.scell.common.fx.Styler;
import com.brinotia.scell.integration.spreadsheet.SpreadsheetView;
import com.brinotia.scell.integration.spreadsheet.menu.service.ContextMenuType;
import com.brinotia.scell.menu.MenuElements;
import com.brinotia.scell.menu.MenuSize;
import com.brinotia.scomponents.profiling.Profiler;
import com.brinotia.scomponents.services.render.ControlIdGenerator;

import java.util.HashMap;
import java.util.Locale;
import java.util.stream.Collectors;

import javafx.animation.FadeTransition;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.util.Duration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FXMenu extends HBox {

    private static final Logger LOG = LoggerFactory.getLogger(FXMenu.class);

    public static final double DEFAULT_MENU_SCALE = 1.5;

    /**
     * Static, so every FXMenu shares it; it decides whether updateMenu repaints and which size
     * redraw paints.
     */
    private static MenuSize lastMenuSize;

    /**
     * Run by disableMenu(false) after the fade-in has started.
     */
    private final Runnable requestLastElementFocus;
    private final ControlIdGenerator controlIdGenerator;
    private final ContextMenuType contextMenuType;

    // Painted menu panes by menu size
    private static final HashMap<MenuSize, Pane> groupMap = new HashMap<>();

    public FXMenu(ControlIdGenerator controlIdGenerator,
                  ContextMenuType contextMenuType,
                  Runnable requestMenuFocus,
                  Runnable requestLastElementFocus,
                  double menuWidth){

        this.controlIdGenerator = controlIdGenerator;
        this.contextMenuType = contextMenuType;
        this.requestLastElementFocus = requestLastElementFocus;

        setId("fx-menu");
        getStyleClass().add("scomponent-menu-component");

        // Only records the size for this width; nothing is drawn until updateMenu or redraw calls
        // draw.
        lastMenuSize = detectMenuSize(menuWidth);

        // Escape pressed inside the menu hands focus back through requestMenuFocus.
        setOnKeyPressed(event -> {
            if(event.getCode() == KeyCode.ESCAPE)
                requestMenuFocus.run();
        });
    }

    /**
     * The layout is swapped first so that update refreshes the controls that are now shown.
     */
    public void changeWidth(SpreadsheetView spreadsheetView, double width){
        updateMenu(spreadsheetView, width);
        update(spreadsheetView);
    }

    public void update(SpreadsheetView spreadsheetView){
        Profiler.runMeasured(() -> FXMenuControls.update(this, spreadsheetView), "Menu update");
    }

    public void redraw(SpreadsheetView spreadsheetView){
        // With the map empty, getMenu has to paint a new pane instead of returning a mapped one.
        groupMap.clear();
        draw(spreadsheetView, lastMenuSize);
    }

    private static void updateLastMenuSize(MenuSize menuSize){
        lastMenuSize = menuSize;
    }

    public void updateMenu(SpreadsheetView spreadsheetView, double width){

        MenuSize newMenuSize = detectMenuSize(width);

        LOG.debug("resizing width: {}; Detected menu size: {}; Last menu size: {}",
                width, newMenuSize, lastMenuSize);

        // Only crossing a width threshold repaints; going from 800 to 1000 stays SMALL and draws
        // nothing.
        if(lastMenuSize != newMenuSize){
            updateLastMenuSize(newMenuSize);
            draw(spreadsheetView, newMenuSize);
        }
    }

    // Picks the menu layout from the available width
    private MenuSize detectMenuSize(double width){

        // A width of exactly 770 gives SMALL and exactly 1190 gives AVERAGE, since each bound is
        // exclusive; 1560 and above gives LARGEST.
        if(width < 770) return MenuSize.SMALLEST;
        else if(width < 1190) return MenuSize.SMALL;
        else if(width < 1560) return MenuSize.AVERAGE;
        else return MenuSize.LARGEST;
    }

    private Pane getMenu(SpreadsheetView spreadsheetView, MenuSize menuSize){
        if(groupMap.get(menuSize) == null){
            return paint(spreadsheetView, menuSize, controlIdGenerator, contextMenuType);
        }else{
            return groupMap.get(menuSize);
        }
    }

    protected static Pane paint(SpreadsheetView spreadsheetView,
                                MenuSize menuSize,
                                ControlIdGenerator controlIdGenerator,
                                ContextMenuType contextMenuType){

        HBox hBox = new HBox();
        // The id is the lowercased size name, so AVERAGE gives "average", lowercased with the
        // default locale.
        hBox.setId(menuSize.name().toLowerCase(Locale.getDefault()));
        hBox.getStyleClass().add("scomponent-menu-root-component");
        // Each entry of MenuElements.menu is a group of elements, and each group becomes its own
        // inner HBox of parsed nodes.
        hBox.getChildren().setAll(
                MenuElements.menu(menuSize).stream().map(
                        actionElements -> {
                            HBox innerHBox = new HBox();
                            actionElements.stream()
                                    .map(actionElement -> FXMenuPainter.parseMenu(spreadsheetView, actionElement,  controlIdGenerator, contextMenuType))
                                    .forEach(node -> {
                                        // A node that cannot be added is logged and skipped, so
                                        // the rest of the group still appears.
                                        try {
                                            innerHBox.getChildren().add(node);
                                        }catch (Exception e) {
                                            LOG.error("We cannot apply some item " + node, e);
                                        }
                                    });
                            return innerHBox;
                        }
                ).collect(Collectors.toList()));

        // Only the first group gets its borders removed.
        hBox.getChildren().stream()
                .findFirst()
                .ifPresent(Styler::noBorders);

        return hBox;
    }

    private void draw(SpreadsheetView spreadsheetView, MenuSize width){
        LOG.debug("Draw {} menu size", width);

        // setAll replaces whatever layout pane was shown before with the pane for this size.
        getChildren().setAll(getMenu(spreadsheetView, width));
    }

    /**
     * null enables the menu without animation, true fades it out and disables it,
     * false fades it back in and focuses the last element.
     */
    public void disableMenu(Boolean setFocusToFName){
        if(setFocusToFName == null){
            setDisable(false);
            setOpacity(1.0);
        }else if(setFocusToFName){
            setDisable(true);
            // Opacity is set to full first, so the fade always starts at 1 and reaches half over
            // two seconds.
            setOpacity(1.0);

            FadeTransition ft = new FadeTransition(Duration.seconds(2), this);
            ft.setFromValue(1);
            ft.setToValue(0.5);
            ft.play();
        }else {
            setDisable(false);
            // Opacity starts at half, matching the disabled look, and fades to full.
            setOpacity(0.5);

            FadeTransition ft = new FadeTransition(Duration.seconds(2), this);
            ft.setFromValue(0.5);
            ft.setToValue(1);
            ft.play();

            // Focus is requested at once and does not wait for the fade to end.
            requestLastElementFocus.run();
        }
    }
}
