/*
 * Paints a component's background by repeating one image across it in a grid, starting with an
 * image loaded at construction. An action event swaps in another image, named by its action
 * command, and repaints.
 */
package common;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;

public final class TiledBackgroundPanel extends BasePanel
{
    private Image backgroundImage;
    
    public TiledBackgroundPanel()
    {
        backgroundImage = loadImage(ClassLoader.getSystemResource("images/InternalFrame.gif"));
    }
    
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // getClass().getResource resolves a path without a leading slash against this class's
        // package, unlike the system class loader lookup in the constructor.
        backgroundImage = loadImage(getClass().getResource(event.getActionCommand()));
        getComponent().repaint();
    }
    
    @Override
    public final void paintTiles(Graphics graphics)
    {
        if (backgroundImage != null)
        {
            int endX = getComponent().getWidth();
            int endY = getComponent().getHeight();
            int tileW = backgroundImage.getWidth(null);
            int tileH = backgroundImage.getHeight(null);
            
            // Tiles start at the top left and step by the image size; for example a width of 250
            // with 100-pixel tiles draws at x 0, 100 and 200, and the last tile is clipped at the
            // edge.
            for (int x = 0; x < endX; x += tileW)
            {
                for (int y = 0; y < endY; y += tileH)
                {
                    graphics.drawImage(backgroundImage, x, y, getComponent());
                }
            }
        }
    }
}
