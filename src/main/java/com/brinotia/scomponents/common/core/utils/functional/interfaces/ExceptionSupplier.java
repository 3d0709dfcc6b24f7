/*
 * Supplier whose get may throw the declared checked exception type.
 */
package com.brinotia.scomponents.common.core.utils.functional.interfaces;

@FunctionalInterface
public interface ExceptionSupplier<TResult, TException extends Exception> {
    TResult get() throws TException;
}
