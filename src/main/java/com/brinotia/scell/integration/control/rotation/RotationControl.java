/*
 * Lets the user pick a rotation angle from -90 to 90 degrees through a numeric spinner, a
 * clickable half dial or a toggle strip. It draws a pointer line toward that angle over tick marks
 * every 15 degrees. Every angle input ends in the spinner: its number listener clamps the value,
 * copies it into the rotation property and redraws the line, while the rotation property writes
 * outside changes back into the spinner. Dial clicks are turned into degrees with atan and snapped
 * to nearby multiples of 15 before reaching the spinner. The text property is drawn as a vertical
 * column of one-character labels.
 */
package com.brinotia.scell.integration.control.rotation;

import com.brinotia.scell.integration.control.IntegerNumberSpinner;
import com.brinotia.scomponents.helper.MathUtils;

import java.math.BigDecimal;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.event.EventHandler;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Line;
import javafx.scene.shape.Rectangle;

public class RotationControl extends Pane {

    private StringProperty text;
    private DoubleProperty rotation;
    private IntegerNumberSpinner nRotate;
    private Line mainRotationLine;

    /**
     * Radius of the tick arc and centre row of the dial. A tick for angle a sits at x = 40 +
     * radius·cos(a), y = defLineY ∓ radius·sin(a).
     */
    private double radius = 70;
    private double defLineY = 85;
    /**
     * Toggle state of the text strip. Only TRANSPARENT and WHITE are ever assigned, and each click
     * swaps them.
     */
    private Color curColorOfTextLabel = Color.TRANSPARENT;

    /**
     * Read only by drawRotationControl, which runs during construction, so changing the flag later
     * redraws nothing.
     */
    private boolean isRotationApplyToAllCellInRange = true;

    public RotationControl() {
        initGUI();
        drawRotationControl();
    }

    public StringProperty textProperty() {
        // Created lazily. Every change redraws the characters through drawText.
        if (text == null)
            text = new SimpleStringProperty("") {
                @Override
                protected void invalidated() {
                    super.invalidated();
                    drawText();
                }
            };
        return text;
    }

    public String getText() {
        return textProperty().get();
    }

    public void setText(String text) {
        textProperty().set(text);
    }

    public DoubleProperty rotationProperty() {
        if (rotation == null) {
            // On a change the value is copied into the spinner, whose listener then calls
            // setRotation with the same value. A SimpleDoubleProperty does not invalidate when set
            // to its current value, so the round trip stops there.
            rotation = new SimpleDoubleProperty() {
                @Override
                protected void invalidated() {
                    super.invalidated();
                    nRotate.setNumber(BigDecimal.valueOf(getValue().doubleValue()));
                }
            };
        }
        return rotation;
    }

    public double getRotation() {
        return rotationProperty().get();
    }

    public void setRotation(double rotation) {
        rotationProperty().set(rotation);
    }

    public void setRotationApplyToAllCellInRange(boolean flag) {
        isRotationApplyToAllCellInRange = flag;
    }

    private void initGUI() {
        mainRotationLine = createMainRotationLine();

        nRotate = new IntegerNumberSpinner();
        nRotate.setId("numberSpinnerRotation");
        nRotate.setLayoutX(6);
        nRotate.setLayoutY(175);
        nRotate.setMaxWidth(125);
        // These bounds match the clamp in handleRotate and the -90 to 90 range the dial can
        // produce.
        nRotate.setMax(new BigDecimal(90));
        nRotate.setMin(new BigDecimal(-90));
        nRotate.setStep(new BigDecimal(1));
        // All angle changes pass through this listener: typing, the toggle strip, dial clicks and
        // setRotation.
        nRotate.numberProperty().addListener((observable, oldValue, newValue) -> handleRotate());

        // The constructor calls drawRotationControl a second time. Because it starts by clearing
        // the children, the second pass replaces the nodes instead of adding duplicates.
        drawRotationControl();
    }

