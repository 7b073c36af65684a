package alveVio.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * alveVio Library view pane selection listener
 *
 * @see     java.awt.event.ActionListener
 */
//============================================================================ LibraryPaneListener ==
final class LibraryPaneListener
							implements	ActionListener
	{
	/**
	 * The dialog whose library split combo is read and whose library pane controls are updated.
	 */
	private PreferencesDialog	dialog;

//	==================================================================================== constructor
    LibraryPaneListener(PreferencesDialog dialog)
    	{
		this.dialog	= dialog;
    	}

//	============================================================================= actionPerformed ==
	/**
	 * Called when the user clicks on one of the library view pane combo box items
	 *
	 * @param	event	The ActionEvent instance
	 */
	@Override
	public final void actionPerformed(ActionEvent event)
		{
		// Any other index, such as -1 when nothing is selected, matches no case and leaves the
		// controls as they are.
		switch	(dialog.librarySplitCombo.getSelectedIndex())
			{
			case 0:
				dialog.libraryViewPane2Combo.setVisible(false);
				dialog.libraryPaneLabel.setText("Library Pane");
				dialog.libraryPane2Label.setText("");
				break;

			case 1:
				dialog.libraryViewPane2Combo.setVisible(true);
				dialog.libraryPaneLabel.setText("Left Library Pane");
				dialog.libraryPane2Label.setText("Right Library Pane");
				break;

			case 2:
				dialog.libraryViewPane2Combo.setVisible(true);
				dialog.libraryPaneLabel.setText("Top Library Pane");
				dialog.libraryPane2Label.setText("Bottom Library Pane");
				break;
			}
		}
	}
