/*
 * Keeps toolbar and menu controls in step with the formatting of the current selection and the
 * state of the workbook. update(Pane) flattens nested panes into leaf nodes that have an id and
 * passes each one to update(Node). update(Node) resolves the id to a MenuElements constant and
 * sends the node to the updater for that control. The updaters read the font and style from
 * ISpreadsheetViewModel, and the history, grid and addressing settings from BookMediator.
 * Toggle-like buttons get a highlighted inline background while active, and menu items get their
 * selected state. Some menu refreshes are queued on the FX thread with Platform.runLater.
 */
package com.brinotia.scell.menu.fx;

import com.brinotia.common.api.utils.Language;
import com.brinotia.common.api.utils.i18n.Translations;
import com.brinotia.scell.fx.impl.UIControlsMessage;
import com.brinotia.scell.integration.control.JFXButton;
import com.brinotia.scell.integration.control.JFXComboBox;
import com.brinotia.scell.integration.spreadsheet.ISpreadsheetModelProvider;
import com.brinotia.scell.integration.spreadsheet.ISpreadsheetViewModel;
import com.brinotia.scell.integration.spreadsheet.SpreadsheetView;
import com.brinotia.scell.integration.utils.FXColorUtils;
import com.brinotia.scell.integration.utils.FXUtils;
import com.brinotia.scell.menu.ActionElement;
import com.brinotia.scell.menu.MenuElements;
import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scell.model.formats.DateSystemSettings;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.enums.HorizontalAlignment;
import com.brinotia.scomponents.enums.Underline;
import com.brinotia.scomponents.enums.VerticalAlignment;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.helper.MathUtils;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.model.style.font.Font;

import java.util.Locale;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Control;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.SplitMenuButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.SVGPath;

/**
 * The FXMenuControls class provides a set of methods to update menu controls and icons.
 */
public class FXMenuControls {

   /**
    * Entry point for a whole toolbar pane. getNodeStream recurses through nested Panes, so only
    * non-Pane descendants reach update(Node). Nodes with a null id are dropped because the id is
    * the only key used to find their MenuElements constant. Example: a Pane holding an HBox with
    * two buttons refreshes both buttons.
    */
   protected static void update(Pane menu, SpreadsheetView view) {
      menu.getChildren()
            .stream()
            .flatMap(FXMenuControls::getNodeStream)
            .filter(node -> node.getId() != null)
            .forEach(node -> update(node, view));
   }

   /**
    * Walks the tree depth-first and never emits a Pane itself, so an id set on a Pane is ignored
    * here. Containers that are not Panes, such as Group or MenuButton, are emitted as leaves.
    * MenuButton items are therefore handled by the group updaters rather than by this walk.
    */
   private static Stream<Node> getNodeStream(Node node) {
      return node instanceof Pane ?
            ((Pane) node).getChildren().stream().flatMap(FXMenuControls::getNodeStream) :
            Stream.of(node);
   }

