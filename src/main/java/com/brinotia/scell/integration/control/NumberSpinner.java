/*
 * Numeric spinner made of a NumberField beside a column of up and down buttons. Typed, scrolled,
 * stepped and set values all end in correctValue, which clamps them to min and max and writes them
 * to the field's double property; arithmetic is done in BigDecimal and stored back as double. The
 * onAction consumer hears the value on Enter in the field and when a button is released, not on
 * each step.
 */
package com.brinotia.scell.integration.control;

import com.brinotia.scell.common.fx.SmoothTimeline;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.beans.binding.NumberBinding;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.LineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;

public class NumberSpinner extends HBox {

    public static final String ARROW = "NumberSpinnerArrow";
    public static final String NUMBER_FIELD_ID = "NumberField";
    public static final String SPINNER_BUTTON_UP = "SpinnerButtonUp";
    public static final String SPINNER_BUTTON_DOWN = "SpinnerButtonDown";
    public static final String NUMBER_SPINNER_ROTATION_ID = "numberSpinnerRotation";
    public static final String BUTTONS_BOX = "ButtonsBox";
    private static final double ARROW_SIZE = 4;
    private static final double BUTTONS_DECK_WIDTH = 35;
    private NumberField numberField;
    private ObjectProperty<BigDecimal> minProperty = new SimpleObjectProperty<>();
    private ObjectProperty<BigDecimal> maxProperty = new SimpleObjectProperty<>();
    private ObjectProperty<BigDecimal> stepProperty = new SimpleObjectProperty<>();
    private final Button incrementButton;
    private final Button decrementButton;
    private final NumberBinding buttonHeight;
    private final NumberBinding spacing;
    private final SmoothTimeline smoothChanging = new SmoothTimeline();
    /**
     * Factories for the press timeline: multiplier i yields a handler moving the value by step
     * times i, e.g. step 0.5 and i 3 add 1.5. The step is read when the handler runs, so setStep
     * also affects a press under way.
     */
    private final Function<Integer, EventHandler<ActionEvent>> incrementAction = i -> event -> increment(stepProperty.get().multiply(BigDecimal.valueOf(i)));
    private final Function<Integer, EventHandler<ActionEvent>> decrementAction = i -> event -> decrement(stepProperty.get().multiply(BigDecimal.valueOf(i)));
    /**
     * Starts as a no-op so value reports work before setOnAction is called.
     */
    private Consumer<Double> onAction = i -> {};

    public NumberSpinner() {
        this(BigDecimal.ZERO, BigDecimal.ONE);
    }

    /**
     * Uses the range 0 to 1000 and the locale's default number format.
     */
    public NumberSpinner(BigDecimal value, BigDecimal step) {
        this(value, step, BigDecimal.valueOf(0), BigDecimal.valueOf(1000), NumberFormat.getInstance());
    }

