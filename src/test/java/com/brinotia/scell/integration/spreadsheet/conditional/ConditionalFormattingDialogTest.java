package com.brinotia.scell.integration.spreadsheet.conditional;

import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.viewmodel.CfRulesListViewModel.EditResult;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.viewmodel.CfRulesListViewModel.EditedItem;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.viewmodel.CfRulesListViewModel.ExistingItem;
import com.brinotia.scell.model.desktopspecific.SampleStyles;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scomponents.services.condformat.AddressedRule;
import com.brinotia.scomponents.services.condformat.GreaterRule;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ConstEvalExpr;
import com.brinotia.scomponents.services.model.Address;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConditionalFormattingDialogTest {

    private static AddressedRule rule(String range, int over) {
        return new AddressedRule(List.of(Address.fromA1String(range)), new GreaterRule(ConstEvalExpr.num(over), null), false);
    }

    @Test
    void okWritesTheEditedRemovedAndNewRulesAtTheirPlaces() {
        Sheet3 sheet = SampleStyles.sampleSheet();
        List<AddressedRule> read = List.of(rule("A1:A6", 1), rule("B1:B6", 2), rule("C1:C6", 3));
        sheet.getSheetEditor().getConditionalFormatEditor().addAll(read);
        long version = sheet.getWorkbook().getVersion();

        assertFalse(ConditionalFormattingDialog.apply(sheet, new EditResult(List.of(), List.of(), List.of())));
        assertEquals(version, sheet.getWorkbook().getVersion());

        AddressedRule edited = rule("B1:B6", 20);
        AddressedRule created = rule("D1:D6", 10);
        assertTrue(ConditionalFormattingDialog.apply(sheet, new EditResult(
                List.of(new EditedItem(1, read.get(1), edited)),
                List.of(created),
                List.of(new ExistingItem(0, read.get(0)), new ExistingItem(2, read.get(2))))));

        assertEquals(List.of(edited, created), sheet.getStorages().getConditionalFormatting().rules());
        assertTrue(sheet.getWorkbook().isModified());
    }
}
