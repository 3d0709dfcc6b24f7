/*
 * Loads per-font row height metrics from a compressed, Java-serialized classpath resource into a
 * map from string key to metrics keyed by font size. Any read or class failure becomes a
 * FontMetricsException.
 */
package com.brinotia.desktopspecific;

import com.brinotia.metrics.FontMetricsException;
import com.brinotia.scomponents.services.model.style.font.IFontHeightMetrics;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.InflaterInputStream;

public class FontMetricsLoader {

    public static final String LOAD_ERROR = "Metrics can not be loaded";
    private static final String METRICS_RESOURCE = "metrics/rows/fonts.map";

    public static Map<String, Map<Double, IFontHeightMetrics>> load() {
        try {
            InputStream in = FontMetricsLoader.class.getClassLoader().getResourceAsStream(METRICS_RESOURCE);
            // The resource is zlib-inflated before object deserialization, so the stream layout
            // must match what readMetrics expects.
            final InflaterInputStream fin = new InflaterInputStream(in);
            final ObjectInputStream oin = new ObjectInputStream(fin);
            return readMetrics(oin);
        } catch (IOException | ClassNotFoundException ex) {
            throw new FontMetricsException(LOAD_ERROR, ex);
        }
    }

    /**
     * Layout: an int count of keys, then for each key a String, an int count and that many metric
     * objects; a repeated font size within one key keeps the last object.
     */
    private static Map<String, Map<Double, IFontHeightMetrics>> readMetrics(ObjectInputStream oin) throws IOException, ClassNotFoundException {
        int fontCount = oin.readInt();
        Map<String, Map<Double, IFontHeightMetrics>> data = new HashMap<>(fontCount);
        for (int i = 0; i < fontCount; i++) {
            final String key = (String) oin.readObject();
            final int length = oin.readInt();
            // Load factor 1 sizes the map so it holds length entries without rehashing.
            final Map<Double, IFontHeightMetrics> value = new HashMap<>(length, 1);
            for (int j = 0; j < length; j++) {
                final IFontHeightMetrics metric = (IFontHeightMetrics) oin.readObject();
                value.put(metric.getFontSize(), metric);
            }
            data.put(key, value);
        }
        return data;
    }

}
