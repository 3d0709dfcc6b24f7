/*
 * Wraps one sheet while a file is read into it: format properties are stored on the builder and
 * also handed to the sheet, and comments go straight into the sheet's comment storage, keyed by
 * cell address.
 */
package com.brinotia.scell.model.document.workbook.builder;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scomponents.services.model.Comment;
import com.brinotia.scomponents.services.model.PointAddress;

import org.jetbrains.annotations.Nullable;

/**
 * Fills a sheet while a file is read.
 */
public class SheetBuilder {
    public final Sheet3 sheet;
    @Nullable
    private SheetFormatProperties formatProperties;

    public SheetBuilder(Sheet3 sheet) {
        this.sheet = sheet;
    }

    public Sheet3 getSheet() {
        return sheet;
    }

    public void setFormatProperties(SheetFormatProperties properties) {
        // Kept here as well so a reader can get them back through getFormatProperties, which
        // returns null until this has run.
        this.formatProperties = properties;
        sheet.setFormatProperties(properties);
    }

    @Nullable
    public SheetFormatProperties getFormatProperties() {
        return formatProperties;
    }

    public void addComment(PointAddress address, Comment comment) {
        sheet.getStorages().getComments().put(address, comment);
    }
}