   /**
    * Accepts either a container or a single control. The Pane branch repeats the flattening and
    * returns early, so a pane never goes through the id lookup.
    */
   protected static void update(Node node, SpreadsheetView view) {
      if (node instanceof Pane) {
         ((Pane)node).getChildren()
               .stream()
               .flatMap(FXMenuControls::getNodeStream)
               .filter(i -> i.getId() != null)
               .forEach(i -> update(i, view));
         return;
      }
      // The lookup ignores case, and an id that matches no element leaves the node unchanged.
      Optional<ActionElement> ofIgnoreCase = MenuElements.tryValueOfIgnoreCase(node.getId());
      if (!ofIgnoreCase.isPresent()) {
         return;
      }
      // The lookup yields an ActionElement, but the switch below handles only MenuElements
      // constants, so any other element type is skipped.
      if (!(ofIgnoreCase.get() instanceof MenuElements)) {
         return;
      }
      MenuElements menuElements = (MenuElements) ofIgnoreCase.get();
      ISpreadsheetModelProvider provider = view.getProvider();
      ISpreadsheetViewModel model = provider.getSpreadsheetViewModel();
      BookMediator mediator = provider.getMediator();
      // The font is read once and shared by every font-related case below.
      Font font = model.getCurrentFont();
      // Several constants share one handler; for example, the subscript, superscript and baseline
      // buttons all show the selection's actual font alignment. The group cases cast the node to
      // MenuButton or SplitMenuButton, so controls with those ids must have those types.
      switch (menuElements) {
         case UNDO:
            // Undo and redo availability is checked against the mediator's current user view and
            // only toggles the disabled state.
            updateUndoRedoButton(node, mediator.getHistory().canUndo(mediator.getUserView()));
            break;
         case REDO:
            updateUndoRedoButton(node, mediator.getHistory().canRedo(mediator.getUserView()));
            break;
         case SET_FONT_COLOR:
            updateColorPicker(node, font.getColor());
            break;
         case SET_FONT_NAME:
            updateFontComboBox(node, font);
            break;
         case SET_FONT_SIZE:
            updateFontSizeComboBox(node, font);
            break;
         case SET_FONT_BOLD:
            updateFontBoldToggleButton(node, font);
            break;
         case SET_FONT_ITALIC:
            updateFontItalicToggleButton(node, font);
            break;
         case SET_SUBSCRIPT_FONT_ALIGNMENT:
         case SET_SUPERSCRIPT_FONT_ALIGNMENT:
         case SET_BASELINE_FONT_ALIGNMENT:
            updateSubscriptButton(node, model);
            break;
         case SET_FONT_UNDERLINE:
         case SET_FONT_DOUBLE_UNDERLINE:
            updateFontUnderlineButton(node, font);
            break;
         case FONTS_MENU:
            updateFontGroup((MenuButton) node, provider, model);
            break;
         case ALIGN_VERTICAL_TOP:
         case ALIGN_VERTICAL_CENTER:
         case ALIGN_VERTICAL_BOTTOM:
            updateVerticalAlignButton(node, model);
            break;
         case ALIGN_HORIZONTAL_LEFT:
         case ALIGN_HORIZONTAL_CENTER:
         case ALIGN_HORIZONTAL_RIGHT:
         case ALIGN_HORIZONTAL_JUSTIFY:
            updateHorizontalAlignButton(node, model);
            break;
         // Both alignment groups use updateHorizontalAlign, which handles the vertical and the
         // horizontal radio items alike.
         case VERTICAL_ALIGNMENT_GROUP:
         case HORIZONTAL_ALIGNMENT_GROUP:
            updateHorizontalAlign((MenuButton) node, model);
            break;
         case WRAP_TEXT:
            updateWrapText(node, model);
            break;
         case SETTINGS_GROUP:
            updateSettings((MenuButton) node, provider, mediator);
            break;
         case PRINT_GROUP:
            updatePrintGroup((SplitMenuButton) node, provider);
            break;
         case ROTATE_TEXT_VERTICAL:
         case ROTATE_ANGLE_DOWN:
         case ROTATE_ANGLE_UP:
         case ROTATE_VERTICAL_DOWN:
         case ROTATE_VERTICAL_UP:
            updateRotateButton(node, model);
            break;
         // Elements without reflected state are left as they are.
         default:
            break;
      }
   }

   /**
    * Builds the icon key from the selection font's alignment name; for example, SUBSCRIPT gives
    * "SET_SUBSCRIPT_FONT_ALIGNMENT". The tooltip lookup calls get(), so every alignment name must
    * have a matching MenuElements constant, or NoSuchElementException is thrown.
    */
   private static void updateSubscriptButton(Node node, ISpreadsheetViewModel model) {
      if (!(node instanceof JFXButton)) {
         return;
      }
      ((JFXButton) node).setGraphic(Icon.load("SET_"+model.getSelectionAreaDirectStyle().getFont().getAlignment().name()+"_FONT_ALIGNMENT"));
      ((Control) node).setTooltip(new Tooltip(translate(MenuElements.tryValueOfIgnoreCase("SET_"+model.getSelectionAreaDirectStyle().getFont().getAlignment().name()+"_FONT_ALIGNMENT").get())));
   }

