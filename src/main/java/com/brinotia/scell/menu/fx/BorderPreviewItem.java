/*
 * Builds a menu item that shows a 48-pixel cell painted with the selection's borders, next to a
 * grid of border buttons. The constructor picks the style to preview and lays out one button per
 * border action. Each button sends its action on the bus when clicked. The preview draws each side
 * as a solid line in the border's colour, or as a dashed light-grey guide when the side has no
 * border.
 */
package com.brinotia.scell.menu.fx;

import com.brinotia.common.api.utils.Language;
import com.brinotia.common.api.utils.i18n.Translations;
import com.brinotia.scell.integration.utils.FXColorUtils;
import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.render.Border;
import com.brinotia.scomponents.services.render.Borders;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Line;
import javafx.scene.shape.Rectangle;

/**
 * The borders palette: a preview of the borders of the selection and a button for each way to set borders.
 */
public class BorderPreviewItem extends CustomMenuItem {
    private static final double PREVIEW_SIZE = 48;
    private static final int COLUMNS = 5;
    private static final Color GUIDE_COLOR = Color.gray(0.8);
    /**
     * Ten actions in five columns give two rows of buttons, and this order is the reading order of
     * the grid.
     */
    private static final List<SpreadsheetAction> BORDER_ACTIONS = List.of(
            SpreadsheetAction.SET_BORDERS_ALL, SpreadsheetAction.SET_BORDER_OUTSIDE, SpreadsheetAction.SET_BORDER_INSIDE,
            SpreadsheetAction.SET_BORDER_INSIDE_VERTICAL, SpreadsheetAction.SET_BORDER_INSIDE_HORIZONTAL,
            SpreadsheetAction.SET_BORDER_TOP, SpreadsheetAction.SET_BORDER_BOTTOM, SpreadsheetAction.SET_BORDER_LEFT,
            SpreadsheetAction.SET_BORDER_RIGHT, SpreadsheetAction.SET_BORDER_NONE);

    public BorderPreviewItem(DirectStyle selectionStyle, DirectStyle defaultStyle, ActionBus actionBus) {
        // The content is set at the end of the constructor, and the menu hides when the item is
        // clicked.
        super(null, true);
        GridPane buttons = new GridPane();
        buttons.setHgap(2);
        buttons.setVgap(2);
        for (int i = 0; i < BORDER_ACTIONS.size(); i++) {
            // Index to cell: the eighth action (i = 7) goes to column 7 % 5 = 2 of row 7 / 5 = 1.
            buttons.add(button(BORDER_ACTIONS.get(i), actionBus), i % COLUMNS, i / COLUMNS);
        }
        // The selection's style is used only when it carries borders, otherwise the default style.
        // With neither, the preview gets null and all four sides are guides.
        DirectStyle shown = selectionStyle != null && selectionStyle.getBorders() != null ? selectionStyle : defaultStyle;
        HBox content = new HBox(8, preview(shown != null ? shown.getBorders() : null), buttons);
        content.getStyleClass().add("border-preview");
        setContent(content);
    }

    private static Node button(SpreadsheetAction action, ActionBus actionBus) {
        // Falls back to the action's name when the application locale has no translation for it.
        String text = Translations.translate(Language.getApplicationLocale(), action.name()).orElse(action.name());
        Icon icon = Icon.load(action.name());
        Button button = new Button(null, icon);
        // An icon with no child nodes would leave the button blank, so the translated text is
        // shown instead.
        if (icon.getChildren().isEmpty()) {
            button.setText(text);
        }
        button.setTooltip(new Tooltip(text));
        // The id is the action name in lower case, so SET_BORDER_TOP gives set_border_top.
        button.setId(action.name().toLowerCase(java.util.Locale.ROOT));
        button.getStyleClass().add("scomponent-component");
        button.setOnAction(event -> actionBus.send(action));
        return button;
    }

    // A cell drawn with the borders of the style; sides without a border are light guides.
    private static Node preview(Borders borders) {
        double s = PREVIEW_SIZE;
        // The white square comes first so that the side lines paint over it. Each line runs along
        // one edge, the top from (0,0) to (48,0).
        Pane pane = new Pane(new Rectangle(s, s, Color.WHITE),
                side(0, 0, s, 0, borders != null ? borders.getTop() : null),
                side(0, s, s, s, borders != null ? borders.getBottom() : null),
                side(0, 0, 0, s, borders != null ? borders.getLeft() : null),
                side(s, 0, s, s, borders != null ? borders.getRight() : null));
        // Min, preferred and max sizes are all pinned, so the layout can neither stretch nor
        // shrink the cell.
        pane.setMinSize(s, s);
        pane.setPrefSize(s, s);
        pane.setMaxSize(s, s);
        return pane;
    }

    private static Line side(double x1, double y1, double x2, double y2, Border border) {
        Line line = new Line(x1, y1, x2, y2);
        if (border == null || border.isNone()) {
            line.setStroke(GUIDE_COLOR);
            line.getStrokeDashArray().setAll(2d, 3d);
            line.setStrokeWidth(1);
        } else {
            // A side with a border is drawn 2 pixels wide, and black when the border has no
            // colour.
            line.setStroke(border.getColor() != null ? FXColorUtils.jtpColor2fxColor(border.getColor()) : Color.BLACK);
            line.setStrokeWidth(2);
        }
        return line;
    }
}
