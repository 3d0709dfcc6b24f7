/*
 * Contract for a stored unsupported feature: restore it into a parent of type TParent and report
 * its kind.
 */
package com.brinotia.scell.io.unsupportedfeature.handlers;

import com.brinotia.scell.io.unsupportedfeature.UnsupportedFeature;

public interface FeatureHandler<TParent> {

    void restore(TParent targetChildParent);

    UnsupportedFeature getFeature();
}
