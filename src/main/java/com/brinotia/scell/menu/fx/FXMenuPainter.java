/*
 * Turns menu description entries into JavaFX toolbar controls (parseMenu) and menu items
 * (parseMenuItem), and wires each one to send its action and parameters through the book's action
 * bus. Both entry points dispatch on the element type. Menu-like elements recurse through their
 * sub-items, and toolbar buttons with sub-items open one shared popup after a short hover or focus
 * delay. Menu items also read the current selection style, font and sheet view settings, so radio
 * and check entries show the state at build time. Every call shares the same static state: the
 * popup, a single font preview whose value is bound into each font control, and a cached action
 * bus.
 */
package com.brinotia.scell.menu.fx;

import com.brinotia.common.api.utils.Language;
import com.brinotia.common.api.utils.i18n.Translations;
import com.brinotia.scell.fx.impl.UIControlsMessage;
import com.brinotia.scell.integration.control.JFXButton;
import com.brinotia.scell.integration.control.JFXComboBox;
import com.brinotia.scell.integration.control.JFXToggleButton;
import com.brinotia.scell.integration.spreadsheet.ISpreadsheetModelProvider;
import com.brinotia.scell.integration.spreadsheet.ISpreadsheetViewModel;
import com.brinotia.scell.integration.spreadsheet.SpreadsheetView;
import com.brinotia.scell.integration.spreadsheet.menu.service.ContextMenuType;
import com.brinotia.scell.integration.spreadsheet.menu.service.PopupMenu;
import com.brinotia.scell.integration.utils.FXColorUtils;
import com.brinotia.scell.integration.utils.FXUtils;
import com.brinotia.scell.menu.ActionElement;
import com.brinotia.scell.menu.MenuElementsType;
import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scell.model.action.action.IMessage;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.formats.DateSystemSettings;
import com.brinotia.scell.model.io.TrialException;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.desktopspecific.DesktopEnvironment;
import com.brinotia.scomponents.enums.HorizontalAlignment;
import com.brinotia.scomponents.enums.Underline;
import com.brinotia.scomponents.enums.VerticalAlignment;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.render.ControlIdGenerator;

import java.math.BigInteger;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.beans.property.ObjectProperty;
import javafx.collections.ObservableList;
import javafx.geometry.Side;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.Control;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.paint.Color;
import javafx.scene.shape.SVGPath;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.util.Duration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.brinotia.scell.integration.spreadsheet.menu.items.ContextMenuElementsFactory.tryCreateDeleteGroup;
import static com.brinotia.scell.integration.spreadsheet.menu.items.ContextMenuElementsFactory.tryCreateHideGroup;
import static com.brinotia.scell.integration.spreadsheet.menu.items.ContextMenuElementsFactory.tryCreateMergeGroup;
import static com.brinotia.scell.integration.spreadsheet.menu.items.ContextMenuElementsFactory.tryCreateUnhideGroup;
import static com.brinotia.scell.menu.MenuElements.DELETE_RANGE_GROUP;
import static com.brinotia.scell.menu.MenuElements.HIDE_GROUP;
import static com.brinotia.scell.menu.MenuElements.MERGING_GROUP;
import static com.brinotia.scell.menu.MenuElements.PRINT_GROUP;
import static com.brinotia.scell.menu.MenuElements.RANGE_ACTIONS_GROUP;
import static com.brinotia.scell.menu.MenuElements.REDO;
import static com.brinotia.scell.menu.MenuElements.SWITCH_DATE_SYSTEM;
import static com.brinotia.scell.menu.MenuElements.SWITCH_GRID_LINES_VISIBILITY;
import static com.brinotia.scell.menu.MenuElements.SWITCH_PRINT_BORDERS_VISIBILITY;
import static com.brinotia.scell.menu.MenuElements.SWITCH_ROW_COL_HEADERS_VISIBILITY;
import static com.brinotia.scell.menu.MenuElements.UNDO;
import static com.brinotia.scell.menu.MenuElements.UNHIDE_GROUP;
import static com.brinotia.scell.menu.MenuElementsType.BORDER_PALETTE;
import static com.brinotia.scell.menu.MenuElementsType.CHECK_BOX;
import static com.brinotia.scell.menu.MenuElementsType.COLOR_PALETTE;
import static com.brinotia.scell.menu.MenuElementsType.COMBO_BOX;
import static com.brinotia.scell.menu.MenuElementsType.GROUP;
import static com.brinotia.scell.menu.MenuElementsType.INPUT;
import static com.brinotia.scell.menu.MenuElementsType.SEPARATOR;
import static com.brinotia.scell.menu.MenuElementsType.SPLIT_COLOR_PICKER;

/**
 * Class for converting a dictionary menu entry into components and placing them in the {@link SpreadsheetView}.
 *
 * @see ActionElement
 */
public class FXMenuPainter {
    private static final Logger LOG = LoggerFactory.getLogger(FXMenuPainter.class);

