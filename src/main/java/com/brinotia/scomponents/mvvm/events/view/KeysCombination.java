/*
 * Fixed catalogue of key combinations, each built from a key and a list of Modifier entries. Every
 * modifier getter answers by searching that list for the modifier key. A modifier that is not
 * listed yields FALSE, so it must be released for the combination to match, while a *_ANY entry
 * yields ANY and lets it be in either state. ANY_KEY has no key at all and leaves shift, ctrl, alt
 * and meta free.
 */
package com.brinotia.scomponents.mvvm.events.view;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

// Предопределённые комбинации клавиш; не указанный модификатор должен быть отпущен.
public enum KeysCombination implements IKeysCombination {
    /**
     * With a null key and four ANY modifiers, a matcher built on this entry gains points only for
     * the key and the event type. For a plain Up it scores 2 against 6 for UP, so the specific
     * entry wins.
     */
    ANY_KEY(null, Modifier.ALT_ANY, Modifier.CTRL_ANY, Modifier.SHIFT_ANY, Modifier.META_ANY),
    PAGE_UP(Key.PAGE_UP),
    PAGE_DOWN(Key.PAGE_DOWN),
    HOME(Key.HOME),
    HOME_SHIFT(Key.HOME, Modifier.SHIFT_DOWN),
    UP(Key.UP),
    DOWN(Key.DOWN),
    LEFT(Key.LEFT),
    RIGHT(Key.RIGHT),
    KP_UP(Key.KP_UP),
    KP_DOWN(Key.KP_DOWN),
    KP_RIGHT(Key.KP_RIGHT),
    KP_LEFT(Key.KP_LEFT),

    CTRL_SHIFT_UP(Key.UP, Modifier.CTRL_DOWN, Modifier.SHIFT_DOWN),
    CTRL_SHIFT_KP_UP(Key.KP_UP, Modifier.CTRL_DOWN, Modifier.SHIFT_DOWN),
    CTRL_SHIFT_KP_RIGHT(Key.KP_RIGHT, Modifier.CTRL_DOWN, Modifier.SHIFT_DOWN),
    CTRL_SHIFT_KP_LEFT(Key.KP_LEFT, Modifier.CTRL_DOWN, Modifier.SHIFT_DOWN),
    CTRL_SHIFT_KP_DOWN(Key.KP_DOWN, Modifier.CTRL_DOWN, Modifier.SHIFT_DOWN),
    CTRL_SHIFT_DOWN(Key.DOWN, Modifier.CTRL_DOWN, Modifier.SHIFT_DOWN),
    CTRL_SHIFT_LEFT(Key.LEFT, Modifier.CTRL_DOWN, Modifier.SHIFT_DOWN),
    CTRL_SHIFT_RIGHT(Key.RIGHT, Modifier.CTRL_DOWN, Modifier.SHIFT_DOWN),
    CTRL_SHIFT_HOME(Key.HOME, Modifier.CTRL_DOWN, Modifier.SHIFT_DOWN),
    CTRL_SHIFT_END(Key.END, Modifier.CTRL_DOWN, Modifier.SHIFT_DOWN),

    /**
     * The modifiers are collected into a set, so listing shift before ctrl means the same as the
     * ctrl-then-shift order used above.
     */
    CTRL_SHIFT_U(Key.U, Modifier.SHIFT_DOWN, Modifier.CTRL_DOWN),

    CTRL_SHIFT_F(Key.F, Modifier.SHIFT_DOWN, Modifier.CTRL_DOWN),
    CTRL_SHIFT_Z(Key.Z, Modifier.SHIFT_DOWN, Modifier.CTRL_DOWN),

