package com.brinotia.scomponents.toolbox.control.icon;

import java.util.HashMap;
import java.util.Map;

import javafx.scene.Node;

public final class Util {

    private Util() {
    }

    /**
     * Maps each icon to the constant of the same name of a theme enum (an enum of {@link IIconSourceConfig});
     * icons the theme has no constant for get no picture.
     */
    public static <TIconConfigEnum extends Enum<TIconConfigEnum>> IIconBuildMapper buildDefaultIconMapper(
            IIcon[] icons, Class<TIconConfigEnum> themeType) {
        if (!IIconSourceConfig.class.isAssignableFrom(themeType)) {
            throw new IllegalArgumentException(themeType.getName() + " is not an icon source config");
        }
        Map<String, IIconSourceConfig> sources = new HashMap<>();
        for (TIconConfigEnum constant : themeType.getEnumConstants()) {
            sources.put(constant.name(), (IIconSourceConfig) constant);
        }
        Map<IIcon, IIconSourceConfig> mapping = new HashMap<>();
        for (IIcon icon : icons) {
            IIconSourceConfig source = sources.get(icon.name());
            if (source != null) {
                mapping.put(icon, source);
            }
        }
        return new IIconBuildMapper() {
            @Override
            public Node build(IIcon icon) {
                IIconSourceConfig source = icon != null ? mapping.get(icon) : null;
                return source != null ? source.getBuilder().createIcon(source) : null;
            }

            @Override
            public double getLeftOffset(IIcon icon) {
                IIconSourceConfig source = icon != null ? mapping.get(icon) : null;
                return source != null ? source.getLeftOffset() : 0;
            }
        };
    }
}
