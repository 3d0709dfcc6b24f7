package com.brinotia.scell.model.document.storages.dependency.quadtree;

/**
 * Called once for each stored value found.
 */
public interface Visitor<V>
{
	/**
	 * Hook method to visit a value.
	 * 
	 * @param x The minX of the quad-node of the value.
	 * @param y The minY of the quad-node of the value.
	 * @param value The value to visit.
	 */
	void accept(int x, int y, V value);
}
