package com.brinotia.scell.integration.device.vector;

import com.brinotia.scell.common.fx.svg.FxSvgNode;
import com.brinotia.scomponents.scell.api.fx.control.custom.svgnode.IFxSvgNodeFactory;

/**
 * Static storage for FxSvgNode factory.
 */
public final class SvgNodeFactoryStaticContainer {
    /**
     * Shared by every pool and producer; it defaults to building FxSvgNode instances. Synchronized
     * access lets a factory set on one thread be seen by others.
     */
    private static IFxSvgNodeFactory externalFactory = FxSvgNode::new;

    private SvgNodeFactoryStaticContainer() {

    }

    /**
     * Returns the factory for SvgNode.
     *
     * @return factory for SvgNode
     */
    public static synchronized IFxSvgNodeFactory getExternalFactory() {
        return externalFactory;
    }

    /**
     * Sets the factory for SvgNode; a null factory is ignored.
     *
     * @param externalFactory factory for SvgNode
     */
    public static synchronized void setExternalFactory(
            IFxSvgNodeFactory externalFactory) {
        if (externalFactory == null) {
            return;
        }
        SvgNodeFactoryStaticContainer.externalFactory = externalFactory;
    }
}
