package com.brinotia.scomponents.scell.api.spreadsheet.service.structure;

import com.brinotia.scomponents.scell.api.spreadsheet.fetch.IMapStorage;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.AddressItemEditor;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IEntry;

import java.util.stream.Stream;

/**
 * API to manage columns and rows in worksheet.
 */
public interface ICellsLineManager<TItem> {
    /**
     * Delete items.
     *
     * @param indexFrom index from which data will be deleted.
     * @param indexTo index to which data will be deleted.
     */
    void delete(int indexFrom, int indexTo);

    /**
     * Insert items.
     *
     * @param indexFrom index from which data will be inserted.
     * @param indexTo index to which data will be inserted.
     * @param item data to be inserted.
     */
    void insert(int indexFrom, int indexTo, TItem item);

    /**
     * Insert items.
     *
     * @param indexFrom index from which data will be inserted.
     * @param indexTo index to which data will be inserted.
     */
    void insert(int indexFrom, int indexTo);

    /**
     * Apply provided editor to items inside provided bounds.
     * Edition equals by editor's modification of data.
     *
     * @param from of the indexes of the first item in the area to be edited
     * @param to of the indexes of the last item in the area to be edited
     * @param dataEditor the editor to data.
     */
    void edit(int from, int to, AddressItemEditor<TItem> dataEditor);

    /**
     * Sets autofit which caused by extension of cells contents.
     */
    void autoExtendSize(int indexFrom, int indexTo);

    /**
     * Manage autofit to item.
     *
     * @param indexFrom index from which autofit will be turned on.
     * @param indexTo index to which autofit will be turned on.
     */
    void autoFitSize(int indexFrom, int indexTo);

    /**
     * Manage autofit to item ignoring manual size if auto fit enabled.
     *
     * @param indexFrom index from which autofit will be turned on.
     * @param indexTo index to which autofit will be turned on.
     */
    void autoFitSizeIgnoreManualSize(int indexFrom, int indexTo);

    /**
     * Sets or reset explicit size of item.
     *
     * @param indexFrom index from which size will be applied.
     * @param indexTo index to which size will be applied.
     * @param size applied size.
     */
    void applySize(int indexFrom, int indexTo, double size);

    /**
     * Sets or reset hidden state of item.
     *
     * @param indexFrom from which hidding will be cleared or applied.
     * @param indexTo to which hidding will be cleared or applied.
     * @param hidden flag that indicates expected state.
     */
    void applyHidden(int indexFrom, int indexTo, boolean hidden);

    /**
     * @return maximum index of rows or columns (depends on used manager).
     */
    int getMaxIndex(boolean ignoreEmpty);

    /**
     * Sets autofit which is set by default.
     */
    void applyDefaultSize(int indexFrom, int indexTo);

    /**
     * Get items that place into one of provided indexes.
     * @param from index from which items will be loaded.
     * @param to index to which items will be loaded.
     * @return stream of result pairs address - item.
     * @deprecated {@link IMapStorage} is available directly via {@link #getStorage()}. You can use this object by
     * providing your own adapter.
     */
    @Deprecated
    Stream<IEntry<IRangeAddress, TItem>> findContainingEntries(int from, int to);

    /**
     * Get items that has intersection with provided indexes.
     * @param from index from which items will be loaded.
     * @param to index to which items will be loaded.
     * @return stream of result pairs address - item.
     * @deprecated {@link IMapStorage} is available directly via {@link #getStorage()}. You can use this object by
     * providing your own adapter.
     */
    @Deprecated
    Stream<IEntry<IRangeAddress, TItem>> findIntersectingEntries(int from, int to);

    /**
     * Explicitly provide storage object that used to manage data.
     * @return Storage object.
     */
    IMapStorage<TItem> getStorage();
}
