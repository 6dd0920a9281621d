import javax.microedition.lcdui.Image;

class RockItem extends Item
{
	// Private variables
	private boolean			m_bMoving;
	private int				m_xStart;
	private int				m_yStart;
	private int				m_xFinish;
	private int				m_yFinish;
	private int				m_uiMovingTime;
	private long			m_lMovingTick;

	public boolean			m_bInit;
	
	/** Can injure the player ? */
	public boolean			m_bCanInjure;	

	
	/** Constructor */
	public RockItem(PuppyAdventureCanvas pCanvas, Image spriteImage)
	{
		super();
		m_pCanvas = pCanvas;
		
		// Initialize variables
		setPosition(0, 0);
		setVelocity(0, 0);
		      
		setImage(spriteImage);
		setFrame(0);
		setFrameTick(0);
		setFrameDelay(24);		
		setVisible(false);

		// Set number of cell rows and columns
		setNumCellRows(1);
		// One row of 6 columns; the turn methods leave the row alone on it.
		setNumCellColumns(6);
		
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
		// Initialize variables 		
		m_bMoving = false;
		// A rock move takes 120 ticks, longer than the player's 80.
		m_uiMovingTime = 120;
		m_bInit = true;
		m_bCanInjure = false;

		setVisible(true);
	}
	
	/** Is moving ? */
	public boolean isMoving() { return m_bMoving; }
	
	/** Turn left */
	public void turnLeft() { if (getNumCellRows() > 1) m_iCellRow = 3; }
	/** Turn right */
	public void turnRight() { if (getNumCellRows() > 1) m_iCellRow = 2; }
	/** Turn up */
	public void turnUp() { if (getNumCellRows() > 1) m_iCellRow = 1; }
	/** Turn down */
	public void turnDown() { m_iCellRow = 0; }

	/** Move left */
	public void moveLeft()
	{
		// If the rock is moving, we cannot move left now
		if (m_bMoving) return;
		
		turnLeft();
		m_xStart = getX();
		m_yStart = getY();
		// One push moves the rock by its own width or height, keeping it on the grid.
		m_xFinish = m_xStart - getWidth();
		m_yFinish = m_yStart;
		// We start moving
		m_bMoving = true;		
	}
	
	/** Move right */
	public void moveRight()
	{
		// If the rock is moving, we cannot move right now
		if (m_bMoving) return;
		
		turnRight();
		m_xStart = getX();
		m_yStart = getY();
		m_xFinish = m_xStart + getWidth();
		m_yFinish = m_yStart;
		// We start moving
		m_bMoving = true;	
	}
	
	/** Move up */
	public void moveUp()
	{
		// If the rock is moving, we cannot move up now
		if (m_bMoving) return;
		
		turnUp();
		m_xStart = getX();
		m_yStart = getY();
		m_xFinish = m_xStart;
		m_yFinish = m_yStart - getHeight();
		// We start moving
		m_bMoving = true;		
	}
	
	/** Move down */
	public void moveDown()
	{
		// If the rock is moving, we cannot move down now
		if (m_bMoving) return;
		
		turnDown();
		m_xStart = getX();
		m_yStart = getY();
		m_xFinish = m_xStart;
		m_yFinish = m_yStart + getHeight();
		// We start moving
		m_bMoving = true;		
	}
	
	public void update(long elapsedTime)
	{
		super.update(elapsedTime);
		
		// Moving ?
		if (m_bMoving)
		{
			m_lMovingTick += elapsedTime;
			// On arrival the position snaps to the finish and the tick resets for the next move.
			if (m_lMovingTick >= m_uiMovingTime)
			{
				// Moving is finished
				setX(m_xFinish);
				setY(m_yFinish);
				m_lMovingTick = 0;
				m_bMoving = false;
				
				return;
			}			
			
			int dx = m_xFinish - m_xStart;
			int dy = m_yFinish - m_yStart;
			// The rock slides linearly from start to finish over m_uiMovingTime ticks; e.g. a
			// 16-pixel move at tick 60 of 120 is 8 pixels along. The product is computed in long.
			setX((int)(m_xStart + (m_lMovingTick * dx) / m_uiMovingTime));
			setY((int)(m_yStart + (m_lMovingTick * dy) / m_uiMovingTime));
		}		
	}
}
