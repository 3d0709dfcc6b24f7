/*
 * Carries one drawing anchor that holds an unsupported feature from a source drawing into a target
 * drawing. collectParts must run first: it records the source part store and finds the chart part,
 * the chart's related parts and the four diagram parts named by the anchor's graphic data. restore
 * then appends the anchor to the target drawing and adds relationships for those parts. It
 * rewrites the r:id values inside the anchor's graphic data so they name the target drawing's new
 * relationships.
 */
package com.brinotia.scell.io.unsupportedfeature.handlers;

import com.brinotia.scell.io.unsupportedfeature.UnsupportedFeature;
import com.brinotia.scell.io.utils.JaxbHelper;
import com.brinotia.scell.io.utils.anchor.IDocx4jAnchor;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBElement;

import org.docx4j.dml.Graphic;
import org.docx4j.dml.chart.CTRelId;
import org.docx4j.dml.diagram.CTRelIds;
import org.docx4j.dml.spreadsheetdrawing.CTDrawing;
import org.docx4j.openpackaging.io3.stores.PartStore;
import org.docx4j.openpackaging.parts.DrawingML.Chart;
import org.docx4j.openpackaging.parts.DrawingML.Drawing;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.relationships.RelationshipsPart;
import org.docx4j.relationships.Relationship;
import org.jvnet.jaxb2_commons.ppp.Child;

public final class DrawingFeatureHandler implements FeatureHandler<Drawing> {

    private final IDocx4jAnchor anchor;
    private final UnsupportedFeature feature;

    /**
     * Set by collectParts when the graphic data holds a chart reference; null means restore adds
     * no chart relationship.
     */
    private Part chartPart;
    private List<Part> chartParts = new ArrayList<>();
    /**
     * Filled in colors, data, layout, quick-style order from the diagram ids; restore matches them
     * back by relationship type, not by position.
     */
    private List<Part> diagramParts = new ArrayList<>();

    private PartStore sourcePartStore;


    DrawingFeatureHandler(IDocx4jAnchor anchor, UnsupportedFeature feature) {
        this.anchor = anchor;
        this.feature = feature;
    }

    /**
     * Reads the r:ids from the anchor's graphic data and resolves them against the source
     * drawing's relationships part; returns true on every path.
     */
    public boolean collectParts(Drawing sourceDrawing) {
        sourcePartStore = sourceDrawing.getPackage().getSourcePartStore();
        RelationshipsPart relationshipsPart = sourceDrawing.getRelationshipsPart();
        chartPart = null;

        if (anchor.getGraphicFrame() != null && anchor.getGraphicFrame().getGraphic() != null) {
            Graphic graphic = anchor.getGraphicFrame().getGraphic();
            graphic.getGraphicData().getAny().forEach(item -> {
                if (item instanceof JAXBElement) {
                    if (((JAXBElement<?>) item).getValue() instanceof CTRelId) {
                        // The chart reference id is resolved in the source drawing; chartParts is
                        // replaced, not appended, so a later chart reference in the same graphic
                        // data wins.
                        Chart chartPart = (Chart) relationshipsPart.getPart(((CTRelId) ((JAXBElement<?>) item).getValue()).getId());
                        this.chartParts = JaxbHelper.collectRelatedParts(chartPart, false);
                        this.chartPart = chartPart;
                    }
                    Object val = ((JAXBElement<?>) item).getValue();
                    if (val instanceof CTRelIds) {
                        CTRelIds ctRelIds = (CTRelIds) val;
                        diagramParts.add(relationshipsPart.getPart(ctRelIds.getCs()));
                        diagramParts.add(relationshipsPart.getPart(ctRelIds.getDm()));
                        diagramParts.add(relationshipsPart.getPart(ctRelIds.getLo()));
                        diagramParts.add(relationshipsPart.getPart(ctRelIds.getQs()));
                    }
                }
            });
        }
        return true;
    }

    @Override
    public void restore(Drawing targetDrawing) {
        // A null target drawing makes restore do nothing.
        if (targetDrawing == null) {
            return;
        }
        targetDrawing.getPackage().setSourcePartStore(sourcePartStore);
        ((CTDrawing) targetDrawing.getJaxbElement()).getEGAnchor().add(anchor.getAnchorElement());
        // Chart and diagram relinking are independent; an anchor can trigger either or both,
        // depending on what collectParts found.
        if (chartPart != null) {
            restoreChartRelationship(targetDrawing);
        }
        if (!diagramParts.isEmpty()) {
            restoreDiagramRelationships(targetDrawing);
        }

    }

    private void restoreDiagramRelationships(Drawing targetDrawing) {
        String diagramLayoutRelType = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramLayout";
        String diagramDataRelType = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramData";
        String diagramQuickStyleRelType = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramQuickStyle";
        String diagramColorsRelType = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramColors";
        // Each diagram part gets a new relationship in the target drawing, and those ids need not
        // match the ones in the source drawing.
        List<Relationship> relationships = diagramParts.stream().map(part -> JaxbHelper.addRelatedPart(targetDrawing, part)).collect(Collectors.toCollection(ArrayList::new));
        if (!relationships.isEmpty() && anchor.getGraphicFrame() != null) {

            List<Object> anchorAny = anchor.getGraphicFrame().getGraphic().getGraphicData().getAny();
            for (Object item : anchorAny) {
                if (item instanceof JAXBElement && ((JAXBElement<?>) item).getValue() instanceof CTRelIds) {
                    CTRelIds ctRelIds = (CTRelIds) ((JAXBElement<?>) item).getValue();
                    // Each relationship's type decides which of the four ids it fills, so the
                    // order of diagramParts has no effect here.
                    for (Relationship rel : relationships) {
                        String type = rel.getType();
                        String id = rel.getId();
                        if (diagramQuickStyleRelType.equals(type)) {
                            ctRelIds.setQs(id);
                        } else if (diagramLayoutRelType.equals(type)) {
                            ctRelIds.setLo(id);
                        } else if (diagramDataRelType.equals(type)) {
                            ctRelIds.setDm(id);
                        } else if (diagramColorsRelType.equals(type)) {
                            ctRelIds.setCs(id);
                        }
                    }
                }
            }

            chartParts.forEach(chartPart -> JaxbHelper.registerContentType(chartPart, targetDrawing.getPackage().getContentTypeManager()));
        }
    }

    private void restoreChartRelationship(Drawing targetDrawing) {
        // Returns early when no relationship was made, the anchor has no graphic frame, or the
        // collected part is not a Chart; in those cases no content types are registered.
        Relationship relationship = JaxbHelper.addRelatedPart(targetDrawing, chartPart);
        if (relationship == null || anchor.getGraphicFrame() == null  || !(chartPart instanceof Chart)) {
            return;
        }
        List<Object> anchorAny = anchor.getGraphicFrame().getGraphic().getGraphicData().getAny();
        for (Object o : anchorAny) {
            if (o instanceof JAXBElement && ((JAXBElement<?>) o).getValue() instanceof CTRelId) {
                ((CTRelId) ((JAXBElement<?>) o).getValue()).setId(relationship.getId());
                // Only the first chart reference in the graphic data is rewritten, matching the
                // single chartPart kept by collectParts.
                break;
            }
        }
        chartParts.forEach(chartPart -> JaxbHelper.registerContentType(chartPart, targetDrawing.getPackage().getContentTypeManager()));
    }

    @Override
     public UnsupportedFeature getFeature() {
        return feature;
    }

    /**
     * Exposes the same anchor element that restore appends to the target drawing.
     */
    public Child getChild() {
        return anchor.getAnchorElement();
    }

}
