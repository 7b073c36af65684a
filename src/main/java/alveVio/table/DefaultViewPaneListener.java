package alveVio.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * alveVio default view pane selection listener
 *
 * @see     java.awt.event.ActionListener
 */
//======================================================================== DefaultViewPaneListener ==
final class DefaultViewPaneListener
							implements	ActionListener
	{
	/**
	 * The dialog whose default view split combo is read and whose pane controls are updated.
	 */
	private PreferencesDialog	dialog;

//	==================================================================================== constructor
    DefaultViewPaneListener(PreferencesDialog dialog)
    	{
		this.dialog	= dialog;
    	}

//	============================================================================= actionPerformed ==
	/**
	 * Called when the user clicks on one of the default view pane combo box items
	 *
	 * @param	event	The ActionEvent instance
	 */
	@Override
	public final void actionPerformed(ActionEvent event)
		{
		// An index outside 0 to 2 matches no case, so the labels and visibility stay as they are.
		switch	(dialog.defaultViewCombo.getSelectedIndex())
			{
			case 0:
				dialog.defaultViewPane2Combo.setVisible(false);
				dialog.paneLabel.setText("Pane");
				dialog.pane2Label.setText("");
				break;

			case 1:
				dialog.defaultViewPane2Combo.setVisible(true);
				dialog.paneLabel.setText("Left Pane");
				dialog.pane2Label.setText("Right Pane");
				break;

			case 2:
				dialog.defaultViewPane2Combo.setVisible(true);
				dialog.paneLabel.setText("Top Pane");
				dialog.pane2Label.setText("Bottom Pane");
				break;
			}
		}
	}