    public NumberSpinner(BigDecimal value, BigDecimal step, BigDecimal min, BigDecimal max, NumberFormat nf) {
        stepProperty.set(step);
        minProperty.set(min);
        maxProperty.set(max);
        // The initial value is not clamped, since the clamping listener is added only after the
        // field exists; e.g. 2000 with max 1000 stays until the next change.
        numberField = createNumberField(value.doubleValue(), nf);
        numberField.setId(NUMBER_FIELD_ID);

        // A filter runs before the field's own key handling; consuming Up and Down steps the value
        // and keeps the text field from also acting on those keys.
        numberField.addEventFilter(KeyEvent.KEY_PRESSED, event -> {
            if(event.getCode() == KeyCode.DOWN) {
                decrement();
                event.consume();
            }
            if(event.getCode() == KeyCode.UP) {
                increment();
                event.consume();
            }
        });

        // Clamping sets the property again, which calls this listener once more with an in-range
        // value, so it stops there. With max 1000, typing 1500 sets 1500, this clamps to 1000, and
        // the repeat call with 1000 changes nothing.
        numberField.numberProperty().addListener((observable, oldValue, newValue) -> {
            if(!oldValue.equals(newValue))
                correctValue(BigDecimal.valueOf(newValue.doubleValue()));
        });
        numberField.setOnScroll(event -> {
            double y = event.getDeltaY();
            BigDecimal bigDecimal = BigDecimal.valueOf(numberField.getNumber());
            // Each 40 units of vertical scroll move the value by 1 whatever the step, e.g. a delta
            // of -40 subtracts 1; the listener above then clamps the result.
            bigDecimal = bigDecimal.add(BigDecimal.valueOf(y / 40));
            numberField.setNumber(bigDecimal.doubleValue());
            event.consume();
        });

        Path uPath = new Path(), dPath = new Path();
        uPath.setId(ARROW);
        // Triangle pointing up: base from -4 to 4 on the x axis, apex 4 pixels above it.
        uPath.getElements().addAll(new MoveTo(-ARROW_SIZE, 0), new LineTo(ARROW_SIZE, 0), new LineTo(0, -ARROW_SIZE), new LineTo(-ARROW_SIZE, 0));
        // Mouse-transparent so presses on the arrow reach the button stacked beneath it.
        uPath.setMouseTransparent(true);
        dPath.setId(ARROW);
        dPath.getElements().addAll(new MoveTo(-ARROW_SIZE, 0), new LineTo(ARROW_SIZE, 0), new LineTo(0, ARROW_SIZE), new LineTo(-ARROW_SIZE, 0));
        dPath.setMouseTransparent(true);

        // The two buttons fill the field height minus 2, and spacing always works out to 1, which
        // goes to the up button. With field height 25: buttonHeight 11, up button 12, down button
        // 11, total 23.
        buttonHeight = numberField.heightProperty().subtract(3).divide(2);
        spacing = numberField.heightProperty().subtract(2).subtract(buttonHeight.multiply(2));

        VBox buttonsPanel = new VBox();
        buttonsPanel.setId(BUTTONS_BOX);

        incrementButton = new Button();
        incrementButton.setId(SPINNER_BUTTON_UP);
        incrementButton.prefWidthProperty().bind(numberField.heightProperty());
        incrementButton.minWidthProperty().bind(numberField.heightProperty());
        incrementButton.maxHeightProperty().bind(buttonHeight.add(spacing));
        incrementButton.prefHeightProperty().bind(buttonHeight.add(spacing));
        incrementButton.minHeightProperty().bind(buttonHeight.add(spacing));
        incrementButton.setFocusTraversable(false);
        StackPane uButtonPane = new StackPane();
        uButtonPane.getChildren().addAll(incrementButton, uPath);
        uButtonPane.setAlignment(Pos.CENTER);
        // Holding the button hands the step factory to the timeline; releasing stops it and
        // reports the value once.
        incrementButton.setOnMousePressed(event -> smoothChanging.start(100, incrementAction));
        incrementButton.setOnMouseReleased(event -> {
            smoothChanging.stop();
            onAction.accept(getNumber().doubleValue());
        });

        decrementButton = new Button();
        decrementButton.setId(SPINNER_BUTTON_DOWN);
        decrementButton.prefWidthProperty().bind(numberField.heightProperty());
        decrementButton.minWidthProperty().bind(numberField.heightProperty());
        decrementButton.maxHeightProperty().bind(buttonHeight);
        decrementButton.prefHeightProperty().bind(buttonHeight);
        decrementButton.minHeightProperty().bind(buttonHeight);
        decrementButton.setFocusTraversable(false);
        decrementButton.setOnMousePressed(event -> smoothChanging.start(100, decrementAction));
        decrementButton.setOnMouseReleased(event -> {
            smoothChanging.stop();
            onAction.accept(getNumber().doubleValue());
        });
        StackPane dButtonPane = new StackPane();
        dButtonPane.getChildren().addAll(decrementButton, dPath);
        dButtonPane.setAlignment(Pos.CENTER);

        buttonsPanel.getChildren().addAll(uButtonPane, dButtonPane);
        buttonsPanel.setPrefWidth(BUTTONS_DECK_WIDTH);

        getChildren().addAll(numberField, buttonsPanel);
        // On resize the field may take at most the width left after the button column's preferred
        // width.
        widthProperty().addListener((observable, oldValue, newValue) -> {
            numberField.setMaxWidth(widthProperty().doubleValue() - buttonsPanel.getPrefWidth());
            numberField.setPrefWidth(newValue.doubleValue() - getPrefHeight());
        });

        numberField.setOnAction(event -> onAction.accept(getNumber().doubleValue()));
    }

