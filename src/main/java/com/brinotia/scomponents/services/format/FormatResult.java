/*
 * An immutable result of formatting: the text, an optional color and a flag for a value that
 * cannot be shown. The shorter constructors default the color to null and the flag to false.
 * Equality and hashing use all three fields, but toString returns only the text.
 */
package com.brinotia.scomponents.services.format;

import com.brinotia.scomponents.helper.ARGB;

import java.util.Objects;

/**
 * A formatted text with the color the format asks for (null when none).
 */
public final class FormatResult
{
    private final String text;
    private final ARGB customFormatColor;
    private final boolean invalidValue;

    public FormatResult(String text)
    {
        // No color and a valid value, so FormatResult("1") equals FormatResult("1", null, false).
        this(text, null, false);
    }

    public FormatResult(String text, ARGB customFormatColor)
    {
        this(text, customFormatColor, false);
    }

    // invalidValue: the value cannot be shown in the format, the text is a row of '#'
    public FormatResult(String text, ARGB customFormatColor, boolean invalidValue)
    {
        this.text = text;
        this.customFormatColor = customFormatColor;
        this.invalidValue = invalidValue;
    }

    public String getText()
    {
        return text;
    }

    public ARGB getCustomFormatColor()
    {
        return customFormatColor;
    }

    public boolean isInvalidValue()
    {
        return invalidValue;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        // The class is final, so instanceof accepts exactly the same objects as a getClass
        // comparison would.
        if (!(o instanceof FormatResult))
        {
            return false;
        }

        FormatResult other = (FormatResult)o;

        return invalidValue == other.invalidValue &&
               Objects.equals(text, other.text) &&
               Objects.equals(customFormatColor, other.customFormatColor);
    }

    @Override
    public int hashCode()
    {
        // Hashes the same three fields that equals compares, so equal results have equal hashes.
        return Objects.hash(text, customFormatColor, invalidValue);
    }

    @Override
    public String toString()
    {
        // The color and the invalid flag are dropped here, so string concatenation shows only the
        // text.
        return text;
    }
}
