/*
 * Checked signal, with no message or cause, that a function class could not be instantiated.
 * AbstractFunctionFactory.getFunction catches it and returns null.
 */
package com.brinotia.scomponents.formulas.factory;

public class FunctionInstantiateException extends Exception {
}
