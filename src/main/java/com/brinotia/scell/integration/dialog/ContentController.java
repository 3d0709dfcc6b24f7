/*
 * Base controller for dialog content, with an empty initialize. BaseDialog requires its content
 * controller to extend it.
 */
package com.brinotia.scell.integration.dialog;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.Initializable;

public class ContentController implements Initializable {
    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {

    }
}
