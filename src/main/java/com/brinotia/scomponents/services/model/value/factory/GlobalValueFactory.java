/*
 * Hands out Value objects for each kind that ValueFactory declares. Blank, boolean and error
 * values come from their classes' own getInstance methods. String, numeric and rich-string values
 * are created fresh and then passed through an ObjectPool taken from the ServiceRegistry, and the
 * caller gets back whatever the pool's intern returns. A shared instance is exposed through
 * getInstance, but the public constructor also allows further instances, each fetching its own
 * pool.
 */
package com.brinotia.scomponents.services.model.value.factory;

import com.brinotia.scomponents.helper.ObjectPool;
import com.brinotia.scomponents.services.model.SerializableObject;
import com.brinotia.scomponents.services.model.value.BlankValue;
import com.brinotia.scomponents.services.model.value.BooleanValue;
import com.brinotia.scomponents.services.model.value.ErrorType;
import com.brinotia.scomponents.services.model.value.ErrorValue;
import com.brinotia.scomponents.services.model.value.NumericValue;
import com.brinotia.scomponents.services.model.value.StringValue;
import com.brinotia.scomponents.services.model.value.Value;
import com.brinotia.scomponents.services.model.value.richstring.RichStringInternal;
import com.brinotia.scomponents.services.model.value.richstring.RichStringValue;
import com.brinotia.scomponents.services.ServiceKeys.ValuePool;
import com.brinotia.scomponents.services.ServiceRegistry;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

public final class GlobalValueFactory implements ValueFactory, SerializableObject {
    /**
     * This is built during class initialisation, which runs the pool field initialiser below. The
     * ServiceRegistry must therefore be able to supply a ValuePool by the time this class is first
     * loaded.
     */
    private static final GlobalValueFactory INSTANCE = new GlobalValueFactory();

    private final ObjectPool<Value<Object>> pool =
            ServiceRegistry.getInstance()
                    .findSupplier(ValuePool.class)
                    .get();

    @JsonCreator
    public GlobalValueFactory() {
    }

    @JsonProperty("instance")
    public static GlobalValueFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public BlankValue blankValue() {
        return BlankValue.getInstance();
    }

    @Override
    public BooleanValue booleanValue(boolean value) {
        return BooleanValue.getInstance(value);
    }

    @Override
    public ErrorValue errorValue(ErrorType errorType) {
        return ErrorValue.getInstance(errorType);
    }

    @Override
    public StringValue stringValue(String value) {
        return intern(StringValue.createInstance(value));
    }

    @Override
    public NumericValue numericValue(double value) {
        return intern(NumericValue.createInstance(value));
    }

    @Override
    public RichStringValue richStringValue(RichStringInternal value) {
        return intern(RichStringValue.createInstance(value));
    }


    /**
     * The result is cast back to the argument's type, which holds only when the pool returns an
     * object of the same class it was given.
     */
    private <T extends Value> T intern(T instance) {
        return (T) pool.intern(instance);
    }
}
