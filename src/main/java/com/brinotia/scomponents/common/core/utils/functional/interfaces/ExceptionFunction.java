/*
 * Single-argument function whose apply may throw the declared checked exception type.
 */
package com.brinotia.scomponents.common.core.utils.functional.interfaces;

@FunctionalInterface
public interface ExceptionFunction<TArgument, TResult, TException extends Exception> {

    TResult apply(TArgument argument) throws TException;

}
