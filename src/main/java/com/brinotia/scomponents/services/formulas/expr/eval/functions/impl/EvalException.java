/*
 * Unchecked exception that carries an ErrorType, which formula functions throw to report the error
 * value their evaluation produced.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl;

import com.brinotia.scomponents.services.model.value.ErrorType;

public class EvalException extends RuntimeException {

	private final ErrorType error;

	public EvalException(ErrorType error) {
		this.error = error;
	}

	public ErrorType getError() {
		return error;
	}
}
