package com.brinotia.scell.integration.control.skin;

/**
 * This class represents configurator, which must implement
 * for any classes needed to be represented as a node.
 * Parent manually should be contain necessary information
 * about one object's presentation.
 *
 * @param <TTarget> is the type of a Node object to be configured
 */
public interface IConfigurable<TTarget> {

    /**
     * Configures Node object to be used in dndList
     *
     * @param element  is an item corresponding to this node.
     * @param selected is flag describing current status of this item.
     */
    void configure(TTarget element, boolean selected);

}
