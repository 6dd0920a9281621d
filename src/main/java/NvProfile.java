/*
 * A form where the player types a name of up to 11 characters. Pressing OK stores it, asks the
 * canvas for a new menu and switches the display back to that canvas. getName supplies the stored
 * name, which starts as "Player" and falls back to it when the field is left empty.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class NvProfile extends Form implements CommandListener 
{	
	private String m_strName;
	
	private Command m_ok;
	
	private Display m_dpy;
	
	private PuppyAdventureCanvas m_prev;
	
	private TextField m_textField;
	
	public NvProfile(Display dpy, PuppyAdventureCanvas prev) 
	{
		super(TextResources.getString(TextResources.TEXTID_HIGHSCORES));
		m_dpy = dpy;	
		m_prev = prev;
		
		setCommandListener(this);
		
		m_strName = "Player";
		
		m_textField = new TextField(TextResources.getString(TextResources.TEXTID_ENTERYOURNAME)+":", "", 11, TextField.ANY);
		
		append(m_textField);		
		
		loadUI();
		
		m_ok = new Command(TextResources.getString(TextResources.TEXTID_OK), Command.OK, 1);
		addCommand(m_ok);		
	}
	
	public void commandAction(Command c, Displayable d) 
	{
		if (c == m_ok) 
		{
			readUI();
			// The name is read before newMenu, so anything the canvas does there already sees the
			// new name.
			m_prev.newMenu();
			m_dpy.setCurrent(m_prev);
		}
	}
	
	private void loadUI() 
	{
		m_textField.setString("");
    }
    
    private void readUI()
    {
    	m_strName = m_textField.getString();
    	
    	if( m_strName.length() == 0)
    	{
    		m_strName = "Player";
    	}   	    			
    }
	
    public String getName()
    {
    	return m_strName;
    }    
}