    /**
     * Factory called from the constructor so subclasses can supply a field with another input
     * filter; it runs before subclass fields are initialized.
     */
    protected NumberField createNumberField(double value, NumberFormat nf) {
        return new NumberField(value, nf);
    }

    /**
     * Задать шаг.
     *
     * @param value Шаг.
     */
    public void setStep(BigDecimal value) {
        // The current value is not snapped to the new step; only later steps use it.
        stepProperty.set(value);
    }

    /**
     * Увеличить значение на шаг.
     */
    private void increment() {
        increment(stepProperty.get());
    }

    /**
     * Задать действие после нажатия на кнопки или Enter.
     *
     * @param action Действие.
     */
    public void setOnAction(Consumer<Double> action) {
        this.onAction = action;
    }

    /**
     * Увеличить значение на заданную величину.
     *
     * @param value Величина увеличения.
     */
    private void increment(BigDecimal value) {
        // BigDecimal keeps decimal steps from drifting: 0.1 plus 0.2 gives exactly 0.3 here, where
        // a double sum gives 0.30000000000000004.
        correctValue(BigDecimal.valueOf(numberField.getNumber()).add(value));
    }

    /**
     * Проверить корректность значения и изменить на корректное при необходимости.
     *
     * @param value Значение.
     */
    private void correctValue(BigDecimal value) {
        BigDecimal number = value;
        // Min and max must be set, as both are dereferenced. With range 0 to 1000, -3 becomes 0
        // and 1200 becomes 1000.
        if(maxProperty.get().compareTo(number) < 0)
            number = maxProperty.getValue();
        else if(minProperty.get().compareTo(number) > 0)
            number = minProperty.getValue();
        numberField.setNumber(number.doubleValue());
    }

    /**
     * Уменьшить значение на шаг.
     */
    private void decrement() {
        decrement(stepProperty.get());
    }

    /**
     * Уменьшить значение на заданную величину.
     *
     * @param value Величина уменьшения.
     */
    private void decrement(BigDecimal value) {
        correctValue(BigDecimal.valueOf(numberField.getNumber()).subtract(value));
    }

    /**
     * Задать число.
     *
     * @param value Число.
     */
    public final void setNumber(BigDecimal value) {
        correctValue(value);
    }

    /**
     * This is the field's own property, so listeners see every change, including a raw value just
     * before it is clamped.
     */
    public DoubleProperty numberProperty() {
        return numberField.numberProperty();
    }

    /**
     * Получить число.
     *
     * @return Число.
     */
    public final BigDecimal getNumber() {
        // BigDecimal.valueOf goes through Double.toString, so 0.1 comes back as 0.1 rather than
        // its binary expansion.
        return BigDecimal.valueOf(numberField.getNumber());
    }

    /**
     * Задать минимальное значение.
     *
     * @param value Минимальное значение.
     */
    public final void setMin(BigDecimal value) {
        // The current value is not re-clamped until it next changes.
        minProperty.set(value);
    }

    /**
     * Получить минимальное значение.
     *
     * @return Минимальное значение.
     */
    public final BigDecimal getMin() {
        return minProperty.get();
    }

    /**
     * Задать максимальное значение.
     *
     * @param value Максимальное значение.
     */
    public final void setMax(BigDecimal value) {
        maxProperty.set(value);
    }

    /**
     * Получить максимальное значение.
     *
     * @return Максимальное значение.
     */
    public final BigDecimal getMax() {
        return maxProperty.get();
    }

    public boolean isValid() {
        // Parsing happens as a side effect: valid text updates, and so clamps, the number, and
        // unparsable text is reset to it.
        return numberField.parseAndIsValid();
    }
}
