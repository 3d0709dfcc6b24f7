/*
 * Represents a color packed into one int, with alpha, red, green and blue as bytes from highest to
 * lowest, and hands out shared instances through a pool keyed by that packed value. Every factory
 * except create with isAuto set goes through getFromCache. The first pooled call fetches the pool
 * from the service registry, and the constants below already make that call during class
 * initialization. Getters unpack the bytes, and withA, withTint and the opposite helpers build new
 * pooled colors from them. withTint converts to a 0..255 hue, lightness and saturation form,
 * shifts the lightness and converts back.
 */
package com.brinotia.scomponents.helper;

import com.brinotia.scomponents.services.model.SerializableObject;
import com.brinotia.scomponents.services.colors.ColorPool;
import com.brinotia.scomponents.services.ServiceRegistry;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonIgnore;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

public class ARGB implements SerializableObject {

    public static final ARGB NO_COLOR = ARGB.create(0x00000000);
    public static final ARGB AUTO = ARGB.create(0xFF000000, true);
    public static final ARGB BLACK = ARGB.create(0xFF000000);
    public static final ARGB WHITE = ARGB.create(0xFF, 0xFF, 0xFF, 0xFF);
    public static final ARGB GREEN = ARGB.create(0xFF00FF00);
    /**
     * Zero alpha with every RGB bit set, 0x00FFFFFF; toOpposite uses it as its XOR mask.
     */
    public static final ARGB TRANSPARENT = ARGB.create(0xFFFFFF);
    public static final ARGB RED = ARGB.create(0xFFFF0000);
    public static final ARGB BLUE = ARGB.create(0xFF0000FF);
    public static final ARGB NAVY_BLUE = ARGB.create(0xFF0563C1);
    public static final ARGB LIGHT_GREEN = ARGB.create(0xFF, 0xd3, 0xf0, 0xe0);
    public static final ARGB YELLOW = ARGB.create(0xFFFFFF00);
    public static final ARGB PURPLE = ARGB.create(0xFF800080);
    public static final ARGB AQUA = ARGB.create(0xFF00ffff);
    public static final ARGB BROWN = ARGB.create(0xFF964B00);
    public static final ARGB GREY = ARGB.create(0xFF808080);
    public static final ARGB VERY_LIGHT_GREY = ARGB.create(0xFFcdcdcd);

    /**
     * HLS values share the 0..255 scale of the color bytes. Under integer division, HLSMAX/6 is
     * 42, HLSMAX/12 is 21, HLSMAX/2 is 127 and HLSMAX*2/3 is 170.
     */
    private static final int HLSMAX = 255;
    public static final int UNSIGNED_BYTE_MAX_VALUE = 255;

    /**
     * Hue given to greys: 170 after integer division.
     */
    private static final int UNDEFINED = (HLSMAX * 2 / 3);

    /**
     * Stays null until getPool first runs, which the constants above already trigger at class
     * load.
     */
    private static Map<Integer, ARGB> pool;

    private int argb;

    private boolean isAuto;

    /**
     * Extra identity that counts in equals and hashCode but not in the pool key.
     */
    private Integer index;

    /**
     * Creates a color; auto colors are not pooled.
     */
    @JsonIgnore
    public static ARGB create(int argb, boolean isAuto) {
        ARGB item = new ARGB(argb);
        item.isAuto = isAuto;
        // Auto colors skip the pool, so AUTO never replaces the pooled BLACK, which has the same
        // packed value 0xFF000000.
        if (isAuto) {
            return item;
        } else {
            return getFromCache(item);
        }
    }

    /**
     * Index and rgb simultaneously
     */
    @JsonIgnore
    public static ARGB create(int a, int r, int g, int b, int index) {
        ARGB item = new ARGB(a, r, g, b);
        // The index is set before pooling. Because the key is only the packed value, this indexed
        // instance replaces any earlier pooled entry of the same color.
        item.index = index;
        return getFromCache(item);
    }

    @JsonIgnore
    public Integer getIndex() {
        return index;
    }

    @JsonCreator
    public static ARGB create(@JsonProperty("argb") int value) {
        return create(value, false);
    }

    /**
     * Convenience method to create ARGB object from additive components.
     */
    public static ARGB create(int a, int r, int g, int b) {
        return getFromCache(new ARGB(a, r, g, b));
    }

    public static ARGB create(byte a, int r, int g, int b) {
        return getFromCache(new ARGB(a, r, g, b));
    }

    private static ARGB getFromCache(ARGB item) {
        // Puts the item under its packed value, replacing any entry already there, then reads that
        // key back. The fallback returns the item itself if the pool gives null.
        getPool().put(item.getARGB(), item);
        return Optional.ofNullable(getPool().get(item.getARGB())).orElse(item);
    }

    /**
     * Get ARGB from color code
     */
    public static ARGB srgbColorToARGB(String srgbColor, int alpha) {
        // Example: "FF0000" with alpha 0xFF gives 0xFFFF0000. Integer.parseInt throws
        // NumberFormatException on non-hex text or on values above 0x7FFFFFFF. Hex wider than six
        // digits overlaps the alpha byte.
        return ARGB.create(alpha << 24 | Integer.parseInt(srgbColor, 16));
    }

