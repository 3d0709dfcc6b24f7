/*
 * Text field tied to a double property: changes to the number are formatted into the text, and the
 * text is parsed back into the number on each key release. A TextFormatter filter limits what can
 * be typed, and subclasses pick that filter by overriding numberFilter.
 */
package com.brinotia.scell.integration.control;

import com.brinotia.scell.integration.utils.InputFilters;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.function.UnaryOperator;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;

public class NumberField extends TextField{

    private final NumberFormat nf;
    private DoubleProperty number = new SimpleDoubleProperty();

    public NumberField(){
        this(0.0);
    }

    public NumberField(double number){
        this(number, NumberFormat.getInstance());
        initHandlers();
    }

    public NumberField(double number, NumberFormat nf){
        this.nf = nf;
        initHandlers();
        setNumber(number);
        setTextFormatter(new TextFormatter<>(numberFilter()));
    }

    /**
     * Called from the constructor, so an override must not rely on its own class's fields being
     * initialized.
     */
    protected UnaryOperator<TextFormatter.Change> numberFilter() {
        return InputFilters.floatInputFilter();
    }

    public final double getNumber() {
        return number.get();
    }

    public final void setNumber(double number) {
        this.number.set(number);
    }

    public DoubleProperty numberProperty() {
        return number;
    }

    private void initHandlers(){
        setOnKeyReleased(event -> parseAndIsValid());
        numberProperty().addListener((ov, oldVal, newVal) -> {
            // Replacing the text moves the caret, so the old position is put back.
            int caretPos = getCaretPosition();
            setText(newVal == null ? null : nf.format(newVal));
            positionCaret(caretPos);
        });
    }

    public boolean parseAndIsValid(){
        try {
            String text = getText();
            // Empty text or a lone minus is a partial entry: reported invalid, with the number
            // left as it was.
            if(text == null || text.length() == 0 || text.equals("-"))
                return false;
            // NumberFormat.parse reads a leading number, so text like 12abc gives 12; only text
            // with no leading number reaches the catch, which writes the last number back and
            // selects it for overtyping.
            setNumber(nf.parse(text).doubleValue());
            return true;
        } catch(ParseException e){
            setText(nf.format(number.get()));
            selectAll();
            return false;
        }
    }

    @Override
    public String toString() {
        return "NumberField[number="+nf.format(number.get())+"]";
    }

}
