/*
 * Lazily creates one toggle and registers it with the given MBean server under a fixed name,
 * exposing only the Toggle operations. getToggle is synchronized so that concurrent first calls
 * share one instance. When the name is already registered or registration fails, the toggle is
 * still returned but is not published, and a failure is only logged at debug level.
 */
package com.brinotia.scomponents.profiling.mbean;

import com.brinotia.scomponents.profiling.Toggle;
import com.brinotia.scomponents.profiling.ToggleFlag;
import com.brinotia.scomponents.profiling.ToggleProvider;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides the profiling toggle and publishes it as an MBean, so that profiling can be switched from a JMX console.
 */
public class MBeanToggleProvider implements ToggleProvider {
    public static final String OBJECT_NAME = "com.brinotia.scomponents.profiling:type=Toggle";
    private static final Logger logger = LoggerFactory.getLogger(MBeanToggleProvider.class);

    private final MBeanServer server;
    private Toggle toggle;

    public MBeanToggleProvider(MBeanServer server) {
        this.server = server;
    }

    @Override
    public synchronized Toggle getToggle() {
        if (toggle == null) {
            // Profiling starts disabled until it is enabled in code or over JMX.
            toggle = new ToggleFlag(false);
            try {
                ObjectName name = new ObjectName(OBJECT_NAME);
                if (!server.isRegistered(name)) {
                    server.registerMBean(new StandardMBean(toggle, Toggle.class), name);
                }
            } catch (JMException e) {
                logger.debug("Cannot publish the profiling toggle", e);
            }
        }
        return toggle;
    }
}