    /**
     * Height given to every control that paintControl sizes; the width comes from getWidthByType.
     */
    protected static final double DEFAULT_COMPONENT_HEIGHT = 40;
    /**
     * Default button component width.
     */
    protected static final double DEFAULT_COMPONENT_WIDTH = 45;
    /**
     * Default input component width.
     */
    protected static final double COMBO_BOX_COMPONENT_WIDTH = 150;
    /**
     * Fixed width of the font preview button, set after paintControl so it replaces the default
     * width.
     */
    private static final double FONT_COMBO_BOX_WIDTH = 270;
    /**
     * Width of the label that addLabel puts into font preview buttons and menus.
     */
    public static final double FONT_MENU_PREVIEW_WIDTH = 150;
    /**
     * Fixed width of the font size combo box, set after paintControl so it replaces the default
     * width.
     */
    private static final double FONT_SIZE_COMBO_BOX_WIDTH = 135;
    /**
     * One popup shared by every control with sub-items; paintControlWithMenu fills and shows it,
     * and it is hidden on focus loss or when a plain button is hovered or focused.
     */
    private static final PopupMenu submenu = new PopupMenu(true);
    /**
     * Single preview shared by all font controls: addLabel binds each control's value to it in
     * both directions, so choosing a font in one place updates every bound control.
     */
    private static final FontPreview FONT_PREVIEW = new FontPreview();
    /**
     * First value placed in the font size combo box; because the previous value is null at that
     * point, setting it sends no action.
     */
    public static final String DEFAULT_FONT_SIZE = "11";

    /**
     * Bus captured from the first mediator passed to getActionBus; processAction falls back to it
     * when it is given no bus.
     */
    private static ActionBus actionBusCache;

    /**
     * Fills the cache on the first call only; later calls return the cached bus and ignore the
     * mediator argument, so every caller shares the first bus obtained.
     */
    private static ActionBus getActionBus(BookMediator mediator) {
        if (actionBusCache == null) {
            actionBusCache = mediator.getActionBus();
        }
        return actionBusCache;
    }

    /**
     * Parsing a dictionary menu entry into the component.
     *
     * @param spreadsheet view.
     * @param element     the menu element.
     * @param generator   the unique component id generator.
     * @param contextMenuType the type of context menu.
     * @return generated node.
     */
    public static Node parseMenu(final SpreadsheetView spreadsheet, final ActionElement element,
                                 final ControlIdGenerator generator, ContextMenuType contextMenuType) {
        final BookMediator mediator = spreadsheet.getProvider().getMediator();
        final Node toPaint;
        // Each handled type builds a fresh control; unhandled types return null at once and skip
        // the tooltip step.
        switch (element.getType()) {
            case TOGGLE_BUTTON:
                toPaint = paintToggleButton(element, getActionBus(mediator));
                break;
            case FONT_PREVIEW_BUTTON:
                toPaint = paintFontPreviewButton(element);
                break;
            case FONT_SIZE_BUTTON:
                toPaint = paintFontSizeComboBox(spreadsheet, element);
                break;
            case COMBO_BOX:
                toPaint = paintComboBox(element, getActionBus(mediator));
                break;
            case BORDER_PICKER:
                // Built like a menu button so hovering or focusing still opens its sub-items, but
                // the click action that paintMenuButton sets is then removed, so a click sends
                // nothing.
                toPaint = paintMenuButton(spreadsheet, element, generator, contextMenuType);
                ((JFXButton) toPaint).setOnAction(null);
                break;
            case RADIO_BUTTON:
                toPaint = paintMenuRadioButton(spreadsheet, element, generator, contextMenuType);
                break;
            case MENU_BUTTON:
            case SPLIT_MENU_BUTTON:
            case BUTTON:
            case GROUP:
                toPaint = paintMenuButton(spreadsheet, element, generator, contextMenuType);
                // Undo and redo start disabled; nothing in this class enables them again.
                if (element == UNDO || element == REDO) {
                    toPaint.setDisable(true);
                }
                break;
            case SPLIT_COLOR_PICKER:
                toPaint = paintSplitColorPicker(spreadsheet, element, generator);
                break;
            default:
                return null;
        }
        // A tooltip with the translated element text is added only when the control has none yet.
        if (toPaint != null && ((Control) toPaint).getTooltip() == null) {
            ((Control) toPaint).setTooltip(new Tooltip(translate(element)));
        }
        return toPaint;
    }

    /**
     * Builds an icon button whose hover or focus opens the sub-item popup; unlike paintMenuButton
     * it sets no click action and always attaches the popup, even with no sub-items.
     */
    private static Node paintMenuRadioButton(SpreadsheetView spreadsheet, ActionElement element, ControlIdGenerator generator, ContextMenuType contextMenuType) {
        JFXButton node = new JFXButton();
        paintLabeled(element, node);
        paintControlWithMenu(spreadsheet, element, node, generator, contextMenuType);
        return node;
    }

