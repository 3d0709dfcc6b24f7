package com.brinotia.scomponents.scell.api.impl.comparator;

import com.brinotia.scomponents.api.model.comparator.DifferenceColors;
import com.brinotia.scomponents.common.core.event.manager.EventManager;
import com.brinotia.scomponents.common.core.event.manager.IEventManager;
import com.brinotia.scomponents.scell.api.fx.control.comparator.IComparatorConfig;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColorConstants;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IColorBuilder;

/**
 * Конфигурация сравнителя.
 */
public class ComparatorConfig implements IComparatorConfig {

    private boolean syncSpreadsheetsNavigation = true;
    private boolean syncSelectionsNavigation = true;
    private boolean compareAutomatically = true;
    private boolean showHiddenContent = true;

    private IColor valuesDiffColor, formulasDiffColor, calcResultsDiffColor;

    private final IEventManager eventManager;

    public ComparatorConfig(IColorConstants colorConstants, IColorBuilder colorBuilder) {
        this.valuesDiffColor = colorConstants.lightGreen();
        this.formulasDiffColor = colorConstants.lightRed();
        // Assembled component by component rather than taken from the constants; any of the three
        // defaults can be replaced through the setters.
        this.calcResultsDiffColor = colorBuilder.setR(0x80).setG(0x99).setB(0xFF).setTransparency(0xFF).setA(0xFF).build();
        // Each config owns its event manager; hint updates and the two sync toggles travel through
        // it.
        this.eventManager = new EventManager();
    }

    @Override
    public IEventManager getEventManager() {
        return eventManager;
    }

    /**
     * Built anew on each call from the current colors. The controller calls this per comparison,
     * so a changed color applies from the next comparison.
     */
    public DifferenceColors createDiffModel() {
        return new DifferenceColors(valuesDiffColor, formulasDiffColor, calcResultsDiffColor);
    }

    /**
     * Переключить синхронизацию навигации между спредшитами.
     * @param syncSpreadsheetsNavigation true если синхронизация навигации включена.
     */
    @Override
    public IComparatorConfig syncSpreadsheetChange(final boolean syncSpreadsheetsNavigation) {
        // An event is sent only on a real change, so repeating the current value triggers no
        // resync in listeners.
        if (syncSpreadsheetsNavigation != this.syncSpreadsheetsNavigation) {
            this.syncSpreadsheetsNavigation = syncSpreadsheetsNavigation;
            eventManager.notify(new SpreadsheetSyncEvent(syncSpreadsheetsNavigation));
        }
        return this;
    }

    /**
     * Запускать сравнение автоматически.
     * @param compareAutomatically  true если сравнение запускается автоматически.
     */
    @Override
    public IComparatorConfig compareAutomatically(final boolean compareAutomatically) {
        // No event is sent. The value is read when the next comparison starts, and an explicit
        // compare() ignores it.
        this.compareAutomatically = compareAutomatically;
        return this;
    }

    /**
     * Переключить синхронизацию навигации между выделениями.
     * @param syncSelectionsNavigation true если синхронизация навигации включена.
     */
    @Override
    public IComparatorConfig syncSelectionChange(final boolean syncSelectionsNavigation) {
        // An event is sent only on a real change, so repeating the current value does not make the
        // controller drop and relink its selection relays.
        if (syncSelectionsNavigation != this.syncSelectionsNavigation) {
            this.syncSelectionsNavigation = syncSelectionsNavigation;
            eventManager.notify(new SelectionSyncEvent(syncSelectionsNavigation));
        }
        return this;
    }

    /**
     * Задать цвет различия значения ячейки контента.
     * @param color Цвет.
     */
    @Override
    public IComparatorConfig setValuesDiffColor(final IColor color) {
        // A null argument is ignored and the previous color kept, so null can never replace a
        // color.
        if (color != null) {
            valuesDiffColor = color;
        }
        return this;
    }

    /**
     * Задать цвет различия формулы ячейки контента.
     * @param color Цвет.
     */
    @Override
    public IComparatorConfig setFormulasDiffColor(final IColor color) {
        // A null argument is ignored and the previous color kept.
        if (color != null) {
            formulasDiffColor = color;
        }
        return this;
    }

    /**
     * Задать цвет различия результата вычисления ячейки контента.
     * @param color Цвет.
     */
    @Override
    public IComparatorConfig setCalcResultsDiffColor(final IColor color) {
        // A null argument is ignored and the previous color kept.
        if (color != null) {
            calcResultsDiffColor = color;
        }
        return this;
    }

    /**
     * Показывать скрытое содержимое.
     */
    @Override
    public IComparatorConfig showHiddenContent(final boolean showHiddenContent) {
        // No event is sent. The controller reads this only when revealing content at start-up or
        // on workbook load. Turning it off later does not hide anything again.
        this.showHiddenContent = showHiddenContent;
        return this;
    }

    /**
     * Включена синхронизация навигации по спредшитам.
     */
    @Override
    public boolean isSyncSpreadsheetsNavigation() {
        return syncSpreadsheetsNavigation;
    }

    /**
     * Включена синхронизация навигации по выделению.
     */
    @Override
    public boolean isSyncSelectionsNavigation() {
        return syncSelectionsNavigation;
    }

    /**
     * Автоматческий запуск сравнения.
     */
    @Override
    public boolean isCompareAutomatically() {
        return compareAutomatically;
    }

    /**
     * Показывать скрытое содержимое.
     */
    @Override
    public boolean showHiddenContent() {
        return showHiddenContent;
    }

    /**
     * Цвет подсвтки значения ячейки контента, у которых значение отличается.
     */
    @Override
    public IColor getValuesDiffColor() {
        return valuesDiffColor;
    }

    /**
     * Цвет подсвтки значения ячейки контента, у которых формула отличается.
     */
    @Override
    public IColor getFormulasDiffColor() {
        return formulasDiffColor;
    }

    /**
     * Цвет подсвтки значения ячейки контента, у которых резулььат вычисления отличается.
     */
    @Override
    public IColor getCalcResultsDiffColor() {
        return calcResultsDiffColor;
    }

    /**
     * Carries the new state; sent only on a real change.
     */
    public static class SpreadsheetSyncEvent {
        public final boolean synced;
        public SpreadsheetSyncEvent(boolean synced) {
            this.synced = synced;
        }
    }

    /**
     * Carries the new state; on true the controller relinks selection requests and copies the
     * selection.
     */
    public static class SelectionSyncEvent {
        public final boolean synced;
        public SelectionSyncEvent(boolean synced) {
            this.synced = synced;
        }
    }
}
