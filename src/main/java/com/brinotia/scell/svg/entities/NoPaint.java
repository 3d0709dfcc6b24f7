/*
 * A shared singleton paint that formats as "none", which turns a fill or stroke off.
 */
package com.brinotia.scell.svg.entities;

/**
 * No paint: "none".
 */
public final class NoPaint implements SvgPaint {
    public static final NoPaint INSTANCE = new NoPaint();

    private NoPaint() {
    }

    @Override
    public CharSequence format(SvgFormatter formatter) {
        return "none";
    }
}
