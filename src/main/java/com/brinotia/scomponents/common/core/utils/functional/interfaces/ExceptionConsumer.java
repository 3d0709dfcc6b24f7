/*
 * Single-argument consumer whose accept may throw the declared checked exception type.
 */
package com.brinotia.scomponents.common.core.utils.functional.interfaces;

@FunctionalInterface
public interface ExceptionConsumer<TArgument, TException extends Exception> {
    void accept(TArgument argument) throws TException;
}
