/*
 * Routes sheet selection changes to the active editor while CellEditorService.setSelectionTracking
 * has it installed, which happens during address editing. onSelectionChanged acts only when an
 * editor is active and accepts the selection. getSelection reports the editor's own selection and
 * falls back to the sheet view's selection.
 */
package com.brinotia.scell.service.new_.editing;

import com.brinotia.scell.model.document.WorkbookViewModel;
import com.brinotia.scell.model.editor.EditorInstance;
import com.brinotia.scell.model.editor.SelectionState;
import com.brinotia.scomponents.services.model.storages.RangeQueryMode;
import com.brinotia.scomponents.services.model.value.Selection;

/**
 * Listens to selection changes while a cell is being edited.
 */
public class SelectionHandler implements SelectionState {
  private final WorkbookViewModel model;
  private final CellEditorService editorService;

  public SelectionHandler(WorkbookViewModel model,
                          CellEditorService editorService) {
    this.model = model;
    this.editorService = editorService;
  }

  @Override
  public void onSelectionChanged(Selection selection) {
    editorService.tryWithEditor(model, editor -> {
      // The flag passed on is true when the active worksheet's range storage holds a range
      // matching the active area under KEY_CONTAINS_QUERY_AREA.
      if (editor.acceptsSelection(selection)) {
        boolean notLocked = editorService.getContext()
                .getDocument()
                .getWorksheet(model.getActiveWorksheetId())
                .getStorages()
                .getRangeStorage()
                .contains(selection.getActiveArea(), RangeQueryMode.KEY_CONTAINS_QUERY_AREA);
        editor.getReferenceHandler().handle(selection, notLocked);
      }
    });
  }

  @Override
  public Selection getSelection() {
    return editorService.findEditor(model)
      .flatMap(EditorInstance::getSelection)
      .orElse(model.getActiveSheetView().getSelection());
  }
}
