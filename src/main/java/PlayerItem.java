import javax.microedition.lcdui.Image;

class PlayerItem extends Item
{
	// Private variables
	private boolean			m_bMoving;
	private int				m_xStart;
	private int				m_yStart;
	private int				m_xFinish;
	private int				m_yFinish;
	private int				m_uiMovingTime;
	private long			m_lMovingTick;

	private boolean			m_bGotKey;
	private boolean			m_bExplode;
	
	/** Constructor */
	public PlayerItem(PuppyAdventureCanvas pCanvas, Image spriteImage)
	{
		super();
		m_pCanvas = pCanvas;
		
		// Initialize variables
		setPosition(0, 0);
		setVelocity(0, 0);
		      
		setImage(spriteImage);
		setFrame(0);
		setFrameTick(0);
		setFrameDelay(16);		
		setVisible(false);

		// Set number of cell rows and columns
		// Row - 0: down, 1: UP, 2: RIGHT, 3: LEFT, 4: EXPLODE
		setNumCellRows(5);
		setNumCellColumns(4);
		
		// Initial cell
		setCellRow(0);
		setCellColumn(0);
		           
		// Now set this sprite to visible
		setVisible(true);

		reset();
	}
	
	/** Reset */
	public void reset()
	{
		setCellRow(0);
		setCellColumn(0);

		// Initialize variables 		
		m_bMoving = false;
		// Moves last 80 ticks each; a new move is refused until the current one finishes.
		m_uiMovingTime = 80;
		m_lMovingTick = 0;
		m_lFrameTick = 0;
		m_bGotKey = false;
		m_bExplode = false;

		setVisible(true);
	}
	
	/** Is got key ?*/
	public boolean isGotKey() { return m_bGotKey; }
	
	/** Set got key variable */
	public void setGotKey(boolean b) { m_bGotKey = b; }
	
	/** Is the player exploding ? */
	public boolean isExplode() { return m_bExplode; }
	
	/** Is the player's explosion completed ?*/
	public boolean isExplosionCompleted()
	{
		return isExplode() && !isVisible();
	}
	
	/** Explode */
	public void explode()
	{
		m_lFrameTick = 0;
		// Row 4 is the explosion row; starting at column 0 with a zero tick plays it from the
		// beginning.
		m_iCellRow = 4;
		m_iCellColumn = 0;
		m_bExplode = true;
	}
	
	/** Is moving ? */
	public boolean isMoving() { return m_bMoving; }
	
	/** Turn left */
	public void turnLeft() { m_iCellRow = 3; }
	/** Turn right */
	public void turnRight() { m_iCellRow = 2; }
	/** Turn up */
	public void turnUp() { m_iCellRow = 1; }
	/** Turn down */
	public void turnDown() { m_iCellRow = 0; }

	/** Move left */
	public void moveLeft()
	{
		// If puppy is moving, we cannot move left now
		if (m_bMoving) return;
		
		turnLeft();
		m_xStart = getX();
		m_yStart = getY();
		// One step is one frame width (or height for vertical moves), so moves line up with the
		// sprite size.
		m_xFinish = m_xStart - getWidth();
		m_yFinish = m_yStart;
		m_lFrameTick = 0;
		// We start moving
		m_bMoving = true;		
	}
	
	/** Move right */
	public void moveRight()
	{
		// If puppy is moving, we cannot move right now
		if (m_bMoving) return;
		
		turnRight();
		m_xStart = getX();
		m_yStart = getY();
		m_xFinish = m_xStart + getWidth();
		m_yFinish = m_yStart;
		m_lFrameTick = 0;		
		// We start moving
		m_bMoving = true;	
	}
	
	/** Move up */
	public void moveUp()
	{
		// If puppy is moving, we cannot move up now
		if (m_bMoving) return;
		
		turnUp();
		m_xStart = getX();
		m_yStart = getY();
		m_xFinish = m_xStart;
		m_yFinish = m_yStart - getHeight();
		m_lFrameTick = 0;		
		// We start moving
		m_bMoving = true;		
	}
	
	/** Move down */
	public void moveDown()
	{
		// If puppy is moving, we cannot move down now
		if (m_bMoving) return;
		
		turnDown();
		m_xStart = getX();
		m_yStart = getY();
		m_xFinish = m_xStart;
		m_yFinish = m_yStart + getHeight();
		m_lFrameTick = 0;		
		// We start moving
		m_bMoving = true;		
	}
	
	public void update(long elapsedTime)
	{
		super.update(elapsedTime);
		
		// Exploding ?
		if (m_bExplode)
		{
			// Update frame tick
			m_lFrameTick += elapsedTime;

			// Should we change the current frame?
			// The number of columns is the number of frames in exploding animation
			if (m_lFrameTick > m_lFrameDelay)
			{
				// Move to the next frame, which is the next column in the same row
				int iNextColumn = m_iCellColumn + 1;
				// After the last column of the explosion row the player is hidden, which
				// isExplosionCompleted reads as the end of the explosion.
				if (iNextColumn >= m_iNumCellColumns)
				{			
					setVisible(false);
				}
				else
				{
					m_iCellColumn = iNextColumn;
					
					// Reset tick count
					m_lFrameTick = 0;
				}
			}			
			
			// While exploding, movement is frozen; the return skips the moving branch.
			return;
		}
		
		// Moving ?
		if (m_bMoving)
		{
			m_lMovingTick += elapsedTime;
			// On arrival the position snaps exactly to the finish, so rounding in the
			// interpolation never leaves the player off the grid.
			if (m_lMovingTick >= m_uiMovingTime)
			{
				// Moving is finished
				setX(m_xFinish);
				setY(m_yFinish);
				// Set frame to "static" position
				m_iCellColumn = 0;
				m_lMovingTick = 0;
				m_bMoving = false;
				
				return;
			}			
			
			int dx = m_xFinish - m_xStart;
			int dy = m_yFinish - m_yStart;
			// The position is interpolated linearly from start to finish over m_uiMovingTime
			// ticks; e.g. a 16-pixel move at tick 40 of 80 lands 8 pixels along. The product is
			// done in long to avoid int overflow.
			setX((int)(m_xStart + (m_lMovingTick * dx) / m_uiMovingTime));
			setY((int)(m_yStart + (m_lMovingTick * dy) / m_uiMovingTime));
			
			// Walking animation
			m_lFrameTick += elapsedTime;
			if (m_lFrameTick > m_lFrameDelay)
			{
				// The walking frame wraps around the columns of the current direction row.
				m_iCellColumn = (m_iCellColumn + 1) % m_iNumCellColumns;
				m_lFrameTick = 0;
			}
		}		
	}
}
