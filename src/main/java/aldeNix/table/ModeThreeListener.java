/*
 * On any action, sets the EditBufferPanel's bufferIndex to 3; the event itself is ignored, so
 * repeats leave it at 3.
 */
package aldeNix.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * EditBuffer Panel Mode Three Buffer Action Listener.
 */
final class ModeThreeListener implements ActionListener
{
	private EditBufferPanel target;

	ModeThreeListener( EditBufferPanel view )
	{
		target = view;
	}

	@Override
    public final void actionPerformed( ActionEvent unused )
	{
		target.bufferIndex = 3;
	}
}
