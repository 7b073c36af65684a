package aldeNix.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * BufferPicker Dialog Box OK Selected Listener.
 */
final class DialogOkListener implements ActionListener
{
	private BufferPicker target;

	/** Action Listener for the BufferPicker dialog. */
	DialogOkListener( BufferPicker view )
	{
		target = view;
	}

	@Override
    public final void actionPerformed( ActionEvent event )
	{
		// Copies the panel's current buffer index, 0 to 3 from the mode listeners, before closing.
		target.selected = target.panel.bufferIndex;
        target.dialog.setVisible( false );
        target.dialog.dispose();
	}
}
