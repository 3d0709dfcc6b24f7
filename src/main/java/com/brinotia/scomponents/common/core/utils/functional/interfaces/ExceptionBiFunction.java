/*
 * Two-argument function whose apply may throw the declared checked exception type.
 */
package com.brinotia.scomponents.common.core.utils.functional.interfaces;

@FunctionalInterface
public interface ExceptionBiFunction<TArgument1, TArgument2, TResult, TException extends Exception> {

    TResult apply(TArgument1 argument1, TArgument2 argument2) throws TException;

}