   /**
    * The selection's text rotation angle goes to FXUtils.getRotate, which returns one element that
    * supplies both the icon name and the tooltip text.
    */
   private static void updateRotateButton(Node node, ISpreadsheetViewModel model) {
      if (!(node instanceof JFXButton)) {
         return;
      }
      double textRotation = model.getSelectionAreaDirectStyle().getAlignments().getTextRotation();
      ((JFXButton) node).setGraphic(Icon.load(FXUtils.getRotate(textRotation).getGraphic()));
      ((Control) node).setTooltip(new Tooltip(translate(FXUtils.getRotate(textRotation))));
   }

   /**
    * Only elements flagged shouldTranslate are looked up for the application locale. If no
    * translation exists, the raw element text is used, so a tooltip is never empty because of a
    * missing entry.
    */
   private static String translate(ActionElement actionElement) {
      return actionElement.shouldTranslate() ?
            Translations.translate(Language.getApplicationLocale(), actionElement.getText()).orElse(actionElement.getText()) :
            actionElement.getText();
   }

   /**
    * SINGLE and DOUBLE each show their own icon and tooltip with the highlight background. Any
    * other underline value shows the single-underline icon and clears the inline style with an
    * empty string, which drops the highlight.
    */
   private static void updateFontUnderlineButton(Node node, Font font) {
      if (!(node instanceof JFXButton)) {
         return;
      }
      if (font.getUnderline() == Underline.SINGLE) {
         ((Control) node).setTooltip(new Tooltip(translate(MenuElements.SET_FONT_UNDERLINE)));
         ((JFXButton) node).setGraphic(Icon.load(MenuElements.SET_FONT_UNDERLINE.name()));
         node.setStyle("-fx-background-color: rgb(211, 240, 224);-fx-background-radius: 10;");
      } else if (font.getUnderline() == Underline.DOUBLE) {
         ((Control) node).setTooltip(new Tooltip(translate(MenuElements.SET_FONT_DOUBLE_UNDERLINE)));
         ((JFXButton) node).setGraphic(Icon.load(MenuElements.SET_FONT_DOUBLE_UNDERLINE.name()));
         node.setStyle("-fx-background-color: rgb(211, 240, 224);-fx-background-radius: 10;");
      } else {
         ((Control) node).setTooltip(new Tooltip(translate(MenuElements.SET_FONT_UNDERLINE)));
         ((JFXButton) node).setGraphic(Icon.load(MenuElements.SET_FONT_UNDERLINE.name()));
         node.setStyle("");
      }
   }

   /**
    * The icon key is "SET_LANGUAGE_" plus the current language name, lowercased using the default
    * locale. The tooltip lookup ignores case, so lowercasing does not affect it, but get()
    * requires a matching constant to exist.
    */
   private static void updateLanguageButton(Node node) {
      if (!(node instanceof JFXButton)) {
         return;
      }
      ((JFXButton) node).setGraphic(Icon.load(("SET_LANGUAGE_" + Language.getCurrentLanguage().name())
            .toLowerCase(Locale.getDefault())));
      ((Control) node).setTooltip(new Tooltip(translate(MenuElements
            .tryValueOfIgnoreCase(("SET_LANGUAGE_" + Language.getCurrentLanguage().name()).toLowerCase(Locale.getDefault())).get())));
   }

   /**
    * Converts the model's ARGB colour to a JavaFX Color and tints the button icon with it.
    */
   private static void updateColorPicker(Node node, ARGB argb) {
      if (!(node instanceof JFXButton)) {
         return;
      }
      updateSVGGraphic((JFXButton) node, FXColorUtils.jtpColor2fxColor(argb));
   }

   /**
    * Only recolours a graphic that is a Group whose first child is an SVGPath, and only that first
    * child is filled. Any other graphic, or an empty Group, is left unchanged.
    */
   public static void updateSVGGraphic(JFXButton button, Color color) {
      if (!(button.getGraphic() instanceof Group)) {
         return;
      }
      final Group graphic = (Group) button.getGraphic();
      if (graphic.getChildren().isEmpty()) return;
      if (graphic.getChildren().get(0) instanceof SVGPath) {
         ((SVGPath) graphic.getChildren().get(0)).setFill(color);
      }
   }

