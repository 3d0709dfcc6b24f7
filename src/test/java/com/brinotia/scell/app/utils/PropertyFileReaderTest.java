/*
 * Checks that PropertyFileReader.getData reads a properties resource into a map keyed by the
 * requested property-name constants, and that a resource that does not exist gives an empty map
 * instead of an error.
 */
package com.brinotia.scell.app.utils;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PropertyFileReaderTest {

    @Test
    void readsEveryVersionByItsPropertyName() {
        Map<PropertyFileReader.PropNames, String> data =
                PropertyFileReader.getData("version.properties", List.of(VersionProps.values()));

        // One entry per VersionProps constant, so the resource supplies every listed key.
        assertEquals(VersionProps.values().length, data.size());
        assertEquals("1.0", data.get(VersionProps.SCELL_API_FULL_VERSION));
        // DesktopApp collects these into a map that takes no null value
        data.values().forEach(Assertions::assertNotNull);
    }

    @Test
    void missingResourceGivesNoData() {
        assertTrue(PropertyFileReader.getData("no-such.properties", List.of(VersionProps.values())).isEmpty());
    }
}
