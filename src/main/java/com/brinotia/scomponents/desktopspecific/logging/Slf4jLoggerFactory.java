/*
 * Answers ILoggerFactory requests by passing each one unchanged to slf4j's LoggerFactory.
 */
package com.brinotia.scomponents.desktopspecific.logging;

import com.brinotia.scomponents.scell.api.spreadsheet.service.util.ILoggerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs through slf4j.
 */
public class Slf4jLoggerFactory implements ILoggerFactory {
    @Override
    public Logger getLogger(Class<?> clazz) {
        // slf4j names the returned logger after the given class.
        return LoggerFactory.getLogger(clazz);
    }
}