    /**
     * Parsing a dictionary menu entry into the {@link MenuItem}.
     *
     * @param spreadsheet the spreadsheet view.
     * @param element     the menu element.
     * @param generator   the unique component id generator.
     * @param contextMenuType the type of context menu.
     * @return  generated menu item.
     */
    public static MenuItem parseMenuItem(final SpreadsheetView spreadsheet, final ActionElement element,
                                         final ControlIdGenerator generator, ContextMenuType contextMenuType) {
        final BookMediator mediator = spreadsheet.getMediator();
        final ActionBus actionBus = mediator.getActionBus();
        final ISpreadsheetModelProvider provider = spreadsheet.getProvider();
        final double iconScale = spreadsheet.getIconScale();
        final ISpreadsheetViewModel viewModel = spreadsheet.getModel();
        final MenuItem item;
        // The kind of menu item follows the element type; paintMenuItem then applies the shared
        // id, text, icon and action for every kind.
        switch (element.getType()) {
            case TOGGLE_BUTTON:
                item = new RadioMenuItem();
                item.getStyleClass().add("scomponent-radio-menu-item");
                break;
            case FONT_PREVIEW_BUTTON:
                item = paintFontPreviewMenu(element, provider, generator, iconScale);
                break;
            case FONT_SIZE_BUTTON:
                item = paintFontSizeMenu(element, mediator, generator, viewModel);
                break;
            case COMBO_BOX:
                item = new ComboMenu<String>();
                break;
            case BUTTON:
            case MENU_ITEM:
            case EXAMPLE_MENU_ITEM:
            case COLOR_PALETTE:
                item = new MenuItem();
                break;
            case GROUP:
                // A group becomes a menu of its sub-items, parsed recursively. The filter reads as
                // (neither print group nor date system switch) or debugger attached, so both
                // entries are dropped unless a debugger is attached.
                item = new LastActionMenuItem();
                ((Menu) item).getItems().addAll(element.getSubItems().stream()
                        .filter(subItem -> subItem != PRINT_GROUP && subItem != SWITCH_DATE_SYSTEM || DesktopEnvironment.isDebuggerAttached())
                        .map(subItem -> parseMenuItem(spreadsheet, subItem, generator, contextMenuType))
                        .collect(Collectors.toList()));
                break;
            case SPLIT_MENU_BUTTON:
            case MENU_BUTTON:
                // Each sub-item is parsed recursively, and a selected radio sub-item lends its
                // graphic to this menu; when several are selected, the last one wins. Because the
                // menu then already has a graphic, paintMenuItem keeps it instead of loading the
                // element's own icon.
                item = new Menu();
                ((Menu) item).getItems().addAll(element.getSubItems().stream()
                        .map(subItem -> {
                            MenuItem subItem1 = parseMenuItem(spreadsheet, subItem, generator, contextMenuType);
                            if (subItem1 instanceof RadioMenuItem && ((RadioMenuItem) subItem1).isSelected()) {
                                item.setGraphic(subItem1.getGraphic());
                            }
                            return subItem1;
                        }).collect(Collectors.toList()));
                break;
            case INPUT:
                item = paintInput(element, actionBus);
                break;
            case BORDER_PALETTE:
                // The border palette gets the selection's direct style and the book default style
                // to preview against, plus the bus for sending the chosen borders.
                item = new BorderPreviewItem(viewModel.getSelectionAreaDirectStyle(),
                        viewModel.getBookDefaultDirectStyle(), mediator.getActionBus());
                break;
            case SEPARATOR:
                item = new SeparatorMenuItem();
                break;
            case CHECK_BOX:
                item = new CheckMenuItem();
                break;
            default:
                // Any other type is built as a toolbar control and wrapped in a custom item; the
                // false argument keeps the menu open when the control is clicked. parseMenu
                // returns null for types it does not handle, so the wrapper then holds no node.
                final Node node = parseMenu(spreadsheet, element, generator, contextMenuType);
                item = new CustomMenuItem(node, false);
                break;
        }
        // Check items show their state with a checked or unchecked icon taken from the active
        // sheet view, the date system setting or the print preview model. Each of the four
        // switches gets exactly one of the two icons. Other check items get no graphic here, and
        // paintMenuItem does not load icons for check boxes.
        if (item instanceof CheckMenuItem) {
            if (element == SWITCH_GRID_LINES_VISIBILITY && spreadsheet.getProvider().getActualUserView().getActiveSheetView().isShowGridLines()) {
                item.setGraphic(Icon.load(GeneratedSVGIcons.CHECKBOX_CHECKED));
            } else if (element == SWITCH_GRID_LINES_VISIBILITY && !spreadsheet.getProvider().getActualUserView().getActiveSheetView().isShowGridLines()) {
                item.setGraphic(Icon.load(GeneratedSVGIcons.CHECKBOX));
            }
            if (element == SWITCH_ROW_COL_HEADERS_VISIBILITY && spreadsheet.getProvider().getActualUserView().getActiveSheetView().isShowRowColHeaders()) {
                item.setGraphic(Icon.load(GeneratedSVGIcons.CHECKBOX_CHECKED));
            } else if (element == SWITCH_ROW_COL_HEADERS_VISIBILITY && !spreadsheet.getProvider().getActualUserView().getActiveSheetView().isShowRowColHeaders()) {
                item.setGraphic(Icon.load(GeneratedSVGIcons.CHECKBOX));
            }
            if (element == SWITCH_DATE_SYSTEM && DateSystemSettings.isDateSystemSwitched()) {
                item.setGraphic(Icon.load(GeneratedSVGIcons.CHECKBOX_CHECKED));
            } else if (element == SWITCH_DATE_SYSTEM && !DateSystemSettings.isDateSystemSwitched()) {
                item.setGraphic(Icon.load(GeneratedSVGIcons.CHECKBOX));
            }
            if (element == SWITCH_PRINT_BORDERS_VISIBILITY && spreadsheet.getProvider().getPrintPreviewModel().getPrintBorders()) {
                item.setGraphic(Icon.load(GeneratedSVGIcons.CHECKBOX_CHECKED));
            } else if (element == SWITCH_PRINT_BORDERS_VISIBILITY && !spreadsheet.getProvider().getPrintPreviewModel().getPrintBorders()) {
                item.setGraphic(Icon.load(GeneratedSVGIcons.CHECKBOX));
            }
        }
        // Every radio item is tested against the current selection. The rotation and alignment
        // checks can only select, while the bold, italic, underline, double underline and strike
        // checks set the flag to the font's actual value, so they can also clear it.
        if (item instanceof RadioMenuItem) {

            // Compares the element with the one that FXUtils maps the selection's text rotation
            // to.
            if (element == FXUtils.getRotate(spreadsheet.getModel().getSelectionAreaDirectStyle().getAlignments().getTextRotation())) {
                ((RadioMenuItem) item).setSelected(true);
            }
            HorizontalAlignment horizontalAlignment = spreadsheet.getModel().getSelectionAreaDirectStyle().getAlignments().getHorizontal();
            // Matching is by action name: for a horizontal alignment constant named CENTER, only
            // the action named ALIGN_HORIZONTAL_CENTER is selected. The vertical and font
            // alignment checks below build their names the same way.
            if (element.getAction().name().equals("ALIGN_HORIZONTAL_" + horizontalAlignment.name())) {
                ((RadioMenuItem) item).setSelected(true);
            }
            VerticalAlignment verticalAlignment = spreadsheet.getModel().getSelectionAreaDirectStyle().getAlignments().getVertical();
            if (element.getAction().name().equals("ALIGN_VERTICAL_" + verticalAlignment.name())) {
                ((RadioMenuItem) item).setSelected(true);
            }
            if (element.getAction() == SpreadsheetAction.SET_FONT_BOLD) {
                ((RadioMenuItem) item).setSelected(spreadsheet.getModel().getCurrentFont().isBold());
            }
            if (element.getAction() == SpreadsheetAction.SET_FONT_ITALIC) {
                ((RadioMenuItem) item).setSelected(spreadsheet.getModel().getCurrentFont().isItalic());
            }
            if (element.getAction() == SpreadsheetAction.SET_FONT_UNDERLINE) {
                ((RadioMenuItem) item).setSelected(spreadsheet.getModel().getCurrentFont().getUnderline() == Underline.SINGLE);
            }
            if (element.getAction() == SpreadsheetAction.SET_FONT_DOUBLE_UNDERLINE) {
                ((RadioMenuItem) item).setSelected(spreadsheet.getModel().getCurrentFont().getUnderline() == Underline.DOUBLE);
            }
            if (element.getAction() == SpreadsheetAction.SET_FONT_STRIKE) {
                ((RadioMenuItem) item).setSelected(spreadsheet.getModel().getCurrentFont().isStrike());
            }
            if (element.getAction().name().equals("SET_" + spreadsheet.getModel().getSelectionAreaDirectStyle().
                    getFont().getAlignment().name() + "_FONT_ALIGNMENT")) {
                ((RadioMenuItem) item).setSelected(true);
            }
        }
        // Runs last, after graphics and selection are set, so paintMenuItem keeps any graphic
        // already assigned and adds an icon only where none exists.
        paintMenuItem(spreadsheet.getIconScale(), element, item, actionBus, generator, contextMenuType);
        return item;
    }

