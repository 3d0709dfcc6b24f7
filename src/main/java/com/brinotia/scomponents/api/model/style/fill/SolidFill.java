/*
 * Immutable solid or patterned fill made of a background color, a pattern color and a pattern
 * kind, each of which may be null. Colors are stored by reference as given. Equality covers all
 * three values. createBuilder returns a SolidFillBuilder loaded with them, so a changed copy can
 * be built.
 */
package com.brinotia.scomponents.api.model.style.fill;

import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.ISolidFill;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.ISolidFillBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.PatternFill;

import java.util.Objects;

public class SolidFill implements ISolidFill {

  private final IColor backgroundColor;
  /**
   * Set by SolidFillBuilder.setPatternLinesColor, and the builder's setter names differ from these
   * field names.
   */
  private final IColor patternFillColor;
  private final PatternFill patternFill;

  public SolidFill(IColor backgroundColor, IColor patternFillColor, PatternFill patternFill) {
    this.backgroundColor = backgroundColor;
    this.patternFillColor = patternFillColor;
    this.patternFill = patternFill;
  }

  @Override
  public IColor getBackgroundColor() {
    return this.backgroundColor;
  }

  @Override
  public IColor getPatternFillColor() {
    return this.patternFillColor;
  }

  @Override
  public PatternFill getPatternFill() {
    return this.patternFill;
  }

  @Override
  public ISolidFillBuilder createBuilder() {
    return new SolidFillBuilder().from(this);
  }

  @Override
  public boolean equals(Object o) {
    if (o == null || this.getClass() != o.getClass()) return false;
    SolidFill solidFill = (SolidFill) o;
    // The getClass check in equals means a subclass instance never equals a SolidFill, which keeps
    // equals symmetric.
    return Objects.equals(backgroundColor, solidFill.backgroundColor) &&
        Objects.equals(patternFillColor, solidFill.patternFillColor) &&
        patternFill == solidFill.patternFill;
  }

  @Override
  public int hashCode() {
    return Objects.hash(backgroundColor, patternFillColor, patternFill);
  }
}
