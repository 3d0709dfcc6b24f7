package com.brinotia.scomponents.common.core.utils.functional;

import java.util.function.Function;
import java.util.function.Supplier;

/**
 * A null-safe getter: reads a value from a source object, and yields null when the source (or any step of a
 * composed getter) is null.
 *
 * @param <T> type of the value read
 */
public final class GetterMonad<T> {
    private final Function<Object, T> getter;

    @SuppressWarnings("unchecked")
    public <S> GetterMonad(Function<S, T> getter) {
        // The cast is unchecked, so a source of the wrong type fails with ClassCastException
        // inside get.
        this.getter = source -> getter.apply((S) source);
    }

    /** The value read from the source, or null when the source is null. */
    public T get(Object source) {
        // The getter is never called with null; it may still return null itself.
        return source == null ? null : getter.apply(source);
    }

    /** A getter that maps the value read; a null value maps to the default. */
    public <R> GetterMonad<R> map(Function<? super T, ? extends R> mapper, Supplier<? extends R> defaultValue) {
        return new GetterMonad<>(source -> {
            T value = get(source);
            // The mapper only ever sees non-null values; the default is computed on every null.
            return value == null ? defaultValue.get() : mapper.apply(value);
        });
    }

    /** A getter that reads with this getter, then reads the result's value with the next getter. */
    public <R> GetterMonad<R> flatMap(GetterMonad<R> next) {
        // A null from this getter reaches next as a null source, so the result is null.
        return new GetterMonad<>(source -> next.get(get(source)));
    }
}
