/*
 * Maps one threadedComment element: a text child plus attributes for cell reference, timestamp,
 * person id, own id, parent id and done flag. Only the first four of these have getters.
 */
package com.brinotia.scell.io.customjaxb;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "threadedComment", namespace = Constants.MICROSOFT_CUSTOM_COMMENTS_NAMESPACE)
public class CTThreadedComment {
    @XmlElement(namespace = Constants.MICROSOFT_CUSTOM_COMMENTS_NAMESPACE)
    protected String text;
    @XmlAttribute
    protected String ref;
    /**
     * JAXB converts this attribute between its lexical dateTime form and java.util.Date. It stays
     * null when the attribute is absent.
     */
    @XmlAttribute
    protected Date dT;
    @XmlAttribute
    protected String personId;
    @XmlAttribute
    protected String id;
    @XmlAttribute
    protected String parentId;
    @XmlAttribute
    protected Boolean done;

    public String getText() {
        return text;
    }

    public String getRef() {
        return ref;
    }

    public Date getdT() {
        return dT;
    }

    public String getPersonId() {
        return personId;
    }
}
