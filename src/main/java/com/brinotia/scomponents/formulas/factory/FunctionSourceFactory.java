package com.brinotia.scomponents.formulas.factory;

/**
 * The function source registered at startup: the built-in functions, made by reflection once each.
 */
public class FunctionSourceFactory extends ReflectiveFunctionFactory {
}
