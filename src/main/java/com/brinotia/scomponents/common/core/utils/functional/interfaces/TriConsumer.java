/*
 * Consumer that takes three arguments of independent types and declares no checked exception.
 */
package com.brinotia.scomponents.common.core.utils.functional.interfaces;

@FunctionalInterface
public interface TriConsumer<TFirstParam, TSecondParam, TThirdParam> {
    void accept(TFirstParam firstParam, TSecondParam secondParam, TThirdParam thirdParam);
}
