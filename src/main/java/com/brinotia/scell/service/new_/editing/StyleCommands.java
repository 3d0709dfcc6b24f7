/*
 * Applies font-style commands to a cell being edited. CellEditorService.applyEdit installs it in
 * the font style service and finishEdit removes it. Every command goes through tryWithEditor to
 * the active editor's FontFormatter, so styling reaches the editor's formatter. With no active
 * editor, a command does nothing.
 */
package com.brinotia.scell.service.new_.editing;

import com.brinotia.scell.model.document.WorkbookViewModel;
import com.brinotia.scell.model.editor.FontFormatter;
import com.brinotia.scell.model.editor.FontStyleEditor;
import com.brinotia.scell.model.io.TrialException;
import com.brinotia.scomponents.enums.FontAlignment;
import com.brinotia.scomponents.enums.Underline;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.trialer.annotations.ReplaceBody;

import java.util.function.Consumer;

public class StyleCommands implements FontStyleEditor {
  private final CellEditorService editorService;

  public StyleCommands(CellEditorService editorService) {
    this.editorService = editorService;
  }

  /**
   * Only the active editor found by findEditor receives the change; the inactive editor is not
   * updated.
   */
  private void applyToEditors(WorkbookViewModel model, Consumer<FontFormatter> styleAction) {
    editorService.tryWithEditor(model, editor -> styleAction.accept(editor.getFontFormatter()));
  }

  @Override
  public void toggleBold(WorkbookViewModel model) {
    applyToEditors(model, FontFormatter::toggleBold);
  }

  @Override
  public void toggleItalic(WorkbookViewModel model) {
    applyToEditors(model, FontFormatter::toggleItalic);
  }

  @Override
  public void toggleStrikeout(WorkbookViewModel model) {
    applyToEditors(model, FontFormatter::toggleStrikeout);
  }

  @Override
  public void setUnderline(WorkbookViewModel model, Underline underline) {
    applyToEditors(model, style -> style.setUnderline(underline));
  }

  @Override
  @ReplaceBody(TrialException.class)
  public void setFontName(WorkbookViewModel model, String name) {
    applyToEditors(model, style -> style.setFontName(name));
  }

  @Override
  public void setFontSize(WorkbookViewModel model, double d) {
    applyToEditors(model, style -> style.setFontSize(d));
  }

  @Override
  public void setColor(WorkbookViewModel model, ARGB color) {
    applyToEditors(model, style -> style.setColor(color));
  }

  @Override
  public void setAlignment(WorkbookViewModel model, FontAlignment alignment) {
    applyToEditors(model, style -> style.setAlignment(alignment));
  }
}
