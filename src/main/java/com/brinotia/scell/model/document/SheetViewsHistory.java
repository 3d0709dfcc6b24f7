/*
 * Keeps undo history for per-sheet view models keyed by sheet index, each view being an
 * UndoManager itself. Saving, undo, redo and reset act on snapshots of this map and forward to
 * every view, so both levels move together.
 */
package com.brinotia.scell.model.document;

import com.brinotia.scomponents.helper.UndoManager;

import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

public class SheetViewsHistory extends UndoManager<SheetViewsHistory.Snapshot> implements SheetViewCollection
{
	private HashMap<Integer, SheetViewModel> sheetViews = new HashMap<>();

	@JsonProperty
	public Map<Integer, SheetViewModel> getSheetViews()
	{
		return sheetViews;
	}

	@Override
	public int saveState()
	{
		getSheetViews().values().forEach(UndoManager::saveState);

		return super.saveState();
	}

	@Override
	protected Snapshot curState()
	{
		return new Snapshot(this);
	}

	@Override
	protected Snapshot applyState(Snapshot snapshot)
	{
		// The replaced state is captured before the swap; the map is replaced, not cleared, so
		// earlier snapshots keep their own maps.
		Snapshot out = curState();

		sheetViews = new HashMap<>();
		getSheetViews().putAll(snapshot.view);

		return out;
	}

	@Override
	public void undo()
	{
		// The map is restored first, so the views undone are those of the restored map.
		super.undo();
		getSheetViews().values().forEach(SheetViewModel::undo);
	}

	@Override
	public void redo()
	{
		super.redo();
		getSheetViews().values().forEach(SheetViewModel::redo);
	}

	@Override
	public void resetUndoRedo()
	{
		super.resetUndoRedo();
		getSheetViews().values().forEach(UndoManager::resetUndoRedo);
	}

	protected static class Snapshot
	{
		HashMap<Integer, SheetViewModel> view = new HashMap<>();

		public Snapshot(SheetViewsHistory viewsModel)
		{
			view.putAll(viewsModel.getSheetViews());
		}
	}
}
