/*
 * Builds a localized alert dialog owned by a given stage. Changing the alertType property installs
 * a translated title and default buttons. The title and button-list listeners record whether
 * callers set their own title or buttons, so later type changes leave those untouched. The
 * constructor moves the dialog onto the owner's screen when that is not the primary one. It
 * installs caller buttons before the type so they win, attaches the listeners afterwards, and
 * makes Enter fire whichever dialog button has focus.
 */
package com.brinotia.scell.integration.control;

import com.brinotia.common.api.utils.Language;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.NamedArg;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.geometry.Rectangle2D;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogPane;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * Class responsible for alerts, inherits from dialogs
 *
 */
public class Alert extends Dialog<ButtonType> {

    /**
     * Set only while invalidated() writes the defaults, so the two listeners below can tell those
     * writes apart from changes made by callers.
     */
    private boolean installingDefaults;
    /**
     * True once the button list came from the constructor or was changed outside default
     * installation; after that, type changes keep the existing buttons.
     */
    private boolean hasCustomButtons;
    /**
     * True once the title was changed outside default installation; after that, type changes keep
     * the caller's title.
     */
    private boolean hasCustomTitle;

    private final InvalidationListener titleListener = observable -> {
        if (!installingDefaults) {
            hasCustomTitle = true;
        }
    };

    private final ListChangeListener<ButtonType> buttonsListener = change -> {
        if (!installingDefaults) {
            hasCustomButtons = true;
        }
    };

    // --- AlertType

    /*
     * AlertType defines the default title and buttons of the Alert.
     */

    private final ObjectProperty<AlertType> alertType = new SimpleObjectProperty<AlertType>(null)
    {
        final String[] styleClasses = {
                "information", "warning", "error", "confirmation"
        };

        @Override
        protected void invalidated() {
            // Defaults per type: NONE gives no buttons and no title text. INFORMATION, WARNING and
            // ERROR give a translated title and a single OK. CONFIRMATION gives a translated title
            // with OK and Cancel.
            String title = "";
            String headerText = "";
            ButtonType[] buttons = { Alert.localizeButton(ButtonType.OK) };

            switch (Alert.this.getAlertType()) {
                case INFORMATION:
                    title = Language.translateIfPresent("_Dialog.titleInfo");
                    break;
                case NONE:
                    buttons = new ButtonType[0];
                    break;
                case CONFIRMATION:
                    title =  Language.translateIfPresent("_Dialog.titleConfirmation");
                    buttons = new ButtonType[] { Alert.localizeButton(ButtonType.OK), Alert.localizeButton(ButtonType.CANCEL) };
                    break;
                case WARNING:
                    title = Language.translateIfPresent("_Dialog.titleWarning");
                    break;
                case ERROR:
                    title = Language.translateIfPresent("_Dialog.titleError");
                    break;
                default:
                    break;
            }

            // Raised before the setters so the title and button listeners ignore these writes, and
            // lowered at the end so later caller edits are flagged as custom.
            installingDefaults = true;

            if (!hasCustomTitle) {
                Alert.this.setTitle(title);
            }


            if (!hasCustomButtons) {
                Alert.this.getButtonTypes().setAll(buttons);
            }

            DialogPane dialogPane = Alert.this.getDialogPane();
            if (dialogPane != null) {
                List<String> list = new ArrayList<>(Arrays.asList(styleClasses));
                list.remove(headerText);
                dialogPane.getStyleClass().removeAll(list);

                // we ensure that the default style class is present
                // if necessary
                if (! dialogPane.getStyleClass().contains(headerText)) {
                    dialogPane.getStyleClass().add(headerText);
                }
            }
            installingDefaults = false;
        }
    };

    // --- constructors

    /**
     * Creates a new Alert instance with the provided {@link AlertType}, owned by the given stage,
     * with empty header text.
     * @param alertType The type of alert to create.
     * @param stage The owner of the alert.
     */
    public Alert(@NamedArg("alertType") AlertType alertType, Stage stage) {
        // Passes no extra buttons, so the alert type's default buttons are installed.
        this(alertType, stage, "");
    }

    /**
     * Creates a new Alert instance with the given {@link AlertType},
     * the String value as header text and the provided button types.
     * The owner of the alert is the given stage.
     * @param alertType The type of alert to create.
     * @param stage The owner of the alert.
     * @param contentText The text to set as the header of the dialog.
     * @param buttons The button types to use in the alert.
     */
    public Alert(@NamedArg("alertType") AlertType alertType,
                 Stage stage,
                 @NamedArg("contentText") String contentText,
                 ButtonType... buttons) {
        // initOwner and initStyle must be called before the dialog is shown, hence at the very top
        // of the constructor.
        initOwner(stage);
        initStyle(StageStyle.DECORATED);

        // With several monitors, when the owner's x lies outside the primary screen, the dialog
        // goes near the centre of the owner's screen, shifted left 300 and up 150. For example,
        // visual bounds starting at x 1920 with width 1920 give x = 960 + 1920 - 300 = 2580.
        if (Screen.getScreens().size()>1){
            if (!isOnPrimaryScreen(stage.getX())) {
                int dX = 300;
                int dY = 150;

                Rectangle2D bounds = getCurrentScreen(stage).getVisualBounds();
                this.setX(bounds.getWidth() / 2 + bounds.getMinX() - dX);
                this.setY(bounds.getHeight() / 2 + bounds.getMinY() - dY);
            }
        }

        setHeaderText(contentText);
        this.getDialogPane().getStyleClass().add("alertDialogPane");

        // Caller buttons are marked custom before setAlertType runs, so the type's defaults do not
        // replace them; null or an empty array leaves the defaults in charge.
        this.hasCustomButtons = buttons != null && buttons.length > 0;
        if (hasCustomButtons) {
            for (ButtonType b: buttons) {
                this.getButtonTypes().addAll(localizeButton(b));
            }
        }

        // Triggers the invalidation once now, installing the title and, when no caller buttons
        // were given, the default buttons.
        setAlertType(alertType);

        // If the dialog pane is replaced, the buttons listener is reattached to the new pane's
        // list.
        dialogPaneProperty().addListener(observable -> updateListeners());

        titleProperty().addListener(titleListener);
        updateListeners();

        // Only buttons present at this point get the Enter handler; buttons added to the list
        // later do not.
        bindEnterOnFocusedButton();
    }