   /**
    * Covers both alignment menus. Each item whose id maps to an element with a SpreadsheetAction
    * is selected exactly when the selection's alignment equals the item's. Items with such ids
    * must be RadioMenuItems. Actions not listed in the switch leave their item unchanged.
    */
   private static void updateHorizontalAlign(MenuButton node, ISpreadsheetViewModel model) {
      node.getItems().forEach(item -> {
         Optional<ActionElement> ofIgnoreCase = MenuElements.tryValueOfIgnoreCase(item.getId())
               .filter(el -> el.getAction() instanceof SpreadsheetAction);
         ofIgnoreCase
               .ifPresent(element -> {
                  // The direct style is fetched again for each item, so every item is compared
                  // against the current selection.
                  DirectStyle directStyle = model.getSelectionAreaDirectStyle();
                  switch ((SpreadsheetAction) element.getAction()) {
                     case ALIGN_HORIZONTAL_JUSTIFY:
                        ((RadioMenuItem) item).setSelected(directStyle.getAlignments().getHorizontal() == HorizontalAlignment.JUSTIFY);
                        break;
                     case ALIGN_HORIZONTAL_LEFT:
                        ((RadioMenuItem) item).setSelected(directStyle.getAlignments().getHorizontal() == HorizontalAlignment.LEFT);
                        break;
                     case ALIGN_HORIZONTAL_CENTER:
                        ((RadioMenuItem) item).setSelected(directStyle.getAlignments().getHorizontal() == HorizontalAlignment.CENTER);
                        break;
                     case ALIGN_HORIZONTAL_RIGHT:
                        ((RadioMenuItem) item).setSelected(directStyle.getAlignments().getHorizontal() == HorizontalAlignment.RIGHT);
                        break;
                     case ALIGN_VERTICAL_TOP:
                        ((RadioMenuItem) item).setSelected(directStyle.getAlignments().getVertical() == VerticalAlignment.TOP);
                        break;
                     case ALIGN_VERTICAL_CENTER:
                        ((RadioMenuItem) item).setSelected(directStyle.getAlignments().getVertical() == VerticalAlignment.CENTER);
                        break;
                     case ALIGN_VERTICAL_BOTTOM:
                        ((RadioMenuItem) item).setSelected(directStyle.getAlignments().getVertical() == VerticalAlignment.BOTTOM);
                        break;
                  }
               });
      });
   }

   /**
    * Only the print-borders check item is mirrored, from the print preview model. Other items in
    * the split button are left as they are.
    */
   private static void updatePrintGroup(SplitMenuButton node, ISpreadsheetModelProvider provider) {
      node.getItems().forEach(item -> {
         Optional<ActionElement> ofIgnoreCase = MenuElements.tryValueOfIgnoreCase(item.getId())
               .filter(el -> el.getAction() instanceof SpreadsheetAction);
         ofIgnoreCase
               .ifPresent(element -> {
                  switch ((SpreadsheetAction) element.getAction()) {
                     case SWITCH_PRINT_BORDERS_VISIBILITY:
                        ((CheckMenuItem) item).setSelected(provider.getPrintPreviewModel().isBordersVisible());
                        break;
                  }
               });
      });
   }

   /**
    * The check items mirror the grid-line and header visibility for the provider's actual user
    * view, A1 addressing from the mediator, and the 1904 date system. The date system is read from
    * static DateSystemSettings rather than from the book.
    */
   private static void updateSettings(MenuButton node, ISpreadsheetModelProvider provider, BookMediator mediator) {
      node.getItems().forEach(item -> {
              MenuElements.tryValueOfIgnoreCase(item.getId()).ifPresent(element -> {
                 if (element.getAction() instanceof SpreadsheetAction) {
                    switch ((SpreadsheetAction) element.getAction()) {
                       case SWITCH_GRID_LINES_VISIBILITY:
                          ((CheckMenuItem) item).setSelected(mediator.getGridSettings().isGridLinesVisible(provider.getActualUserView()));
                          break;
                       case SWITCH_ADDRESSING_STYLE:
                          ((CheckMenuItem) item).setSelected(mediator.getAddressingStyle().isA1());
                          break;
                       case SWITCH_DATE_SYSTEM:
                          ((CheckMenuItem) item).setSelected(DateSystemSettings.isDate1904());
                          break;
                       case SWITCH_ROW_COL_HEADERS_VISIBILITY:
                          ((CheckMenuItem) item).setSelected(mediator.getGridSettings().isRowColHeadersVisible(provider.getActualUserView()));
                          break;
                    }
                 }
                // This test sits outside the SpreadsheetAction block because the protection dialog
                // action is a UIControlsMessage. The item text switches to unprotect when the book
                // is protected and to protect otherwise.
                if (element.getAction() == UIControlsMessage.SHOW_WORKBOOK_PROTECTION_DIALOG) {
                   item.setText(
                         provider.getActualBook().isProtected() ?
                               Language.translateIfPresent("MenuElements.UNPROTECT_WORKBOOK") :
                               Language.translateIfPresent("MenuElements.PROTECT_WORKBOOK")
                   );
                }
              });
           });
   }