    public static ARGB srgbColorToARGB(String srgbColor) {
        return srgbColorToARGB(srgbColor, 0xFF);
    }

    @JsonIgnore
    public int getA() {
        // The shift copies the sign bit, so the mask is needed: 0xFF000000 >> 24 is -1, and -1 &
        // 0xff is 255.
        return (argb >> 24) & 0xff;
    }

    public ARGB withA(int a) {
        return create(a, getR(), getG(), getB());
    }

    @JsonIgnore
    public int getR() {
        return (argb >> 16) & 0xff;
    }

    @JsonIgnore
    public int getG() {
        return (argb >> 8) & 0xff;
    }

    @JsonIgnore
    public int getB() {
        return argb & 0xff;
    }

    @JsonProperty("argb")
    public int getARGB() {
        return argb;
    }

    public void setARGB(int argb) {
        // Changes this shared instance in place. The pool still holds it under its old packed
        // value, and everything holding this instance sees the new color.
        this.argb = argb;
    }

    protected ARGB(int argb) {
        this.argb = argb;
    }

    protected ARGB(int a, int r, int g, int b) {
        // These checks run only with assertions enabled. Otherwise r, g and b are masked to their
        // low byte, and bits of a above the eighth drop out in the shift, so a byte alpha of -1
        // still yields 0xFF.
        assert 0 <= a && a <= 0xFF : "a argument is out of range 0..255";
        assert 0 <= r && r <= 0xFF : "r argument is out of range 0..255";
        assert 0 <= g && g <= 0xFF : "g argument is out of range 0..255";
        assert 0 <= b && b <= 0xFF : "b argument is out of range 0..255";
        argb = (a << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }

    private static int hueToColor(int m1, int m2, int hue) {
        int value;
        // One wrap is enough, since withTint passes hue h - 85, h or h + 85 with h in 0..254.
        if (hue < 0)
            hue += HLSMAX;
        if (hue > HLSMAX)
            hue -= HLSMAX;

        // Piecewise ramp: it rises from m1 to m2 on hue 0..41, holds m2 on 42..126, falls back on
        // 127..169 and gives m1 from 170 on. For example, m1 0, m2 255 and hue 21 give
        // (255*21+21)/42 = 128.
        if (hue < (HLSMAX / 6))
            value = (m1 + (((m2 - m1) * hue + (HLSMAX / 12)) / (HLSMAX / 6)));
        else if (hue < (HLSMAX / 2))
            value = (m2);
        else if (hue < (HLSMAX * 2 / 3))
            value = (m1 + (((m2 - m1) * ((HLSMAX * 2 / 3) - hue) + (HLSMAX / 12)) / (HLSMAX / 6)));
        else
            value = (m1);
        return Math.min(value, UNSIGNED_BYTE_MAX_VALUE);
    }


    public static ARGB toOpposite(ARGB color) {
        // XOR with 0x00FFFFFF flips every RGB bit and keeps alpha, so 0xFF336699 becomes
        // 0xFFCC9966.
        return ARGB.create(color.getARGB() ^ ARGB.TRANSPARENT.getARGB());
    }

    public static ARGB toHalfOpposite(ARGB color) {
        // Example: 0xFF808080 gives 255 for each RGB byte, because 0x80 has no low seven bits.
        // Alpha -1 & 0x7F is 127, so the result is 0x7FFFFFFF.
        int c = (UNSIGNED_BYTE_MAX_VALUE - (color.getARGB() & 0x007F));
        c += (UNSIGNED_BYTE_MAX_VALUE - ((color.getARGB() >> 8) & 0x007F)) << 8;
        c += (UNSIGNED_BYTE_MAX_VALUE - ((color.getARGB() >> 16) & 0x007F)) << 16;
        c += (0x007F & (color.getARGB() >> 24)) << 24;
        return ARGB.create(c);
    }

    /**
     * Returns the color with inverted RGB components, keeping alpha.
     */
    public ARGB toOpposite() {
        return toOpposite(this);
    }

    /**
     * Returns a half-inverted color: each RGB component is 255 minus its lower 7 bits,
     * alpha keeps its lower 7 bits.
     */
    public ARGB toHalfOpposite() {
        return toHalfOpposite(this);
    }

    private static Map<Integer, ARGB> getPool() {
        if (pool == null) {
            pool = ServiceRegistry.getInstance().findSupplier(ColorPool.class).getColors();
        }
        return pool;
    }

    /**
     * Clones color with specified tint (no sign changes).
     */
    public ARGB withTint(double tint) {
        if (tint < -1.0 || tint > 1.0) {
            throw new IllegalArgumentException("withTint: invalid tint value: " + Double.toString(tint));
        }

        if (Math.abs(tint) < 0.005) { // no need to do transformation
            return this;
        }

        int alpha = getA();
        int r = getR();
        int g = getG();
        int b = getB();

        int maximumNoAlpha = Math.max(Math.max(r, g), b);
        int minimum = Math.min(Math.min(r, g), b);

        int h, l, s;
        // Lightness rounded onto 0..255: max 255 with min 0 gives (255*255+255)/510 = 128.
        l = ((maximumNoAlpha + minimum) * HLSMAX + UNSIGNED_BYTE_MAX_VALUE) / (2 * UNSIGNED_BYTE_MAX_VALUE);

        int delta = maximumNoAlpha - minimum;
        int sum = maximumNoAlpha + minimum;
        // A non-zero delta makes the maximum positive and keeps sum at or below 509, so neither
        // divisor below can be zero.
        if (delta != 0) {
            if (l <= (HLSMAX / 2)) {
                s = (delta * HLSMAX + (sum / 2)) / sum;
            } else {
                s = (delta * HLSMAX + ((2 * UNSIGNED_BYTE_MAX_VALUE - sum) / 2))
                        / (2 * UNSIGNED_BYTE_MAX_VALUE - sum);
            }

            if (r == maximumNoAlpha) {
                // Offsets of 0 or above are rounded half up through BigDecimal, while negative
                // ones keep integer division, which truncates toward zero. Pure red gives hue 0,
                // pure green 85 and pure blue 170.
                int modifier = (g - b) * HLSMAX / (6 * delta);
                if (g - b >= 0) {
                    modifier = BigDecimal.valueOf((double) (g - b) * HLSMAX / (6 * delta))
                            .setScale(0, RoundingMode.HALF_UP).intValue();
                }
                h = modifier;
            } else if (g == maximumNoAlpha) {
                h = BigDecimal.valueOf((HLSMAX / 3) + (double) (b - r) * HLSMAX / (6 * delta))
                        .setScale(0, RoundingMode.HALF_UP).intValue();
            } else {
                h = (2 * HLSMAX / 3) + (r - g) * HLSMAX / (6 * delta);
            }

            // Brings hue into 0..254: magenta 255,0,255 gives -255/6 = -42, then -42 + 255 = 213.
            if (h < 0) {
                h += HLSMAX;
            } else if (h >= HLSMAX) {
                h -= HLSMAX;
            }
        } else {
            h = UNDEFINED;
            s = 0;
        }

        // A negative tint scales lightness toward 0, and a positive one moves it toward 255 by the
        // tint's share of the gap. With l 100, tint -0.5 gives 50, and tint 0.5 gives 50 + 127.5,
        // cut to 177.
        if (tint < 0) {
            l *= (1.0 + tint);
        } else {
            l = (int) (l * (1.0 - tint) + HLSMAX - HLSMAX * (1.0 - tint));
        }

        // Greys skip hue, and the scaling leaves l as it is because HLSMAX equals 255. For
        // example, 0xFF808080 has l 128, and tint 0.5 turns it into 191.
        if (s == 0) {
            l = l * HLSMAX / UNSIGNED_BYTE_MAX_VALUE;
            return create(alpha, l, l, l);
        } else {
            int temp2;
            if (l <= (HLSMAX / 2)) {
                temp2 = (l * (HLSMAX + s) + (HLSMAX / 2)) / HLSMAX;
            } else {
                temp2 = l + s - ((l * s + (HLSMAX / 2)) / HLSMAX);
            }

            int temp1 = 2 * l - temp2;

            // Each channel reads the ramp a third of a turn apart. The rescale to 0..255 keeps the
            // value unchanged, since HLSMAX is 255.
            r = (hueToColor(temp1, temp2, h + (HLSMAX / 3)) * UNSIGNED_BYTE_MAX_VALUE + (HLSMAX / 2)) / HLSMAX;
            g = (hueToColor(temp1, temp2, h) * UNSIGNED_BYTE_MAX_VALUE + (HLSMAX / 2)) / HLSMAX;
            b = (hueToColor(temp1, temp2, h - (HLSMAX / 3)) * UNSIGNED_BYTE_MAX_VALUE + (HLSMAX / 2)) / HLSMAX;

            return create(alpha, r, g, b);
        }
    }

    @Override
    public boolean equals(Object rhs) {
        if (rhs == null) {
            return false;
        }

        if (rhs == this) {
            return true;
        }

        if (!(rhs instanceof ARGB)) {
            return false;
        }

        ARGB rhsARGB = (ARGB) rhs;
        // The auto flag is not compared, so AUTO and BLACK, both 0xFF000000 with no index, are
        // equal.
        return rhsARGB.argb == argb &&
                Objects.equals(rhsARGB.getIndex(), getIndex());
    }

    @JsonIgnore
    public boolean isAuto() {
        // True only for an auto-flagged instance that also equals AUTO, which means packed value
        // 0xFF000000 and no index.
        return AUTO.equals(this) && isAuto;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 31 * hash + (this.index != null ? this.index.hashCode() : 0);
        hash = 31 * hash + argb;
        return hash;
    }
}
