package aldeNix.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * BufferPicker Dialog Box Close Action Class.
 */
final class DialogCloseAction extends AbstractAction
{
	private BufferPicker target;

	/** Action Listener for the Buffer Picker dialog. */
	DialogCloseAction( BufferPicker view )
	{
		super();
		target = view;
	}

	@Override
    public final void actionPerformed( ActionEvent event )
	{
		// Cancel result, same as the close listener: -1 is stored before the dialog is hidden and
		// disposed.
		target.selected = -1;
        target.dialog.setVisible( false );
        target.dialog.dispose();
	}
}
