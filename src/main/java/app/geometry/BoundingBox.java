package app.geometry;

/**
 * Holds the bounds of a rectangle and its center.
 */
public final class BoundingBox
{
	public final double maxX;
	public final double maxY;
	public final double minX;
	public final double minY;
	public final double centerX;
	public final double centerY;

	/**
	 * Create a new bounding box instance with 4 points.
	 * 
	 * @param minX the x-value of the left point.
	 * @param maxX the x-value of the right point.
	 * @param minY the y-value of the top point.
	 * @param maxY the y-value of the bottom point.
	 */
	public BoundingBox(double minX, double maxX, double minY, double maxY)
	{
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
		double two = 2;
		// The center is the midpoint on each axis. For example, minX 2 and maxX 6 give centerX 4.
		centerX = (minX + maxX) / two;
		centerY = (minY + maxY) / two;
	}

	/**
	 * Returns true if given point is within the box.
	 * 
	 * @param x the x-value of the point.
	 * @param y the y-value of the point.
	 * @return true if given point is within the box.
	 */
	public final boolean contains(double x, double y)
	{
		// Both bounds are inclusive, so points on an edge count as inside. If a min exceeds its
		// max, no point is contained.
		return minX <= x && x <= maxX 
		&& minY <= y && y <= maxY;
	}
}
