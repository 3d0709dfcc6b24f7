package com.brinotia.scell.model.document.storages.dependency.quadtree;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.function.Consumer;

/**
 * Node of a point quadtree over an inclusive integer rectangle. Values live only in single-point
 * leaves. Inner nodes keep a null value and create their children only on the first put into a
 * quadrant.
 */
class QuadNode<T>
{
	private final int minX;
	private final int minY;
	private final int maxX;
	private final int maxY;

	private T value = null;
	private QuadNode<T> childMinMin = null;
	private QuadNode<T> childMaxMin = null;
	private QuadNode<T> childMinMax = null;
	private QuadNode<T> childMaxMax = null;

	/**
	 * Creates a node containing all points within the specified bounds.
	 */
	QuadNode(int minx, int miny, int maxx, int maxy)
	{
		this.minX = minx;
		this.minY = miny;
		this.maxX = maxx;
		this.maxY = maxy;
	}

	@SuppressWarnings("unchecked")
	T put(QuadTree<T> tree, int x, int y, T value)
	{
		// Points outside this node's bounds change nothing and report no previous value.
		if (!containsPoint(x, y))
		{
			return null;
		}
		else if (this.maxX == this.minX && this.maxY == this.minY)
		{
			// A single-point node is a leaf, so the value is stored here and the replaced one
			// returned. Replacing with an equal value still counts as a modification.
			T oldValue = this.value;
			this.value = value;
			tree.modCount++;
			return oldValue;
		}
		else
		{
			return childFor(x, y).put(tree, x, y, value);
		}
	}

	/**
	 * Returns the quadrant child holding (x, y), creating it when absent. The midpoint goes to the
	 * lower half: bounds 0..7 give midX 4, so halves 0..3 and 4..7; bounds 0..6 give 0..3 and
	 * 4..6. Where a side is one cell wide, every point goes to the lower half.
	 */
	@SuppressWarnings("unchecked")
	private QuadNode<T> childFor(int x, int y)
	{
		// Calculate the split point for the child nodes.
		int midX = (this.minX + this.maxX) / 2 + 1;
		int midY = (this.minY + this.maxY) / 2 + 1;

		// Check if the new child should go to the left side or the right side.
		if (x < midX)
		{
			if (y < midY)
			{
				if (this.childMinMin == null)
				{
					this.childMinMin = new QuadNode<>(this.minX, this.minY, midX - 1, midY - 1);
				}
				return this.childMinMin;
			}
			else
			{
				if (this.childMinMax == null)
				{
					this.childMinMax = new QuadNode<>(this.minX, midY, midX - 1, this.maxY);
				}
				return this.childMinMax;
			}
		}
		else
		{
			if (y < midY)
			{
				if (this.childMaxMin == null)
				{
					this.childMaxMin = new QuadNode<>(midX, this.minY, this.maxX, midY - 1);
				}
				return this.childMaxMin;
			}
			else
			{
				if (this.childMaxMax == null)
				{
					this.childMaxMax = new QuadNode<>(midX, midY, this.maxX, this.maxY);
				}
				return this.childMaxMax;
			}
		}
	}

	public void forEachInRange(int minx, int miny, int maxx, int maxy, Consumer<T> consumer)
	{
		visit(minx, miny, maxx, maxy, (x, y, value) -> consumer.accept(value));
	}

	/**
	 * Hook method to visit each value within the specified range.
	 *
	 * @param minx The left side of the range to check for.
	 * @param miny The top side of the range to check for.
	 * @param maxx The right side of the range to check for.
	 * @param maxy The bottom side of the range to check for.
	 * @param v The method to call for each value found within the range.
	 */
	public void visit(int minx, int miny, int maxx, int maxy, Visitor<T> v)
	{
		// A node wholly inside the range hands over its whole subtree, with no further bound
		// checks.
		if (isCoveredBy(minx, miny, maxx, maxy))
		{
			visitValue(v);
		}
		else if (!intersects(minx, miny, maxx, maxy))
		{
			// outside the range, nothing to visit
		}
		else
		{
			// On partial overlap, descend only into existing children; each one checks its own
			// bounds.
			if (childMinMin != null) childMinMin.visit(minx, miny, maxx, maxy, v);
			if (childMaxMin != null) childMaxMin.visit(minx, miny, maxx, maxy, v);
			if (childMinMax != null) childMinMax.visit(minx, miny, maxx, maxy, v);
			if (childMaxMax != null) childMaxMax.visit(minx, miny, maxx, maxy, v);
		}
	}

