package com.brinotia.scell.integration.input;

import com.brinotia.scell.model.action.action.IMessage;
import com.brinotia.scomponents.helper.Preconditions;
import com.brinotia.scomponents.mvvm.events.view.IKeysCombination;
import com.brinotia.scomponents.mvvm.events.view.KeyCombinationMatcher;
import com.brinotia.scomponents.mvvm.events.view.PendingKeyEvent;
import com.brinotia.scomponents.services.ServiceRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.scene.input.KeyEvent;

/**
 * Utility class to manage key bindings in grid. It handles key combinations and its messages (actions)
 * to be performed. This manager uses {@link INamedKeyBinding} abstraction as a key combination,
 * {@link IMessage} as an binded action and {@link INamedKeyBindingFactory} to create a key binding.
 *
 * @see INamedKeyBinding
 * @see INamedKeyBindingFactory
 */
public class KeyBindingManager {
    /**
     * Key bindings.
     */
    private final List<INamedKeyBinding> bindings;

    /**
     * A map with renderingAction and combination to perform this action.
     */
    private final Map<KeyCombinationMatcher, IMessage> bindToMessage;

    /**
     * Key binding factory.
     */
    private final INamedKeyBindingFactory bindingFactory;

    /**
     * Disabled flag.
     */
    private boolean disabled;

    /**
     * Whether 'meta' key combinations should be bound in place of 'ctrl' ones,
     * as Mac OS X uses the 'command' key rather than 'ctrl'.
     */
    private static final boolean isMacOs = false;

    /**
     * Constructor.
     */
    public KeyBindingManager() {
        // A new manager starts disabled, so bindings and matchers added before setDisabled(false)
        // are created blocked.
        disabled = true;
        bindToMessage = new HashMap<>();
        bindings = new ArrayList<>();
        bindingFactory = ServiceRegistry.getInstance().resolve(INamedKeyBindingFactory.class);
    }

    /**
     * Memorizes spreadsheetAction and links it with combinations.
     * If {@code allowBlocked} is {@code true}, message will be performed even if keyBindingManager 'disabled' property is set to {@code true}.
     *
     * @param action       Association action.
     * @param allowBlocked Allow to handle action even if keyspreadsheetAction manager is blocked.
     * @param keyCombinations      Key keyCombinations.
     */
    public void add(IMessage action, boolean allowBlocked, IKeysCombination... keyCombinations) {
        Preconditions.checkNotNull(action, "action argument can not be null");

        for (IKeysCombination combination : keyCombinations) {
            // A combination without a key code is matched on KEY_TYPED, and one with a key code on
            // KEY_PRESSED.
            IKeysCombination.KeyEvent keyEvent = combination.getKey() == null ? IKeysCombination.KeyEvent.KEY_TYPED : IKeysCombination.KeyEvent.KEY_PRESSED;
            KeyCombinationMatcher pendingEvent = new KeyCombinationMatcher(combination, keyEvent, disabled, allowBlocked, false);
            // A matcher equal to an existing key replaces its action, so the later add wins in
            // this map.
            bindToMessage.put(pendingEvent, action);
        }
        // Named bindings are always created for KEY_PRESSED, even for key-less combinations that
        // the map above matches on KEY_TYPED.
        for (IKeysCombination combination : keyCombinations) {
            INamedKeyBinding namedKeyBinding = createKeyBinding(action, combination, allowBlocked, false);
            // New bindings take the current disabled state so they agree with the matchers created
            // above.
            namedKeyBinding.setDisabled(disabled);
            bindings.add(namedKeyBinding);
            // isMacOs is the constant false, so this branch is never taken and no meta binding is
            // added.
            if (!combination.doNotGetMetaInsteadOfCtrl() && IKeysCombination.OptionalBoolean.FALSE != combination.getCtrl() && isMacOs) {
                // Meta-instead-of-ctrl bindings are currently not registered.
            }
        }
    }

