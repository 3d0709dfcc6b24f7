/*
 * View model behind the hyperlink popup content. It holds the link text shown in the preview. Each
 * user action becomes a request event posted by class on its own event manager, with no payload.
 * HyperlinkViewModel subscribes to these events once the popup has been created.
 */
package com.brinotia.scell.integration.spreadsheet.grid.layers.hyperlink;

import com.brinotia.scell.integration.spreadsheet.grid.layers.PopupContentViewModel;
import com.brinotia.scell.integration.spreadsheet.grid.layers.hyperlink.events.CopyHyperlinkRequest;
import com.brinotia.scell.integration.spreadsheet.grid.layers.hyperlink.events.DeleteHyperlinkRequest;
import com.brinotia.scell.integration.spreadsheet.grid.layers.hyperlink.events.HyperlinkEditRequest;
import com.brinotia.scell.integration.spreadsheet.grid.layers.hyperlink.events.OpenHyperlinkRequest;

public class HyperlinkPopupContentViewModel extends PopupContentViewModel {

    private final String hyperlinkText;

    public HyperlinkPopupContentViewModel(String hyperlinkText) {
        this.hyperlinkText = hyperlinkText;
    }

    public String getHyperlinkText() {
        return hyperlinkText;
    }

    /**
     * Only the event class is posted, so subscribers learn which action was requested but receive
     * no link data with it.
     */
    public void open() {
        getEventManager().post(OpenHyperlinkRequest.class);
    }

    public void copy() {
        getEventManager().post(CopyHyperlinkRequest.class);
    }

    public void edit() {
        getEventManager().post(HyperlinkEditRequest.class);
    }

    public void delete() {
        getEventManager().post(DeleteHyperlinkRequest.class);
    }
}
