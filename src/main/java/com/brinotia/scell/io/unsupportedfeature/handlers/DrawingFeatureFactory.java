/*
 * Works out which unsupported feature a drawing anchor holds and, if there is one, builds a
 * DrawingFeatureHandler for it. detectFeature classifies the anchor from its shape kind and its
 * graphic frame. createHandler then has the handler collect its parts from the source drawing.
 */
package com.brinotia.scell.io.unsupportedfeature.handlers;

import com.brinotia.scell.io.unsupportedfeature.UnsupportedFeature;
import com.brinotia.scell.io.utils.anchor.IDocx4jAnchor;

import java.util.List;

import org.docx4j.dml.Graphic;
import org.docx4j.dml.GraphicData;
import org.docx4j.dml.spreadsheetdrawing.CTGraphicalObjectFrame;
import org.docx4j.openpackaging.parts.DrawingML.Drawing;

public class DrawingFeatureFactory {

    /**
     * Returns null when the anchor matches no feature or when collectParts reports false, so
     * callers must check for null.
     */
    public static FeatureHandler<Drawing> createHandler(IDocx4jAnchor anchor, Drawing sourceDrawing, List<Long> oleObjectsShapeIds) {
        UnsupportedFeature feature = detectFeature(anchor, oleObjectsShapeIds);
        if (feature == null) {
            return null;
        }
        DrawingFeatureHandler drawingFeatureHandler = new DrawingFeatureHandler(anchor, feature);
        if (!drawingFeatureHandler.collectParts(sourceDrawing)) {
            return null;
        }
        return drawingFeatureHandler;
    }

    /**
     * Checks run in a fixed order. A plain shape is tested as a text box first, then as an OLE
     * object if its non-visual id is in oleObjectsShapeIds, and otherwise it is unknown. A group
     * shape or other shape come after that. An anchor with none of these and no chart or diagram
     * frame gives null.
     */
    private static UnsupportedFeature detectFeature(IDocx4jAnchor anchor, List<Long> oleObjectsShapeIds) {
        UnsupportedFeature feature = null;
        if (anchor.getShape() != null) {
            if (anchor.getShape().getNvSpPr().getCNvSpPr().isTxBox()) {
                feature = UnsupportedFeature.SHAPE_TEXT_BOX;
            } else if (oleObjectsShapeIds.contains(anchor.getShape().getNvSpPr().getCNvPr().getId())) {
                feature = UnsupportedFeature.SHAPE_OLE_OBJ;
            } else {
                feature = UnsupportedFeature.SHAPE_UNKNOWN;
            }
        } else if (anchor.getGroupShape() != null) {
            feature = UnsupportedFeature.GROUP_SHAPE;
        } else if (anchor.getOtherShape() != null) {
            feature = UnsupportedFeature.SHAPE_UNKNOWN;
        }
        // a graphic frame holding a chart or a diagram overrides the shape-based result
        CTGraphicalObjectFrame frame = anchor.getGraphicFrame();
        if (frame != null) {
            Graphic graphic = frame.getGraphic();
            if (graphic != null) {
                GraphicData graphicData = graphic.getGraphicData();
                if (graphicData != null) {
                    String uri = graphicData.getUri();
                    // Example: a frame whose uri is the chart namespace yields CHART even if the
                    // anchor also has a shape, while any other uri leaves the earlier result.
                    if ("http://schemas.openxmlformats.org/drawingml/2006/chart".equals(uri)) {
                        feature = UnsupportedFeature.CHART;
                    }
                    if ("http://schemas.openxmlformats.org/drawingml/2006/diagram".equals(uri)) {
                        feature = UnsupportedFeature.DIAGRAM;
                    }
                }
            }
        }
        return feature;
    }
}
