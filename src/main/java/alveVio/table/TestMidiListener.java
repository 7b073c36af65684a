/*
 * Tests the MIDI interface with the dialog's current, unsaved choices. It turns the selected combo
 * indices into port names through the dialog's name arrays. It then passes those names, the
 * zero-based SYSEX number, the device type index and the timeout to
 * MidiInterfaceTester.testInterface.
 */
package alveVio.table;

import app.midi.events.MidiInterfaceTester;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * alveVio test MIDI listener
 *
 * @see     java.awt.event.ActionListener
 */
//=============================================================================== TestMidiListener ==
final class TestMidiListener
							implements	ActionListener
	{
	private PreferencesDialog	dialog;

//	==================================================================================== constructor
    TestMidiListener(PreferencesDialog dialog)
    	{
		this.dialog	= dialog;
    	}

//	============================================================================= actionPerformed ==
	/**
	 * Called when the user clicks the test MIDI settings button
	 *
	 * @param	event	The ActionEvent instance
	 */
	@Override
	public final void actionPerformed(ActionEvent event)
		{
		String	inputPortName;
		String	outputPortName;

		// The combo indices line up with the name arrays because each combo was built from its
		// array.
		inputPortName		= dialog.inputPortNames[dialog.inputPortCombo.getSelectedIndex()];
		outputPortName		= dialog.outputPortNames[dialog.outputPortCombo.getSelectedIndex()];

		// The spinner's 1 to 16 value is reduced by one to match the zero-based number that
		// Settings stores, so a shown 1 is passed as 0.
		MidiInterfaceTester.testInterface(dialog,
										  inputPortName,
										  outputPortName,
										 (dialog.sysexNumberModel.getNumber().intValue()-1),
										  dialog.deviceTypeCombo.getSelectedIndex(),
										  dialog.timeoutModel.getNumber().intValue(),
										  true);
		}
	}
