/*
 * Wraps the inherited cell map of comments in comment-named calls: reads go through get, writes
 * and removals through put, and range reads through values.
 */
package com.brinotia.scomponents.services.model.storages;

import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.Comment;
import com.brinotia.scomponents.services.model.PointAddress;

import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

/**
 * The comments of the cells of a sheet.
 */
public class CommentStorage extends CellMap<Comment> {

    @Nullable
    public Comment getComment(PointAddress address) {
        return get(address);
    }

    public void set(PointAddress address, @Nullable Comment comment) {
        put(address, comment);
    }

    public void remove(PointAddress address) {
        // Removal is a put of null, the same call CellStorage.removeCell uses to clear a cell.
        put(address, null);
    }

    public Stream<Comment> streamComments(Address range) {
        return values(range);
    }
}
