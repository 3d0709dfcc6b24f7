/*
 * Manages one editing session over the conditional-format rules of a selected area. It loads the
 * stored rules that intersect the area, wraps each in a row view model, and posts events so the
 * view adds or removes rows. Each row's edit and remove notices are sorted into four groups:
 * stored rows, stored rows edited, rows created in this session, and stored rows removed. A reset
 * event from the owner opens an add-rule popup whose OK condition creates a new row. getResult
 * turns the groups into the edits, creations and removals to apply.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.viewmodel;

import com.brinotia.scell.integration.spreadsheet.conditional.common.IRangeFormulaPrinter;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.model.CfState;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.viewmodel.CfFormViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.events.AddItemRequest;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.events.RemoveItemRequest;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.ruleitem.events.CfEditActionNotify;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.ruleitem.events.CfRemoveActionNotify;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.ruleitem.viewmodel.CfRuleItemViewModel;
import com.brinotia.scomponents.mvvm.PopupViewModel;
import com.brinotia.scomponents.mvvm.common.InputViewModel;
import com.brinotia.scomponents.mvvm.ViewModelAbstract;
import com.brinotia.scomponents.services.condformat.AddressedRule;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nullable;

public class CfRulesListViewModel extends ViewModelAbstract {

    private final ICfRuleEditorFactory ruleEditorFactory;
    private final IRangeFormulaPrinter formulaPrinter;
    private final ICfStorage cfStorage;
    /**
     * Links each row built from storage to its storage priority and original rule; only these rows
     * can appear in the edited or removed results.
     */
    private final ExistingItems existingItems = new ExistingItems();
    /**
     * Keyed by the original stored item, so repeated edits of one row keep a single entry; the
     * row's new rule is read only when the result is built.
     */
    private final EditedItems editedItems = new EditedItems();
    private final CreatedItems createdItems = new CreatedItems();
    private final RemovedItems removedItems = new RemovedItems();
    /**
     * Stays null until fillForArea runs, and showRuleAddDialog then falls back to
     * PointAddress.TOP_LEFT.
     */
    @Nullable
    private Address activeRange;

    public CfRulesListViewModel(InputViewModel viewModelOwner,
                                ICfRuleEditorFactory ruleEditorFactory,
                                IRangeFormulaPrinter formulaPrinter,
                                ICfStorage cfStorage) {
        this.ruleEditorFactory = ruleEditorFactory;
        this.formulaPrinter = formulaPrinter;
        this.cfStorage = cfStorage;
        // Every reset of the owning input view model opens the add-rule popup.
        viewModelOwner.getEventManager().subscribe(InputViewModel.ResetEvent.class, this::showRuleAddDialog);
    }

    public void fillForArea(Address activeRange) {
        this.activeRange = activeRange;
        // Storage keys are priorities, so each intersecting rule becomes a stored row that
        // remembers its slot for later edits or removals.
        this.cfStorage.getIntersected(this.activeRange)
                .forEach((priorityInStorage, item) -> addRuleItem(item, priorityInStorage));
    }

    private void showRuleAddDialog() {
        // The range is captured here, so the OK lambda adds the rule to the range that was active
        // when the popup opened, even if fillForArea runs again before OK.
        Address oldActiveRange = this.activeRange != null ? this.activeRange : PointAddress.TOP_LEFT;
        PopupViewModel<CfFormViewModel> ruleEditor = this.ruleEditorFactory.create(oldActiveRange, "Add New Rule for area " + oldActiveRange.toA1String());
        ruleEditor.setupResult().setOkCondition(() -> {
            CfState state = ruleEditor.getContentViewModel().getState();
            // With no form state the condition returns false and no row is added.
            if (state == null) {
                return false;
            }
            // The new rule covers just the captured range and carries the form's rule and
            // stop-if-true flag.
            addNewRuleItem(new AddressedRule(Arrays.asList(oldActiveRange), state.getRule(), state.isStopIfTrue()));
            return true;
        });
        ruleEditor.getContentViewModel().updateForm();
        ruleEditor.show();
    }

    private void addNewRuleItem(AddressedRule newItem) {
        // A null priority marks the row as created in this session rather than loaded from
        // storage.
        this.addRuleItem(newItem, null);
    }

    private void addRuleItem(AddressedRule item, @Nullable Integer priorityInStorage) {
        CfRuleItemViewModel itemViewModel = this.createRuleItemViewModel(item);
        boolean isNew = priorityInStorage == null;
        // The view is asked to show the row before the bookkeeping runs, and isNew tells it
        // whether the row came from storage.
        getEventManager().post(new AddItemRequest(itemViewModel, isNew));
        if (isNew) {
            createdItems.add(itemViewModel);
        } else {
            // A stored rule at priority 3 is kept as ExistingItem(3, rule), so later results can
            // name its slot and old value.
            existingItems.add(itemViewModel, new ExistingItem(priorityInStorage, item));
        }
    }

    private CfRuleItemViewModel createRuleItemViewModel(AddressedRule item) {
        CfRuleItemViewModel itemViewModel = new CfRuleItemViewModel(item, this.formulaPrinter, this.ruleEditorFactory);
        itemViewModel.getEventManager().subscribe(CfRemoveActionNotify.class, m -> {
            // The view drops the row before the bookkeeping moves it between groups.
            getEventManager().post(new RemoveItemRequest(m.item));
            remove(m.item);
        });
        // Edit notices come from the row itself, which holds the updated rule returned by
        // getValue.
        itemViewModel.getEventManager().subscribe(CfEditActionNotify.class, m -> edit(m.item));
        return itemViewModel;
    }

    private void edit(CfRuleItemViewModel item) {
        ExistingItem existingItem = existingItems.get(item);
        // Rows created in this session need no edit record, because CreatedItems reads their
        // current value when the result is built.
        if (existingItem == null) {
            return;
        }
        editedItems.add(existingItem, item);
    }

    private void remove(CfRuleItemViewModel item) {
        ExistingItem existingItem = existingItems.get(item);
        // For a stored row, any pending edit is dropped and the row is recorded as removed, so
        // editing and then removing it reports only the removal.
        if (existingItem != null) {
            existingItems.remove(item);
            editedItems.remove(existingItem);
            removedItems.add(existingItem);
        } else {
            // A row created in this session is simply dropped, so adding and then removing it
            // leaves no trace in the result.
            createdItems.remove(item);
        }
    }

    public EditResult getResult() {
        // Each group is built from its current state, so a row's latest value is the one reported.
        return new EditResult(editedItems.produceResult(), createdItems.produceResult(), removedItems.produceResult());
    }

    private static class ExistingItems {

        private final Map<CfRuleItemViewModel, ExistingItem> existingItemsMap = new HashMap<>();

        public ExistingItem get(CfRuleItemViewModel cfRuleItemViewModel) {
            return existingItemsMap.get(cfRuleItemViewModel);
        }

        public void add(CfRuleItemViewModel cfRuleItemViewModel, ExistingItem item) {
            existingItemsMap.put(cfRuleItemViewModel, item);
        }

        public void remove(CfRuleItemViewModel cfRuleItemViewModel) {
            existingItemsMap.remove(cfRuleItemViewModel);
        }
    }

    private static class EditedItems {

        private final Map<ExistingItem, CfRuleItemViewModel> editedItemsMap = new HashMap<>();

        public void add(ExistingItem o, CfRuleItemViewModel itemViewModel) {
            editedItemsMap.put(o, itemViewModel);
        }

        public void remove(ExistingItem existingItem) {
            editedItemsMap.remove(existingItem);
        }

        /**
         * Pairs the stored priority and old rule with the row's current value; priority 2 with old
         * rule A and a row now holding B gives EditedItem(2, A, B).
         */
        public Collection<EditedItem> produceResult() {
            return editedItemsMap.entrySet().stream()
                    .map(item -> new EditedItem(item.getKey().priorityInStorage,
                            item.getKey().formatting,
                            item.getValue().getValue()))
                    .collect(Collectors.toList());
        }
    }

    private static class CreatedItems {
        /**
         * LinkedHashSet keeps rows in creation order and ignores a second add of the same row.
         */
        private final Collection<CfRuleItemViewModel> createdItems = new LinkedHashSet<>();

        public void add(CfRuleItemViewModel key) {
            createdItems.add(key);
        }

        public void remove(CfRuleItemViewModel key) {
            createdItems.remove(key);
        }

        public Collection<AddressedRule> produceResult() {
            return createdItems.stream().map(CfRuleItemViewModel::getValue).collect(Collectors.toList());
        }
    }

    private static class RemovedItems {
        /**
         * ExistingItem equality covers priority and rule, so recording the same stored rule twice
         * keeps one entry.
         */
        private final Collection<ExistingItem> removedExistingItems = new HashSet<>();

        public void add(ExistingItem existingItem) {
            removedExistingItems.add(existingItem);
        }

        public Collection<ExistingItem> produceResult() {
            // Returns the set itself, not a copy, so later removals show up in a result that was
            // built earlier.
            return removedExistingItems;
        }
    }

    /**
     * Holds the three change groups of a session, ready to apply to storage.
     */
    public static class EditResult {
        public final Collection<EditedItem> editedItemsMap;
        public final Collection<AddressedRule> createdItems;
        public final Collection<ExistingItem> removedExistingItems;

        public EditResult(Collection<EditedItem> editedItemsMap,
                          Collection<AddressedRule> createdItems,
                          Collection<ExistingItem> removedExistingItems) {
            this.editedItemsMap = editedItemsMap;
            this.createdItems = createdItems;
            this.removedExistingItems = removedExistingItems;
        }

        /**
         * @return Whether user did not make any changes during his current editing session
         */
        public boolean hasNoChanges() {
            // An edit counts as a change even if the row's new rule equals the old one, because
            // edit records are not compared with their original values.
            return createdItems.isEmpty()
                    && removedExistingItems.isEmpty()
                    && editedItemsMap.isEmpty();
        }
    }

    /**
     * Describes one stored rule whose value changed, with equality over its slot, old rule and new
     * rule.
     */
    public static class EditedItem {
        public final int priorityInStorage;
        public final AddressedRule oldItem;
        public final AddressedRule newItem;

        public EditedItem(int priorityInStorage, AddressedRule oldItem, AddressedRule newItem) {
            this.priorityInStorage = priorityInStorage;
            this.oldItem = oldItem;
            this.newItem = newItem;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof EditedItem)) return false;
            EditedItem that = (EditedItem) o;
            return priorityInStorage == that.priorityInStorage && Objects.equals(oldItem, that.oldItem) && Objects.equals(newItem, that.newItem);
        }

        @Override
        public int hashCode() {
            return Objects.hash(priorityInStorage, oldItem, newItem);
        }
    }

    /**
     * Identifies a stored rule by its slot and value; equals and hashCode over both fields let it
     * serve as a HashMap key in EditedItems and as a HashSet element in RemovedItems.
     */
    public static class ExistingItem {
        public final int priorityInStorage;
        public final AddressedRule formatting;

        public ExistingItem(int priorityInStorage, AddressedRule formatting) {
            this.priorityInStorage = priorityInStorage;
            this.formatting = formatting;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ExistingItem)) return false;
            ExistingItem that = (ExistingItem) o;
            return priorityInStorage == that.priorityInStorage && Objects.equals(formatting, that.formatting);
        }

        @Override
        public int hashCode() {
            return Objects.hash(priorityInStorage, formatting);
        }
    }
}
