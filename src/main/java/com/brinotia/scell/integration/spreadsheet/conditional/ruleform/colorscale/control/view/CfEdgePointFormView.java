/*
 * Lays out one edge-point form as a JavaFX grid. It builds one child view per key of the view
 * model's Views enum, leaving out the color picker and its label when the settings ask for no
 * color box. The view model reads these same keys, so each key it reads must be present here.
 * initRegion places the title in row 0 and label/control pairs in rows 1 to 3. It also subscribes
 * to HideLeftLabelsRequest on the view model's event manager, so that label visibility can be
 * switched later.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.control.view;

import com.brinotia.scell.integration.spreadsheet.conditional.common.IRuleInfoGetter;
import com.brinotia.scell.integration.spreadsheet.conditional.common.IRuleLimitGetter;
import com.brinotia.scell.integration.spreadsheet.conditional.common.Validator;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.control.events.HideLeftLabelsRequest;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.control.viewmodel.CfEdgePointFormViewModel;
import com.brinotia.scomponents.mvvm.PaneView;
import com.brinotia.scomponents.mvvm.ViewModelContract;
import com.brinotia.scomponents.mvvm.ViewModelHolder;
import com.brinotia.scomponents.mvvm.common.control.selection.view.ComboBoxView;
import com.brinotia.scomponents.mvvm.common.control.invocation.Invocation;
import com.brinotia.scomponents.mvvm.common.control.invocation.SelectionViewModel;
import com.brinotia.scomponents.mvvm.common.control.text.TextView;
import com.brinotia.scomponents.mvvm.common.control.text.viewmodel.TextViewModel;
import com.brinotia.scomponents.mvvm.common.control.textfield.view.TextFieldView;
import com.brinotia.scomponents.mvvm.common.control.textfield.model.TextFieldViewModel;
import com.brinotia.scomponents.mvvm.common.control.colorpicker.view.ColorPickerView;
import com.brinotia.scomponents.mvvm.common.control.colorpicker.viewmodel.ColorPickerViewModel;

import java.util.HashMap;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Region;

public class CfEdgePointFormView<TItem extends IRuleLimitGetter & IRuleInfoGetter> extends PaneView<CfEdgePointFormViewModel<TItem>, GridPane> {

    @Override
    protected GridPane createRootNode() {
        return new GridPane();
    }

    public CfEdgePointFormView(CfEdgePointFormViewModel<TItem> viewModel, Invocation comboBoxSettings) {
        // The anonymous HashMap's instance initializer fills the child views before super runs. It
        // may read viewModel because viewModel is a constructor parameter, not a field.
        super(viewModel, new HashMap<CfEdgePointFormViewModel.Views, ViewModelHolder<? extends ViewModelContract, ? extends Node>>() {
            {
                // The same isWithoutColorbox check guards COLOR here and COLOR_LABEL below. Both
                // keys are therefore either present or absent together, which the null checks in
                // initRegion rely on.
                if (!viewModel.getInitSettings().isWithoutColorbox())
                    put(CfEdgePointFormViewModel.Views.COLOR, new ColorPickerView(new ColorPickerViewModel(new ColorPickerViewModel.Options("Color of gradient edge"))));

                put(CfEdgePointFormViewModel.Views.VALUE, new TextFieldView(new TextFieldViewModel(new Validator())));

                // The caller-supplied Invocation configures the type combo box. The view model
                // later casts this entry's model to SelectionViewModel and reads its selected
                // item.
                put(CfEdgePointFormViewModel.Views.TYPE, new ComboBoxView<>(new SelectionViewModel<>(comboBoxSettings)));

                put(CfEdgePointFormViewModel.Views.TITLE, new TextView(new TextViewModel()));

                put(CfEdgePointFormViewModel.Views.VALUE_LABEL, new TextView(new TextViewModel()));

                if (!viewModel.getInitSettings().isWithoutColorbox())
                    put(CfEdgePointFormViewModel.Views.COLOR_LABEL, new TextView(new TextViewModel()));

                put(CfEdgePointFormViewModel.Views.TYPE_LABEL, new TextView(new TextViewModel()));
            }
        });
    }

    @Override
    protected void initRegion() {
        CfEdgePointFormViewModel<TItem> viewModel = getViewModel();

        final boolean isWithoutColorBox = viewModel.getInitSettings().isWithoutColorbox();

        TextView title = (TextView) getView(CfEdgePointFormViewModel.Views.TITLE);
        TextView typeLabel = (TextView) getView(CfEdgePointFormViewModel.Views.TYPE_LABEL);
        TextView valueLabel = (TextView) getView(CfEdgePointFormViewModel.Views.VALUE_LABEL);
        // With no color box the COLOR_LABEL and COLOR keys were never put into the map, so these
        // stay null instead of being looked up.
        TextView colorLabel = isWithoutColorBox ? null : (TextView) getView(CfEdgePointFormViewModel.Views.COLOR_LABEL);
        ComboBoxView<TItem> combBox = (ComboBoxView) getView(CfEdgePointFormViewModel.Views.TYPE);
        TextFieldView value = (TextFieldView) getView(CfEdgePointFormViewModel.Views.VALUE);
        ColorPickerView color = isWithoutColorBox ? null : (ColorPickerView) getView(CfEdgePointFormViewModel.Views.COLOR);

        GridPane gridPane = getNode();

        gridPane.setAlignment(Pos.CENTER);

        gridPane.setHgap(30);
        gridPane.setVgap(10);

        // The empty Region fills column 0. The title therefore sits in column 1, above the
        // controls rather than above the labels.
        gridPane.addRow(0, new Region(), title.getNode());

        addAllElements(gridPane, typeLabel, combBox, valueLabel, value, colorLabel, color);

        // Only the three left labels are toggled; the title and the controls stay visible.
        viewModel.getEventManager().subscribe(HideLeftLabelsRequest.class, request -> {
            setVisible(request.isVisible(), typeLabel, valueLabel, colorLabel);
        });
    }

    /**
     * Hides or shows each given view's node. A null entry is skipped, which covers the color label
     * when there is no color box.
     */
    private static void setVisible(boolean isVisible, ViewModelHolder<?, ? extends Node> ...models) {
        for (ViewModelHolder<?, ? extends Node> model : models) {
            if (model == null) continue;
            // Setting managed to false as well as invisible removes the node from layout, so a
            // hidden label column takes no space instead of leaving a gap.
            model.getNode().setManaged(isVisible);
            model.getNode().setVisible(isVisible);
        }
    }

    /**
     * Each row puts the label in column 0 and its control in column 1, for example row 2 holds the
     * value label and then the text field. The color row is added only when both color views
     * exist.
     */
    private static void addAllElements(GridPane gridPane, TextView typeLabel, ComboBoxView<?> combBox, TextView valueLabel, TextFieldView value, TextView colorLabel, ColorPickerView color) {
        gridPane.addRow(1, typeLabel.getNode(), combBox.getNode());
        gridPane.addRow(2, valueLabel.getNode(), value.getNode());
        // The color row exists only when the color box is shown
        if (colorLabel != null && color != null)
            gridPane.addRow(3, colorLabel.getNode(), color.getNode());
    }
}
