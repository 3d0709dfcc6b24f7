/*
 * A non-modal JavaFX Dialog returning a ButtonType, with a shared stylesheet, an empty VBox
 * content area for subclasses and an OK button. Escape and the window's close request both set the
 * result to CLOSE and then close. A locale is kept, and translation keys are resolved by an
 * optional caller-supplied function first, then by the Translations table, and finally fall back
 * to the key name. translateContent updates the locale and resets the title; subclasses override
 * it to rebuild their content.
 */
package com.brinotia.scell.integration.dialog;

import com.brinotia.common.api.utils.Language;
import com.brinotia.common.api.utils.i18n.Translations;

import java.util.Locale;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * Base {@link Dialog} with common styling and management of translations.
 */

public abstract class CommonStyledBaseDialog extends Dialog<ButtonType> {

    /**
     * if a user manages the translation behaviour
     */
    private Optional<BiFunction<Locale, String, Optional<String>>> translate;

    /**
     * Reacts on locale change
     */
    private final Consumer<Locale> localeListener;

    /**
     * Locale used for translations
     */
    private Locale locale;

    public CommonStyledBaseDialog(Stage owner) {
        this(owner, null);
    }

    public CommonStyledBaseDialog(Stage owner, Locale locale) {
        this(owner, locale, null);
    }

    public CommonStyledBaseDialog(Stage owner, Locale locale, BiFunction<Locale, String, Optional<String>> translate) {

        localeListener = this::translateContent;
        // A null function becomes an empty Optional, so translate() skips straight to the built-in
        // table.
        this.translate = Optional.ofNullable(translate);

        initStyle(StageStyle.DECORATED);
        initModality(Modality.NONE);
        initOwner(owner);

        ((Stage) getDialogPane().getScene().getWindow()).getIcons().setAll(owner.getIcons());
        getDialogPane().getStylesheets().addAll(
                "/styles/common-dialog.css"
        );

        getDialogPane().getStyleClass().add("dialog");

        // Installs the VBox that getContent later casts back.
        getDialogPane().setContent(createContentPage());

        getDialogPane().getButtonTypes().add(ButtonType.OK);

        initListeners();

        // This only sets the locale. The title is applied only by translateContent, so a subclass
        // must call that method to get a title.
        updateLocale(locale);

    }

    public void translateContent(Locale locale) {
        updateLocale(locale);
        setTitle(title());
    }

    private void updateLocale(Locale locale) {
        // Keeps the first non-null value among the argument, the current locale and the
        // application locale. For example, a first call with null yields the application locale,
        // and a later call with null keeps that locale.
        this.locale = Optional.ofNullable(locale).orElse(
                Optional.ofNullable(this.locale).orElse(
                        Language.getApplicationLocale()));
    }

    private Node createContentPage() {

        VBox vBox = new VBox();
        vBox.getStyleClass().add("dialog-content");
        vBox.setAlignment(Pos.BOTTOM_CENTER);

        return vBox;
    }

    protected VBox getContent() {
        // Depends on the content still being the VBox from createContentPage; setting another node
        // type as content would make this cast fail.
        return (VBox) getDialogPane().getContent();
    }

    protected abstract String title();

    private void initListeners() {
        // react on press esc key
        getDialogPane().getScene().addEventFilter(KeyEvent.KEY_PRESSED, event -> {
            if (event.getCode().equals(KeyCode.ESCAPE))
                onClose();
        });

        // react on close request
        getDialogPane().getScene().getWindow().setOnCloseRequest(event -> onClose());
    }

    private void onClose() {
        // The result is set to CLOSE before closing, so callers can tell a dismissal apart from
        // OK.
        setResult(ButtonType.CLOSE);
        close();
    }

    /**
     * Translate the key corresponding {@link Translations}
     * <p>
     * If translate method has been provided the translation will go through it,
     * otherwise, the default translation will be employed
     *
     * @param key to translate
     * @return the translation
     */
    protected String translate(Translations key) {
        // The enum constant's name serves as the lookup key and as the last fallback, so a key
        // missing everywhere shows as its raw name, such as CREATE_HYPERLINK.
        String translation = key.name();

        Optional<String> translated = Optional.empty();

        if (translate.isPresent()) {
            translated = translate.get().apply(locale, translation);
        }

        // The argument to orElse is evaluated even when the custom function produced a
        // translation; its value is then simply ignored.
        return translated.orElse(Translations.translate(locale, translation)
                .orElse(translation));
    }
}
