package aldeNix.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * BufferPicker Dialog Box Close Listener.
 */
final class DialogCloseListener implements ActionListener
{
	private BufferPicker target;

	/** Action Listener for the Buffer Picker dialog. */
	DialogCloseListener( BufferPicker view )
	{
		target = view;
	}

	@Override
    public final void actionPerformed( ActionEvent event )
	{
		// -1 marks the dialog as cancelled, so callers read no buffer index; it is set before the
		// dialog closes.
		target.selected = -1;
        target.dialog.setVisible( false );
        target.dialog.dispose();
	}
}
