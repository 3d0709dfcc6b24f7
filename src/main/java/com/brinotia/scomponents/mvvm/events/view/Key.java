/*
 * Enum of the keys that key combinations can name. Each constant reads the int code of its JavaFX
 * KeyCode once, in the constructor, and getCode returns that stored value.
 */
package com.brinotia.scomponents.mvvm.events.view;

import javafx.scene.input.KeyCode;

/**
 * Keys that key combinations can name; the code is the one of the matching JavaFX key.
 */
public enum Key implements IKeysCombination.KeyCode2 {
    A(KeyCode.A), B(KeyCode.B), C(KeyCode.C), D(KeyCode.D), E(KeyCode.E), F(KeyCode.F), G(KeyCode.G), H(KeyCode.H),
    I(KeyCode.I), J(KeyCode.J), K(KeyCode.K), L(KeyCode.L), M(KeyCode.M), N(KeyCode.N), O(KeyCode.O), P(KeyCode.P),
    Q(KeyCode.Q), R(KeyCode.R), S(KeyCode.S), T(KeyCode.T), U(KeyCode.U), V(KeyCode.V), W(KeyCode.W), X(KeyCode.X),
    Y(KeyCode.Y), Z(KeyCode.Z),
    DIGIT0(KeyCode.DIGIT0), DIGIT1(KeyCode.DIGIT1), DIGIT2(KeyCode.DIGIT2), DIGIT3(KeyCode.DIGIT3), DIGIT4(KeyCode.DIGIT4),
    DIGIT5(KeyCode.DIGIT5), DIGIT6(KeyCode.DIGIT6), DIGIT7(KeyCode.DIGIT7), DIGIT8(KeyCode.DIGIT8), DIGIT9(KeyCode.DIGIT9),
    F1(KeyCode.F1), F2(KeyCode.F2), F3(KeyCode.F3), F4(KeyCode.F4), F5(KeyCode.F5), F6(KeyCode.F6),
    F7(KeyCode.F7), F8(KeyCode.F8), F9(KeyCode.F9), F10(KeyCode.F10), F11(KeyCode.F11), F12(KeyCode.F12),
    /**
     * SHORTCUT keeps JavaFX's own SHORTCUT code, which is separate from the CONTROL and META
     * codes.
     */
    SHIFT(KeyCode.SHIFT), CONTROL(KeyCode.CONTROL), ALT(KeyCode.ALT), META(KeyCode.META), SHORTCUT(KeyCode.SHORTCUT),
    ENTER(KeyCode.ENTER), ESCAPE(KeyCode.ESCAPE), TAB(KeyCode.TAB), SPACE(KeyCode.SPACE),
    BACK_SPACE(KeyCode.BACK_SPACE), DELETE(KeyCode.DELETE), INSERT(KeyCode.INSERT),
    HOME(KeyCode.HOME), END(KeyCode.END), PAGE_UP(KeyCode.PAGE_UP), PAGE_DOWN(KeyCode.PAGE_DOWN),
    UP(KeyCode.UP), DOWN(KeyCode.DOWN), LEFT(KeyCode.LEFT), RIGHT(KeyCode.RIGHT),
    /**
     * The keypad arrows have JavaFX codes distinct from UP, DOWN, LEFT and RIGHT.
     */
    KP_UP(KeyCode.KP_UP), KP_DOWN(KeyCode.KP_DOWN), KP_LEFT(KeyCode.KP_LEFT), KP_RIGHT(KeyCode.KP_RIGHT),
    CUT(KeyCode.CUT), COPY(KeyCode.COPY), PASTE(KeyCode.PASTE);

    /**
     * Copied from KeyCode.getCode at construction and never changed.
     */
    private final int code;

    Key(KeyCode fxCode) {
        this.code = fxCode.getCode();
    }

    @Override
    public int getCode() {
        return code;
    }
}
