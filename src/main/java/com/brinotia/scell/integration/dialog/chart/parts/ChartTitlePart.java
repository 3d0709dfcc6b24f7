/*
 * Optional title part: it starts enabled only when a title exists, its text field is prefilled
 * with that title, and create returns null while the toggle is off.
 */
package com.brinotia.scell.integration.dialog.chart.parts;

import javafx.scene.control.TextField;

public class ChartTitlePart extends ChartPart<String> {

    private final TextField titleTextField;

    public ChartTitlePart(String object) {
        super("Title", object, true);

        setEnabled(object != null);
        titleTextField = addNamedInput("Title", new TextField(object));
    }

    @Override
    protected String createImpl() {
        return titleTextField.getText();
    }

}
