package com.brinotia.scell.common.fx;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.stage.Popup;
import javafx.stage.Window;

import org.controlsfx.tools.Utils;

/**
 * Small notification shown over the owner's window, placed by {@link #position(Pos)} at the given padding from
 * the window edges. Built fluently: {@code JFXNotifications.create().text(..).owner(..).show()}.
 */
public class JFXNotifications {

    private static final String STYLE = "-fx-background-color: rgba(50, 50, 50, 0.9); -fx-background-radius: 4;"
            + " -fx-text-fill: white; -fx-font-size: 13px;";

    private String text;
    private Node owner;
    private Node graphic;
    private double paddingX;
    private double paddingY;
    private Pos position = Pos.BOTTOM_RIGHT;
    private Popup popup;

    private JFXNotifications() {
    }

    public static JFXNotifications create() {
        return new JFXNotifications();
    }

    public JFXNotifications text(String text) {
        this.text = text;
        return this;
    }

    public JFXNotifications owner(Node owner) {
        this.owner = owner;
        return this;
    }

    public JFXNotifications graphic(Node graphic) {
        this.graphic = graphic;
        return this;
    }

    public JFXNotifications paddingX(double paddingX) {
        this.paddingX = paddingX;
        return this;
    }

    public JFXNotifications paddingY(double paddingY) {
        this.paddingY = paddingY;
        return this;
    }

    public JFXNotifications position(Pos position) {
        this.position = position;
        return this;
    }

    /** Shows the notification; must run on the FX thread. */
    public void show() {
        Window window = owner == null ? null : Utils.getWindow(owner);
        if (window == null) return;
        hide();

        Label label = new Label(text, graphic);
        label.setStyle(STYLE);
        label.setPadding(new Insets(8, 14, 8, 14));
        label.setGraphicTextGap(10);
        label.setWrapText(true);
        label.setMaxWidth(Math.max(200, window.getWidth() - 2 * paddingX));

        popup = new Popup();
        popup.getContent().add(label);
        popup.setAutoFix(true);
        popup.show(window);
        label.applyCss();
        double width = label.prefWidth(-1);
        double height = label.prefHeight(width);
        popup.setX(x(window, width));
        popup.setY(y(window, height));
    }

    public void hide() {
        if (popup != null) {
            popup.hide();
            popup = null;
        }
    }

    private double x(Window window, double width) {
        HPos hpos = position.getHpos();
        if (hpos == HPos.LEFT) return window.getX() + paddingX;
        if (hpos == HPos.RIGHT) return window.getX() + window.getWidth() - width - paddingX;
        return window.getX() + (window.getWidth() - width) / 2;
    }

    private double y(Window window, double height) {
        VPos vpos = position.getVpos();
        if (vpos == VPos.TOP) return window.getY() + paddingY;
        if (vpos == VPos.CENTER || vpos == VPos.BASELINE) return window.getY() + (window.getHeight() - height) / 2;
        return window.getY() + window.getHeight() - height - paddingY;
    }
}
