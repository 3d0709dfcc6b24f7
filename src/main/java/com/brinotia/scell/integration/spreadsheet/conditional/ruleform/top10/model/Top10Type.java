/*
 * Lists the two directions a top-10 rule can rank from, each holding the display label it returns
 * through the LabeledEnum contract.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.top10.model;

import com.brinotia.scomponents.mvvm.common.EnumLabelConverter;

/**
 * TOP 10 направление
 */
public enum Top10Type implements EnumLabelConverter.LabeledEnum {

	TOP("Top"),
	BOTTOM("Bottom");

	private final String label;

	Top10Type(String label) {
		this.label = label;
	}

	@Override
	public String getLabel() {
		return label;
	}
}
