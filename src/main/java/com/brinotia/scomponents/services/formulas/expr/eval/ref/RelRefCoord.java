/*
 * Relative coordinate whose value is an offset from a base position. Resolving, shifting and R1C1
 * printing all work by adding to that offset or showing it.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.ref;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

public class RelRefCoord extends RefCoord {

    @JsonCreator
    public RelRefCoord(@JsonProperty("value") int index) {
        super(index);
    }

    @Override
    public RefCoord add(int offset) {
        return new RelRefCoord(this.value + offset);
    }

    @Override
    public RefCoord addForced(int offset) {
        // For a relative coordinate, a forced shift is the same as a normal shift.
        return add(offset);
    }

    @Override
    public String toA1String() {
        return toLetters(value);
    }

    @Override
    public int getValue(int base) {
        // Adds the base to the stored offset, so an offset of -2 at base 5 gives 3.
        return value + base;
    }

    @Override
    public String toR1C1String() {
        // A zero offset prints nothing. Other offsets print in brackets, so 3 gives "[3]" and -2
        // gives "[-2]".
        return value == 0 ? "" : "[" + value + "]";
    }

    @Override
    public boolean isRelative() {
        return true;
    }

    @Override
    public String toString() {
        return Integer.toString(value, 10);
    }

}
