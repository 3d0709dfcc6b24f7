/*
 * A path element whose d attribute is rebuilt from a private copy of the segment list each time
 * segments are set.
 */
package com.brinotia.scell.svg.path;

import com.brinotia.scell.svg.PathSegment;
import com.brinotia.scell.svg.attr.PathDataAttribute;
import com.brinotia.scell.svg.entities.SvgShape;

import java.util.ArrayList;
import java.util.List;

/**
 * A path element made of segments.
 */
public class PathShape extends SvgShape {
    /**
     * Empty until setSegments is called, and no d attribute is set before then; getSegments
     * returns this list itself, not a copy.
     */
    private List<PathSegment> segments = new ArrayList<>();

    public PathShape() {
        super("path");
    }

    public void setSegments(List<PathSegment> segments) {
        this.segments = new ArrayList<>(segments);
        setAttribute(new PathDataAttribute(this.segments));
    }

    public List<PathSegment> getSegments() {
        return segments;
    }
}
