package com.brinotia.scomponents.toolbox.control.icon;

import javafx.scene.Node;

public interface IIconBuilder {
    Node createIcon(IIconSourceConfig data);
}
