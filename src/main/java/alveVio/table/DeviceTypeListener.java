package alveVio.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * alveVio device type selection listener: the New File bank choices and the Performance
 * preferences apply to a DX7II only, so they are enabled only while DX7II is selected
 *
 * @see     java.awt.event.ActionListener
 */
//============================================================================= DeviceTypeListener ==
final class DeviceTypeListener
							implements	ActionListener
	{
	/**
	 * The dialog whose device type combo is read and whose DX7II controls are switched.
	 */
	private PreferencesDialog	dialog;

//	==================================================================================== constructor
    DeviceTypeListener(PreferencesDialog dialog)
    	{
		// The combo is read on each event, so the controls always follow the current choice.
		this.dialog	= dialog;
    	}

//	============================================================================= actionPerformed ==
	/**
	 * Called when the user selects a device type (index 0 DX7, 1 DX7II)
	 *
	 * @param	event	The ActionEvent instance
	 */
	@Override
	public final void actionPerformed(ActionEvent event)
		{
		// Only index 1 enables the DX7II controls; index 0, and -1 with no selection, disable
		// them.
		dialog.setControlsEnabled(dialog.deviceTypeCombo.getSelectedIndex() == 1);
		}
	}
