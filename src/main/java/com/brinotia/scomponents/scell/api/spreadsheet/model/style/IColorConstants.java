/*
 * A fixed palette of named colors, each returned as an IColor. Callers do not create an instance
 * directly but look one up through an IScellApiResolver.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.style;

import com.brinotia.scomponents.scell.api.IScellApiResolver;

@SuppressWarnings({"unused"})
public interface IColorConstants {
    // Asks the given resolver for its IColorConstants implementation, so the caller gets whatever
    // instance that resolver supplies.
    static IColorConstants resolve(IScellApiResolver resolver){
        return resolver.resolve(IColorConstants.class);
    }

    IColor lightRed();

    IColor red();

    IColor darkRed();

    IColor lightGreen();

    IColor green();

    IColor darkGreen();

    IColor lightBrown();

    IColor brown();

    IColor darkBrown();

    IColor lightBlue();

    IColor blue();

    IColor darkBlue();

    IColor lightYellow();

    IColor yellow();

    IColor darkYellow();

    IColor white();

    IColor snowWhite();

    IColor ghostWhite();

    IColor lightGray();

    IColor silver();

    IColor darkGray();

    IColor gray();

    IColor dimGray();

    IColor black();
}
