package common;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * The base of the backgrounds that panels paint behind their contents. A background is given the
 * component it paints on; the component calls paintTiles from its own painting. An action event
 * whose command names an image resource changes the image.
 */
public abstract class BasePanel implements ActionListener
{
	/**
	 * Null until setComponent is called.
	 */
	private JComponent component;

	/**
	 * Sets the component this background is painted on.
	 */
	public final void setComponent(JComponent component)
	{
		this.component = component;
	}

	/**
	 * @return	the component this background is painted on
	 */
	public final JComponent getComponent()
	{
		return component;
	}

	/**
	 * Paints the background over the whole of the component.
	 */
	public abstract void paintTiles(Graphics graphics);

	/**
	 * Loads an image and waits until it is loaded.
	 *
	 * @return	the image, or null when the resource is missing
	 */
	protected static Image loadImage(URL url)
	{
		// A missing resource arrives as a null URL, and null is returned rather than thrown.
		if (url == null)
		{
			return null;
		}
		// ImageIcon waits for the image to load, so its width and height are known when it is
		// returned.
		return new ImageIcon(url).getImage();
	}
}
