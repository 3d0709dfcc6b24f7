/*
 * Turns a key and an owner object into a Consumer that writes a value to that owner. SetterMap
 * backs this with a Map from key to BiConsumer.
 */
package com.brinotia.scomponents.helper.functional;

import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public interface PropertySetters<TOwner, TValue> {
    interface SetterKey {}

    Consumer<TValue> consumerFor(SetterKey key, TOwner owner);


    class SetterMap<TOwner, TValue> implements PropertySetters<TOwner, TValue> {

        private final Map<? extends SetterKey, BiConsumer<TOwner, TValue>> consumers;


        public SetterMap(Map<? extends SetterKey, BiConsumer<TOwner, TValue>> consumers) {
            this.consumers = consumers;
        }


        @Override
        public Consumer<TValue> consumerFor(SetterKey key, TOwner owner) {
            // The map is read once, when the consumer is built, so a consumer already returned
            // keeps the setter it found even if the map later changes for that key.
            BiConsumer<TOwner, TValue> consumer = this.consumers.get(key);
            return value -> {
                // no setter registered for this key: ignore the value
                if (consumer == null) {
                    return;
                }
                consumer.accept(owner, value);
            };
        }
    }

}
