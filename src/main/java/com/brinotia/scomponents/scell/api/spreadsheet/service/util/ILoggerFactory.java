package com.brinotia.scomponents.scell.api.spreadsheet.service.util;

import org.slf4j.Logger;

/**
 * Represents API to provide custom logging strategy.
 */
public interface ILoggerFactory {
    /**
     * Provide custom logger for class.
     */
    Logger getLogger(Class<?> clazz);
}