    /**
     * Paints {@link ActionElement} on {@link Labeled} component
     *
     * @param element   the menu element.
     * @param labeled   labeled component to paint on.
     */
    public static void paintLabeled(ActionElement element, Labeled labeled) {
        // paintControl sets the accessible text, the id and the size; the graphic is the element's
        // icon, loaded as a group.
        paintControl(element, labeled);
        labeled.setGraphic(Icon.load(element.getGraphic()));
    }

    /**
     * Min, max and preferred size are all set to one value, which fixes the control at its type's
     * width by DEFAULT_COMPONENT_HEIGHT; callers that need another width set it afterwards. The id
     * is the lowercased action name, which paintControlWithMenu later compares with colour action
     * names.
     */
    private static void paintControl(ActionElement element, Control control) {
        control.setAccessibleText(translate(element));
        control.setId(extractElementName(element));
        control.getStyleClass().add("scomponent-component");
        control.setMaxSize(getWidthByType(element.getType()), DEFAULT_COMPONENT_HEIGHT);
        control.setMinSize(getWidthByType(element.getType()), DEFAULT_COMPONENT_HEIGHT);
        control.setPrefSize(getWidthByType(element.getType()), DEFAULT_COMPONENT_HEIGHT);
    }

    /**
     * Only combo boxes get the wider width; every other type gets DEFAULT_COMPONENT_WIDTH,
     * including the font controls before they are resized.
     */
    private static double getWidthByType(final MenuElementsType type) {
        switch (type) {
            case COMBO_BOX:
                return COMBO_BOX_COMPONENT_WIDTH;
            default:
                return DEFAULT_COMPONENT_WIDTH;
        }
    }

