/*
 * Holds a key event's key, modifier state, event type and the action to run, and selectBest picks
 * the KeyCombinationMatcher that handles it. defer must be called before fire to keep the action
 * from running; otherwise fire runs the action and marks the event consumed.
 */
package com.brinotia.scomponents.mvvm.events.view;

import java.util.Collection;
import java.util.Optional;
import java.util.function.BinaryOperator;
import java.util.function.Supplier;

public class PendingKeyEvent {
    public final ModifierState modifiers;
    public final IKeysCombination.KeyCode2 keyCode;
    public final IKeysCombination.KeyEvent keyEvent;
    private final Runnable action;
    private final Supplier<String> descriptionSupplier;
    private boolean consumed;
    private boolean deferred;
    private boolean pending;

    public PendingKeyEvent(ModifierState modifiers, IKeysCombination.KeyCode2 keyCode, IKeysCombination.KeyEvent keyEvent, Supplier<String> descriptionSupplier, Runnable action) {
        this.modifiers = modifiers;
        this.keyCode = keyCode;
        this.descriptionSupplier = descriptionSupplier;
        this.action = action;
        this.keyEvent = keyEvent;
    }

    /**
     * Once deferred, fire only flags pending and consumed stays false; nothing here clears the
     * deferred flag.
     */
    public void fire() {
        if (this.deferred) {
            this.pending = true;
        } else {
            this.action.run();
            this.consumed = true;
        }
    }

    public boolean isConsumed() {
        return this.consumed;
    }

    public void defer() {
        this.deferred = true;
    }

    public Optional<String> getDescription() {
        return Optional.ofNullable(this.descriptionSupplier.get());  // todo почему просто не null???
    }

    // выбирает обработчик с наибольшей оценкой, если он полностью совпадает с событием
    public static KeyCombinationMatcher selectBest(Collection<KeyCombinationMatcher> matchers, PendingKeyEvent evt) {
        // On a tie, maxBy keeps the matcher that comes earlier in the collection's order, and an
        // empty collection gives null. score is recomputed for both sides of every comparison.
        KeyCombinationMatcher bestMatcher = (KeyCombinationMatcher)matchers.stream().reduce(BinaryOperator.maxBy((m1, m2) -> Integer.compare(m1.score(evt.keyCode, evt.modifiers, evt.keyEvent), m2.score(evt.keyCode, evt.modifiers, evt.keyEvent)))).orElse((KeyCombinationMatcher)null);
        // The top score may still be 0 or -1, so the winner is rejected unless matches also
        // accepts the event.
        if (bestMatcher != null && !bestMatcher.matches(evt)) {
            bestMatcher = null;
        }

        return bestMatcher;
    }
}
