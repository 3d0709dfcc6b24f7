package com.brinotia.scell.app.utils;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PropertyFileReaderTest {

    @Test
    void readsVersionsByTheirPropertyNames() {
        Map<PropertyFileReader.PropNames, String> data =
                PropertyFileReader.getData("version.properties", List.of(VersionProps.values()));

        assertEquals(VersionProps.values().length, data.size());
        assertEquals("1.0", data.get(VersionProps.SCELL_API_FULL_VERSION));
        assertNull(data.get(VersionProps.JAVA_VERSION));
    }

    @Test
    void missingResourceGivesNoData() {
        assertTrue(PropertyFileReader.getData("no-such.properties", List.of(VersionProps.values())).isEmpty());
    }
}
