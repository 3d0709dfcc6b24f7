/*
 * Checks what HtmlTableSource gathers while HtmlParser walks clipboard HTML: getContent gives one
 * list of strings per row. Text before the table becomes a row of its own, cell text is trimmed,
 * empty cells stay as "", entities are decoded and br becomes a newline. Numeric entities above
 * the Unicode range and ampersands that start no entity are kept as written.
 */
package com.brinotia.scell.service.clipboard.html.reader;

import com.brinotia.scell.model.service.clipboard.ClipboardContent2;
import com.brinotia.scell.service.clipboard.html.reader.entities.HtmlParser;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class HtmlTableSourceTest {

    @Test
    void cellsKeepTheirColumnsTextAroundTheTableFormsRows() {
        HtmlTableSource source = new HtmlTableSource();
        ClipboardContent2 content = new HtmlParser().parse(source, "<html><head><title>t</title></head><body>"
                + "<p>Total</p><table>\n<tr>\n  <td> 7 </td><td></td><td>a&amp;b<br>c</td>\n</tr>\n</table></body></html>");

        assertEquals(List.of(List.of("Total"), List.of("7", "", "a&b\nc")), source.getContent());
        // Two rows, the wider one three cells across, span A1:C2.
        assertEquals("A1:C2", content.getContentArea().toA1String());
        assertEquals(3, content.getCellCount());
    }

    @Test
    void aNumericEntityBeyondUnicodeStaysAsWritten() {
        HtmlTableSource source = new HtmlTableSource();
        new HtmlParser().parse(source, "<html><body><table><tr><td>&#1114112;</td><td>&#x41;</td></tr></table></body></html>");

        // 1114112 is one past the highest Unicode code point, U+10FFFF, so it is left as written,
        // while the hex form &#x41; decodes.
        assertEquals(List.of(List.of("&#1114112;", "A")), source.getContent());
    }

    @Test
    void anAmpersandThatStartsNoEntityStaysInItsOwnCell() {
        HtmlTableSource source = new HtmlTableSource();
        new HtmlParser().parse(source, "<html><body><table><tr><td>AT&T</td><td>R&D</td></tr>"
                + "<tr><td>x &amp; y</td><td>&</td></tr></table></body></html>");

        // "&T" and "&D" end without a semicolon, so they stay literal, as does a lone "&".
        assertEquals(List.of(List.of("AT&T", "R&D"), List.of("x & y", "&")), source.getContent());
    }
}
