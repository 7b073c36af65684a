package common.ui;

import common.TiledBackgroundPanel;
import common.synth.Settings;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * The content pane of the program's dialogs and document windows. When the backdrop is on
 * (Settings.viewBackdrop, View > Backdrop) it paints the tiled backdrop image behind its
 * children, which show it where they are not opaque.
 */
public class ContentPanel extends JPanel
{
	private final TiledBackgroundPanel backdrop = new TiledBackgroundPanel();

	public ContentPanel()
	{
		backdrop.setComponent(this);
	}

	@Override
	protected void paintComponent(Graphics graphics)
	{
		super.paintComponent(graphics);
		// The tiles are painted after the panel's own paint and before its children, so they show
		// only where the children are not opaque.
		if (Settings.viewBackdrop)
		{
			backdrop.paintTiles(graphics);
		}
	}
}
