/*
 * Holds a rectangle, two packed colours and a value out of a maximum; render paints the whole
 * rectangle in the back colour, then a left-aligned strip sized to the value's share of the width.
 */
import javax.microedition.lcdui.Graphics;

/**
 * NvProgressbar draws a bar whose first colour fills the share value / maximum and whose second
 * colour fills the rest.
 */
public class NvProgressbar
{
	private NvRectangle m_rect;
	private int m_iColor;
	private int m_iBackColor;
	private int m_iValue;
	private int m_iMaximum;

	public NvProgressbar(int x, int y, int width, int height, int r, int g, int b, int backR, int backG, int backB, int iMaximum)
	{
		// The rectangle takes corner coordinates, so width and height are added to x and y.
		m_rect = new NvRectangle(x, y, x + width, y + height);
		m_iColor = (r << 16) | (g << 8) | b;
		m_iBackColor = (backR << 16) | (backG << 8) | backB;
		m_iMaximum = iMaximum;
		m_iValue = iMaximum;
	}

	public void setValue(int iValue) { m_iValue = iValue; }
	public int getValue() { return m_iValue; }

	public void render(Graphics g)
	{
		// Multiplying before dividing keeps small shares from rounding to zero: width 60, value 2,
		// maximum 3 gives 120 / 3 = 40.
		int filled = m_rect.getWidth() * m_iValue / m_iMaximum;

		g.setColor(m_iBackColor);
		g.fillRect(m_rect.left, m_rect.top, m_rect.getWidth(), m_rect.getHeight());
		g.setColor(m_iColor);
		g.fillRect(m_rect.left, m_rect.top, filled, m_rect.getHeight());
	}
}
