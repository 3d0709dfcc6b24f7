package com.brinotia.scell.service.clipboard.html.css;

/**
 * CSS rules that every copied table starts with, so that spreadsheet programs read cells the way SCell shows
 * them: no padding, bottom alignment, general number format, Calibri 11pt.
 */
public final class DefaultStyleRules {
    private DefaultStyleRules() {
    }

    public static CharSequence create() {
        // Java escapes: the CSS reads "\." and "\,", setting '.' as decimal and ',' as thousands
        // separator.
        return "table\n"
                + "\t{mso-displayed-decimal-separator:\"\\.\";\n"
                + "\tmso-displayed-thousand-separator:\"\\,\";}\n"
                + "tr\n"
                + "\t{mso-height-source:auto;}\n"
                + "col\n"
                + "\t{mso-width-source:auto;}\n"
                + "br\n"
                + "\t{mso-data-placement:same-cell;}\n"
                + "td\n"
                + "\t{padding:0px;\n"
                + "\tmso-ignore:padding;\n"
                + "\tcolor:black;\n"
                + "\tfont-size:11.0pt;\n"
                + "\tfont-weight:400;\n"
                + "\tfont-style:normal;\n"
                + "\ttext-decoration:none;\n"
                + "\tfont-family:Calibri, sans-serif;\n"
                + "\tmso-number-format:General;\n"
                + "\ttext-align:general;\n"
                + "\tvertical-align:bottom;\n"
                + "\tborder:none;\n"
                + "\twhite-space:nowrap;}\n";
    }
}
