package com.brinotia.common.api.utils.helper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertiesReader {
    private static final Logger LOG = LoggerFactory.getLogger(PropertiesReader.class);

    /**
     * Custom params look like "a=1:b=x=y", giving {a=1, b=x=y}.
     */
    private static final String LIST_SEPARATOR = ":";
    private static final String KEY_VALUE_SEPARATOR = "=";

    /**
     * Reads specified keys' values from given properties resource file.
     *
     * @param fileName properties resource file name
     * @param valueKeys set of keys to read values for
     * @return map of values for given keys, empty if the file cannot be opened or read
     */
    public static Map<String, String> readValues(String fileName, Iterable<String> valueKeys) {
        Map<String, String> result = new HashMap<>();
        Properties props = new Properties();

        // Resolved through this class's class loader, so the name has no leading slash.
        try (InputStream is = PropertiesReader.class.getClassLoader().getResourceAsStream(fileName)) {
            if (is == null) {
                LOG.error("Cannot open resource file {}", fileName);
                return result;
            } else {
                props.load(is);
            }
        } catch (IOException e) {
            LOG.error("Cannot read resource file {}", fileName, e);
            return result;
        }

        // Keys absent from the file still get an entry, with a null value.
        valueKeys.forEach(key -> result.put(key, props.getProperty(key)));
        return result;
    }

    /**
     * Reads custom parameters from given properties resource file.
     *
     * @param fileName properties resource file name
     * @return map of entries from given custom parameters or null in case of
     * empty or non-defined custom parameters
     */
    public static Map<String, String> readCustomParams(String fileName) {
        Map<String, String> values = readValues(fileName, Stream.of(BuildSettings.CUSTOM_PARAMS_KEY).collect(Collectors.toSet()));

        // An empty map means the file could not be opened or read.
        if (values.isEmpty() ||
                !values.containsKey(BuildSettings.CUSTOM_PARAMS_KEY)) {
            return null;
        }

        String customParamList = values.get(BuildSettings.CUSTOM_PARAMS_KEY);

        if (customParamList == null || customParamList.isEmpty()) {
            return null;
        }

        // Separators are regex patterns; trailing empty entries are dropped, and "a::b" yields an
        // entry "" with a null value.
        return Arrays.stream(customParamList.split(LIST_SEPARATOR))
                .collect(keyValueCollector(PropertiesReader.KEY_VALUE_SEPARATOR));
    }

    ////////////////////////////// PRIVATE METHODS //////////////////////////////////

    /**
     * Collects separated entries into the key-value map.
     * @param keyValueSeparator separator between key and value within an entry
     * @return collector of Map with separated entries
     */
    private static Collector<String, ?, Map<String, String>> keyValueCollector(final String keyValueSeparator) {
        return Collector.of(HashMap::new,
                (map, entry) -> {
                    // "k=" splits to ["k"], so the value is null; "url=a=b" rejoins to "a=b".
                    final String[] keyValuePair = entry.split(keyValueSeparator);
                    final String value = keyValuePair.length < 2 ? null
                            : Arrays.stream(keyValuePair)
                            .skip(1)
                            .collect(Collectors.joining(keyValueSeparator));
                    // On a duplicate key, the last entry wins.
                    map.put(keyValuePair[0], value);
                },
                (map1, map2) -> {
                    // Used only when merging parallel partial results; map2 wins on duplicates.
                    map1.putAll(map2);
                    return map1;
                });
    }
}
