/*
 * Holds the ordered person entries of a personList root element, with the same parent wiring as
 * each person. JAXB fills the list field directly, and afterUnmarshal records the enclosing
 * object.
 */
package com.brinotia.scell.io.customjaxb;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jvnet.jaxb2_commons.ppp.Child;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "personList", namespace = Constants.MICROSOFT_CUSTOM_COMMENTS_NAMESPACE)
public class CTPersonList implements Child {
    @XmlElement(name = "person", namespace = Constants.MICROSOFT_CUSTOM_COMMENTS_NAMESPACE)
    protected List<CTPerson> person;

    @XmlTransient
    private Object parent;

    /**
     * Creates the list on first call so callers can add to it. The field itself is returned, so
     * changes made through it change this object.
     */
    public List<CTPerson> getPerson() {
        if (person == null) {
            person = new ArrayList<>();
        }
        return person;
    }

    @Override
    public Object getParent() {
        return parent;
    }

    @Override
    public void setParent(Object parent) {
        this.parent = parent;
    }

    public void afterUnmarshal(Unmarshaller u, Object parent)
    {
        setParent(parent);
    }

    /**
     * A list never touched through getPerson is null and is not equal to an empty one. Likewise,
     * hashCode gives 0 for null but 1 for an empty ArrayList.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        CTPersonList that = (CTPersonList) object;
        return Objects.equals(person, that.person);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(person);
    }
}
