/*
 * Enumerates the four text-match options, each pairing a display label with a constructor that
 * builds the matching Rule from the entered text and a DxfStyle.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.textcontains.model;

import com.brinotia.scomponents.mvvm.common.EnumLabelConverter;
import com.brinotia.scomponents.services.condformat.BeginsWithTextRule;
import com.brinotia.scomponents.services.condformat.ContainsTextRule;
import com.brinotia.scomponents.services.condformat.EndsWithTextRule;
import com.brinotia.scomponents.services.condformat.Formatting.DxfStyle;
import com.brinotia.scomponents.services.condformat.NotContainingTextRule;
import com.brinotia.scomponents.services.condformat.Rule;

import java.util.function.BiFunction;

public enum TextContainsType implements EnumLabelConverter.LabeledEnum {

    CONTAINING( ContainsTextRule::new, "Containing" ),
    NOT_CONTAINING( NotContainingTextRule::new, "Not containing" ),
    BEGINNING( BeginsWithTextRule::new, "Beginning with" ),
    ENDING( EndsWithTextRule::new, "Ending with" );

    /**
     * Applied with the text and style; for example, BEGINNING.ruleFactory.apply(text, style)
     * produces new BeginsWithTextRule(text, style).
     */
    public final BiFunction<String, DxfStyle, Rule> ruleFactory;
    private final String label;

    TextContainsType( BiFunction<String, DxfStyle, Rule> ruleFactory, String label ) {
        this.ruleFactory = ruleFactory;
        this.label = label;
    }

    /**
     * Returns the fixed label given in the constant's declaration, e.g. "Not containing" for
     * NOT_CONTAINING.
     */
    @Override
    public String getLabel() {
        return this.label;
    }
    
}
