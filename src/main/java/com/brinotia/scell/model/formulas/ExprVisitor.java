package com.brinotia.scell.model.formulas;

import com.brinotia.scomponents.services.model.PointAddress;

/**
 * Resolves a formula for the cell it is placed in: ranges whose ends came out swapped (after a copy
 * or a shift) are put back in order.
 */
public class ExprVisitor extends RelativeRangeNormalizer {

    /**
     * The origin is the cell the formula is placed in.
     */
    public ExprVisitor(PointAddress origin) {
        super(origin);
    }
}
