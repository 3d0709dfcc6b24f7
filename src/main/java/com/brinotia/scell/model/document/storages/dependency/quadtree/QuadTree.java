/*
 * Root of a point quadtree over a fixed inclusive rectangle; it passes itself into node operations
 * so that puts and removals can bump modCount, which range iterators compare against.
 */
package com.brinotia.scell.model.document.storages.dependency.quadtree;

import java.util.Iterator;

public class QuadTree<T> extends QuadNode<T>
{
	int modCount;


	public QuadTree(int minx, int miny, int maxx, int maxy)
	{
		super(minx, miny, maxx, maxy);
	}

	/**
	 * Returns an iterator over all elements within the range.
	 */
	public Iterator<T> iterator(int minx, int miny, int maxx, int maxy)
	{
		return new NodeIterator<>(this, minx, miny, maxx, maxy);
	}

	public T put(int x, int y, T value)
	{
		// Null is refused because a null value marks an empty node.
		if (value == null)
		{
			return null;
		}

		return super.put(this, x, y, value);
	}

	public void remove(int minx, int miny, int maxx, int maxy)
	{
		super.remove(this, minx, miny, maxx, maxy);
	}
}
