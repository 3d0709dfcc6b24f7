/*
 * Loads a workbook from an input stream into the given mediator and returns a future that
 * completes when loading ends. The stream is read into one byte array first, and every load
 * attempt reuses that array. Without a password input, one attempt is made. With a password input,
 * attempts start once the listener future completes and repeat in a loop. The first attempt uses
 * an empty entered password and later ones use passwords from the input, until loading succeeds,
 * the input declines to retry, or another error ends it.
 */
package com.brinotia.scomponents.scell.api.impl.super_.loading;

import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.helper.StreamUtils;
import com.brinotia.scomponents.scell.api.exceptions.LoadingContentException;
import com.brinotia.scomponents.scell.api.exceptions.PasswordRequiredException;
import com.brinotia.scomponents.scell.api.exceptions.WrongPasswordException;
import com.brinotia.scomponents.scell.api.spreadsheet.model.protection.IPasswordInput;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;
import java.util.function.Supplier;

import org.slf4j.Logger;

/**
 * Loading workbook from bytes with password validation and prompting.
 */
public final class WorkbookLoader {

    public static CompletableFuture<Void> loadContent(
            BookMediator handler,
            Logger logger,
            CompletableFuture<Void> executeOnPasswordListener,
            InputStream stream,
            boolean isTemplate,
            String password,
            IPasswordInput passwordInput,
            Executor executor
    ) {
        // Falls back to the common pool when no executor is given; each attempt in the retry loop
        // runs on this executor.
        Executor actualExecutor = executor != null ? executor : ForkJoinPool.commonPool();

        final byte[] byteArray;

        try {
            // The whole stream is read before any attempt, so a retry with another password
            // reloads the same bytes.
            byteArray = StreamUtils.readAllBytes(stream);
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
            // A read failure is logged and then reported through the returned future, which
            // completes exceptionally with the LoadingContentException wrapped in a
            // CompletionException.
            return CompletableFuture.runAsync(() -> {
                throw new LoadingContentException(e);
            });
        }

        if (passwordInput == null) {
            return CompletableFuture.runAsync(() -> loadBytes(handler, byteArray, password, null, isTemplate));
        } else {
            return executeOnPasswordListener.thenAcceptAsync(
                aVoid -> {
                    // One-element arrays are mutable holders that the lambdas below change between
                    // attempts; the first supplier yields an empty entered password.
                    @SuppressWarnings("unchecked")
                    Supplier<CompletableFuture<String>>[] pass = new Supplier[]{() -> CompletableFuture.completedFuture("")};
                    boolean[] wasAsked = {false};
                    boolean repeat;
                    // Retries loading while the password input asks for another attempt
                    do {
                        CompletableFuture<Boolean> arriveNextFuture = new CompletableFuture<>();
                        CompletableFuture<String> enteredPassFuture = pass[0].get();
                        // The outcome of each attempt comes back only through arriveNextFuture:
                        // true asks for another attempt, false ends the loop, and exceptional
                        // completion aborts it.
                        enteredPassFuture.thenComposeAsync(
                            pswrd -> {
                                return CompletableFuture.runAsync(
                                    () -> loadBytes(handler, byteArray, password, pswrd, isTemplate),
                                    actualExecutor
                                ).whenComplete((result, error) -> {
                                    // runAsync wraps what loadBytes throws in a
                                    // CompletionException, so the cause is checked. On the first
                                    // wrong password, prompting starts, the input becomes the
                                    // password source and a retry always follows. A later wrong
                                    // password retries only if callGetPasswordAgain, given the
                                    // error kind, returns true; otherwise the load fails with
                                    // PasswordRequiredException.
                                    if (error != null && (error.getCause() instanceof WrongPasswordException)) {
                                        boolean showEnteredPass;
                                        if (!wasAsked[0]) {
                                            passwordInput.onStartPasswordPrompting();

                                            pass[0] = passwordInput::getPassword;

                                            wasAsked[0] = true;
                                            showEnteredPass = true;
                                        } else {
                                            showEnteredPass = passwordInput.callGetPasswordAgain(((WrongPasswordException) error.getCause()).getErrorKind());
                                        }
                                        if (showEnteredPass) {
                                            arriveNextFuture.complete(true);
                                        } else {
                                            arriveNextFuture.completeExceptionally(new PasswordRequiredException());
                                        }
                                    } else if (error == null) {
                                        arriveNextFuture.complete(false);
                                    } else {
                                        logger.error(error.getMessage(), error.getCause());
                                        arriveNextFuture.completeExceptionally(error.getCause());
                                    }
                                });
                            }
                        );
                        try {
                            // Blocks this async stage until the attempt settles; any failure, the
                            // password-required one included, is rethrown as
                            // LoadingContentException with its underlying cause.
                            repeat = arriveNextFuture.get();
                        } catch (InterruptedException | ExecutionException e) {
                            throw new LoadingContentException(e.getCause());
                        }
                    } while (repeat);
                }
            );
        }
    }

    /**
     * The caller passes its password as login and the entered password as password; loadFromBytes
     * receives them as password first, then login.
     */
    private static void loadBytes(BookMediator handler, byte[] byteArray, String login, String password, boolean isTemplate) {
        handler.loadFromBytes(byteArray, password, login, isTemplate);
    }
}
