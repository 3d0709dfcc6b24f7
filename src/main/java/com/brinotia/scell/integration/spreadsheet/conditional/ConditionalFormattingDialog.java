/*
 * Opens the conditional formatting popup for the active area of the selection and writes its
 * outcome back into the active sheet. Formula text in the rules is parsed and printed by the
 * shared formula engine in the sheet's context. The list is fed with the storage rules whose
 * addresses meet a given area, keyed by their place in the storage. On OK, any change begins a
 * change on the mediator, is written through apply, and a relayout is requested.
 */
package com.brinotia.scell.integration.spreadsheet.conditional;

import com.brinotia.scell.integration.spreadsheet.ISpreadsheetModelProvider;
import com.brinotia.scell.integration.spreadsheet.conditional.common.FormulaServiceRangeWrapper;
import com.brinotia.scell.integration.spreadsheet.conditional.common.IRangeFormulaServiceFactory;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.viewmodel.CfRulesListViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.viewmodel.CfRulesListViewModel.EditResult;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.viewmodel.CfRulesListViewModel.ExistingItem;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.viewmodel.ICfStorage;
import com.brinotia.scell.model.action.SheetActionResult;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scell.model.formulas.FormulaEngine;
import com.brinotia.scomponents.mvvm.PopupViewModel;
import com.brinotia.scomponents.services.condformat.AddressedRule;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.SheetContext;
import com.brinotia.scomponents.services.model.storages.ConditionalFormatStorage;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The conditional formatting rules of the selection: lists the rules of the active sheet that cover some
 * of the selected range, and on OK writes the rules added, edited and removed there into the sheet.
 */
public final class ConditionalFormattingDialog {

    private ConditionalFormattingDialog() {
    }

    public static void show(ISpreadsheetModelProvider provider) {
        Sheet3 sheet = provider.getActiveSheet();
        Address range = provider.getActualUserView().getActiveSheetView().getSelection().getActiveArea();
        FormulaEngine engine = FormatDefaults.getFormulaEngine();
        SheetContext context = sheet.getSheetContext();
        // Formulas are parsed relative to the area's top-left cell, so relative references in a
        // rule are read from that corner.
        IRangeFormulaServiceFactory formulas = area -> new FormulaServiceRangeWrapper(
                (text, at) -> engine.parse(context, text, at.getTopLeft()),
                (expr, at) -> engine.exprToText(context, expr, at),
                area);
        ConditionalFormatStorage storage = sheet.getStorages().getConditionalFormatting();
        ICfStorage rules = area -> {
            // Keys are storage places in ascending order, since LinkedHashMap keeps the loop's
            // order. For example, rules at 0 on A1:A10 and at 1 on C1 give only key 0 for the area
            // A5:B6.
            Map<Integer, AddressedRule> intersected = new LinkedHashMap<>();
            for (int i = 0; i < storage.size(); i++) {
                if (storage.ruleAt(i).getAddresses().stream().anyMatch(area::intersect)) {
                    intersected.put(i, storage.ruleAt(i));
                }
            }
            return intersected;
        };
        PopupViewModel<CfRulesListViewModel> popup = new CfViewFactory(formulas, rules, provider.getSpreadsheetView())
                .createCfPopup(formulas.create(range), "Conditional formatting of " + range.toA1String());
        CfRulesListViewModel list = popup.getContentViewModel();
        list.fillForArea(range);
        // The OK condition always returns true, so the popup closes even when nothing changed;
        // beginChange is called only when there is a real change.
        popup.setupResult().setOkCondition(() -> {
            EditResult result = list.getResult();
            if (!result.hasNoChanges()) {
                provider.getMediator().beginChange();
            }
            if (apply(sheet, result)) {
                provider.getMediator().getActionBus().send(SheetActionResult.COMPLETE_RELAYOUT);
            }
            return true;
        });
        popup.show();
    }

    /**
     * Writes the changes into the sheet's rules (the edited and removed ones at the places they were read
     * from) and commits the sheet.
     *
     * @return whether anything changed
     */
    static boolean apply(Sheet3 sheet, EditResult result) {
        if (result.hasNoChanges()) {
            return false;
        }
        ConditionalFormatStorage storage = sheet.getStorages().getConditionalFormatting();
        // Edits are written first, at the places read when the list was filled, before any removal
        // can move rules.
        result.editedItemsMap.forEach(item -> storage.replaceRule(item.priorityInStorage, item.oldItem, item.newItem));
        // Removals run at descending places, so each one happens before those at lower places;
        // with places read by position through ruleAt, the lower ones are not shifted by it.
        result.removedExistingItems.stream()
                .sorted(Comparator.comparingInt((ExistingItem item) -> item.priorityInStorage).reversed())
                .forEach(item -> storage.removeRule(item.priorityInStorage, item.formatting));
        // New rules go through the sheet editor rather than the storage, after the places used
        // above are no longer needed.
        sheet.getSheetEditor().getConditionalFormatEditor().addAll(result.createdItems);
        // One commit covers the edits, removals and additions together.
        sheet.commit();
        return true;
    }
}
