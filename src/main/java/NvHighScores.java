/*
 * Keeps the high-score table as a list sorted by score, highest first, and saves it to and loads
 * it from the record store "pup_ad.hsc". The constructor loads stored entries and falls back to
 * six zero-score entries when loading fails or finds none. Each record holds one name written with
 * writeUTF, then its score as an int, and load re-sorts them through insert. update merges the
 * profile player's latest score, replacing that player's earlier entry if there is one. render
 * draws the table centred and highlights that player's row.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class NvHighScores 
{			
	/**
	 * Ordered by descending score; update relies on the last element being the lowest.
	 */
	private Vector m_highScores;
	
	private Font m_pFont;
	
	private int m_iWidth;
	private int m_iHeight;
	
	private NvProfile m_profile;
	
	public NvHighScores(NvProfile profile,int iWidth, int iHeight, Font pFont)
	{
		m_profile = profile;
		m_pFont = pFont;
		m_iWidth = iWidth;
		m_iHeight = iHeight;
		
		m_highScores = new Vector();		
		// update reads the last element, so the list must never be left empty here.
		if(!load() || size() <= 0)
		{
			reset();				
		}		
	}
	
	private void reset()
	{	
		m_highScores.removeAllElements();
		m_highScores.addElement( new NvHighScore("Noname", 0) );
		m_highScores.addElement( new NvHighScore("Noname", 0) );
		m_highScores.addElement( new NvHighScore("Noname", 0) );
		m_highScores.addElement( new NvHighScore("Noname", 0) );
		m_highScores.addElement( new NvHighScore("Noname", 0) );
		m_highScores.addElement( new NvHighScore("Noname", 0) );
	}
	
	public boolean load()
	{
		RecordStore store = null;
		RecordEnumeration e = null;
		boolean b = true;
		
		try 
		{
			// true creates the store if it does not exist yet.
			store = RecordStore.openRecordStore("pup_ad.hsc", true);
		} 
		catch (RecordStoreException ex) 
		{
			System.out.println(ex);
            ex.printStackTrace();
            return false;
		}
		
		try 
		{
			e = store.enumerateRecords(null, null, false);
		} 
		catch (RecordStoreException ex) 
		{
			System.out.println(ex);
            ex.printStackTrace();
            b = false;
		}
		// The in-memory list is cleared only once the store is open, so a failed open leaves the
		// current entries untouched.
		m_highScores.removeAllElements();
		
		try
		{
			while ( e.hasNextElement() ) 
			{	            	
	            int idx = e.nextRecordId();
	            ByteArrayInputStream bais = new ByteArrayInputStream( store.getRecord(idx) );
	            DataInputStream dis = new DataInputStream(bais);
	            
	            try 
	            {   	            			                
		            // Field order must match save: UTF name first, then int score.
		            String name = dis.readUTF();		            
		            int score = dis.readInt();		            		           
		            
		            // Records can come back in any order, so insert keeps the list sorted as they
		            // arrive.
		            insert( new NvHighScore(name, score) );		
		            
				} catch (EOFException ex) 
				{				
	                System.out.println(ex);
	                ex.printStackTrace();
	                // A short record marks the load as failed, but the loop still goes on to the
	                // next record.
	                b = false;
				}
	        }
			
		}
		catch (RecordStoreException ex)
		{
    		System.out.println(ex);
            ex.printStackTrace();
            b = false;
		}
		catch (IOException ex) 
		{
			System.out.println(ex);
            ex.printStackTrace();
            b = false;
		}
		
		try 
		{
			store.closeRecordStore();
		} 
		catch (RecordStoreException ex) 
		{
			System.out.println(ex);
            ex.printStackTrace();
            b = false;
		}
		// false if any step failed, even when some entries were read; the constructor then
		// replaces them all with the placeholder rows.
		return b;
	}
	
	/**
	 * Empties the store on the device; the in-memory list is left as it is.
	 */
	public void delete()
	{
		RecordStore store = null;
		RecordEnumeration e = null;
		
		try 
		{
			store = RecordStore.openRecordStore("pup_ad.hsc", true);
		} 
		catch (RecordStoreException ex) 
		{
			System.out.println(ex);
			ex.printStackTrace();
			return;
		}
			
		try 
		{
			e = store.enumerateRecords(null, null, false);
		} 
		catch (RecordStoreException ex) 
		{
			System.out.println(ex);
			ex.printStackTrace();
		}
	   
		try 
		{
			while ( e.hasNextElement() ) 
			{	            	            
	            int idx = e.nextRecordId();
	            try 
	            {   	            			               
		            store.deleteRecord(idx);           
				} 
	            catch (RecordStoreException ex) 
				{				
	                System.out.println(ex);
	                ex.printStackTrace();					
				}
	        }		
		} 
		catch (RecordStoreException ex) 
		{
			System.out.println(ex);
			ex.printStackTrace();
		}
		
		try 
		{
			store.closeRecordStore();
		} 
		catch (RecordStoreException ex) 
		{
			System.out.println(ex);
            ex.printStackTrace();
		}				
	}
	
	public void save()
	{
		RecordStore store = null;
		RecordEnumeration e = null;
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		
		byte[] data;
		
		try 
		{
			store = RecordStore.openRecordStore("pup_ad.hsc", true);
		} 
		catch (RecordStoreException ex) 
		{
			System.out.println(ex);
			ex.printStackTrace();
			return;
		}
			
		try 
		{
			e = store.enumerateRecords(null, null, false);
		} 
		catch (RecordStoreException ex) 
		{
			System.out.println(ex);
			ex.printStackTrace();
		}
	   
		try 
		{
			// Old records are removed first so the store holds only the entries written below.
			while ( e.hasNextElement() ) 
			{	            	            
	            int idx = e.nextRecordId();
	            try 
	            {   	            			               
		            store.deleteRecord(idx);           
				} 
	            catch (RecordStoreException ex) 
				{				
	                System.out.println(ex);
	                ex.printStackTrace();					
				}
	        }		
		} 
		catch (RecordStoreException ex) 
		{
			System.out.println(ex);
			ex.printStackTrace();
		}
			
				
		// One record per list entry, in list order, so the highest score is added first.
		for(int i=0;i<size();i++)		
		{
			NvHighScore highScore = (NvHighScore)m_highScores.elementAt(i);
			
			try 
			{
			dos.writeUTF(highScore.m_strName);
			dos.writeInt(highScore.m_iScore);
			dos.flush();
			} 
			catch (IOException ex) 
			{
				System.out.println(ex);
				ex.printStackTrace();
			}
					
			data = baos.toByteArray();				
			// Cleared once taken, even if the add fails, so the next record holds only its own name
			// and score, not the earlier ones too.
			baos.reset();
			
			try 
			{
				store.addRecord(data, 0, data.length);
			} 
			catch (RecordStoreException ex) 
			{
				System.out.println(ex);
				ex.printStackTrace();
			}
		
		}
		
		 try 
         {
        		store.closeRecordStore();
         } 
         catch (RecordStoreException ex) 
         {
        		System.out.println(ex);
                ex.printStackTrace();
         }
	}
	
	public int size()
	{
		return m_highScores.size();
	}
	
	/**
	 * A player already listed moves only when beating their own score. Otherwise the new score
	 * must strictly beat the lowest entry, which is then dropped so the list keeps its length.
	 */
	public void update(int score)
	{
		NvHighScore highScore = new NvHighScore(m_profile.getName(), score);
		int i = indexOfPlayer();
		
		if( i != -1 )
		{		
			NvHighScore currentHighScore = (NvHighScore)m_highScores.elementAt(i);
			
			if( highScore.m_iScore > currentHighScore.m_iScore )
			{
				// Move old score out of the list
				m_highScores.removeElementAt(i);
				
				// Add new score to the list
				insert(highScore);
			}			
		}
		else
		{
			// Check lower rank
			NvHighScore currentHighScore = (NvHighScore)m_highScores.elementAt(size()-1);
			// Example: with scores 50,40,30,20,10,0, a new 5 goes in before the 0 and the 0 is
			// removed, leaving 50,40,30,20,10,5; a new 0 would not be added.
			if( highScore.m_iScore > currentHighScore.m_iScore )
			{
				// Add new score to the list
				insert(highScore);
				
				// Removing after inserting means the new score itself is never the one dropped.
				m_highScores.removeElementAt(size()-1);
			}
		}
	}
	
	/**
	 * Places v before the first entry with a strictly lower score, so on a tie the existing
	 * entries stay ahead. With scores 50,40,30, a new 40 lands at index 2; when no entry is lower,
	 * v is appended.
	 */
	private void insert(NvHighScore v)
	{
		Enumeration i = m_highScores.elements();		
		
		while( i.hasMoreElements() )
		{
			NvHighScore node = (NvHighScore)i.nextElement();
			
			if( node.m_iScore < v.m_iScore )
			{
				// Return at once: the Vector has just changed under the enumeration, and indexOf
				// recovers the position the enumeration does not give.
				m_highScores.insertElementAt(v, m_highScores.indexOf(node));
				return;
			}
		}
		m_highScores.addElement(v);
	}
	
	/**
	 * Returns the index of the first entry whose name matches the profile name ignoring case, or
	 * -1 when none does.
	 */
	public int indexOfPlayer()
	{
		String target = m_profile.getName().toUpperCase(); 
		
		for(int i=0;i<size();i++)
		{
			NvHighScore node = (NvHighScore)m_highScores.elementAt(i);
			
			String str = node.m_strName.toUpperCase();
			
			if( target.compareTo(str) == 0)
			{
				return i;			
			}
		}
		
		return -1;
	}
	
	public void render(Graphics g)
	{
		String strTitle = TextResources.getString(TextResources.TEXTID_HIGHSCORES);
		
		// Title, one blank line, then one row per entry. With 6 entries, a 10-pixel font and
		// Spacer 3, the block height is 8*10 + 3*7 = 101.
		int LineCounter = size()+2;
		int Spacer = 3;
		int TotalHeight = LineCounter*m_pFont.getHeight()+Spacer*(LineCounter-1);
		
		// vertically centered
		int y = (m_iHeight-TotalHeight)/2;
		
		g.setFont(m_pFont);
		
		//drawing title
		int x = (m_iWidth-m_pFont.stringWidth(strTitle))/2;
				
		// Each string is drawn twice, a dark copy and then the bright one one pixel down and
		// right, giving a drop shadow.
		g.setColor(64,32,0);
		g.drawString(strTitle,x,y,Graphics.TOP|Graphics.LEFT);
		g.setColor(255,128,0);
		g.drawString(strTitle,x+1,y+1,Graphics.TOP|Graphics.LEFT);
		// Moves past the title and a blank line with a single spacer between them.
		y += m_pFont.getHeight() + m_pFont.getHeight() + Spacer;
		
		// The column width comes from a fixed sample string: names start at x, and scores are
		// right-aligned to end at x_max.
		x = (m_iWidth-m_pFont.stringWidth("Novel Yahya   9999"))/2;	
		int x_max = x + m_pFont.stringWidth("Novel Yahya   9999");
		String target = m_profile.getName().toUpperCase();

		for(int i=0;i<size();i++) 
		{
			NvHighScore node = (NvHighScore)m_highScores.elementAt(i);
			
			String str = node.m_strName.toUpperCase();
			
			// The current player's row is yellow instead of orange.
			if( target.compareTo(str) == 0)
			{			
				g.setColor(64,64,0);
				g.drawString(node.m_strName, x, y, Graphics.TOP|Graphics.LEFT);
	            		            
	            g.setColor(255,255,0);
	            g.drawString(node.m_strName, x+1, y+1, Graphics.TOP|Graphics.LEFT);
	            
	            str = Integer.toString(node.m_iScore);
		            
		        g.setColor(64,64,0);
		        g.drawString(str, x_max - m_pFont.stringWidth(str), y, Graphics.TOP|Graphics.LEFT);
		            
		        g.setColor(255,255,0);
		        g.drawString(str, x_max - m_pFont.stringWidth(str) + 1, y + 1, Graphics.TOP|Graphics.LEFT);
		        		            
			}
			else
			{
				g.setColor(64,32,0);
				g.drawString(node.m_strName, x, y, Graphics.TOP|Graphics.LEFT);
	            		            
	            g.setColor(255,128,0);
	            g.drawString(node.m_strName, x+1, y+1, Graphics.TOP|Graphics.LEFT);
	            
	            str = Integer.toString(node.m_iScore);
		            
		        g.setColor(64,32,0);
		        g.drawString(str, x_max - m_pFont.stringWidth(str), y, Graphics.TOP|Graphics.LEFT);
		            
		        g.setColor(255,128,0);
		        g.drawString(str, x_max - m_pFont.stringWidth(str) + 1, y + 1, Graphics.TOP|Graphics.LEFT);
		        		
			}
	            
			y += m_pFont.getHeight() + Spacer;
		}
	}
}