   /**
    * Selects each radio item whose uppercased id begins with the current language's enum name and
    * deselects the others. Items that are not radio items are ignored.
    */
   private static void updateLanguage(MenuButton node) {
      node.getItems().stream()
            .filter(item -> item instanceof RadioMenuItem)
            .map(item -> (RadioMenuItem) item)
            .forEach(item -> item.setSelected(
                  item.getId()
                        .toUpperCase(Locale.getDefault())
                        .startsWith(Language.getCurrentLanguage().name())));
   }

   /**
    * Both branches set the same tooltip and icon, so the wrap state shows only through the
    * highlight background.
    */
   private static void updateWrapText(Node node, ISpreadsheetViewModel model) {
      if (!(node instanceof JFXButton)) {
         return;
      }
      if (model.getSelectionAreaDirectStyle().getAlignments().isWrapText()) {
         ((Control) node).setTooltip(new Tooltip(translate(MenuElements.WRAP_TEXT)));
         ((JFXButton) node).setGraphic(Icon.load(MenuElements.WRAP_TEXT.name()));
         node.setStyle("-fx-background-color: rgb(211, 240, 224);-fx-background-radius: 10;");
      } else {
         ((Control) node).setTooltip(new Tooltip(translate(MenuElements.WRAP_TEXT)));
         ((JFXButton) node).setGraphic(Icon.load(MenuElements.WRAP_TEXT.name()));
         node.setStyle("");
      }
   }

   /**
    * The icon key always comes from the alignment name, GENERAL included. The tooltip is replaced
    * only for non-GENERAL values, so under GENERAL the button keeps whatever tooltip it had.
    */
   private static void updateHorizontalAlignButton(Node node, ISpreadsheetViewModel model) {
      if (!(node instanceof JFXButton)) {
         return;
      }
      HorizontalAlignment horizontal = model.getSelectionAreaDirectStyle().getAlignments().getHorizontal();
      ((JFXButton) node).setGraphic(Icon.load("ALIGN_HORIZONTAL_" + horizontal.name()));
      if (horizontal != HorizontalAlignment.GENERAL) {
         MenuElements.tryValueOfIgnoreCase(("ALIGN_HORIZONTAL_" + horizontal.name()).toLowerCase(Locale.getDefault()))
               .ifPresent(e -> ((Control) node).setTooltip(new Tooltip(translate(e))));
      }
   }

   /**
    * JUSTIFY is the one vertical value whose icon key drops the VERTICAL part, giving
    * "ALIGN_JUSTIFY". Every other value gives "ALIGN_VERTICAL_" plus its name. The tooltip changes
    * only when a matching element exists and otherwise stays as before.
    */
   private static void updateVerticalAlignButton(Node node, ISpreadsheetViewModel model) {
      if (!(node instanceof JFXButton)) {
         return;
      }
      VerticalAlignment vertical = model.getSelectionAreaDirectStyle().getAlignments().getVertical();
      if (vertical.equals(VerticalAlignment.JUSTIFY)) {
         ((JFXButton) node).setGraphic(Icon.load("ALIGN_" + vertical.name()));
      } else {
         ((JFXButton) node).setGraphic(Icon.load("ALIGN_VERTICAL_" + vertical.name()));
      }
      MenuElements.tryValueOfIgnoreCase(("ALIGN_VERTICAL_" + vertical.name()).toLowerCase(Locale.getDefault()))
            .ifPresent(e -> ((Control) node).setTooltip(new Tooltip(translate(e))));
   }

