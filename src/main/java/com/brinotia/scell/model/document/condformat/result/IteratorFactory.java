package com.brinotia.scell.model.document.condformat.result;

import com.brinotia.scell.model.document.condformat.CondFormatResults;
import com.brinotia.scomponents.helper.ARGB;

/**
 * Result of a color scale rule: the color blended for each cell of the rule's ranges.
 */
public class IteratorFactory extends CondFormatResults.MapResult<ARGB> {
}
