import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * NvSprite class represents a 2D object which can move and animate.
 */
public class NvSprite 
{	
	
	// ----------------------------------------------------------------------
	//	Protected variables
	//
	protected PuppyAdventureCanvas	m_pCanvas;		// main game canvas
	
	// Position
	protected int		m_iX;
	protected int		m_iY;
	
	// Velocity
	protected int		m_iVX;
	protected int		m_iVY;

	// General
	protected boolean	m_bVisible;				// Visible flag
	protected int		m_iType;					// Sprite object type
	
	// Sprite frames images
	protected Image[]	m_spriteImages;		// An array of Image objects
	
	// Animation
	protected int		m_iFrame;				// Current frame index
	protected int		m_iNumFrames;		// Number of frames
	protected long		m_lFrameTick;		// Frame tick count, for animation
	protected long		m_lFrameDelay;
	
	// Common
	protected Image		m_spriteImage;		// Image object
	protected int		m_iImageType;		// Single(IMAGE_SINGLE) or Multiple (IMAGE_MULTIPLE) image types
	

	// ----------------------------------------------------------------------
	//	Public constructors
	//
	
	public NvSprite()
	{
		m_pCanvas = null;					// main game canvas
		
		m_iX = 0;
		m_iY = 0;
		
		m_iVX = 0;
		m_iVY = 0;
		
		// The no-argument constructor sets fields directly and leaves the canvas null; subclasses
		// that use it set m_pCanvas themselves.
		m_iImageType = IMAGE_SINGLE;
		m_spriteImage = null;
		m_spriteImages = null;
		
		m_bVisible = true;
		m_iType = 0;
		
		m_iFrame = 0;
		m_iNumFrames = 0;
		m_lFrameTick = 0;
		m_lFrameDelay = 15;
	}
	
	public NvSprite(PuppyAdventureCanvas pCanvas, Image spriteImage, int iNumFrames, int type)
	{
		m_pCanvas = pCanvas;
		
		// Initialize variables
		m_iImageType = IMAGE_SINGLE;
		setPosition(0, 0);
		setVelocity(0, 0);
		setImage(spriteImage, iNumFrames);
		setVisible(true);
		setType(type);
		setFrame(0);
		setFrameTick(0);
		setFrameDelay(15);
	}
	
	public NvSprite(PuppyAdventureCanvas pCanvas, Image[] spriteImages, int iNumFrames, int type)
	{
		m_pCanvas = pCanvas;
		
		// Initialize variables
		m_iImageType = IMAGE_MULTIPLE;
		setPosition(0, 0);
		setVelocity(0, 0);
		setImage(spriteImages, iNumFrames);
		setVisible(true);
		setType(type);
		setFrame(0);
		setFrameTick(0);
		setFrameDelay(15);
	}	
	
	// ----------------------------------------------------------------------
	//	Public Constants
	//
	public static final int IMAGE_SINGLE = 0;
	public static final int IMAGE_MULTIPLE = 1;

	// ----------------------------------------------------------------------
	//	Public methods
	//	
	public void setType(int type)
	{
		m_iType = type;
	}
	
	public int getType()
	{
		return m_iType;
	}
	
	public int getImageType()
	{
		return m_iImageType;
	}
	
	/** Set image */
	public void setImage(Image image, int iNumFrames)
	{
		m_spriteImage = image;
		m_iNumFrames = iNumFrames;
	}
	
	public void setImage(Image[] images, int iNumFrames)
	{
		m_spriteImages = images;
		m_iNumFrames = iNumFrames;
	}	
	
	public Image[] getImages()
	{
		return m_spriteImages;
	}
	
	public Image getImage()
	{
		return m_spriteImage;
	}	
	
	/** Set current frame index */
	public void setFrame(int frame)
	{
		m_iFrame = frame;
	}
	
	public int getFrame() { return m_iFrame; }
	public int getNumFrames() { return m_iNumFrames; }
	
	/** Set frame tick */
	public void setFrameTick(long frameTick)
	{
		m_lFrameTick = frameTick;
	}
	
	/* Get frame tick */
	public long getFrameTick()
	{
		return m_lFrameTick;
	}	
	
	/** Set frame delay, the time to show a frame before switching to next */	
	public void setFrameDelay(long delay)
	{
		m_lFrameDelay = delay;
	}
	
	/** Get frame delay */
	public long getFrameDelay()
	{
		return m_lFrameDelay;
	}
	
	/** Set visible */
	public void setVisible(boolean visible)
	{
		m_bVisible = visible;
	}
	
	/** Get visible */	
	public boolean isVisible()
	{
		return m_bVisible;
	}
	
	
	/** Sets and returns the X position of the sprite. */
	public void setX(int x) { m_iX = x; }
	public int getX() { return m_iX; }
	