	QuadNode<T> remove(QuadTree<T> tree, int minx, int miny, int maxx, int maxy)
	{
		// A covered node is dropped with its whole subtree; returning null tells the parent to
		// unlink it.
		if (isCoveredBy(minx, miny, maxx, maxy))
		{
			tree.modCount++;
			this.value = null;
			return null; // remove node
		}
		else if (!intersects(minx, miny, maxx, maxy))
		{
			return this; // stay as is
		}
		else
		{
			if (childMinMin != null)
			{
				childMinMin = childMinMin.remove(tree, minx, miny, maxx, maxy);
			}
			if (childMaxMin != null)
			{
				childMaxMin = childMaxMin.remove(tree, minx, miny, maxx, maxy);
			}
			if (childMinMax != null)
			{
				childMinMax = childMinMax.remove(tree, minx, miny, maxx, maxy);
			}
			if (childMaxMax != null)
			{
				childMaxMax = childMaxMax.remove(tree, minx, miny, maxx, maxy);
			}

			// Values live only in leaves, so an inner node left with no children holds nothing and
			// is unlinked too.
			if (childMinMin == null && childMaxMin == null && childMinMax == null && childMaxMax == null)
			{
				return null; // remove node
			}

			return this; // stay as is
		}
	}

	private boolean containsPoint(int x, int y)
	{
		return x >= minX && x <= maxX && y >= minY && y <= maxY;
	}

	boolean intersects(int minx, int miny, int maxx, int maxy)
	{
		// Inclusive test: ranges that share only an edge row or column still intersect.
		return Math.max(miny, this.minY) <= Math.min(maxy, this.maxY)
				&& Math.max(minx, this.minX) <= Math.min(maxx, this.maxX);
	}

	boolean isCoveredBy(int minx, int miny, int maxx, int maxy)
	{
		// True when this node lies wholly inside the given range, edges included.
		return minx <= this.minX && this.maxX <= maxx && miny <= this.minY && this.maxY <= maxy;
	}

	/**
	 * Hook method to visit the value if it is contained in this node.
	 *
	 * @param visitor The method to call for each value found within this node.
	 */
	public void visitValue(Visitor<T> visitor)
	{
		if (this.value != null)
		{
			// A leaf's minX and minY are its point, so the visitor gets the coordinates the value
			// was put at.
			visitor.accept(minX, minY, value);
		}
		else
		{
			if (childMinMin != null) childMinMin.visitValue(visitor);
			if (childMaxMin != null) childMaxMin.visitValue(visitor);
			if (childMinMax != null) childMinMax.visitValue(visitor);
			if (childMaxMax != null) childMaxMax.visitValue(visitor);
		}
	}

	boolean containsNode(QuadNode<T> node)
	{
		if (this == node)
		{
			return true;
		}

		// A node not inside these bounds cannot lie below this one, so the subtree is skipped.
		if (!node.isCoveredBy(minX, minY, maxX, maxY))
		{
			return false;
		}

		if (childMinMin != null && childMinMin.containsNode(node)) return true;
		if (childMaxMin != null && childMaxMin.containsNode(node)) return true;
		if (childMinMax != null && childMinMax.containsNode(node)) return true;
		if (childMaxMax != null && childMaxMax.containsNode(node)) return true;

		return false;
	}


