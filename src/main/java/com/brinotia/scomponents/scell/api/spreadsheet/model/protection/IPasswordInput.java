/*
 * Supplies a password asynchronously, with optional hooks for before prompting and for deciding on
 * a retry after an error.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.protection;

import java.util.concurrent.CompletableFuture;

public interface IPasswordInput {
    default void onStartPasswordPrompting() {
    }

    CompletableFuture<String> getPassword();

    /**
     * Returns true for every error kind unless it is overridden.
     */
    default boolean callGetPasswordAgain(IncorrectPasswordErrorKind error) {
        return true;
    }
}
