/*
 * Fluent builder for ISolidFill: each setter, from and fillMissingFrom return the builder so calls
 * chain, and build produces the fill.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill;

import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;

/**
 * Create an {@link ISolidFill} object
 */
public interface ISolidFillBuilder {

    /**
     * Gets an implementation by asking the given resolver for this interface's class.
     */
    static ISolidFillBuilder resolve(IScellApiResolver serviceProvider) {
        return serviceProvider.resolve(ISolidFillBuilder.class);
    }

    ISolidFill build();

    ISolidFillBuilder setBackgroundColor(IColor color);

    ISolidFillBuilder setPatternFillType(PatternFill patternFill);

    ISolidFillBuilder setPatternLinesColor(IColor color);

    ISolidFillBuilder from(ISolidFill solidFill);

    ISolidFillBuilder fillMissingFrom(ISolidFill solidFill);
}