    /**
     * Memorize {@link IMessage} and links it with combinations.
     * If action is not allowed and is blocked, execution will be skipped.
     *
     * @param action       Association action.
     * @param keyCombinations      Key key event.
     */
    public void add(IMessage action, IKeysCombination... keyCombinations) {
        add(action, false, keyCombinations);
    }

    /**
     * Sets disabled flag and propagates it to binded actions.
     * Flag means whether actions are blocked for execution.
     *
     * @param disabled Disabled flag.
     */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
        bindings.forEach(namedKeyBinding -> namedKeyBinding.setDisabled(disabled));
        // Both the named bindings and the matchers are updated so the two matching paths stay in
        // step.
        bindToMessage.keySet().forEach(combinationMatcher -> combinationMatcher.setBlocked(disabled));
    }

    /**
     * Clears memorized properties.
     */
    public void clear() {
        // The disabled flag is kept, so bindings added afterwards still take the current state.
        bindings.clear();
        bindToMessage.clear();
    }

    /**
     * Tries to find an action which is associated with this keys combination.
     *
     * @param e           Key event.
     * @param secondaries Optional secondary bindings.
     *
     * @return The name of the most specific matched binding or null.
     */
    public String matchActionForEvent(KeyEvent e, Collection<INamedKeyBinding> secondaries) {
        Preconditions.checkNotNull(e, "e argument can not be null");
        // Without secondaries the own list is scanned directly; with them a merged copy is built
        // and bindings is left unchanged.
        List<INamedKeyBinding> toCheck = bindings;
        if (secondaries != null) {
            toCheck = new ArrayList<>(bindings.size() + secondaries.size());
            toCheck.addAll(bindings);
            toCheck.addAll(secondaries);
        }
        INamedKeyBinding res = null;
        // The count starts at 0 with a strict greater-than test, so specificity 0 or less never
        // matches, and on a tie the earlier binding wins, own bindings before secondaries.
        int specificity = 0;
        for (INamedKeyBinding bind : toCheck) {
            int s = bind.getSpecificity(e);
            if (s > specificity) {
                specificity = s;
                res = bind;
            }
        }
        String action = null;
        if (res != null) {
            action = res.getName();
        }
        return action;
    }

    /**
     * Tries to find an action which is associated with this keys combination.
     *
     * @return The matched spreadsheetAction or null.
     *
     * @param pendingKeyEvent Pending key event representation.
     */
    public IMessage matchActionForEvent(PendingKeyEvent pendingKeyEvent) {
        // Choosing among matchers is delegated to PendingKeyEvent.selectBest; the result is null
        // when none is returned.
        KeyCombinationMatcher best = PendingKeyEvent.selectBest(bindToMessage.keySet(), pendingKeyEvent);
        if (best == null) return null;
        return bindToMessage.get(best);
    }

    /**
     * Creates a key binding using instance of a key binding factory.
     */
    private INamedKeyBinding createKeyBinding(IMessage action, IKeysCombination combination, boolean allowBlocked, boolean metaInsteadOfCtrl) {
        INamedKeyBinding namedKeyBinding = bindingFactory.create(combination, IKeysCombination.KeyEvent.KEY_PRESSED, action.toString(), allowBlocked);
        namedKeyBinding.shift(combination.getShift());
        namedKeyBinding.ctrl(combination.getCtrl());
        namedKeyBinding.alt(combination.getAlt());
        // With metaInsteadOfCtrl the ctrl state is copied to meta; add always passes false, so
        // meta comes from the combination.
        namedKeyBinding.meta(metaInsteadOfCtrl ? combination.getCtrl() : combination.getMeta());
        IKeysCombination.OptionalBoolean shortcut = combination.getShortcut();
        // A shortcut value other than FALSE overrides the ctrl state set above.
        if (IKeysCombination.OptionalBoolean.FALSE != shortcut) {
            namedKeyBinding.ctrl(shortcut);
        }
        return namedKeyBinding;
    }
}
