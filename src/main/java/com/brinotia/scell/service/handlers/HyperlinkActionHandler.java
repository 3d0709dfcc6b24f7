/*
 * Creates and removes hyperlinks on the sheet returned by a supplier, in response to actions
 * received on an ActionBus. The supplier is called on every operation, so each action works on
 * whatever sheet is current at that moment. createHyperlink first runs the beforeChange hook if
 * asked to. It then writes the link's display text only when the cell's existing text may be
 * replaced, stores the provider, refreshes affected layout cells and announces a style change and
 * a relayout. Removal unmerges the merged areas at the address and resets their underline and font
 * color.
 */
package com.brinotia.scell.service.handlers;

import com.brinotia.common.hyperlink.HyperlinkProvider;
import com.brinotia.scell.model.action.SheetActionResult;
import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scomponents.enums.Underline;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.value.StringValue;
import com.brinotia.scomponents.services.model.value.Value;

import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Handles hyperlink-related actions such as creating and removing hyperlinks
 * and resetting their styles.
 */
public class HyperlinkActionHandler {
    private final ActionBus actions;
    private final Supplier<Sheet3> workbookSupplier;
    /**
     * Run before edits are made; createHyperlink runs it only when its save flag is true.
     */
    private final Runnable beforeChange;

    public HyperlinkActionHandler(ActionBus actions, Supplier<Sheet3> workbookSupplier, Runnable beforeChange) {
        this.actions = actions;
        this.workbookSupplier = workbookSupplier;
        this.beforeChange = beforeChange;
    }

    /**
     * Creation through the bus always passes save as true. The two removal actions run identical
     * code, taking the address from os[0].
     */
    protected void registerActions() {
        actions.subscribe(SpreadsheetAction.CREATE_HYPERLINK, os ->
            createHyperlink((Address) os[0], (HyperlinkProvider) os[1], true));

        actions.subscribe(SpreadsheetAction.REMOVE_LINK, os ->
            removeHyperlink(workbookSupplier.get(), (Address) os[0]));

        actions.subscribe(SpreadsheetAction.DELETE_SELECTED_HYPERLINKS, os ->
            removeHyperlink(workbookSupplier.get(), (Address) os[0]));
    }

    /**
     * Merged areas are gathered into a list before any is unmerged, so the loop works on a fixed
     * set. If the address overlaps no merged area, no style is changed.
     */
    public static void resetLinkStyle(Sheet3 sheet, Address addr) {
         sheet.getWorkbook()
            .getCellStore()
            .getMergedAreas(addr)
            .collect(Collectors.toList())
            .forEach(address -> {
                // Only the area's top-left cell is restyled, with no underline and the workbook
                // default font color.
                sheet.getWorkbook().getCellStore().unmergeArea(address);

                // Restore original formatting without hyperlink styling
                sheet.getWorkbook().getStyles()
                    .setStyle(address.getTopLeft(),
                        sheet.getCellStyle(address.getTopLeft())
                            .withFontUnderline(Underline.NONE)
                            .withFontColor(sheet.getWorkbook().getStyles().getDefaultStyle().getFont().getColor())
                    );
            });
    }

    public void createHyperlink(@NotNull Address addr, @Nullable HyperlinkProvider provider, boolean save) {
        // Returning here comes before beforeChange, so a null provider leaves no recorded change.
        if (provider == null) return;

        if (save) beforeChange.run();

        Sheet3 sheet = workbookSupplier.get();
        final PointAddress pointAddr = sheet.toPointAddress(addr);

        // For example, a cell holding "Notes" with no link keeps its text, while an empty cell
        // receives the provider's display text.
        if(canWriteHyperlink(sheet, addr, pointAddr)){
            String linkTitle = provider.getDisplayText();
            sheet.setCellValue(addr.getTopLeft(), new CellContent(StringValue.createInstance(linkTitle)));
            // The written value is committed before the hyperlink is attached.
            sheet.commit();
        }

        // The provider is stored even when the cell text was kept.
        sheet.getWorkbook().getCellStore().setHyperlink(pointAddr, provider);
        // Retrieve a list of affected layout cells
        sheet.getWorkbook().getRelayoutRefs().getCellsIn(pointAddr).collect(Collectors.toList())
                .forEach(sheet::refreshCell);

        // Notify about style change and layot recalc
        actions.send(SheetActionResult.CELL_STYLE_CHANGED);
        // Relayout is requested after the style-change notice; both are sent whether or not text
        // was written.
        actions.send(SheetActionResult.COMPLETE_RELAYOUT);
    }

    public void removeHyperlink(Sheet3 sheet, Address addr) {
        // Unlike createHyperlink, the hook always runs here.
        beforeChange.run();

        resetLinkStyle(sheet, addr);

        // Notify that relayout is required due to changes in the rendered cells.
        actions.send(SheetActionResult.COMPLETE_RELAYOUT);
    }

    /**
     * Returns true when the cell holds no string. If it holds one, the result is true only when
     * the cell's hyperlink display text equals that string. For example, "Home" with a link shown
     * as "Home" gives true, and any string without a link gives false.
     */
    private boolean canWriteHyperlink(Sheet3 sheet, Address addr, PointAddress pointAddr) {
        Optional<CellContent> optValue = sheet.getCellValue(pointAddr).filter(CellContent::isString);
        boolean set = true;

        if(optValue.isPresent()){
            Value value = optValue.get().getValue();
            // The cell value is read at the point address but the hyperlink at the original
            // address.
            HyperlinkProvider provider = sheet.getWorkbook().getCellStore().getHyperlink(addr);

            if (provider != null) {
                return provider
                    .getDisplayText()
                    .equals(value.getValue());
            }

            return false;
        }

        return set;
    }
}
