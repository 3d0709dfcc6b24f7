package com.brinotia.scomponents.mvvm.events.view;

import com.brinotia.scomponents.helper.IOsFinger;
import com.brinotia.scomponents.services.ServiceRegistry;

import java.util.function.Function;
import java.util.function.Supplier;

// Сопоставляет событие клавиатуры с комбинацией клавиш и оценивает, насколько хорошо оно подходит.
public class KeyCombinationMatcher {

    @SuppressWarnings("UnstableApiUsage")
    private static final IOsFinger osFinger = ServiceRegistry.getInstance().resolve(IOsFinger.class);
    private static final boolean debug = false;
    private final IKeysCombination.KeyEvent keyEvent;
    private final IKeysCombination combination;
    private final boolean allowBlocked;
    private final Supplier<IKeysCombination.OptionalBoolean> ctrlSource;
    private final Function<ModifierState,Boolean> ctrlSelector;
    private boolean blocked;
    private final boolean terminal;

    /**
     * The blocked argument is only the starting state; setBlocked can change it later. The cancel
     * argument is kept as the terminal flag.
     */
    public KeyCombinationMatcher(IKeysCombination combination, IKeysCombination.KeyEvent keyEvent, boolean blocked, boolean allowBlocked, boolean cancel) {
        this.combination = combination;
        this.keyEvent = keyEvent;
        this.allowBlocked = allowBlocked; // если false - при заблокированном состоянии обработчик не подходит
        this.blocked = blocked;
        this.terminal = cancel;
        // The flag is false, so ctrlSource reads getCtrl and ctrlSelector reads the event's ctrl.
        // The two must be switched together, or a combination's meta setting would be checked
        // against the event's ctrl.
        boolean useMetaInsteadOfControl = false; // замена контрола на мету отключена
        ctrlSource = useMetaInsteadOfControl ? combination::getMeta : combination::getCtrl;
        ctrlSelector = useMetaInsteadOfControl ? ms -> ms.meta : ms -> ms.ctrl;
    }

    public void setBlocked(boolean newValue) {
        blocked = newValue;
    }

    //на сколько "нравится" этот хендлер для события, чем больше, тем лучше подходит. неподходящий возращает 0, заблокированный (если заблокированные не пропускаются) - отрицательный
    public int score(IKeysCombination.KeyCode2 keyCode, ModifierState modifierState, IKeysCombination.KeyEvent keyEvent) {
        if (blocked && !allowBlocked) return -1;//событие заблокировано, но наш обработчик не пропускает заблокированные события
        // Every condition passed earns one point, and an ANY modifier earns none. For CTRL_C on an
        // event with C and ctrl only: key 1 + shift 1 + ctrl 1 + alt 1 + meta 1 + event 1 = 6.
        // ANY_KEY on the same event scores key 1 + event 1 = 2, so the specific handler wins.
        int score = 0;
        if (combination.getKey() == null || combination.getKey() == keyCode) {//обработка ключей. либо обработчик следит за всеми ключами, либо комбинация но она точно совпадает
            ++score;
        } else return 0;//ключ задан и не совпадает
        // FALSE earns a point as well as TRUE: a required release is as specific as a required
        // press.
        if (combination.getShift().eq(modifierState.shift)) {
            if (combination.getShift() != IKeysCombination.OptionalBoolean.ANY)
                ++score;//здесь оба true или оба false (исключаем ANY)
        } else return 0;//не совпадает - обработчик предназначен для других модификаторов, событие не обрабатывается
        IKeysCombination.OptionalBoolean ctrl = ctrlSource.get();
        if (ctrl.eq(ctrlSelector.apply(modifierState))) {//обработчик хочет КОНТРЛ, и событие его имеет
            if (ctrl != IKeysCombination.OptionalBoolean.ANY) ++score;
        } else return 0;
        if (combination.getAlt().eq(modifierState.alt)) {
            if (combination.getAlt() != IKeysCombination.OptionalBoolean.ANY) ++score;
        } else return 0;
        if (combination.getMeta().eq(modifierState.meta)) {
            if (combination.getMeta() != IKeysCombination.OptionalBoolean.ANY) ++score;
        } else return 0;

        // A null event type here accepts any event type. Any combination that gets this far scores
        // at least 2, so a real match never ties with 0.
        if (this.keyEvent != null && this.keyEvent != keyEvent) return 0;
        ++score;
        return score;
    }

    public boolean isTerminal() {
        return terminal;
    }

    /**
     * Unlike score, a null key code or event type on the event side counts as a wildcard, and
     * blocking is not checked.
     */
    public boolean matches(PendingKeyEvent evt) {
        if (this.combination.getKey() != null && evt.keyCode != null) {
            if (this.combination.getKey() != evt.keyCode) {
                return false;
            }
        }

        if (!this.combination.getShift().eq(evt.modifiers.shift)) {
            return false;
        } else if (!this.combination.getCtrl().eq(evt.modifiers.ctrl)) {
            return false;
        } else if (!this.combination.getAlt().eq(evt.modifiers.alt)) {
            return false;
        } else if (!this.combination.getMeta().eq(evt.modifiers.meta)) {
            return false;
        } else {
            if (this.keyEvent != null && evt.keyEvent != null) {
                if (this.keyEvent != evt.keyEvent) {
                    return false;
                }
            }
            return true;
        }
    }
}
