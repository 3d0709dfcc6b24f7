/*
 * Two-argument consumer whose accept may throw the declared checked exception type.
 */
package com.brinotia.scomponents.common.core.utils.functional.interfaces;

@FunctionalInterface
public interface ExceptionBiConsumer<TArgument1, TArgument2, TException extends Exception> {

    void accept(TArgument1 argument1, TArgument2 argument2) throws TException;
}