   /**
    * Unlike the lenient lookups elsewhere, valueOf on the uppercased id throws
    * IllegalArgumentException for an unknown id and fails on a null id. So every item in the fonts
    * menu must have a valid id, and its type must match the cast in its case.
    */
   private static void updateMenu(MenuItem menu, ISpreadsheetModelProvider provider, ISpreadsheetViewModel model) {
      MenuElements menuElement = MenuElements.valueOf(menu.getId().toUpperCase(Locale.getDefault()));
      switch (menuElement) {
         case SET_FONT_NAME:
            updateFontMenu((ComboMenu) menu, provider);
            break;
         case SET_FONT_SIZE:
            updateFontSizeMenu((ComboMenu<String>) menu, provider);
            break;
         case SET_FONT_BOLD:
            ((RadioMenuItem) menu).setSelected(model.getCurrentFont().isBold());
            break;
         case SET_FONT_ITALIC:
            ((RadioMenuItem) menu).setSelected(model.getCurrentFont().isItalic());
            break;
         case FONT_UNDERLINES_GROUP:
            updateFontUnderlineMenu((LastActionMenuItem) menu, provider);
         default:
            break;
      }
   }

   /**
    * The refresh runs later on the FX application thread, and the font is read when it runs, not
    * when it is queued, so it reflects the state at that moment. Each valued radio item is
    * selected exactly when its Underline equals the font's underline.
    */
   private static void updateFontUnderlineMenu(LastActionMenuItem menu, ISpreadsheetModelProvider provider) {
      Consumer<ISpreadsheetModelProvider> updateMenuConsumer = p -> {
         menu.getItems()
               .stream()
               .filter(item -> item instanceof ValuedRadioMenuItem)
               .map(item -> (ValuedRadioMenuItem<Underline>) item)
               .forEach(item -> {
                  Font font = p.getSpreadsheetViewModel().getCurrentFont();
                  item.setSelected(item.getValue() == font.getUnderline());
               });
      };
      Platform.runLater(() -> updateMenuConsumer.accept(provider));
   }

   /**
    * Builds the underline items only while the menu is empty, so repeated calls do not add
    * duplicates. All items share one ToggleGroup, so selecting one deselects the others.
    */
   private static void initFontUnderlineMenu(LastActionMenuItem menu, MenuElements element, ActionBus actionBus) {
      if (menu.getItems().isEmpty()) {
         ToggleGroup group = new ToggleGroup();
         element.getSubItems()
               .stream()
               .map(item -> {
                  ValuedRadioMenuItem<Underline> radioMenuItem = new ValuedRadioMenuItem<>();
                  radioMenuItem.setId(item.getText().toLowerCase(Locale.getDefault()));
                  // When no translation exists, the item text is null.
                  radioMenuItem.setText(Language.translate(item.getText()).orElse(null));
                  // The item's value becomes the Underline whose name is a prefix of the sub-item
                  // text. If several names match, the later one in values() order wins, and if
                  // none match, the value stays unset.
                  Stream.of(Underline.values())
                        .forEach(u -> {
                           if (item.getText().startsWith(u.name())) {
                              radioMenuItem.setValue(u);
                           }
                        });
                  radioMenuItem.setGraphic(Icon.load(item.getGraphic()));
                  // Clicking an item sends that sub-item's action on the bus; selection is then
                  // refreshed separately by updateFontUnderlineMenu.
                  radioMenuItem.setOnAction(event -> actionBus.send(item.getAction()));
                  radioMenuItem.setToggleGroup(group);
                  return radioMenuItem;
               })
               .forEach(item -> menu.getItems().add(item));
      }
   }

