package com.brinotia.scell.integration.control;

import com.brinotia.scell.integration.control.skin.Skin;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.layout.Region;

/**
 * Abstract region that holds a {@link Skin} and delegates the layout of its {@link Node}s to it.
 */

public abstract class Control extends Region {



    /**
     * Must be set before the first layout pass, or layoutChildren throws NullPointerException.
     */
    private Skin skin;

    protected final void setSkin(Skin skin) {
        this.skin = skin;
    }

    public Skin getSkin(){
        return this.skin;
    }

    public ObservableList<Node> getControlChildren() {
        return getChildren();
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // The skin receives the whole region, starting at its origin.
        skin.layoutChildren(0,0,getWidth(),getHeight());
    }
}