    /**
     * A button without sub-items hides the shared popup when it is hovered or focused, so moving
     * from a menu button to a plain one closes the popup; a button with sub-items opens the popup
     * instead. Either way a click sends the element's action and parameters through the bus from
     * getActionBus.
     */
    private static ButtonBase paintMenuButton(final SpreadsheetView spreadsheet, final ActionElement element,
                                              final ControlIdGenerator generator, ContextMenuType contextMenuType) {
        JFXButton node = new JFXButton();
        paintLabeled(element, node);
        if (element.getSubItems().isEmpty()) {
            addListenersToHideSubmenu(node);
        } else {
            paintControlWithMenu(spreadsheet, element, node, generator, contextMenuType);
        }
        final BookMediator mediator = spreadsheet.getMediator();
        node.setOnAction(value -> processAction(element.getAction(), element.getParams().toArray(),
                getActionBus(mediator)));
        return node;
    }

    /**
     * The toggle sends its action with null parameters, which processAction turns into an empty
     * array.
     */
    private static Control paintToggleButton(final ActionElement element, final ActionBus actionBus) {
        JFXToggleButton node = new JFXToggleButton();
        paintLabeled(element, node);
        addListenersToHideSubmenu(node);
        node.setOnAction(value -> processAction(element.getAction(), null, actionBus));
        return node;
    }

