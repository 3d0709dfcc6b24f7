/*
 * Holds an optional start and end worksheet index and turns them into the sheet prefix of a
 * reference. toString gives a compact "#start:#end!" form. toFormula looks up sheet names through
 * a PrintContext and lets buildPrefix assemble formula text. That text can carry a bracketed
 * document name, doubles single quotes, and wraps names in quotes when they hold special
 * characters or only digits. EMPTY has no sheets and prints as "".
 */
package com.brinotia.scomponents.services.formulas.expr.eval.ref;

import com.brinotia.scomponents.services.model.PrintContext;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonIgnore;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

/**
 * Describes the workbook addressing interval: from {@code worksheetStart} to {@code
 * worksheetEnd}. When both {@code worksheetStart} and {@code worksheetEnd} are null the range is
 * unbounded.
 */
public class WorksheetRange {

  public static final WorksheetRange EMPTY = new WorksheetRange(null, null);

  /**
   * Matches a name that contains a space or any listed punctuation, or one made only of digits.
   * matches() must cover the whole name.
   */
  private static final String SPECIAL_CHARS_REGEX = "(.*[ ;$%~()&@!#{}+\\-=<>\"^,|']+.*)|(\\d*)";
  private static final Pattern SPECIAL_CHARS_PATTERN = Pattern.compile(SPECIAL_CHARS_REGEX);

  private static String quoteSheetName(String sheetName) {
    // names with special characters or made of digits only get a closing quote
    if (WorksheetRange.SPECIAL_CHARS_PATTERN.matcher(sheetName).matches()) {
      final StringBuilder sb = new StringBuilder();
      sb.append(sheetName.replace("'", "''"));
      sb.append('\'');
      return sb.toString();
    }
    return sheetName.replace("'", "''");
  }

  @Nullable
  private final Integer worksheetStart;

  @Nullable
  private final Integer worksheetEnd;

  @JsonCreator
  public WorksheetRange(
      @Nullable @JsonProperty("worksheetStart") Integer worksheetStart,
      @Nullable @JsonProperty("worksheetEnd") Integer worksheetEnd) {
    this.worksheetStart = worksheetStart;
    this.worksheetEnd = worksheetEnd;
  }

  /**
   * Single-sheet form: start and end are equal, so isRange is false.
   */
  public WorksheetRange(@Nullable @JsonProperty("worksheetStart") Integer worksheetIndex) {
    this(worksheetIndex, worksheetIndex);
  }

  @JsonProperty("worksheetStart")
  @Nullable
  public Integer getStart() {
    return worksheetStart;
  }

  @JsonProperty("worksheetEnd")
  @Nullable
  public Integer getEnd() {
    return worksheetEnd;
  }

  @JsonIgnore
  public boolean isRange() {
    // Equal ends count as one sheet, and a pair with one null end is not a range either.
    return worksheetStart != null && worksheetEnd != null && !Objects
        .equals(worksheetStart, worksheetEnd);
  }

  @JsonIgnore
  public boolean isUnbounded() {
    return worksheetStart == null && worksheetEnd == null;
  }

  @Override
  public String toString() {
    // Any range with a null start also yields "", because only worksheetStart triggers output. For
    // example, (2, 4) gives "#2:#4!" and (3, 3) gives "#3!".
    if (this == EMPTY) {
      return "";
    }

    final StringBuilder sb = new StringBuilder();
    if (worksheetStart != null) {
      sb.append('#').append(worksheetStart);
      if (worksheetEnd != null && !Objects.equals(worksheetStart, worksheetEnd)) {
        sb.append(':').append('#').append(worksheetEnd);
      }
    }

    if (sb.length() != 0) {
      sb.append('!');
    }
    return sb.toString();
  }

  public String toFormula(PrintContext style) {
    return toFormula(style, null);
  }

  public String toFormula(PrintContext style, @Nullable String sheetName) {
    // Only EMPTY without a document name returns early. A document name is still passed to
    // buildPrefix so it can appear in brackets.
    if (this == EMPTY && (sheetName == null || sheetName.isEmpty())) {
      return "";
    }

    return buildPrefix(sheetName, style.getSheetName(worksheetStart),
        style.getSheetName(worksheetEnd));
  }

  private String buildPrefix(
      @Nullable String externalDocument,
      @Nullable String worksheetStart,
      @Nullable String worksheetEnd) {

    final StringBuilder sb = new StringBuilder();
    // A range needs two non-empty, different names, so two equal names print once.
    final boolean range = worksheetStart != null && !worksheetStart.isEmpty()
        && worksheetEnd != null && !worksheetEnd.isEmpty()
        && !Objects.equals(worksheetStart, worksheetEnd);
    // Quoting follows the start name, and the end name only when a range is printed. The opening
    // quote comes before the document name: sheet My Sheet in document book.xlsx prints as
    // '[book.xlsx]My Sheet'!.
    final boolean quoted = worksheetStart != null && !worksheetStart.isEmpty()
        && (SPECIAL_CHARS_PATTERN.matcher(worksheetStart).matches()
        || range && SPECIAL_CHARS_PATTERN.matcher(worksheetEnd).matches());
    if (quoted) {
      sb.append('\'');
    }
    if (externalDocument != null && !externalDocument.isEmpty()) {
      sb.append('[').append(externalDocument).append(']');
    }
    if (worksheetStart != null && !worksheetStart.isEmpty()) {
      // Embedded quotes are doubled so the surrounding quotes stay unambiguous. A sheet named it's
      // is also quoted, giving 'it''s'!.
      sb.append(worksheetStart.replace("'", "''"));
      if (range) {
        sb.append(":").append(worksheetEnd.replace("'", "''"));
      }
      if (quoted) {
        sb.append('\'');
      }
    }
    // The closing ! is added whenever anything was written, so a document name alone still ends in
    // "!".
    if (sb.length() != 0) {
      sb.append('!');
    }
    return sb.toString();
  }
}
