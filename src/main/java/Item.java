/*
 * Base sprite for game items. The no-argument constructor sets a 1×1 grid of 1-pixel cells, while
 * the canvas constructor sets a one-row, six-column animated sheet; reset rewinds the frame timer
 * and shows the item again.
 */
import javax.microedition.lcdui.Image;

class Item extends NvGridSprite
{	
	public Item()
	{
		m_iNumCellRows = 1;
		m_iNumCellColumns = 1;
		m_iCellRow = 0;
		m_iCellColumn = 0;
		m_iCellHeight = 1;
		m_iCellWidth = 1;
	}
	
	public Item(PuppyAdventureCanvas pCanvas, Image pImage)
 	{
		m_pCanvas = pCanvas;
		setPosition(0, 0);
		setVelocity(0,0);
		setImage(pImage);
		setFrame(0);
		setFrameTick(0);
		setFrameDelay(10*6);
		setVisible(false);
		setNumCellRows(1);
		setNumCellColumns(6);
		setCellRow(0);
		setCellColumn(0);
		setVisible(true);
	}
	
	public void reset()
	{
		m_lFrameTick = 0;
		setVisible(true);
	}
	
	public void update(long lElapsedTime)
	{
		super.update(lElapsedTime);
		
	}
}
