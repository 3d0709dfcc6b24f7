/*
 * Binds one person entry of the threaded-comments namespace through JAXB field access and exposes
 * its four attributes read-only. When the unmarshaller reads the entry, it calls afterUnmarshal
 * with the enclosing object, which is then kept as the parent through the Child interface.
 * Equality and hashing use only the attributes.
 */
package com.brinotia.scell.io.customjaxb;

import static com.brinotia.scell.io.customjaxb.Constants.MICROSOFT_CUSTOM_COMMENTS_NAMESPACE;

import java.util.Objects;

import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jvnet.jaxb2_commons.ppp.Child;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "person", namespace = MICROSOFT_CUSTOM_COMMENTS_NAMESPACE)
public class CTPerson implements Child {
    /**
     * displayName and id are declared required, while userId and providerId are optional. Any
     * optional attribute missing from the XML leaves its field null, so the matching getter
     * returns null.
     */
    @XmlAttribute(name = "displayName", required = true)
    protected String displayName;
    @XmlAttribute(name = "id", required = true)
    protected String id;
    @XmlAttribute(name = "userId")
    protected String userId;
    @XmlAttribute(name = "providerId")
    protected String providerId;

    /**
     * Back-reference to the containing object. Being transient, it is neither read from nor
     * written to XML.
     */
    @XmlTransient
    private Object parent;

    public String getDisplayName() {
        return displayName;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getProviderId() {
        return providerId;
    }

    @Override
    public Object getParent() {
        return parent;
    }

    @Override
    public void setParent(Object parent) {
        this.parent = parent;
    }

    /**
     * JAXB finds this callback by its signature and calls it after the element is read, passing
     * the enclosing object, so parent is filled in with no extra code in the reader.
     */
    public void afterUnmarshal(Unmarshaller u, Object parent)
    {
        setParent(parent);
    }

    /**
     * Compares the four attributes with null-safe equals and leaves parent out. Two equal persons
     * held in different lists therefore compare equal, and CTPersonList.equals, which compares its
     * persons, does not loop back through parent.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        CTPerson ctPerson = (CTPerson) object;
        return Objects.equals(displayName, ctPerson.displayName) &&
                Objects.equals(id, ctPerson.id) &&
                Objects.equals(userId, ctPerson.userId) &&
                Objects.equals(providerId, ctPerson.providerId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, id, userId, providerId);
    }
}
