/*
 * Shows the how-to-play text in an alert with no timeout, so it stays until dismissed; the text is
 * fetched once, when the class loads.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;

public class NvHelp 
{	
	private static String  m_strInstructions = TextResources.getString(TextResources.TEXTID_INSTRUCTION);
	
	private NvHelp() 
	{
	}

	public static void showInstructions(Display display)
	{
		Alert alert = new Alert(TextResources.getString(TextResources.TEXTID_HOWTOPLAY));
		alert.setTimeout(Alert.FOREVER);
		alert.setString(m_strInstructions);
		display.setCurrent(alert);
	}
}
