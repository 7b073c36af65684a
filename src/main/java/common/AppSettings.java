package common;

import java.awt.Dimension;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * The desktop of the main window, which holds the document windows. Each document window is
 * given it when made, to take its place on it: new windows are cascaded from the top left and
 * sized to fit.
 */
public class AppSettings extends JDesktopPane
{
	private static final int CASCADE_STEP = 24;

	/**
	 * Places a new window below and to the right of the windows already open.
	 */
	public final void place(JInternalFrame frame)
	{
		// The cascade restarts every eight windows, so offsets stay within 0 to 168 pixels; the
		// ninth open window goes back to the top left.
		int offset = (getAllFrames().length % 8) * CASCADE_STEP;
		Dimension size = getSize();
		// A desktop not yet laid out has zero size, so the default 700 by 500 is used.
		int width = (size.width > 0) ? Math.min(700, size.width - offset) : 700;
		int height = (size.height > 0) ? Math.min(500, size.height - offset) : 500;
		frame.setBounds(offset, offset, Math.max(width, 200), Math.max(height, 150));
	}
}
