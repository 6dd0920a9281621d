public class NvRectangle 
{
	/**
    * The X coordinate of the upper-left corner of the <code>Rectangle</code>.
    */
	public int left;

   /**
    * The Y coordinate of the upper-left corner of the <code>Rectangle</code>.
    */
	public int top;

   /**
    * The X coordinate of the right edge of the <code>Rectangle</code>.
    */
	public int right;

   /**
    * The Y coordinate of the bottom edge of the <code>Rectangle</code>.
    */
	public int bottom;
	
	/**
	 * Right and bottom are exclusive edges, so the width is right - left.
	 */
	public NvRectangle()
	{
		left = 0;
		top = 0;
		right = 0;
		bottom = 0;
	}
	
	/**
    * Constructs a new <code>Rectangle</code> from the specified values.
    * @param l the left coordinate
    * @param t the top coordinate
    * @param r the right coordinate
    * @param b the bottom coordinate
    */
	public NvRectangle(int l, int t, int r, int b)
	{
		this.left = l;
		this.top = t;
		this.right = r;
		this.bottom = b;
	}
	
	/**
    * Returns the width of this <code>Rectangle</code>.
    * @return the width of this <code>Rectangle</code>
    */
	public int getWidth()
	{
		return right - left;
	}
	
	/**
    * Gets the height of this <code>Rectangle</code>.
    * @return the height of this <code>Rectangle</code>.
    */
	public int getHeight()
	{
		return bottom - top;
	}
	
	/**
    * Determines whether or not the Rectangle is empty.
    * An empty Rectangle is one whose width or height is less than or equal
    * to zero.
    * @return true if the Rectangle is empty, false otherwise.
    */
	public boolean isEmpty()
	{
		return (getWidth() <= 0 || getHeight() <= 0);
	}

	/**
    * Checks if this Rectangle intersects with the specified Rectangle.
    * @param r the specified Rectangle
    * @return true if this Rectangle intersects with the specified
    * Rectangle and their intersection is not empty.
    */
	public boolean isIntersectedWith(NvRectangle r)
	{
    	// Strict comparisons mean rectangles that only share an edge do not count as intersecting.
    	return this.right > r.left
    		&& this.bottom > r.top
    		&& r.right > this.left
    		&& r.bottom > this.top;
	  }

	/**
    * Intersects this Rectangle with the specified Rectangle.
    * @param r the specified Rectangle
    * @return the intersection of the two Rectangles.
    */
	public NvRectangle intersection(NvRectangle r)
	{
		int tx1 = this.left;
		int ty1 = this.top;
		int rx1 = r.left;
		int ry1 = r.top;
		// The far edges are computed in long so left + width cannot wrap around an int.
		long tx2 = tx1;
		tx2 += this.getWidth();
		long ty2 = ty1;
		ty2 += this.getHeight();
		long rx2 = rx1;
		rx2 += r.getWidth();
		long ry2 = ry1;
		ry2 += r.getHeight();
		
		if (tx1 < rx1) tx1 = rx1;
		if (ty1 < ry1) ty1 = ry1;
		if (tx2 > rx2) tx2 = rx2;
		if (ty2 > ry2) ty2 = ry2;
		
		// For disjoint rectangles this becomes negative, so the result comes back with right <
		// left and isEmpty() is true.
		tx2 -= tx1;
		ty2 -= ty1;
		// tx2,ty2 will never overflow (they will never be
		// larger than the smallest of the two source w,h)
		// they might underflow, though...
		if (tx2 < Integer.MIN_VALUE) tx2 = Integer.MIN_VALUE;
		if (ty2 < Integer.MIN_VALUE) ty2 = Integer.MIN_VALUE;
		
		return new NvRectangle(tx1, ty1, (int)(tx1+tx2), (int)(ty1+ty2));
	}
	
	/**
    * Unions two Rectangles.
    * @param r the specified Rectangle
    * @return a Rectangle containing the area covered by the two Rectangles.
    */
	public NvRectangle union(NvRectangle r)
	{
		// Covers both rectangles fully, including any gap between them. The far edges are added as
		// int.
		int tx1 = Math.min(this.left, r.left);
		int tx2 = Math.max(this.left+getWidth(), r.left+r.getWidth());
		int ty1 = Math.min(this.top, r.top);
		int ty2 = Math.max(this.top+getHeight(), r.top+r.getHeight());
		return new NvRectangle(tx1, ty1, tx2, ty2);
	}
	/**
    * Checks whether or not this <code>Rectangle</code> contains the
    * point at the specified location {@code (x,y)}.
    *
    * @param  x, y  the specified coordinates
    * @return true if the point {@code (x,y)} is
    *          inside this <code>Rectangle</code>
    *          <code>false</code> if the point {@code (x,y)} is not
    *          inside this <code>Rectangle</code>.
    */
	public boolean inside(int x, int y)
	{	
		int w = this.getWidth();
		int h = this.getHeight();

		// OR-ing the two values is negative exactly when either one has its sign bit set.
		if ((w | h) < 0)
		{
			// At least one of the dimensions is negative...
			return false;
		}
		
		// Note: if either dimension is zero, tests below must return false...
		int left = this.left;
		int top = this.top;

		if (x < left || y < top)
		{
			return false;
		}

		// The edges are exclusive, so a point on the right or bottom edge is outside.
		int right = w+left;
		int bottom = h+top;
		// right < left and bottom < top mean the far edge has wrapped around
		return (right < left || right > x) && (bottom < top || bottom > y);
	}
	
	/**
    * Checks whether this <code>Rectangle</code> entirely contains
    * the specified set of rectangular coordinates.
    * @param X,Y,W,H the specified coordinates
    * @return true if the <code>Rectangle</code> specified by
    *          X,Y,W,H is entirely enclosed inside this
    *          <code>Rectangle</code>; <code>false</code> otherwise.
    */
	private boolean contains(int X, int Y, int W, int H)
	{
		int w = this.getWidth();
		int h = this.getHeight();
		// Any negative width or height on either rectangle makes the answer false.
		if ((w | h | W | H) < 0)
		{
			// At least one of the dimensions is negative...
			return false;
		}
		// Note: if any dimension is zero, tests below must return false...
		int x = this.left;
		int y = this.top;
		if (X < x || Y < y)
		{
			return false;
		}
		
		w += x;
		W += X;

		if (W <= X)
		{
			// X+W overflowed or W was zero, return false if...
			// either original w or W was zero or
			// x+w did not overflow or
			// the overflowed x+w is smaller than the overflowed X+W
			if (w >= x || W > w)
			{
				return false;
			}
		}
		else
		{
			// X+W did not overflow and W was not zero, return false if...
			// original w was zero or
			// x+w did not overflow and x+w is smaller than X+W
			if (w >= x && W > w)
			{
				return false;
			}
		}
		h += y;
		H += Y;
		if (H <= Y)
		{
			if (h >= y || H > h)
			{
				return false;
			}
		}
		else
		{
			if (h >= y && H > h)
			{
				return false;
			}
		}
		return true;
	}
	
	public boolean contains(int x, int y)
	{
		return inside(x, y);
	}

	/**
	 * A rectangle with zero width or height is never contained.
	 */
	public boolean contains(NvRectangle rect)
	{
		return this.contains(rect.left, rect.top, rect.getWidth(), rect.getHeight());
	}
}
