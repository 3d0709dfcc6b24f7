package com.brinotia.org.apache.poi.ss.super_.A;

import org.apache.poi.ss.formula.eval.OperandResolver;

public final class A
{
    private A()
    {
    }

    // The number a text stands for, read as Excel reads typed text; null when it is none.
    public static Double o00000(String text)
    {
        // Null in gives null out. Otherwise POI returns null for text that is not a number.
        return text == null ? null : OperandResolver.parseDouble(text);
    }
}
