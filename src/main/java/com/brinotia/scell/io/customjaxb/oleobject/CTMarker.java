/*
 * Holds one anchor point as a row and a column index plus their offsets, each a child element in
 * the spreadsheet drawing namespace. The element name of the marker itself comes from the field
 * that refers to it, such as from or to in CTAnchorOle. It has no parent link and carries only
 * data.
 */
package com.brinotia.scell.io.customjaxb.oleobject;

import static com.brinotia.scell.io.customjaxb.Constants.MICROSOFT_SPREADSHEET_DRAWING_NAMESPACE;
import static com.brinotia.scell.io.customjaxb.Constants.MICROSOFT_WORKSHEET_MAIN_NAMESPACE;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(namespace = MICROSOFT_WORKSHEET_MAIN_NAMESPACE)
public class CTMarker {

    /**
     * Boxed types let a missing child element stay null, and null values are left out on output.
     */
    @XmlElement(namespace = MICROSOFT_SPREADSHEET_DRAWING_NAMESPACE)
    private Integer row;
    /**
     * Offsets are Long, so they can hold values beyond int range, while row and col are Integer.
     */
    @XmlElement(namespace = MICROSOFT_SPREADSHEET_DRAWING_NAMESPACE)
    private Long rowOff;
    @XmlElement(namespace = MICROSOFT_SPREADSHEET_DRAWING_NAMESPACE)
    private Integer col;
    @XmlElement(namespace = MICROSOFT_SPREADSHEET_DRAWING_NAMESPACE)
    private Long colOff;

    public Integer getRow() {
        return row;
    }

    public Long getRowOff() {
        return rowOff;
    }

    public Integer getCol() {
        return col;
    }

    public Long getColOff() {
        return colOff;
    }

    public void setRow(Integer row) {
        this.row = row;
    }

    public void setRowOff(Long rowOff) {
        this.rowOff = rowOff;
    }

    public void setCol(Integer col) {
        this.col = col;
    }

    public void setColOff(Long colOff) {
        this.colOff = colOff;
    }
}
