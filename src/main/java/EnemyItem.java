/*
 * Moves an enemy sprite one cell at a time on a 4×4 sheet whose rows face down, up, right and
 * left. A move method records a finish point one sprite width or height away and sets the moving
 * flag. update then interpolates the position over m_uiMovingTime units of elapsed time and steps
 * the animation column. When that time runs out it snaps to the finish, and moves asked for
 * mid-step are dropped.
 */
import javax.microedition.lcdui.Image;

class EnemyItem extends Item
{	
	private boolean m_bMoving;
	private int m_xStart;
	private int m_yStart;
	private int m_xFinish;
	private int m_yFinish; 
	private int m_uiMovingTime;
	private long m_lMovingTick;
	public int m_iDir;
	
	public EnemyItem(PuppyAdventureCanvas pCanvas, Image pImage)
 	{
		m_pCanvas = pCanvas;
		setPosition(0, 0);
		setVelocity(0,0);
		setImage(pImage);
		setFrame(0);
		setFrameTick(0);
		setFrameDelay(8*4);
		setVisible(false);
		setNumCellRows(4);
		setNumCellColumns(4);
		setCellRow(0);
		setCellColumn(0);
		setVisible(true);
		reset();
	}
	
	public void reset()
	{
		m_iDir = 0;
		m_bMoving = false;
		// Duration of one step, in the same units as update's lElapsedTime; 8*20 gives 160.
		m_uiMovingTime = 8*20;
		m_lMovingTick = 0;
		m_lFrameTick = 0;
		setVisible(true);
	}
	
	public boolean isMoving()
	{
		return m_bMoving;
	}
	
	public void turnLeft()
	{
		// On a single-row sheet the row is left alone, so turning only changes the picture on
		// multi-row sheets.
		if( getNumCellRows() > 1 )
			m_iCellRow = 3;
	}
	public void turnRight()
	{
		if( getNumCellRows() > 1 )
			m_iCellRow = 2;
	}
	public void turnUp()
	{
		if( getNumCellRows() > 1 )
			m_iCellRow = 1;
	}
	public void turnDown()
	{
		if( getNumCellRows() > 1 )
			m_iCellRow = 0;
	}
	
	public void moveLeft()
	{
		// A step in progress finishes first; the request is dropped, not queued.
		if( m_bMoving )
			return;
		
		turnLeft();
		
		m_xStart = getX();
		m_yStart = getY();
		m_xFinish = m_xStart - getWidth();
		m_yFinish = m_yStart;
		
		m_lFrameTick = 0;
		
		m_bMoving = true;
	}
	public void moveRight()
	{
		if( m_bMoving )
			return;
				
		turnRight();
		
		m_xStart = getX();
		m_yStart = getY();
		m_xFinish = m_xStart + getWidth();
		m_yFinish = m_yStart;
		
		m_lFrameTick = 0;

		m_bMoving = true;
	}
	public void moveUp()
	{
		if( m_bMoving )
			return;
		
		turnUp();
		
		m_xStart = getX();
		m_yStart = getY();
		m_xFinish = m_xStart;
		m_yFinish = m_yStart - getHeight();
		
		m_lFrameTick = 0;
		
		m_bMoving = true;
	}
	public void moveDown()
	{
		if( m_bMoving )
			return;
		
		turnDown();
		
		m_xStart = getX();
		m_yStart = getY();
		m_xFinish = m_xStart;
		m_yFinish = m_yStart + getHeight();
		
		m_lFrameTick = 0;
		
		m_bMoving = true;
	}
	
	public void update(long lElapsedTime)
	{
		super.update(lElapsedTime);
		
		if( m_bMoving )
		{
			m_lMovingTick += lElapsedTime;
			
			if( m_lMovingTick >= m_uiMovingTime )
			{
				setX(m_xFinish);
				setY(m_yFinish);
				
				// Back to the first animation column once the step ends.
				m_iCellColumn = 0;
				m_lMovingTick = 0;
				
				m_bMoving = false;
			}
			else
			{
				int xDiff = m_xFinish-m_xStart;
				int yDiff = m_yFinish-m_yStart;
				
				// Linear interpolation with long multiplication: moving right from x=32 with width
				// 16, at tick 40 this gives 32 + 40*16/160 = 36.
				setX((int) (m_xStart+(m_lMovingTick*xDiff)/m_uiMovingTime));
				setY((int) (m_yStart+(m_lMovingTick*yDiff)/m_uiMovingTime));
				
				m_lFrameTick += lElapsedTime;
			
				if( m_lFrameTick > m_lFrameDelay )
				{
					// Wrap animation frame
					m_iCellColumn = (m_iCellColumn + 1) % m_iNumCellColumns;
					m_lFrameTick = 0;
				}
			}
		}
	}
}