	/** Sets and returns the Y position of the sprite. */	
	public void setY(int y) { m_iY = y; }
	public int getY() { return m_iY; }
	
	/** Set position */
	public void setPosition(int x, int y)
	{
		setX(x);
		setY(y);
	}
	
	/**
	 * Gets the pixel width of the sprite's image. If the image contains more
	 * than one frame, the width of a single frame is returned. 
	 */
	public int getWidth()
	{
		// width of one frame only
		if (getImageType() == IMAGE_MULTIPLE)
		{
			// The frame index must stay below the frame count, or 0 is returned; a negative index
			// is not checked.
			if (m_spriteImages != null && m_iFrame < m_iNumFrames)
				return m_spriteImages[m_iFrame].getWidth();
		}
		else
		{
			if (m_spriteImage != null)
				return (m_spriteImage.getWidth() / m_iNumFrames);				
		}
		
		return 0;
	}

	/**
	 * Gets the pixel height of the sprite's image. If the image contains more
	 * than one frame, the height of a single frame is returned. 
	 */	
	public int getHeight()
	{
		// height of one frame only
		if (getImageType() == IMAGE_MULTIPLE)
		{
			if (m_spriteImages != null && m_iFrame < m_iNumFrames)
				return m_spriteImages[m_iFrame].getHeight();
		}
		else
		{
			// height of one frame only
			if (m_spriteImage != null)
				return m_spriteImage.getHeight();
		}
		
		return 0;
	}

	/** Set horizontal velocity */
	public void setVX(int vx) { m_iVX = vx; }
	/** Get horizontal velocity */
	public int  getVX() { return m_iVX; }
	
	/** Set Vertical velocity */
	public void setVY(int vy) { m_iVY = vy;}
	/** Get Vertical velocity */
	public int  getVY() { return m_iVY; }
	
	/* Set velocity */
	public void setVelocity(int vx, int vy)
	{
		setVX(vx);
		setVY(vy);
	}

	//------------------------------------------------------------------------
	// Returns the bounding rectangle of the sprite in screen coordinates
	
	void getRect(NvRectangle rect)
	{
	    rect.left = m_iX;
	    rect.top = m_iY;
	    // Right and bottom are the left and top plus the current frame size, so the rectangle
	    // follows the current frame and is empty when no image is set.
	    rect.right = (m_iX + getWidth());
	    rect.bottom = (m_iY + getHeight());
	}
		
	//------------------------------------------------------------------------
	// Collision detection
	//
	// Returns true if this sprite's bounding rectangle intersects another
	// sprite's bounding rectangle.
	//
	
	public boolean isCollidedWith(NvSprite sprite)
	{
		// Hidden sprites never collide, whatever their rectangles.
		if (!isVisible() || !sprite.isVisible())
			return false;

		NvRectangle r1 = new NvRectangle();
	    NvRectangle r2 = new NvRectangle();

	    getRect(r1);
	    sprite.getRect(r2);

	    return r1.isIntersectedWith(r2);
	}
	
	/* A virtual method which should be called when the object collides with another sprite */
	public void onCollision(NvSprite sprite)
	{
		// Different sprite classes should implement this method to handle their own responses
	}
	
	/** Update sprite */	
	public void update(long elapsedTime)
	{
		// If sprite is not visible we need not update it
		if (!isVisible())
			return;
	}
	
	/** Render sprite */
	public void render(Graphics gc)
	{
		// If sprite is not visible we need not render it
		if (!isVisible())
			return;
		
		if (getImageType() == IMAGE_MULTIPLE)
		{
			if (m_spriteImages != null && m_iFrame < m_iNumFrames)
				gc.drawImage(m_spriteImages[m_iFrame], m_iX, m_iY, Graphics.TOP|Graphics.LEFT);
		}
		else
		{
			// For a single strip, nothing is drawn unless the frame index is below the frame
			// count.
			if (m_spriteImage != null && m_iFrame < m_iNumFrames)
			{
				// Clip to one frame of the strip and shift the strip so the current frame is shown
				gc.setClip(m_iX, m_iY, getWidth(), getHeight());
				// The strip is drawn shifted left by one frame width per frame index, so with the
				// clip above only the current frame shows; e.g. a 96-pixel strip of 4 frames at
				// frame 2 is drawn at m_iX - 48.
				gc.drawImage(m_spriteImage, m_iX - getWidth()*m_iFrame, m_iY, Graphics.TOP|Graphics.LEFT);
				// The clip is restored to the full canvas so later drawing is not cut to this
				// sprite; this needs m_pCanvas to be set, which the no-argument constructor leaves
				// null.
				gc.setClip(0, 0, m_pCanvas.getWidth(), m_pCanvas.getHeight());
			}
		}
	}
}