   /**
    * Deferred in the same way as the underline menu. Each item's string value is parsed as a
    * double and compared with the font size through MathUtils.isEqual, so a value that is not
    * numeric throws NumberFormatException.
    */
   private static void updateFontSizeMenu(ComboMenu<String> menu, ISpreadsheetModelProvider provider) {
      Consumer<ISpreadsheetModelProvider> updateMenuConsumer = p -> {
         menu.getItems()
               .stream()
               .filter(item -> item instanceof ValuedRadioMenuItem)
               .map(item -> (ValuedRadioMenuItem<String>) item)
               .forEach(item -> {
                  Font font = p.getSpreadsheetViewModel().getCurrentFont();
                  item.setSelected(MathUtils.isEqual(Double.parseDouble(item.getValue()), font.getSize()));
               });
      };
      Platform.runLater(() -> updateMenuConsumer.accept(provider));
   }

   /**
    * Public and deferred through runLater; the family is read from the view model when the task
    * runs.
    */
   public static void updateFontMenu(ComboMenu<String> menu, ISpreadsheetModelProvider provider) {
      Consumer<ISpreadsheetModelProvider> updateMenuConsumer = p -> menu.setValue(p.getSpreadsheetViewModel().getCurrentFont().getFamily());
      Platform.runLater(() -> updateMenuConsumer.accept(provider));
   }

   private static void updateFontGroup(MenuButton node, ISpreadsheetModelProvider provider, ISpreadsheetViewModel model) {
      node.getItems().forEach(item -> updateMenu(item, provider, model));
   }

   /**
    * Disables the button when there is no action to undo or redo.
    */
   protected static void updateUndoRedoButton(Node node, boolean isExistAction) {
      node.setDisable(!isExistAction);
   }

   private static void updateFontBoldToggleButton(Node node, Font font) {
      if (!(node instanceof JFXButton)) {
         return;
      }
      if (font.isBold()) {
         ((Control) node).setTooltip(new Tooltip(translate(MenuElements.SET_FONT_BOLD)));
         ((JFXButton) node).setGraphic(Icon.load(MenuElements.SET_FONT_BOLD.name()));
         node.setStyle("-fx-background-color: rgb(211, 240, 224);-fx-background-radius: 10;");
      } else {
         ((Control) node).setTooltip(new Tooltip(translate(MenuElements.SET_FONT_BOLD)));
         ((JFXButton) node).setGraphic(Icon.load(MenuElements.SET_FONT_BOLD.name()));
         node.setStyle("");
      }
   }

   private static void updateFontItalicToggleButton(Node node, Font font) {
      if (!(node instanceof JFXButton)) {
         return;
      }
      if (font.isItalic()) {
         ((Control) node).setTooltip(new Tooltip(translate(MenuElements.SET_FONT_ITALIC)));
         ((JFXButton) node).setGraphic(Icon.load(MenuElements.SET_FONT_ITALIC.name()));
         node.setStyle("-fx-background-color: rgb(211, 240, 224);-fx-background-radius: 10;");
      } else {
         ((Control) node).setTooltip(new Tooltip(translate(MenuElements.SET_FONT_ITALIC)));
         ((JFXButton) node).setGraphic(Icon.load(MenuElements.SET_FONT_ITALIC.name()));
         node.setStyle("");
      }
   }

   /**
    * Whole sizes are written without a decimal part so they match the combo entries: 11.0 becomes
    * "11", and 10.5 stays "10.5".
    */
   private static void updateFontSizeComboBox(Node node, Font font) {
      if (!(node instanceof JFXComboBox)) {
         return;
      }
      double size = font.getSize();
      String text = size % 1 > 0 ? String.valueOf(size) : String.valueOf((int) size);
      selectComboBox((ComboBox<String>) node, text);
   }

   /**
    * A ComboBox fires its onAction handler when its value changes. The handler is detached around
    * the programmatic select so that syncing the display does not send a formatting action back,
    * then it is restored.
    */
   private static <T> void selectComboBox(ComboBox<T> node, T text) {
      EventHandler<ActionEvent> eventHandler = node.getOnAction();
      node.setOnAction(null);
      node.getSelectionModel().select(text);
      node.setOnAction(eventHandler);
   }

   /**
    * Although dispatched for SET_FONT_NAME, this acts only on a ValuedMenuButton; any other node,
    * including a combo box, is left unchanged.
    */
   private static void updateFontComboBox(Node node, Font font) {
      if (!(node instanceof ValuedMenuButton)) {
         return;
      }
      ((ValuedMenuButton) node).setValue(font.getFamily());
   }

}
