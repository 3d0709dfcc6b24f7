/*
 * An immutable value key that names one cell by row index, column index and worksheet id,
 * serialised by Jackson under those three property names. equals and hashCode use all three
 * fields, so keys can serve in hash maps and sets. The same row and column on two worksheets give
 * two different keys.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.ref;

import com.brinotia.scomponents.services.model.SerializableObject;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

public class CellKey implements SerializableObject {

  private final int rowIndex;
  private final int columnIndex;
  private final int worksheetId;

  @JsonCreator
  public CellKey(
      @JsonProperty("rowIndex") int rowIndex,
      @JsonProperty("columnIndex") int columnIndex,
      @JsonProperty("worksheetId") int worksheetId) {
    this.rowIndex = rowIndex;
    this.columnIndex = columnIndex;
    this.worksheetId = worksheetId;
  }

  @JsonProperty("rowIndex")
  public int getRowIndex() {
    return rowIndex;
  }

  @JsonProperty("columnIndex")
  public int getColumnIndex() {
    return columnIndex;
  }

  @JsonProperty("worksheetId")
  public int getWorksheetId() {
    return worksheetId;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == null) {
      return false;
    }
    if (obj == this) {
      return true;
    }
    // The classes must match exactly, so a subclass instance never equals a CellKey, even with
    // equal fields.
    if (obj.getClass() != getClass()) {
      return false;
    }
    final CellKey rr = (CellKey) obj;
    return (rowIndex == rr.rowIndex)
        && (columnIndex == rr.columnIndex)
        && (worksheetId == rr.worksheetId);
  }

  @Override
  public int hashCode() {
    return Objects.hash(rowIndex, columnIndex, worksheetId);
  }
}
