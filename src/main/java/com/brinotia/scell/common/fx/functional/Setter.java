package com.brinotia.scell.common.fx.functional;

import com.brinotia.scell.common.fx.functional.insets.RegionInsetsSetters;
import com.brinotia.scomponents.helper.functional.FxSizeType;
import com.brinotia.scomponents.helper.functional.SizeSetters;
import com.brinotia.scomponents.mvvm.events.view.request.InsetsRequests;
import com.brinotia.scomponents.mvvm.events.view.request.RootNodeSetSizesRequest;

import javafx.geometry.Insets;
import javafx.scene.layout.Region;

/** Applies the size and insets requests of view models to JavaFX nodes. */
public final class Setter {

    private Setter() {
    }

    /** Sets the requested width and height as min, max and/or pref size, as the request's flags say. */
    public static <TNode> void handleNodeSizeRequest(RootNodeSetSizesRequest request, SizeSetters setters, TNode node) {
        request.build();
        for (FxSizeType type : FxSizeType.values()) {
            type.setSizeIfFlag(setters.<TNode, Double>getWidthSetters(), node, request.flags, request.width);
            type.setSizeIfFlag(setters.<TNode, Double>getHeightSetters(), node, request.flags, request.height);
        }
    }

    /** Sets the requested sides of the insets; a null side keeps its current value. */
    public static void handleNodeInsetsRequest(InsetsRequests.InsetsRequest request, RegionInsetsSetters setters, Region region) {
        Insets current = setters.get(region);
        setters.set(region, new Insets(
                request.top != null ? request.top : current.getTop(),
                request.right != null ? request.right : current.getRight(),
                request.bottom != null ? request.bottom : current.getBottom(),
                request.left != null ? request.left : current.getLeft()));
    }
}
