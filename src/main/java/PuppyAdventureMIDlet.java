import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class PuppyAdventureMIDlet extends MIDlet
{
	//	Private variables
	private PuppyAdventureCanvas m_canvas;
	
	public boolean m_bNeedExit;
	
	//	Constructor.
	public PuppyAdventureMIDlet()
	{
		m_bNeedExit = false;
		m_canvas = new PuppyAdventureCanvas(this, Display.getDisplay(this));		
	}

	//	Called when a MIDlet is started.
	//  Called also if it is restarted after a pause.
	protected void startApp()
	        throws MIDletStateChangeException
	{
		// Cleared on every start so a resume after a pause does not keep an old exit request.
		m_bNeedExit = false;
		
		Display.getDisplay(this).setCurrent(m_canvas);
		m_canvas.start();
	}

	//	Called when the MIDlet is paused.
	public void pauseApp() {}

	// 	Called when the MIDlet is destroyed.
	public void destroyApp(boolean unconditional)
	{
		//Stop our Canvas thread
		if (m_canvas != null) m_canvas.stop();
	}

	//	Exit
	void exitRequested()
	{
		// The canvas thread is stopped before the platform is told the MIDlet is gone.
		destroyApp(true);
		notifyDestroyed();
	}

	//	Load animation frame images from a series of 'image_0.png', 'image_1.png', ...
	protected static Image[] loadImages(String image, int numFrames)
	{
		// The array has numFrames slots; if a load fails the remaining slots stay null and loading
		// stops at that frame.
		Image[] images = new Image[numFrames];
		try
		{
			for (int imageIndex = 0; imageIndex < numFrames; ++imageIndex)
			{
				// Frames are read from the jar root as name_0.png, name_1.png, and so on.
				String imagePath = "/" + image + "_" + imageIndex + ".png";
				images[imageIndex] = Image.createImage(imagePath);
			}
		}
		catch (IOException e)
		{
			System.out.println("Image " + image + " could not be loaded.");
		}

		return images;
	}

	//	Load one image from 'image'
	protected static Image loadImage(String image)
	{
		// Returns null when the image cannot be loaded, so callers must handle null.
		Image pImage = null;
		try
		{
			String imagePath = "/" + image + ".png";
			pImage = Image.createImage(imagePath);
		}
		catch (IOException e)
		{
			System.out.println("Image " + image + " could not be loaded.");
		}
		
		return pImage;
	}
}
