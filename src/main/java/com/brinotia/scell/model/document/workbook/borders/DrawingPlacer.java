/*
 * Places an image on a sheet as a drawing tied to one cell. Its width and height come from the
 * image's own size run through the sheet's unit converter, and the anchor is appended to the sheet
 * model's drawing list.
 */
package com.brinotia.scell.model.document.workbook.borders;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.drawing.CellPosition;
import com.brinotia.scomponents.services.model.drawing.DrawingId;
import com.brinotia.scomponents.services.model.drawing.ImageData;
import com.brinotia.scomponents.services.model.drawing.OneCellAnchor;
import com.brinotia.scomponents.services.model.drawing.PictureAnchor;

public class DrawingPlacer {
    private final Sheet3 context;

    public DrawingPlacer(Sheet3 context) {
        this.context = context;
    }

    public void insertDrawing(PointAddress address, ImageData imageData) {
        PictureAnchor chart = new PictureAnchor(imageData, new DrawingId(0), null);


        double width = context.getUnitConverter().convert(imageData.getWidth());
        double height = context.getUnitConverter().convert(imageData.getHeight());
        // The image's top-left corner sits exactly on the addressed cell's corner, with zero
        // offset in both directions.
        CellPosition startPosition = new CellPosition(address.getRowIndex(), address.getColumnIndex(), 0.0, 0.0);

        OneCellAnchor anchor = OneCellAnchor.builder()
                .content(chart).width(width).height(height).from(startPosition).build();


        // Each call appends a new anchor and nothing looks for a drawing already at this address,
        // so calling it twice for one cell stacks two drawings.
        context.getModel().getDrawings().add(anchor);
    }

}