    TAB(Key.TAB),
    BACK_SPACE(Key.BACK_SPACE),
    DEL(Key.DELETE),
    ESC(Key.ESCAPE),
    ENTER(Key.ENTER),
    END(Key.END),
    F2(Key.F2),
    F4(Key.F4),
    F8(Key.F8),
    F10(Key.F10),
    F12(Key.F12),
    SHIFT_KP_RIGHT(Key.KP_RIGHT, Modifier.SHIFT_DOWN),
    SHIFT_KP_LEFT(Key.KP_LEFT, Modifier.SHIFT_DOWN),
    SHIFT_RIGHT(Key.RIGHT, Modifier.SHIFT_DOWN),
    SHIFT_LEFT(Key.LEFT, Modifier.SHIFT_DOWN),
    SHIFT_DOWN(Key.DOWN, Modifier.SHIFT_DOWN),
    SHIFT_UP(Key.UP, Modifier.SHIFT_DOWN),
    SHIFT_TAB(Key.TAB, Modifier.SHIFT_DOWN),
    SHIFT_ENTER(Key.ENTER, Modifier.SHIFT_DOWN),
    SHIFT_HOME(Key.HOME, Modifier.SHIFT_DOWN),
    SHIFT_F11(Key.F11, Modifier.SHIFT_DOWN),
    SHIFT_INS(Key.INSERT, Modifier.SHIFT_DOWN),
    SHIFT_DEL(Key.DELETE, Modifier.SHIFT_DOWN),
    SHIFT_END(Key.END, Modifier.SHIFT_DOWN),
    CTRL_V(Key.V, Modifier.CTRL_DOWN),
    CTRL_A(Key.A, Modifier.CTRL_DOWN),
    CTRL_C(Key.C, Modifier.CTRL_DOWN),
    CTRL_D(Key.D, Modifier.CTRL_DOWN),
    CTRL_X(Key.X, Modifier.CTRL_DOWN),
    CTRL_I(Key.I, Modifier.CTRL_DOWN),
    CTRL_U(Key.U, Modifier.CTRL_DOWN),
    CTRL_B(Key.B, Modifier.CTRL_DOWN),
    CTRL_F(Key.F, Modifier.CTRL_DOWN),
    CTRL_Z(Key.Z, Modifier.CTRL_DOWN),
    CTRL_Y(Key.Y, Modifier.CTRL_DOWN),
    CTRL_UP(Key.UP, Modifier.CTRL_DOWN),
    CTRL_DOWN(Key.DOWN, Modifier.CTRL_DOWN),
    CTRL_RIGHT(Key.RIGHT, Modifier.CTRL_DOWN),
    CTRL_LEFT(Key.LEFT, Modifier.CTRL_DOWN),
    CTRL_DEL(Key.DELETE, Modifier.CTRL_DOWN),
    CTRL_BACK_SPACE(Key.BACK_SPACE, Modifier.CTRL_DOWN),
    CTRL_HOME(Key.HOME, Modifier.CTRL_DOWN),
    CTRL_END(Key.END, Modifier.CTRL_DOWN),
    CTRL_ENTER(Key.ENTER, Modifier.CTRL_DOWN),

    CTRL_DIGIT1(Key.DIGIT1, Modifier.CTRL_DOWN),
    CTRL_DIGIT2(Key.DIGIT2, Modifier.CTRL_DOWN),
    CTRL_DIGIT3(Key.DIGIT3, Modifier.CTRL_DOWN),
    CTRL_DIGIT4(Key.DIGIT4, Modifier.CTRL_DOWN),
    CTRL_DIGIT5(Key.DIGIT5, Modifier.CTRL_DOWN),

