package com.brinotia.scomponents.services.render;

import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.model.geometry.Border2;
import com.brinotia.scomponents.services.model.value.TextStyle;

import java.util.List;

/**
 * An output that draws rectangles and styled text fragments, in points.
 */
public interface RenderOutput {
    void clear();

    void drawRect(Border2 rectangle, ARGB color);

    /**
     * One call takes all the styled fragments of a text.
     */
    void drawText(List<TextStyle> fragments);
}
