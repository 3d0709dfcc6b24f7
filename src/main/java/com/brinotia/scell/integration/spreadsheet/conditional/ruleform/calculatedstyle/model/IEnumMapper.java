package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.calculatedstyle.model;

/**
 * An item of a rule form that stands for one kind of a model rule.
 */
public interface IEnumMapper<TKind extends Enum<TKind>> {

    /**
     * The kind of model rule this item stands for.
     */
    TKind getKind();
}
