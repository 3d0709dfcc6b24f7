package com.brinotia.scell.io;

import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.helper.Result;
import com.brinotia.scomponents.services.model.ColorScheme;
import com.brinotia.scomponents.services.model.style.StyleFactory;
import com.brinotia.scomponents.services.model.style.StyleSchemes;
import com.brinotia.scomponents.services.model.style.ThemeARGB;

import java.util.List;

import org.xlsx4j.sml.CTColor;
import org.xlsx4j.sml.CTIndexedColors;
import org.xlsx4j.sml.CTRgbColor;

/**
 * Resolves the colors of a stylesheet: rgb, indexed (the legacy palette, or the one the file declares)
 * and theme colors (kept as theme colors so that they follow the workbook theme).
 */
public class StyleTable {

    // the default legacy palette, indexes 0..63; 64 and 65 are the system foreground and background
    private static final int[] DEFAULT_PALETTE = {
            0x000000, 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF,
            0x000000, 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF,
            0x800000, 0x008000, 0x000080, 0x808000, 0x800080, 0x008080, 0xC0C0C0, 0x808080,
            0x9999FF, 0x993366, 0xFFFFCC, 0xCCFFFF, 0x660066, 0xFF8080, 0x0066CC, 0xCCCCFF,
            0x000080, 0xFF00FF, 0xFFFF00, 0x00FFFF, 0x800080, 0x800000, 0x008080, 0x0000FF,
            0x00CCFF, 0xCCFFFF, 0xCCFFCC, 0xFFFF99, 0x99CCFF, 0xFF99CC, 0xCC99FF, 0xFFCC99,
            0x3366FF, 0x33CCCC, 0x99CC00, 0xFFCC00, 0xFF9900, 0xFF6600, 0x666699, 0x969696,
            0x003366, 0x339966, 0x003300, 0x333300, 0x993300, 0x993366, 0x333399, 0x333333,
            0x000000, 0xFFFFFF
    };

    private final StyleFactory styleFactory;
    /**
     * This is a copy, so the shared default table is never written through palette.
     */
    private int[] palette = DEFAULT_PALETTE.clone();

    public StyleTable(StyleFactory styleFactory) {
        this.styleFactory = styleFactory;
    }

    /** Replaces the legacy palette by the one the stylesheet declares. */
    public void setIndexedColors(CTIndexedColors indexedColors) {
        List<CTRgbColor> colors = indexedColors.getRgbColor();
        // The new palette starts from the defaults. Entries the file does not declare, or declares
        // with fewer than three bytes, keep their default. Entries past index 65 are cut.
        int[] newPalette = DEFAULT_PALETTE.clone();
        for (int i = 0; i < colors.size() && i < newPalette.length; i++) {
            byte[] rgb = colors.get(i).getRgb();
            if (rgb != null && rgb.length >= 3) {
                // The palette holds 0xRRGGBB values with the alpha dropped.
                newPalette[i] = toArgb(rgb) & 0xFFFFFF;
            }
        }
        palette = newPalette;
    }

    /**
     * The color of a color element; the result's flag is set when the element could not be resolved and
     * {@code defaultColor} stands in for it.
     */
    public Result<ARGB> resolveColor(CTColor color, ARGB defaultColor) {
        if (color == null) {
            return new Result<>(defaultColor, false);
        }
        // The checks run in this order: auto, rgb, theme, indexed. An element with none of them
        // gives the default, unflagged. isAuto may be null, and equals avoids unboxing it.
        if (Boolean.TRUE.equals(color.isAuto())) {
            return new Result<>(ARGB.AUTO, false);
        }
        ARGB result;
        if (color.getRgb() != null && color.getRgb().length >= 3) {
            result = ARGB.create(toArgb(color.getRgb()));
        } else if (color.getTheme() != null) {
            return resolveThemeColor(color.getTheme().intValue(), color.getTint(), defaultColor);
        } else if (color.getIndexed() != null) {
            int index = color.getIndexed().intValue();
            // An index outside the palette gives the default with the flag set.
            if (index < 0 || index >= palette.length) {
                return new Result<>(defaultColor, true);
            }
            int rgb = palette[index];
            result = ARGB.create(0xFF, (rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF, index);
        } else {
            return new Result<>(defaultColor, false);
        }
        return new Result<>(applyTint(result, color.getTint()), false);
    }

    private Result<ARGB> resolveThemeColor(int themeIndex, double tint, ARGB defaultColor) {
        // in color elements 0/1 and 2/3 are the light/dark pairs, swapped against the theme's color scheme
        int schemeIndex = themeIndex < 4 ? themeIndex ^ 1 : themeIndex;
        StyleSchemes schemes = styleFactory.getSchemes();
        // The color scheme holds 12 colors, indexes 0..11.
        if (schemes == null || schemes.getColorScheme() == null || schemeIndex < 0 || schemeIndex > 11) {
            return new Result<>(defaultColor, true);
        }
        ColorScheme scheme = schemes.getColorScheme();
        ARGB base = scheme.getColor(schemeIndex);
        if (base == null) {
            return new Result<>(defaultColor, true);
        }
        // Tints under 0.005 in size count as none, so the color stays a theme color. Any larger
        // tint makes a fixed color.
        if (Math.abs(tint) < 0.005) {
            return new Result<>(new ThemeARGB(base, schemeIndex), false);
        }
        return new Result<>(applyTint(base, tint), false);
    }

    private static ARGB applyTint(ARGB color, double tint) {
        // A tint outside -1..1 is ignored.
        return tint >= -1.0 && tint <= 1.0 ? color.withTint(tint) : color;
    }

    /** The color of an rgb attribute, opaque: the alpha byte of an ARGB value is ignored, as spreadsheet programs do. */
    private static int toArgb(byte[] rgb) {
        // Four bytes are ARGB, so byte 0 (alpha) is skipped. Three bytes are RGB. For example
        // {0x80,0x12,0x34,0x56} → 0xFF123456.
        int i = rgb.length >= 4 ? 1 : 0;
        return 0xFF000000 | ((rgb[i] & 0xFF) << 16) | ((rgb[i + 1] & 0xFF) << 8) | (rgb[i + 2] & 0xFF);
    }
}
