package com.brinotia.scell.model.styleconv;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.formulas.PointStreams;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.style.DirectStyle;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The style that applies to a cell: its own style, else the style the sheet's style storage gives
 * its position (row or column style), else the default style.
 */
public final class StyleResolver {

    private StyleResolver() {
    }

    public static DirectStyle resolve(DirectStyle style, PointAddress address, DirectStyle defaults, Sheet3 sheet) {
        // An explicit style wins, even when the storage holds another style for the position.
        if (style != null) {
            return style;
        }
        DirectStyle stored = sheet.getStorages().getStyleStorage().getStyle(address);
        return stored != null ? stored : defaults;
    }

    /** The distinct styles of the cells of the address, in the order met. */
    public static Set<DirectStyle> collectStyles(Address address, Sheet3 sheet) {
        DirectStyle defaults = sheet.getContext().getDefaults();
        Set<DirectStyle> styles = new LinkedHashSet<>();
        // Unstyled cells all resolve to the defaults, so together they add one entry. Every point
        // of the address is visited.
        PointStreams.pointsOf(address).forEach(point -> styles.add(resolve(null, point, defaults, sheet)));
        return styles;
    }
}