    /**
     * CTRL_ANY leaves control free, so these match whether or not control is held, while an
     * unlisted shift still has to be up.
     */
    CTRL_ANY_KP_UP(Key.KP_UP, Modifier.CTRL_ANY),
    CTRL_ANY_SHIFT_UP(Key.UP, Modifier.CTRL_ANY, Modifier.SHIFT_DOWN),
    CTRL_ANY_SHIFT_DOWN(Key.DOWN, Modifier.CTRL_ANY, Modifier.SHIFT_DOWN),
    CTRL_ANY_SHIFT_KP_UP(Key.KP_UP, Modifier.CTRL_ANY, Modifier.SHIFT_DOWN),
    CTRL_ANY_SHIFT_KP_DOWN(Key.KP_DOWN, Modifier.CTRL_ANY, Modifier.SHIFT_DOWN),
    CTRL_ANY_KP_DOWN(Key.KP_DOWN, Modifier.CTRL_ANY),
    CTRL_ANY_UP(Key.UP, Modifier.CTRL_ANY),
    CTRL_ANY_DOWN(Key.DOWN, Modifier.CTRL_ANY),
    CTRL_ANY_CUT(Key.CUT, Modifier.CTRL_ANY),
    CTRL_ANY_COPY(Key.COPY, Modifier.CTRL_ANY),
    CTRL_ANY_PASTE(Key.PASTE, Modifier.CTRL_ANY),

    ALT_ENTER(Key.ENTER, Modifier.ALT_DOWN),
    ALT_BACK_SPACE(Key.BACK_SPACE, Modifier.ALT_DOWN),
    SHIFT_ALT_F1(Key.F1, Modifier.SHIFT_DOWN, Modifier.ALT_DOWN),

    /**
     * These need meta down and control up, because control is not listed; CTRL_C needs the
     * reverse.
     */
    META_C(Key.C, Modifier.META_DOWN),
    META_X(Key.X, Modifier.META_DOWN),
    META_V(Key.V, Modifier.META_DOWN);


    private final Key key;
    /**
     * Null when no modifiers were given; getModifierConfig then treats every modifier as FALSE.
     */
    private final Set<Modifier> modifiers;
    /**
     * Set to false for every constant by the only constructor.
     */
    private final boolean doNotAddMetaIfCtrl;

    KeysCombination(Key key, Modifier... modifiers) {
        this.key = key;
        //noinspection UnstableApiUsage
        this.modifiers = modifiers.length == 0 ? null : Arrays.stream(modifiers).collect(Collectors.toSet());
        this.doNotAddMetaIfCtrl = false;
    }

    public Key getKey() {return key;}

    @Override
    public OptionalBoolean getShift() {return getModifierConfig(Key.SHIFT);}

    public OptionalBoolean getCtrl() {return getModifierConfig(Key.CONTROL);}

    public OptionalBoolean getAlt() {
        return getModifierConfig(Key.ALT);
    }

    public OptionalBoolean getMeta() {return getModifierConfig(Key.META);}

    /**
     * No constant lists a SHORTCUT modifier, so this yields FALSE for each of them.
     */
    public OptionalBoolean getShortcut() {return getModifierConfig(Key.SHORTCUT);}

    public boolean doNotGetMetaInsteadOfCtrl() {return doNotAddMetaIfCtrl;}

    private OptionalBoolean getModifierConfig(Key key) {
        if (this.modifiers == null) return OptionalBoolean.FALSE;
        // Each constant names any one modifier key at most once, so findFirst has a single
        // candidate and the unordered set cannot change the answer. For SHIFT_ALT_F1, getAlt finds
        // ALT_DOWN and returns TRUE, while getCtrl finds nothing and returns FALSE.
        return this.modifiers.stream().filter(m -> m.getKey() == key).map(KeysCombination::modifierValue2OptionBoolean).findFirst().orElse(OptionalBoolean.FALSE);
    }

    private static OptionalBoolean modifierValue2OptionBoolean(Modifier m) {
        switch (m.getPosition()) {
            case DOWN: return OptionalBoolean.TRUE;
            case UP: return OptionalBoolean.FALSE;
            case ANY: return OptionalBoolean.ANY;
            // Every Position value has a case, so this is reached only if Position gains a new
            // value.
            default: throw new AssertionError("unknown KeysCombination.Position value: " + m);
        }
    }
}
