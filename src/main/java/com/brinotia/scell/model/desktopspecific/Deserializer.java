/*
 * Rebuilds a WorkbookViewModel from JSON. It reads activeSheetId, creates the model with a fresh
 * ActionDispatcher, and then fills the model's sheet view map from the sheetsViewsStorage.map
 * object. putAll adds to the map the model already holds, replacing any entry with the same key.
 */
package com.brinotia.scell.model.desktopspecific;

import com.brinotia.scell.model.action.action.ActionDispatcher;
import com.brinotia.scell.model.document.SheetViewModel;
import com.brinotia.scell.model.document.WorkbookViewModel;

import external.com.fasterxml.jackson.core.JsonParser;
import external.com.fasterxml.jackson.core.type.TypeReference;
import external.com.fasterxml.jackson.databind.DeserializationContext;
import external.com.fasterxml.jackson.databind.JsonNode;
import external.com.fasterxml.jackson.databind.ObjectMapper;
import external.com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;
import java.util.Map;

public class Deserializer extends StdDeserializer<WorkbookViewModel> {
    public Deserializer() {
        this(null);
    }

    public Deserializer(Class<?> vc) {
        super(vc);
    }

    @Override
    public WorkbookViewModel deserialize(JsonParser p, DeserializationContext ctxt)
            throws IOException {
        // Sheet views are read by this new mapper with default settings, not by the codec of p.
        ObjectMapper mapper = new ObjectMapper();
        JsonNode node = p.getCodec().readTree(p);

        int activeSheetId = node.get("activeSheetId").asInt();
        WorkbookViewModel workbookViewModel = new WorkbookViewModel(activeSheetId, new ActionDispatcher());
        // JSON object keys are text; Jackson converts them to Integer, so a key "0" becomes sheet
        // id 0. A missing sheetsViewsStorage makes get return null, and the chained get then
        // throws.
        Map<Integer, SheetViewModel> map = mapper.readValue(node.get("sheetsViewsStorage").get("map").toString(), new TypeReference<Map<Integer, SheetViewModel>>() {
        });
        workbookViewModel.getSheetViews().getSheetViews().putAll(map);

        return workbookViewModel;
    }
}