    /**
     * A timeline with one key frame fires 100 ms after hover or focus begins; it rebuilds the
     * sub-item list and shows it in the shared popup below the control. Hovering or focusing again
     * restarts the delay. Losing focus stops the timer and hides the popup, but leaving by hover
     * alone does neither.
     */
    private static void paintControlWithMenu(final SpreadsheetView spreadsheet, final ActionElement element, final Control control,
                                             final ControlIdGenerator generator, final ContextMenuType contextMenuType) {
        final Timeline announcer = new Timeline();
        // A split colour picker keeps its swatch in line with the model: the first child of the
        // graphic group is taken as the colour path, and any new fill that differs from the model
        // colour is replaced. When the graphic has no children the method returns here, so no
        // popup timer or listeners are attached.
        if (element.getType() == SPLIT_COLOR_PICKER) {
            final ObservableList<Node> children = ((Group) ((JFXButton) control).getGraphic()).getChildren();
            if (children == null || children.isEmpty()) {
                return;
            }
            final SVGPath path = (SVGPath) children.get(0);
            path.fillProperty().addListener((observable, oldValue, newValue) -> {
                Color fxColor = null;
                // Control ids are lowercased action names, hence the case-insensitive match. The
                // font colour picker follows the current font colour and the cell colour picker
                // follows the selection fill.
                if (SpreadsheetAction.SET_FONT_COLOR.name().equalsIgnoreCase(control.getId())) {
                    fxColor = FXColorUtils.jtpColor2fxColor(spreadsheet.getModel().getCurrentFont().getColor());
                } else if (SpreadsheetAction.CHANGE_CELL_COLOR.name().equalsIgnoreCase(control.getId())) {
                    fxColor = FXColorUtils.jtpColor2fxColor(spreadsheet.getModel().getSelectionAreaFill());
                }
                if (newValue != null && !newValue.equals(fxColor)) {
                    LOG.debug("fill changed from {} to {}", oldValue, newValue);
                    // Setting the fill fires this listener again with the model colour as the new
                    // value; that value equals fxColor, so the second pass changes nothing and the
                    // recursion stops.
                    path.setFill(fxColor);
                }
            });
        }
        announcer.getKeyFrames().add(new KeyFrame(Duration.millis(100), event -> {
            // Rebuilt on every show so it reflects the selection at that moment; the print group
            // is dropped unless a debugger is attached.
            List<ActionElement> subItems = element.getSubItems().stream()
                    .filter(elem -> elem != PRINT_GROUP || DesktopEnvironment.isDebuggerAttached())
                    .collect(Collectors.toList());
            // For the range actions group, the hide, unhide, merge and delete entries are replaced
            // by groups built from the active area and sheet. An empty result drops that entry,
            // and a null entry is dropped the same way.
            if (element == RANGE_ACTIONS_GROUP) {
                Sheet3 sheet = spreadsheet.getProvider().getActiveSheet();
                Address activeArea = spreadsheet.getProvider().getActualUserView().getActiveSheetView().getSelection().getActiveArea();
                subItems = subItems.stream()
                        .map(item -> {
                            if (item == HIDE_GROUP) {
                                return tryCreateHideGroup(activeArea, sheet);
                            } else if (item == UNHIDE_GROUP) {
                                return tryCreateUnhideGroup(activeArea, sheet);
                            } else if (item == MERGING_GROUP) {
                                return tryCreateMergeGroup(activeArea, sheet);
                            } else if (item == DELETE_RANGE_GROUP) {
                                return tryCreateDeleteGroup(activeArea, sheet);
                            }
                            return Optional.ofNullable(item);
                        })
                        .filter(Optional::isPresent)
                        .map(Optional::get)
                        .collect(Collectors.toList());
            }
            // Sub-items are parsed into new menu items on each show, so their radio and check
            // states match the model at that moment.
            submenu.show(control, Side.BOTTOM, parseSubItems(spreadsheet, subItems, generator, contextMenuType));
        }));
        control.hoverProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                announcer.playFromStart();
            }
        });
        control.focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                announcer.playFromStart();
            } else {
                announcer.stop();
                submenu.hide();
            }
        });
    }

    /**
     * Drops the date system switch unless a debugger is attached, then parses each remaining
     * element with parseMenuItem, keeping the order.
     */
    private static List<MenuItem> parseSubItems(final SpreadsheetView spreadsheet, final List<ActionElement> subItems,
                                                final ControlIdGenerator generator, ContextMenuType contextMenuType) {
        return subItems.stream()
                .filter(element -> !element.equals(SWITCH_DATE_SYSTEM) || DesktopEnvironment.isDebuggerAttached())
                .map(element -> parseMenuItem(spreadsheet, element, generator, contextMenuType))
                .collect(Collectors.toList());
    }

    /**
     * For controls with no popup of their own: hovering or focusing them closes whatever popup is
     * open.
     */
    private static void addListenersToHideSubmenu(final Control control) {
        control.hoverProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                submenu.hide();
            }
        });
        control.focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                submenu.hide();
            }
        });
    }

    /**
     * Parameters are read by position: minimum, step, default value, then translations. The first
     * three are cast to double, so they must be stored as Double, and an Integer there fails the
     * cast. Each value entered is sent as the action's parameter.
     */
    private static MenuItem paintInput(final ActionElement element, final ActionBus actionBus) {
        final double minValue = (double) element.getParams().get(0);
        final double step = (double) element.getParams().get(1);
        final double defaultValue = (double) element.getParams().get(2);
        final Translations translation = (Translations) element.getParams().get(3);
        return new InputNumber(step, defaultValue, minValue, value -> actionBus.send(element.getAction(), value),
                element.getGraphic(), null, translation);
    }

    /**
     * Built through paintMenuButton with no context menu type, so hover or focus still opens the
     * popup when there are sub-items; then the click action is removed.
     */
    private static Control paintSplitColorPicker(final SpreadsheetView spreadsheet, final ActionElement element, final ControlIdGenerator generator) {
        ButtonBase node = paintMenuButton(spreadsheet, element, generator, null);
        node.setOnAction(null);
        return node;
    }

    /**
     * Whenever the combo box fires its action, the selected value is sent as the single parameter.
     */
    private static Control paintComboBox(ActionElement element, ActionBus actionBus) {
        JFXComboBox<String> comboBox = new JFXComboBox<>();
        paintControl(element, comboBox);
        comboBox.setOnAction(event -> processAction(element.getAction(), new Object[]{comboBox.getValue()}, actionBus));
        return comboBox;
    }

    /**
     * A menu button whose one item is the shared font preview; its graphic is a label that shows
     * the chosen font name in that font. FONT_COMBO_BOX_WIDTH replaces paintControl's default
     * width.
     */
    private static ValuedMenuButton<String> paintFontPreviewButton(ActionElement element) {
        ValuedMenuButton<String> fontPreviewButton = new ValuedMenuButton<>();
        paintControl(element, fontPreviewButton);
        fontPreviewButton.setMinWidth(FONT_COMBO_BOX_WIDTH);
        fontPreviewButton.setMaxWidth(FONT_COMBO_BOX_WIDTH);
        fontPreviewButton.setPrefWidth(FONT_COMBO_BOX_WIDTH);
        addLabel(fontPreviewButton::setGraphic, fontPreviewButton.valueProperty());
        fontPreviewButton.getItems().setAll(new ContentMenuItem(FONT_PREVIEW));
        return fontPreviewButton;
    }

    /**
     * Shows the property's value as a label set in that font at size 20. The listener is added
     * before the two-way binding because binding copies the preview's current value into the
     * property at once, and the label must pick that value up.
     */
    private static void addLabel(Consumer<Node> graphicSetter, ObjectProperty<String> property) {
        Label label = new Label();
        label.setMaxWidth(FONT_MENU_PREVIEW_WIDTH);
        label.setMinWidth(FONT_MENU_PREVIEW_WIDTH);
        label.setPrefWidth(FONT_MENU_PREVIEW_WIDTH);
        graphicSetter.accept(label);
        property.addListener((observable, oldValue, newValue) -> {
            label.setFont(Font.font(newValue, 20));
            label.setText(newValue);
        });
        property.bindBidirectional(FONT_PREVIEW.valueProperty());
    }

    /**
     * paintMenuItem runs first and sets the id, text and click action; addLabel then sets the
     * graphic, replacing any icon paintMenuItem loaded. The menu's only item is the shared font
     * preview.
     */
    private static ComboMenu<String> paintFontPreviewMenu(ActionElement element, ISpreadsheetModelProvider provider,
                                                          ControlIdGenerator generator, Double iconScale) {
        ComboMenu<String> fontPreviewMenu = new ComboMenu<>();
        BookMediator mediator = provider.getMediator();
        paintMenuItem(iconScale, element, fontPreviewMenu, getActionBus(mediator), generator, null);
        addLabel(fontPreviewMenu::setGraphic, fontPreviewMenu.valueProperty());
        ContentMenuItem contentPreview = new ContentMenuItem(FONT_PREVIEW);
        fontPreviewMenu.getItems().setAll(contentPreview);
        FXMenuControls.updateFontMenu(fontPreviewMenu, provider);
        return fontPreviewMenu;
    }

    private static JFXComboBox<String> paintFontSizeComboBox(SpreadsheetView spreadsheet, ActionElement element) {
        JFXComboBox<String> fontSizeComboBox = new JFXComboBox<>();
        paintControl(element, fontSizeComboBox);
        ActionBus actionBus = spreadsheet.getMediator().getActionBus();
        // The first change, from null to the default set below, is skipped so that building the
        // box sends nothing. Later values are sent only when they differ from the selection's font
        // size cut to a whole number. For example, with a current size of 11.5 the comparison
        // string is "11", so choosing "11" sends nothing.
        fontSizeComboBox.valueProperty().addListener((observable, oldValue, newValue) -> {
            if (oldValue != null) {
                final String currentFontSize = BigInteger.valueOf((long) spreadsheet.getModel().getCurrentFont().getSize()).toString();
                if (!newValue.equals(currentFontSize)) {
                    actionBus.send(element.getAction(), newValue);
                }
            }
        });
        fontSizeComboBox.getItems().addAll(FXUtils.fontSizes());
        fontSizeComboBox.setMinWidth(FONT_SIZE_COMBO_BOX_WIDTH);
        fontSizeComboBox.setMaxWidth(FONT_SIZE_COMBO_BOX_WIDTH);
        fontSizeComboBox.setPrefWidth(FONT_SIZE_COMBO_BOX_WIDTH);
        // Set last, after the listener and items exist; this first change comes from null, so the
        // listener ignores it.
        fontSizeComboBox.setValue(DEFAULT_FONT_SIZE);
        return fontSizeComboBox;
    }

    /**
     * Builds a menu of radio items, one per size from FXUtils, all in one toggle group so that at
     * most one is selected; choosing an item sends its size string. The menu's graphic shows the
     * current value as text.
     */
    private static ComboMenu<String> paintFontSizeMenu(ActionElement element, BookMediator mediator, ControlIdGenerator generator, ISpreadsheetViewModel viewModel) {
        ComboMenu<String> fontSizeMenu = new ComboMenu<>();
        paintMenuItemStyle(generator, null, fontSizeMenu, extractElementName(element));
        fontSizeMenu.setText(translate(element));
        fontSizeMenu.valueProperty().addListener((observable, oldValue, newValue) -> {
            fontSizeMenu.setGraphic(new Text(newValue));
        });
        ToggleGroup group = new ToggleGroup();
        List<ValuedRadioMenuItem<String>> collect = FXUtils.fontSizes().stream()
                .map(size -> {
                    ValuedRadioMenuItem<String> item = new ValuedRadioMenuItem<>();
                    item.setText(size);
                    item.setValue(size);
                    item.setOnAction(value -> getActionBus(mediator).send(element.getAction(), size));
                    item.setToggleGroup(group);
                    return item;
                })
                .collect(Collectors.toList());
        fontSizeMenu.getItems().addAll(collect);
        // The start value is the current font size cut to an int, so 12.7 becomes "12". The
        // listener above is already in place, so the graphic shows it.
        fontSizeMenu.setValue(String.valueOf((int) viewModel.getCurrentFont().getSize()));
        return fontSizeMenu;
    }

    /**
     * Every item gets an id and the shared style class. Except for inputs and palettes, it also
     * gets translated text and an icon. Unless the element has no action or is a group, it then
     * gets a click handler.
     */
    private static void paintMenuItem(final double iconScale, final ActionElement element, final MenuItem item,
                                      final ActionBus actionBus, final ControlIdGenerator generator, ContextMenuType contextMenuType) {
        paintMenuItemStyle(generator, contextMenuType, item, extractElementName(element));
        if (element.getType() == INPUT || element.getType() == BORDER_PALETTE ||
                element.getType() == COLOR_PALETTE) {
            return;
        }
        item.setText(translate(element));
        if (element.getType() != SEPARATOR && element.getType() != CHECK_BOX &&
                element.getType() != COMBO_BOX) {
            Group graphic = Icon.load(element.getGraphic());
            // The icon is used only when it has content and the item has no graphic yet, so
            // earlier graphics such as check icons or a selected radio's graphic are kept. With a
            // positive scale the icon is scaled and wrapped in another group, because a node's own
            // scale is not part of its layout bounds, while its parent group's bounds include it.
            if (!graphic.getChildren().isEmpty()) {
                if (item.getGraphic() == null) {
                    if (iconScale > 0) {
                        graphic.setScaleX(iconScale);
                        graphic.setScaleY(iconScale);
                        graphic = new Group(graphic);
                    }
                    item.setGraphic(graphic);
                }
            }
        }
        if (element.getAction() == null) {
            return;
        }
        if (element.getType() == GROUP) {
            return;
        }
        item.setOnAction(event -> {
            Runnable runnable = () -> {
                // For elements with sub-items, the action is sent only when the event target is a
                // Menu; for elements without sub-items it is always sent. Parameters are passed as
                // an array only when there are any.
                if (event.getTarget() instanceof Menu || element.getSubItems().isEmpty()) {
                    if (element.getParams().isEmpty()) {
                        actionBus.send(element.getAction());
                    } else {
                        actionBus.send(element.getAction(), element.getParams().toArray());
                    }
                }
            };
            // Copy, cut and paste run directly, without the focus message and without catching
            // trial exceptions; every other action goes through runWithTrialMessage.
            if (element.getAction() ==  SpreadsheetAction.COPY || element.getAction() == SpreadsheetAction.CUT
                || element.getAction() == SpreadsheetAction.PASTE) {
                runnable.run();
            } else {
                runWithTrialMessage(runnable, actionBus);
            }
        });
    }

    /**
     * Used for control and item ids. Lowercasing uses the default locale, so the ids follow that
     * locale's casing rules.
     */
    public static String extractElementName(ActionElement element) {
        return element.getAction().name().toLowerCase(Locale.getDefault());
    }

    /**
     * The generator receives the context menu type's name, or null when there is none, together
     * with the element name.
     */
    public static void paintMenuItemStyle(ControlIdGenerator generator, ContextMenuType contextMenuType, MenuItem item, String name) {
        item.setId(generator.generateId(contextMenuType == null ? null : contextMenuType.name(), name));
        item.getStyleClass().add("scomponent-component");
    }

    /**
     * Falls back to the raw text when the element asks for translation but none exists for the
     * application locale.
     */
    private static String translate(ActionElement element) {
        return element.shouldTranslate() ?
                Translations.translate(Language.getApplicationLocale(), element.getText()).orElse(element.getText()) :
                element.getText();
    }

    /**
     * A null bus falls back to the cached one; if that is also unset, the message is dropped
     * without error. Null parameters become an empty array.
     */
    protected static void processAction(IMessage message, Object[] params, ActionBus actionBus) {
        if (actionBus == null) {
            actionBus = actionBusCache;
        }
        if (actionBus != null) {
            final ActionBus finalMessageBus = actionBus;
            runWithTrialMessage(() -> finalMessageBus.send(message, params == null ? new Object[0] : params), actionBus);
        }
    }

    /**
     * Sends focus back to the last spreadsheet element before running. A trial exception becomes a
     * translated warning message on the same bus; any other exception propagates to the caller.
     */
    private static void runWithTrialMessage(Runnable runnable, ActionBus actionBus) {
        actionBus.send(UIControlsMessage.FOCUS_TO_LAST_SPREADSHEET_ELEMENT);
        try {
            runnable.run();
        } catch (TrialException trialException) {
            actionBus.send(SpreadsheetAction.WARNING_MESSAGE, Translations.TRIAL_EXCEPTION.translate());
        }
    }
}
