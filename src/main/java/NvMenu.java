/*
 * Draws a centred vertical text menu and moves a highlight through it from the canvas's
 * released-key flags, reporting the chosen index to the canvas on Fire. When m_bEnabledFirstItem
 * is false, entry 0 is neither drawn nor selectable, so indices run from 1 to n-1. The block is
 * then centred as if it had one line fewer. The constructor sets the flag false before laying out,
 * so m_iMenuY always uses that shorter block, and setting the flag later changes selection and
 * drawing but not the top.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class NvMenu 
{
	private String[] m_strMenuTexts;
	private int m_iNumMenuTexts;
	public int m_iSelectIdx = 0;
	private NvRectangle m_rect;
	
	private Font m_font;
	private int m_iMenuX;
	private int m_iMenuY;
	/**
	 * Vertical gap in pixels between menu lines.
	 */
	private final int m_iYSpace = 5;
	
	public boolean m_bEnabledFirstItem = false;
	
	public NvMenu(String[] strMenuTexts,int iNumMenuTexts, NvRectangle rect, Font pFont)
	{
		m_strMenuTexts = strMenuTexts;
		m_iNumMenuTexts = iNumMenuTexts;
		m_rect = rect;
		m_font = pFont;
		m_bEnabledFirstItem = false;
		
		init();
		
		reset();
	}
	
	public void reset()
	{
		if( m_bEnabledFirstItem )
			m_iSelectIdx = 0;
		else
			m_iSelectIdx = 1;
	}
	
	private void init()
	{
		if( m_bEnabledFirstItem )
			m_iMenuY = (m_rect.getHeight()-(m_font.getHeight()*m_iNumMenuTexts+m_iYSpace*(m_iNumMenuTexts-1)))/2; //start from top m_iMenuY pixel
		else
			m_iMenuY = (m_rect.getHeight()-(m_font.getHeight()*(m_iNumMenuTexts-1)+m_iYSpace*(m_iNumMenuTexts-2)))/2;
		
		m_iMenuY += m_rect.top;
	}
	
	public void ProcessInput(PuppyAdventureCanvas pCanvas)
	{		
		if( m_bEnabledFirstItem )
		{
			// Up, Down and Fire move up, move down and select. Each flag is cleared when handled, so
			// one release acts only once.
			if (pCanvas.m_releasedKeys[PuppyAdventureCanvas.VK_UP]) 
			{		
				// Disable option
				pCanvas.m_releasedKeys[PuppyAdventureCanvas.VK_UP] = false;
				
				// Move up option
				--m_iSelectIdx;
				
				// Up from the first item wraps to the last.
				if( m_iSelectIdx < 0 )
				{
					m_iSelectIdx = m_iNumMenuTexts-1;
				}
			}
			
			if (pCanvas.m_releasedKeys[PuppyAdventureCanvas.VK_DOWN]) 
			{		
				// Disable option
				pCanvas.m_releasedKeys[PuppyAdventureCanvas.VK_DOWN] = false;
				
				// Move down option
				++m_iSelectIdx;
				
				if( m_iSelectIdx >= m_iNumMenuTexts )
				{
					m_iSelectIdx = 0;
				}
			}
			
			if (pCanvas.m_releasedKeys[PuppyAdventureCanvas.VK_FIRE]) 
			{		
				// Disable option
				pCanvas.m_releasedKeys[PuppyAdventureCanvas.VK_FIRE] = false;
								
				// menuDone gets the index into m_strMenuTexts, not the position among the drawn
				// lines.
				pCanvas.menuDone(m_iSelectIdx);
			}
		}
		else
		{
			if (pCanvas.m_releasedKeys[PuppyAdventureCanvas.VK_UP]) 
			{		
				// Disable option
				pCanvas.m_releasedKeys[PuppyAdventureCanvas.VK_UP] = false;
				
				// Move up option
				--m_iSelectIdx;
				
				// The lower bound is 1 because entry 0 is skipped; Up from 1 wraps to n-1 and Down
				// from n-1 wraps back to 1.
				if( m_iSelectIdx < 1 )
				{
					m_iSelectIdx = m_iNumMenuTexts-1;
				}
			}
			
			if (pCanvas.m_releasedKeys[PuppyAdventureCanvas.VK_DOWN]) 
			{		
				// Disable option
				pCanvas.m_releasedKeys[PuppyAdventureCanvas.VK_DOWN] = false;
				
				// Move down option
				++m_iSelectIdx;
				
				if( m_iSelectIdx >= m_iNumMenuTexts )
				{
					m_iSelectIdx = 1;
				}
			}
			
			if (pCanvas.m_releasedKeys[PuppyAdventureCanvas.VK_FIRE]) 
			{		
				// Disable option
				pCanvas.m_releasedKeys[PuppyAdventureCanvas.VK_FIRE] = false;
				
				// Process option				
				pCanvas.menuDone(m_iSelectIdx);
			}
		}
	}
		
	public void render(Graphics g) 
	{	
		int y = m_iMenuY;
		int i;
		int x;
		
		if( m_bEnabledFirstItem )
		{
			i = 0;
		}
		else
		{
			i = 1;
		}
		
		// Starting at 1 skips the hidden entry, while y still starts at m_iMenuY to match init's
		// shorter block.
		for(;i<m_iNumMenuTexts;i++) 
		{
			x = m_rect.left + (m_rect.getWidth()-m_font.stringWidth(m_strMenuTexts[i]))/2;
           
			g.setFont(m_font);
            
            // The selected line is yellow and the others orange, each over a dark copy offset one
            // pixel.
            if( i == m_iSelectIdx )
    		{
    	        g.setColor(64,64,0);
    	        g.drawString(m_strMenuTexts[i], x, y, Graphics.TOP|Graphics.LEFT);
    			            	
    	        g.setColor(255,255,0);
    	        g.drawString(m_strMenuTexts[i], x+1, y+1, Graphics.TOP|Graphics.LEFT);    	        
    	   }
    	   else
    	   {
    		    g.setColor(64,32,0);
    	        g.drawString(m_strMenuTexts[i], x, y, Graphics.TOP|Graphics.LEFT);
    			            	
    	        g.setColor(255,128,0);
    	        g.drawString(m_strMenuTexts[i], x+1, y+1, Graphics.TOP|Graphics.LEFT);
    	   }
            
	        y += m_font.getHeight() + m_iYSpace;
		}
	}		
}