    private void drawText() {
        String text = getText();

        // Characters stack downward from y = 60 in 10-pixel steps, one Label each; for "AB" the
        // labels land at 60 and 70.
        double startPosition = 60;
        for (int i = 0; i < text.length(); i++) {
            final Label textLabel = new Label();
            textLabel.setLayoutX(12);
            textLabel.setLayoutY(startPosition);
            textLabel.setPrefWidth(10);
            textLabel.setPrefHeight(10);
            textLabel.setText(String.valueOf(text.charAt(i)));
            startPosition += 10;

            textLabel.setId("textLabel");
            getChildren().add(textLabel);
        }
    }

    private void drawRotationControl() {
        // Clearing also drops any labels added earlier by drawText.
        getChildren().clear();

        final HBox rotationBox = new HBox();
        rotationBox.setLayoutX(0);
        rotationBox.setLayoutY(6);
        rotationBox.setPrefWidth(140);
        rotationBox.setPrefHeight(220);
        rotationBox.setId("rotationBox");

        // Narrow strip on the left; clicking it switches the angle between 90 and 0 degrees.
        var r = new HBox();
        r.setLayoutX(5);
        r.setLayoutY(10);
        r.setPrefWidth(20);
        r.setPrefHeight(160);
        r.setId("textButton");

        r.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                // The state starts as TRANSPARENT, so the first click selects 90 and style id
                // textButtonWhite, and the next click returns to 0.
                if (curColorOfTextLabel.equals(Color.TRANSPARENT)) {
                    curColorOfTextLabel = Color.WHITE;
                    r.setId("textButtonWhite");
                    nRotate.setNumber(new BigDecimal(90));
                } else if (curColorOfTextLabel.equals(Color.WHITE)) {
                    curColorOfTextLabel = Color.TRANSPARENT;
                    r.setId("textButtonTransparent");
                    nRotate.setNumber(new BigDecimal(0));
                }
            }
        });

        // Half-dial area. Click coordinates are local to this box and are passed to
        // handleHalfSphere.
        var rightR = new HBox();
        rightR.setLayoutX(30);
        rightR.setLayoutY(10);
        rightR.setPrefWidth(100);
        rightR.setPrefHeight(160);
        rightR.setId("halfSphere");

        rightR.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                handleHalfSphere(event.getX(), event.getY());
            }
        });

        //=====================rotationRectangles
        var rectangle1 = new Rectangle(5, 5);
        // Thirteen ticks form a half circle centred at (40, defLineY): 5-pixel squares at 90, 45,
        // 0, -45 and -90 degrees, 2.5-pixel ones at the other multiples of 15. Only radius is cast
        // to int, not the product. For 45 degrees y = 85 - 70·0.7071 ≈ 35.5 and x ≈ 89.5.
        rectangle1.setLayoutY(defLineY - radius);
        rectangle1.setLayoutX(40);
        rectangle1.setFill(Color.BLACK);
        getChildren().add(rectangle1);

        var rectangle2 = new Rectangle(2.5, 2.5);
        rectangle2.setLayoutY(defLineY - (int) radius * Math.sin(Math.toRadians(75)));
        rectangle2.setLayoutX(40 + (int) radius * Math.cos(Math.toRadians(75)));
        rectangle2.setFill(Color.BLACK);
        getChildren().add(rectangle2);

        var rectangle3 = new Rectangle(2.5, 2.5);
        rectangle3.setLayoutY(defLineY - (int) radius * Math.sin(Math.toRadians(60)));
        rectangle3.setLayoutX(40 + (int) radius * Math.cos(Math.toRadians(60)));
        rectangle3.setFill(Color.BLACK);
        getChildren().add(rectangle3);

        var rectangle4 = new Rectangle(5, 5);
        rectangle4.setLayoutY(defLineY - (int) radius * Math.sin(Math.toRadians(45)));
        rectangle4.setLayoutX(40 + (int) radius * Math.cos(Math.toRadians(45)));
        rectangle4.setFill(Color.BLACK);
        getChildren().add(rectangle4);

        var rectangle5 = new Rectangle(2.5, 2.5);
        rectangle5.setLayoutY(defLineY - (int) radius * Math.sin(Math.toRadians(30)));
        rectangle5.setLayoutX(40 + (int) radius * Math.cos(Math.toRadians(30)));
        rectangle5.setFill(Color.BLACK);
        getChildren().add(rectangle5);

        var rectangle6 = new Rectangle(2.5, 2.5);
        rectangle6.setLayoutY(defLineY - (int) radius * Math.sin(Math.toRadians(15)));
        rectangle6.setLayoutX(40 + (int) radius * Math.cos(Math.toRadians(15)));
        rectangle6.setFill(Color.BLACK);
        getChildren().add(rectangle6);

        var rectangle7 = new Rectangle(5, 5);
        // The 0-degree tick is shifted up by half its size so that it centres on the axis row.
        rectangle7.setLayoutY(defLineY - 2.5);
        rectangle7.setLayoutX(40 + radius);
        rectangle7.setFill(Color.BLACK);
        getChildren().add(rectangle7);

        var rectangle8 = new Rectangle(5, 5);
        rectangle8.setLayoutY(defLineY + radius);
        rectangle8.setLayoutX(40);
        rectangle8.setFill(Color.BLACK);
        getChildren().add(rectangle8);

        var rectangle9 = new Rectangle(2.5, 2.5);
        rectangle9.setLayoutY(defLineY + (int) radius * Math.sin(Math.toRadians(75)));
        rectangle9.setLayoutX(40 + (int) radius * Math.cos(Math.toRadians(75)));
        rectangle9.setFill(Color.BLACK);
        getChildren().add(rectangle9);

        var rectangle10 = new Rectangle(2.5, 2.5);
        rectangle10.setLayoutY(defLineY + (int) radius * Math.sin(Math.toRadians(60)));
        rectangle10.setLayoutX(40 + (int) radius * Math.cos(Math.toRadians(60)));
        rectangle10.setFill(Color.BLACK);
        getChildren().add(rectangle10);

        var rectangle11 = new Rectangle(5, 5);
        rectangle11.setLayoutY(defLineY + (int) radius * Math.sin(Math.toRadians(45)));
        rectangle11.setLayoutX(40 + (int) radius * Math.cos(Math.toRadians(45)));
        rectangle11.setFill(Color.BLACK);
        getChildren().add(rectangle11);

        var rectangle12 = new Rectangle(2.5, 2.5);
        rectangle12.setLayoutY(defLineY + (int) radius * Math.sin(Math.toRadians(30)));
        rectangle12.setLayoutX(40 + (int) radius * Math.cos(Math.toRadians(30)));
        rectangle12.setFill(Color.BLACK);
        getChildren().add(rectangle12);

        var rectangle13 = new Rectangle(2.5, 2.5);
        rectangle13.setLayoutY(defLineY + (int) radius * Math.sin(Math.toRadians(15)));
        rectangle13.setLayoutX(40 + (int) radius * Math.cos(Math.toRadians(15)));
        rectangle13.setFill(Color.BLACK);
        getChildren().add(rectangle13);
        //======================================


        //======================mainRotationLine
        mainRotationLine.setStartX(42.25);
        // The default pose is horizontal, from x 42.25 to 107.25.
        mainRotationLine.setStartY(defLineY);
        mainRotationLine.setEndX(42.25 + radius - 5);
        mainRotationLine.setEndY(defLineY);

        // Positive spinner values become negative here and take the first branch, which moves the
        // end point up the screen. The length here is (int)(radius - 10) = 60 and the start is x =
        // 40, unlike 65 and 42.25 in handleRotate.
        if (isRotationApplyToAllCellInRange) {
            double angleInRadians = nRotate.getNumber().doubleValue() * -1;
            if (!MathUtils.isEqual(angleInRadians, 0)) {
                mainRotationLine.setStartX(40);
                mainRotationLine.setStartY(defLineY);

                // For 30: the angle is -30, end x = 42.25 + 60·cos(30°) ≈ 94.2 and end y = 85 -
                // 60·0.5 = 55.
                if (angleInRadians < 0) {
                    mainRotationLine.setEndX(42.25 + (int) (radius - 10) * Math.cos(Math.toRadians(angleInRadians)));
                    mainRotationLine.setEndY(defLineY - (int) (radius - 10) * Math.sin(Math.toRadians(Math.abs(angleInRadians))));
                } else if (angleInRadians > 0) {
                    mainRotationLine.setEndX(42.25 + (int) (radius - 10) * Math.cos(Math.toRadians(angleInRadians)));
                    mainRotationLine.setEndY(defLineY + (int) (radius - 10) * Math.sin(Math.toRadians(Math.abs(angleInRadians))));
                }
            }
        }

        // Children added later paint above earlier ones, so the boxes and spinner cover the ticks
        // and line where they overlap.
        getChildren().add(mainRotationLine);



        //add controls to pane
        getChildren().add(rotationBox);
        getChildren().add(r);
        getChildren().add(rightR);
        getChildren().add(nRotate);
    }

    /**
     * Only the style id is set here. All geometry is assigned by the drawing and handler methods.
     */
    private static final Line createMainRotationLine() {
        final Line rotationLine = new Line();
        rotationLine.setId("mainRotationLine");
        return rotationLine;
    }

    private void handleRotate() {
        // An empty spinner is ignored, leaving the rotation and line as they were.
        if (nRotate.getNumber() == null) return;

        // Clamp to the dial range. Setting the spinner here may re-enter this listener, and the
        // rest of this call then runs with the clamped value.
        if (nRotate.getNumber().doubleValue() > 90)
            nRotate.setNumber(new BigDecimal(90));

        if (nRotate.getNumber().doubleValue() < -90)
            nRotate.setNumber(new BigDecimal(-90));

        // Updates the rotation property; its invalidation writes the value back into the spinner.
        setRotation(nRotate.getNumber().doubleValue());

        mainRotationLine.setStartX(42.25);
        mainRotationLine.setStartY(defLineY);
        mainRotationLine.setEndX(42.25 + radius - 10);
        mainRotationLine.setEndY(defLineY);

        // Same negation as in drawRotationControl, but with length 65 and start 42.25. For 30: end
        // x ≈ 42.25 + 56.3 = 98.5 and end y = 85 - 32.5 = 52.5.
        double angleInRadians = nRotate.getNumber().doubleValue() * -1;
        if (!MathUtils.isEqual(angleInRadians, 0)) {
            mainRotationLine.setStartX(42.25);
            mainRotationLine.setStartY(defLineY);

            if (angleInRadians < 0) {
                mainRotationLine.setEndX(42.25 + (int) (radius - 5) * Math.cos(Math.toRadians(angleInRadians)));
                mainRotationLine.setEndY(defLineY - (int) (radius - 5) * Math.sin(Math.toRadians(Math.abs(angleInRadians))));
            } else if (angleInRadians > 0) {
                mainRotationLine.setEndX(42.25 + (int) (radius - 5) * Math.cos(Math.toRadians(angleInRadians)));
                mainRotationLine.setEndY(defLineY + (int) (radius - 5) * Math.sin(Math.toRadians(Math.abs(angleInRadians))));
            }
        }
    }

    private void handleHalfSphere(double mx, double my) {
        // Pivot of the dial inside the half-dial box. x is measured rightward and y upward from
        // it, so clicks left of the pivot are ignored.
        double baseX = 10;
        double baseY = 74;

        double x = mx - baseX;
        if (x < 0) return;
        double y = baseY - my;

        // atan keeps the result within -90 to 90 degrees. With x = 0 the ratio is infinite and
        // gives ±90. A click exactly on the pivot gives 0/0, which is NaN, and the int cast below
        // turns it into 0.
        double angleInRadians = Math.atan(y / x);

        // The cast truncates toward zero: 28.4 becomes 28 and -28.4 becomes -28.
        int degrees = (int) Math.toDegrees(angleInRadians);

        // A click at (60, 47) gives x = 50, y = 27 and atan(0.54) ≈ 28.4°, which is cast to 28 and
        // snapped to 30.
        int newDegrees = tryCorrectionValueOfDeegrees(degrees);

        // Pushes the angle into the spinner, whose number listener runs handleRotate. The lines
        // below then redraw the pointer with length 60 rather than 65.
        nRotate.setNumber(new BigDecimal(newDegrees));

        mainRotationLine.setStartX(42.25);
        mainRotationLine.setStartY(defLineY);
        mainRotationLine.setEndX(42.25 + radius - 10);
        mainRotationLine.setEndY(defLineY);

        // Reads the value back from the spinner, so the pointer shows what the spinner holds.
        double angleInRadiansForLine = nRotate.getNumber().doubleValue() * -1;
        if (!MathUtils.isEqual(angleInRadiansForLine, 0)) {
            mainRotationLine.setStartX(42.25);
            mainRotationLine.setStartY(defLineY);

            if (angleInRadiansForLine < 0) {
                mainRotationLine.setEndX(42.25 + (int) (radius - 10) * Math.cos(Math.toRadians(angleInRadiansForLine)));
                mainRotationLine.setEndY(defLineY - (int) (radius - 10) * Math.sin(Math.toRadians(Math.abs(angleInRadiansForLine))));
            } else if (angleInRadiansForLine > 0) {
                mainRotationLine.setEndX(42.25 + (int) (radius - 10) * Math.cos(Math.toRadians(angleInRadiansForLine)));
                mainRotationLine.setEndY(defLineY + (int) (radius - 10) * Math.sin(Math.toRadians(Math.abs(angleInRadiansForLine))));
            }
        }
    }

    /**
     * Snaps an angle to 15, 30, 45, 60 or 75 when it lies within 2 degrees of that mark, and to 90
     * from 88 upward. Negative input is mirrored. Zero and values farther from a mark, such as 20,
     * pass unchanged. So 13 and 17 become 15, 18 stays 18, 89 becomes 90 and -47 becomes -45.
     */
    private int tryCorrectionValueOfDeegrees(int degrees) {
        int rez = degrees;

        if (degrees > 0) {
            if (rez + 2 >= 15 && rez - 2 <= 15) rez = 15;
            else if (rez + 2 >= 30 && rez - 2 <= 30) rez = 30;
            else if (rez + 2 >= 45 && rez - 2 <= 45) rez = 45;
            else if (rez + 2 >= 60 && rez - 2 <= 60) rez = 60;
            else if (rez + 2 >= 75 && rez - 2 <= 75) rez = 75;
            else if (rez + 2 >= 90) rez = 90;
        }

        if (degrees < 0) {
            int degreesTmp = Math.abs(degrees);

            if (degreesTmp + 2 >= 15 && degreesTmp - 2 <= 15) rez = -15;
            else if (degreesTmp + 2 >= 30 && degreesTmp - 2 <= 30) rez = -30;
            else if (degreesTmp + 2 >= 45 && degreesTmp - 2 <= 45) rez = -45;
            else if (degreesTmp + 2 >= 60 && degreesTmp - 2 <= 60) rez = -60;
            else if (degreesTmp + 2 >= 75 && degreesTmp - 2 <= 75) rez = -75;
            else if (degreesTmp + 2 >= 90) rez = -90;
        }

        return rez;
    }

}
