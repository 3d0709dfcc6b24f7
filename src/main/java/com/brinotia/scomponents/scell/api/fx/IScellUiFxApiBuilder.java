/*
 * Fixes the generic builder to JavaFX Node controls and gets an implementation from a resolver.
 */
package com.brinotia.scomponents.scell.api.fx;

import com.brinotia.scomponents.scell.api.IScellApiResolver;

import javafx.scene.Node;

public interface IScellUiFxApiBuilder extends IScellUiApiBuilder<Node> {

	public static IScellUiFxApiBuilder resolve(IScellApiResolver scellApiResolver) {
		return scellApiResolver.resolve(IScellUiFxApiBuilder.class);
	}

}
