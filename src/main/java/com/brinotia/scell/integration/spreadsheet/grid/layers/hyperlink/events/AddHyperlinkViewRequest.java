/*
 * Event holding one hyperlink view model, set once by the constructor, for subscribers that add
 * its view.
 */
package com.brinotia.scell.integration.spreadsheet.grid.layers.hyperlink.events;

import com.brinotia.scell.integration.spreadsheet.grid.layers.hyperlink.HyperlinkViewModel;
import com.brinotia.scomponents.mvvm.events.Event2;

public class AddHyperlinkViewRequest extends Event2 {
    public final HyperlinkViewModel viewModel;

    public AddHyperlinkViewRequest(HyperlinkViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
