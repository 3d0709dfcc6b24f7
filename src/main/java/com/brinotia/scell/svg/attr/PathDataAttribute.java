/*
 * Builds the SVG d attribute by formatting each path segment with the shared formatter and joining
 * the results with single spaces, in the collection's iteration order.
 */
package com.brinotia.scell.svg.attr;

import com.brinotia.scell.svg.PathSegment;
import com.brinotia.scell.svg.entities.SvgFormatter;
import com.brinotia.scell.svg.entities.SvgNode;

import java.util.Collection;
import java.util.stream.Collectors;

public class PathDataAttribute implements SvgNode {
	private static final String PATH_DATA = "d";
	private final Collection<PathSegment> subpaths;

	public PathDataAttribute(Collection<PathSegment> subpaths) {
		this.subpaths = subpaths;
	}

	@Override
	public String format(SvgFormatter formatter) {
		// An empty collection gives an empty string, and segment order matters because path
		// commands are drawn in sequence.
		return subpaths.stream().map(subpath -> subpath.format(formatter)).collect(Collectors.joining(" "));
	}

	@Override
	public String getAttributeName() {
		return PATH_DATA;
	}
}
