import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * NvGridSprite is a sprite whose image is a sheet of equal cells, m_iNumCellColumns across and
 * m_iNumCellRows down; one cell is shown at a time.
 */
public class NvGridSprite extends NvSprite
{
	// ----------------------------------------------------------------------
	//	Protected variables
	//
	protected int		m_iNumCellRows;
	protected int		m_iNumCellColumns;
	protected int		m_iCellRow;			// Current cell
	protected int		m_iCellColumn;
	protected int		m_iCellWidth;		// Size of one cell
	protected int		m_iCellHeight;

	public NvGridSprite()
	{
		// Both counts start at 1, so updateCellSize never divides by zero before the setters run,
		// and one cell covers the whole image.
		m_iNumCellRows = 1;
		m_iNumCellColumns = 1;
	}

	// ----------------------------------------------------------------------
	//	Public methods
	//
	public void setImage(Image image)
	{
		setImage(image, 1);
		// The cell size is recomputed after every image change, so the counts may be set before or
		// after the image.
		updateCellSize();
	}

	public void setNumCellRows(int iNumCellRows)
	{
		// Must be at least 1, because updateCellSize divides the image height by it once an image
		// is set.
		m_iNumCellRows = iNumCellRows;
		updateCellSize();
	}

	public int getNumCellRows() { return m_iNumCellRows; }

	public void setNumCellColumns(int iNumCellColumns)
	{
		m_iNumCellColumns = iNumCellColumns;
		updateCellSize();
	}

	/**
	 * Callers keep the row below m_iNumCellRows and the column below m_iNumCellColumns, because
	 * drawRegion rejects a region outside the image.
	 */
	public void setCellRow(int iCellRow) { m_iCellRow = iCellRow; }
	public void setCellColumn(int iCellColumn) { m_iCellColumn = iCellColumn; }

	/** One cell wide */
	public int getWidth() { return m_iCellWidth; }
	/** One cell high */
	public int getHeight() { return m_iCellHeight; }

	/** Draws the current cell at the sprite's position; the clip is left as it was */
	public void render(Graphics gc)
	{
		if (!isVisible() || m_spriteImage == null)
			return;

		// The source offset is cell index times cell size: column 2 of 19-pixel cells starts at x
		// 38 in the sheet.
		gc.drawRegion(m_spriteImage, m_iCellColumn * m_iCellWidth, m_iCellRow * m_iCellHeight,
				m_iCellWidth, m_iCellHeight, Sprite.TRANS_NONE, m_iX, m_iY, Graphics.TOP|Graphics.LEFT);
	}

	// The cell size follows the sheet and the cell counts
	private void updateCellSize()
	{
		if (m_spriteImage == null)
			return;

		// This is integer division: a 100-pixel sheet of 3 columns gives 33-pixel cells, and the
		// last pixel column is never drawn.
		m_iCellWidth = m_spriteImage.getWidth() / m_iNumCellColumns;
		m_iCellHeight = m_spriteImage.getHeight() / m_iNumCellRows;
	}
}
