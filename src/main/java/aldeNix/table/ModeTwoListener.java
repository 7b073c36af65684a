/*
 * On any action, sets the EditBufferPanel's bufferIndex to 2; the event itself is ignored, so
 * repeats leave it at 2.
 */
package aldeNix.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * EditBuffer Panel Mode Two Buffer Action Listener.
 */
final class ModeTwoListener implements ActionListener
{
	private EditBufferPanel target;

	ModeTwoListener( EditBufferPanel view )
	{
		target = view;
	}

	@Override
    public final void actionPerformed( ActionEvent unused )
	{
		target.bufferIndex = 2;
	}
}
