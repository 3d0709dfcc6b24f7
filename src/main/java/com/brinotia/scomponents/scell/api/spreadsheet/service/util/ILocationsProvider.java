package com.brinotia.scomponents.scell.api.spreadsheet.service.util;

import java.nio.file.Path;
import java.util.Collection;

/**
 * Represents API to provide some locations to store resources, e.g. fonts, styles or keys.
 */
public interface ILocationsProvider {
    /**
     * @return list of paths to directories to provide resources from.
     */
    Collection<Path> provide();
}
