/*
 * Creates an IRuleConverter that starts from the given DxfStyle as its initial style.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.model;

import com.brinotia.scomponents.services.condformat.Formatting.DxfStyle;

public interface IFontStyleRuleConverterFactory {

    IRuleConverter createRuleConverter(DxfStyle initialStyle);
}
