/*
 * A coordinate that stays fixed under ordinary shifts: add returns the same instance and ignores
 * the offset. It prints with a leading $ in A1 form and as a bare number in R1C1 form.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.ref;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

public class AbsRefCoord extends RefCoord {

  public static final RefCoord UNDEFINED = new AbsRefCoord(-1);

  @JsonCreator
  public AbsRefCoord(@JsonProperty("value") int value) {
    super(value);
  }

  @Override
  public RefCoord add(int value) {
    return this;
  }

  @Override
  public RefCoord addForced(int absoluteOffset) {
    // UNDEFINED comes back unchanged, so the sentinel stays a single instance that == checks
    // elsewhere depend on. Any other value moves, e.g. a value of 3 with an offset of 2 gives a
    // new coordinate of 5.
    return this == UNDEFINED ? this : new AbsRefCoord(this.value + absoluteOffset);
  }

  @Override
  public int getValue(int offset) {
    return getValue();
  }

  @Override
  public String toA1String() {
    return "$" + toLetters(value);
  }

  @Override
  public String toR1C1String() {
    return String.valueOf(value);
  }

  @Override
  public boolean isRelative() {
    return false;
  }

  @Override
  public String toString() {
    return "$" + value;
  }
}