	/**
	 * Depth-first iterator over the values in a range. It does not fail on concurrent changes;
	 * after a modification it drops pending nodes that are no longer reachable from the tree.
	 */
	static final class NodeIterator<T> implements Iterator<T>
	{
		private final int minX;
		private final int minY;
		private final int maxX;
		private final int maxY;

		/**
		 * Pending sibling subtrees that intersect the range, used last in, first out.
		 */
		private final LinkedList<QuadNode<T>> stack = new LinkedList<>();

		/**
		 * Value found ahead by hasNext; null means not searched yet or exhausted.
		 */
		private T nextValue;

		private final QuadTree<T> tree;
		private int expectedModCount;

		/**
		 * Creates a node iterator for the range.
		 */
		NodeIterator(QuadTree<T> tree, int minx, int miny, int maxx, int maxy)
		{
			this.minX = minx;
			this.minY = miny;
			this.maxX = maxx;
			this.maxY = maxy;
			
			this.tree = tree;
			this.expectedModCount = tree.modCount;
			
			// The tree is its own root node.
			if (tree.intersects(minx, miny, maxx, maxy))
			{
				stack.push(tree);
			}
		}

		@Override
		public boolean hasNext()
		{
			advance();
			return nextValue != null;
		}

		@Override
		public T next()
		{
			advance();

			if (nextValue == null)
			{
				throw new NoSuchElementException();
			}

			T value = nextValue;
			nextValue = null;
			return value;
		}

		private void advance()
		{
			// A value already fetched is returned even if the tree changed since.
			if (nextValue != null)
			{
				return;
			}

			checkForComodification();

			if (stack.isEmpty())
			{
				return;
			}

			QuadNode<T> node = stack.pop();
			QuadNode<T> child;
			T value = node.value;
			
			// Dive into the first intersecting child, keeping its intersecting siblings for later,
			// until a node with a value turns up or nothing is pending.
			while (value == null)
			{
				QuadNode<T> previous = node;
				// childMinMin is tried first, so it is never a sibling still to push; the pushes
				// below skip the chosen child.
				child = findIntersectingChild(node);
				
				// there was an intersecting child, go into it
				if (child != null)
				{
					node = child;
					value = node.value;

					// Push other children to traverse later.
					if (shouldPush(previous.childMaxMin, child)) stack.push(previous.childMaxMin);
					if (shouldPush(previous.childMinMax, child)) stack.push(previous.childMinMax);
					if (shouldPush(previous.childMaxMax, child)) stack.push(previous.childMaxMax);
				}
				// go back to the last node with unvisited children if there is one
				else
				{
					if (stack.isEmpty()) break;
					node = stack.pop();
					value = node.value;
				}
			}

			nextValue = value;
		}

		private void checkForComodification()
		{
			if (tree.modCount != expectedModCount)
			{
				// Pending nodes may have been unlinked by remove; keep only those still reachable.
				stack.removeIf(node -> !tree.containsNode(node));

				expectedModCount = tree.modCount;
			}
		}

		private boolean shouldPush(QuadNode<T> child, QuadNode<T> skipChild)
		{
			return child != null
					&& child != skipChild
					&& child.intersects(minX, minY, maxX, maxY);
		}

		/**
		 * Find an intersecting child in this parent node to dive down
		 *
		 * @param node the parent node
		 * @return the child to visit, null if no intersecting child may be found
		 */
		private QuadNode<T> findIntersectingChild(QuadNode<T> node)
		{
			if (node.childMinMin != null && node.childMinMin.intersects(minX, minY, maxX, maxY))
			{
				return node.childMinMin;
			}
			if (node.childMaxMin != null && node.childMaxMin.intersects(minX, minY, maxX, maxY))
			{
				return node.childMaxMin;
			}
			if (node.childMinMax != null && node.childMinMax.intersects(minX, minY, maxX, maxY))
			{
				return node.childMinMax;
			}
			if (node.childMaxMax != null && node.childMaxMax.intersects(minX, minY, maxX, maxY))
			{
				return node.childMaxMax;
			}
			return null;
		}
	}
}
