/*
 * On any action, sets the EditBufferPanel's bufferIndex to 1; the event itself is ignored, so
 * repeats leave it at 1.
 */
package aldeNix.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * EditBuffer Panel Mode One Buffer Action Listener.
 */
final class ModeOneListener implements ActionListener
{
	private EditBufferPanel target;

	ModeOneListener( EditBufferPanel view )
	{
		target = view;
	}

	@Override
    public final void actionPerformed( ActionEvent unused )
	{
		target.bufferIndex = 1;
	}
}
