package com.brinotia.scell.app.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertyFileReader {

    private static final Logger LOG = LoggerFactory.getLogger(PropertyFileReader.class);

    /**
     * Returns labeled value by given names from property file
     * @param resourceFilePath - path to resource file inside the application
     * @param props - iterable of property names to extract data
     * @return Map between enum PropNames and extracted data
     */
    public static Map<PropNames, String> getData(String resourceFilePath, Iterable<PropNames> props) {
        // Any load failure returns this map empty rather than throwing, so callers get no entries
        // at all.
        Map<PropNames, String> result = new HashMap<>();
        Properties prop = new Properties();
        try (InputStream resource = PropertyFileReader.class.getClassLoader().
                getResourceAsStream(resourceFilePath)) {
            // getResourceAsStream yields null for a missing resource instead of throwing.
            if (resource == null) {
                LOG.error("Cannot open resource file {}", resourceFilePath);
                return result;
            }
            prop.load(resource);
        } catch (IOException e) {
            LOG.error("Cannot read resource file {}", resourceFilePath, e);
            return result;
        }

        // Every requested key gets an entry, null when the file lacks it; a repeated key
        // overwrites its own entry.
        props.forEach(key -> result.put(key, prop.getProperty(key.getName())));
        return result;
    }

    public interface PropNames {
        String getName();
    }
}
