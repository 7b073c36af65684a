/*
 * On any action, sets the EditBufferPanel's bufferIndex to 0; the event itself is ignored, so
 * repeats leave it at 0.
 */
package aldeNix.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * EditBuffer Panel Mode Zero Buffer Action Listener.
 */
final class ModeZeroListener implements ActionListener
{
	private EditBufferPanel target;

	ModeZeroListener( EditBufferPanel view )
	{
		target = view;
	}

	@Override
    public final void actionPerformed( ActionEvent unused )
	{
		target.bufferIndex = 0;
	}
}
