/*
 * Pairs a worksheet prefix with one cell address to form a single-cell Reference. The constructor
 * rejects null parts and any prefix whose two ends name different sheets. withPrefix and add build
 * new instances that go through the same checks. Printing joins the prefix's formula text with the
 * cell text, and the offsets apply only to A1 output.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.ref;

import com.brinotia.scomponents.services.model.PrintContext;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonIgnore;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

/*
 * This is cell reference 'Sheet1'!B2
 */
public class CellReference implements Reference {

  private final WorksheetRange prefix;
  private final CellAddress cell;

  @JsonCreator
  public CellReference(
      @JsonProperty("prefix") WorksheetRange prefix, @JsonProperty("cell") CellAddress cell) {
    if (prefix == null || cell == null) {
      throw new IllegalArgumentException();
    }

    // isRange is true only when both ends are set and differ, so a single-sheet prefix, a half-set
    // prefix and EMPTY all pass.
    if (prefix.isRange()) {
      throw new IllegalArgumentException("Only the Range References support prefix ranges");
    }

    this.prefix = prefix;
    this.cell = cell;
  }

  @Override
  public <TResult> TResult acceptVisitor(Visitor<TResult> visitor) {
    return visitor.visitCell(this);
  }

  @Override
  public Reference withPrefix(WorksheetRange prefix) {
    return new CellReference(prefix, cell);
  }

  @Override
  public CellReference add(CellAddress other) {
    if (other == null) {
      throw new IllegalArgumentException();
    }
    // The argument is shifted by this cell's values, not the other way round: other.add(cell)
    // keeps this prefix and uses the stored cell as the offsets.
    return new CellReference(getPrefix(), other.add(getCell()));
  }

  @Override
  public String toString() {
    // Debug form: the prefix's "#n!" text followed by R1C1 cell text. The offsets 1, 1 have no
    // effect because r1c1 is true.
    return prefix.toString() + cell.print(true, 1, 1);
  }

  @Override
  public String print(PrintContext settings, @Nullable String filename, boolean r1c1, int deltaOffset,
      int depOffset) {
    return prefix.toFormula(settings, filename) + cell.print(r1c1, deltaOffset, depOffset);
  }

  @Override
  @JsonIgnore
  public CellAddress getFrom() {
    return cell;
  }

  @JsonProperty("cell")
  public CellAddress getCell() {
    return cell;
  }

  @Override
  @JsonProperty("prefix")
  public WorksheetRange getPrefix() {
    return prefix;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    final CellReference that = (CellReference) o;
    return prefix.equals(that.prefix) && cell.equals(that.cell);
  }

  @Override
  public int hashCode() {
    return Objects.hash(prefix, cell);
  }
}
