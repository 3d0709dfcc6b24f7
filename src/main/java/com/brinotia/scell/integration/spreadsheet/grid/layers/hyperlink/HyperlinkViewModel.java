/*
 * View model for one hyperlinked cell on the grid. It holds the link, the cell's sheet and
 * address, and an action executor. When the popup is first built, it subscribes to the popup
 * content's request events and routes each one to open, copy, edit or delete on the executor. Each
 * call passes along this cell's sheet id, address and link. The link text for display is resolved
 * through the names resolver.
 */
package com.brinotia.scell.integration.spreadsheet.grid.layers.hyperlink;

import com.brinotia.common.hyperlink.HyperlinkProvider;
import com.brinotia.scell.integration.spreadsheet.grid.layers.HoverableAreaViewModel;
import com.brinotia.scell.integration.spreadsheet.grid.layers.hyperlink.events.CopyHyperlinkRequest;
import com.brinotia.scell.integration.spreadsheet.grid.layers.hyperlink.events.DeleteHyperlinkRequest;
import com.brinotia.scell.integration.spreadsheet.grid.layers.hyperlink.events.HyperlinkEditRequest;
import com.brinotia.scell.integration.spreadsheet.grid.layers.hyperlink.events.OpenHyperlinkRequest;
import com.brinotia.scell.model.document.storages.dependency.NamesResolver;
import com.brinotia.scell.model.service.context.ServiceContext;
import com.brinotia.scomponents.mvvm.PopupViewModel;
import com.brinotia.scomponents.mvvm.events.EventManager2;
import com.brinotia.scomponents.services.model.Address;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HyperlinkViewModel extends HoverableAreaViewModel {

    private static final Logger LOGGER = LoggerFactory.getLogger(HyperlinkViewModel.class);
    private final HyperlinkProvider hyperlink;
    private final NamesResolver namesResolver;
    private final IHyperlinkActionExecutor actionExecutor;

    public HyperlinkViewModel(HyperlinkProvider hyperlink,
                              Address address,
                              int sheetId,
                              NamesResolver namesResolver,
                              ServiceContext serviceContext,
                              IHyperlinkActionExecutor actionExecutor) {
        super(sheetId, address, serviceContext);
        this.hyperlink = hyperlink;
        this.namesResolver = namesResolver;
        this.actionExecutor = actionExecutor;
    }

    /**
     * super.lazyInitPopup must run first, because the popup view model whose content event manager
     * is fetched below comes from it.
     */
    @Override
    public void lazyInitPopup() {
        super.lazyInitPopup();
        EventManager2 eventManager = getViewModel(PopupViewModel.class).getContentViewModel().getEventManager();

        // Each request class maps to exactly one handler, and the handlers take no arguments,
        // because the events carry no payload.
        eventManager.subscribe(OpenHyperlinkRequest.class, this::open);
        eventManager.subscribe(CopyHyperlinkRequest.class, this::copy);
        eventManager.subscribe(HyperlinkEditRequest.class, this::edit);
        eventManager.subscribe(DeleteHyperlinkRequest.class, this::delete);
    }

    /**
     * This resolves the link with the names resolver's resolver. The executor, by contrast, calls
     * getLink with null.
     */
    public String printHyperlink() {
        return hyperlink.getLink(namesResolver.getResolver());
    }

    @Override
    protected void initRegion() {
        super.initRegion();
    }

    /**
     * Each action delegates to the executor with this cell's sheet id and address.
     */
    private void open() {
        LOGGER.error("Perform open hyperlink event");
        actionExecutor.open(getSheetId(), getAddress(), hyperlink);
    }

    public void copy() {
        LOGGER.error("Perform copy hyperlink event");
        actionExecutor.copy(getSheetId(), getAddress(), hyperlink);
    }

    public void edit() {
        actionExecutor.edit(getSheetId(), getAddress(), hyperlink);
    }

    public void delete() {
        actionExecutor.delete(getSheetId(), getAddress(), hyperlink);
    }
}
