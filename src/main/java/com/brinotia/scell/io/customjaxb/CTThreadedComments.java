/*
 * Root wrapper for an element named ThreadedComments, holding its threadedComment children in
 * document order.
 */
package com.brinotia.scell.io.customjaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "ThreadedComments", namespace = Constants.MICROSOFT_CUSTOM_COMMENTS_NAMESPACE)
public class CTThreadedComments {
    @XmlElement(name = "threadedComment", namespace = Constants.MICROSOFT_CUSTOM_COMMENTS_NAMESPACE)
    protected List<CTThreadedComment> threadedComment;

    /**
     * Creates the list lazily, so a document with no comments yields an empty list instead of
     * null. The field itself is returned.
     */
    public List<CTThreadedComment> getThreadedComment() {
        if (threadedComment == null) {
            threadedComment = new ArrayList<CTThreadedComment>();
        }
        return this.threadedComment;
    }
}