    private void bindEnterOnFocusedButton(){
        // Enter fires the button that received the key press, which is the focused one.
        EventHandler<KeyEvent> eventHandler = event -> {
            if (KeyCode.ENTER.equals(event.getCode()) && event.getTarget() instanceof Button){
                Button btn = (Button) event.getTarget();
                btn.fire();
            }
        };
        DialogPane dialogPane = getDialogPane();
        dialogPane.getButtonTypes().stream()
                .map(dialogPane::lookupButton)
                .forEach(node -> node.addEventHandler(KeyEvent.KEY_PRESSED, eventHandler));
    }

    private static Screen getCurrentScreen(Stage primaryStage) {
        // Builds the owner's full window rectangle and takes the first screen that rectangle
        // overlaps.
        Rectangle2D windowBounds = new Rectangle2D(
                primaryStage.getX(),
                primaryStage.getY(),
                primaryStage.getWidth(),
                primaryStage.getHeight()
        );

        List<Screen> screensForRectangle = Screen.getScreensForRectangle(windowBounds);
        return screensForRectangle.get(0);
    }

    private static boolean isOnPrimaryScreen(double x) {
        // Checks only the x coordinate against the primary screen's full bounds, so a window above
        // or below the primary counts as on it whenever its x falls in range.
        Rectangle2D bounds = Screen.getPrimary().getBounds();
        return x <=  bounds.getMaxX() && x >= bounds.getMinX();
    }

    /**
     * Returns the type of the alert, which defines its default title and buttons.
     * @see #alertTypeProperty() alertType
     * @return the type of the alert
     */
    public final AlertType getAlertType() {
        return alertType.get();
    }

    public final void setAlertType(AlertType value) {
        alertType.setValue(value);
    }

    public final ObjectProperty<AlertType> alertTypeProperty() {
        return alertType;
    }

    /**
     * @return The ObservableList of ButtonType that the alert is configured with.
     */
    public final ObservableList<ButtonType> getButtonTypes() {
        // Delegates to the dialog pane, so this is the same list the buttons listener watches.
        return this.getDialogPane().getButtonTypes();
    }

    private void updateListeners() {
        // Detaching before attaching keeps the listener from being registered twice on the same
        // list.
        getButtonTypes().removeListener(buttonsListener);
        DialogPane dialogPane = getDialogPane();
        if (dialogPane != null) {
            dialogPane.getButtonTypes().addListener(buttonsListener);
        }
    }

    private static ButtonType localizeButton(ButtonType button) {
        ButtonType localizedButton = null;

        // Matches the stock constants by identity and returns a new ButtonType with the translated
        // label and the same ButtonData. Any other type is returned unchanged, so callers receive
        // new instances rather than the ButtonType constants.
        if (button == ButtonType.APPLY) {
            localizedButton = new ButtonType(Language.translateIfPresent("_Dialog.Apply"), ButtonBar.ButtonData.APPLY);
        } else if (button == ButtonType.CANCEL) {
            localizedButton = new ButtonType(Language.translateIfPresent("_Dialog.Cancel"), ButtonBar.ButtonData.CANCEL_CLOSE);
        } else if (button == ButtonType.CLOSE) {
            localizedButton = new ButtonType(Language.translateIfPresent("_Dialog.Close"), ButtonBar.ButtonData.CANCEL_CLOSE);
        } else if (button == ButtonType.FINISH) {
            localizedButton = new ButtonType(Language.translateIfPresent("_Dialog.Finish"), ButtonBar.ButtonData.FINISH);
        } else if (button == ButtonType.NEXT) {
            localizedButton = new ButtonType(Language.translateIfPresent("_Dialog.Next"), ButtonBar.ButtonData.NEXT_FORWARD);
        } else if (button == ButtonType.NO) {
            localizedButton = new ButtonType(Language.translateIfPresent("_Dialog.No"), ButtonBar.ButtonData.NO);
        } else if (button == ButtonType.OK) {
            localizedButton = new ButtonType(Language.translateIfPresent("_Dialog.OK"), ButtonBar.ButtonData.OK_DONE);
        } else if (button == ButtonType.PREVIOUS) {
            localizedButton = new ButtonType(Language.translateIfPresent("_Dialog.Previous"), ButtonBar.ButtonData.BACK_PREVIOUS);
        } else if (button == ButtonType.YES) {
            localizedButton = new ButtonType(Language.translateIfPresent("_Dialog.Yes"), ButtonBar.ButtonData.YES);
        }

        return localizedButton != null ? localizedButton : button;
    }
}
