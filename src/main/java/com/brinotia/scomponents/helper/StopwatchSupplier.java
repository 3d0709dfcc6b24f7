/*
 * Factory that hands out Stopwatch instances through one get method.
 */
package com.brinotia.scomponents.helper;

public interface StopwatchSupplier {

    Stopwatch get();

}
