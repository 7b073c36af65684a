/*
 * Checks a MIDI setup by sending DX requests through the chosen ports and reporting the outcome in
 * dialogs. testInterface switches to the given device number and opens both ports. It then sends
 * SingleVoiceRequest and, when formatTest is 1, SupplementRequest, and checks each reply's length,
 * manufacturer and format. Any exception becomes an error dialog, a log entry and a return of
 * false. The finally block closes whichever ports were obtained and restores the previous device
 * number.
 */
package app.midi.events;

import common.AppInfo;
import common.ErrorLog;
import common.synth.Settings;
import common.synth.sysex.EditBufferSession;
import common.synth.midi.MidiInputPort;
import common.synth.sysex.MidiPort;
import common.synth.midi.MidiTimeoutException;

import alveVio.table.PreferencesDialog;

import javax.swing.JOptionPane;

public final class MidiInterfaceTester extends EditBufferSession
{
	public MidiInterfaceTester()
	{
	}

	public static void releaseMidi()
	{
		EditBufferSession.closeMidi();
	}

	public static boolean testInterface(final PreferencesDialog owner, String inPortName, String outPortName,
		int sysexChannel, int formatTest, int timeOut, boolean showTestMessages)
	{
		int currentStep = 0; // 0 = no response yet, 1 = response received

		MidiInputPort midiIn = null;
		MidiPort midiOut = null;

		// the device number is switched for the test and restored afterwards
		int previousChannel = EditBufferSession.getSysexChannel();
		EditBufferSession.setSysexChannel(sysexChannel);

		try
		{
			if (Settings.verbose) ErrorLog.log("Testing the DX7 MIDI Interface");

			midiIn = EditBufferSession.getInputPort(inPortName);
			midiOut = EditBufferSession.getOutputPort(outPortName);

			midiIn.open();
			midiOut.open();

			ResponseMessage message = new ResponseMessage();
			SingleVoiceRequest dumpRqst = new SingleVoiceRequest();
			// Blocks up to timeOut for the reply; a MidiTimeoutException here leaves currentStep
			// at 0, which selects the device-number message below.
			dumpRqst.sendAndReceive(message, midiIn, midiOut, timeOut);

			// The single-voice reply is expected to be 163 bytes from manufacturer 67 in format 0;
			// any other reply shows an error dialog, and the test then goes on.
			if ((message.getLength() != 163) || (message.getManufacturerId() != 67) || (message.getFormat() != 0))
				JOptionPane.showMessageDialog(owner,
				"A message was received from the synth being checked\n" +
				"But it was not a recognisable DX Sysex Message.",
				AppInfo.getAppName(), JOptionPane.ERROR_MESSAGE);
			currentStep = 1; // message received

			// The second request runs only for formatTest 1, and its reply is expected to be 57
			// bytes from manufacturer 67 in format 5.
			if (formatTest == 1)
			{
				ResponseMessage supplement = new ResponseMessage();
				SupplementRequest supplementRqst = new SupplementRequest();
				supplementRqst.sendAndReceive(supplement, midiIn, midiOut, timeOut);

				if ((supplement.getLength() != 57) || (supplement.getManufacturerId() != 67) || (supplement.getFormat() != 5))
					JOptionPane.showMessageDialog(owner,
					"A message was received from the synth being checked\n" +
					"But it was not a recognisable DX Sysex Message.",
					AppInfo.getAppName(), JOptionPane.ERROR_MESSAGE);
			}
			JOptionPane.showMessageDialog(owner, "Successful MIDI Communication Established with the DX",
				AppInfo.getAppName(), JOptionPane.INFORMATION_MESSAGE);
			return true;
		}
		catch (MidiTimeoutException e)
		{
			String message;

			// currentStep tells which request timed out: 0 means the first got no reply, and 1
			// means the first was answered but the second was not.
			if (currentStep == 0) message =
				"MIDI Interface time out.\n" +
				"A message was sent to the DX on the selected MIDI Output Port.\n" +
				"Either the response was not received on the selected MIDI Input Port,\n" +
				"or a response was received but the " +
				AppInfo.getAppName() +
				" and DX \"SYSEX Device Number\" settings do not match.";

			else message =
				"A DX7II message was sent to the DX on the selected MIDI Output Port.\n" +
				"But the expected response was not received. As communication was\n" +
				"established with a DX7 message, this implies the connected device is\n" +
				"a DX7 and not a DX7II.";
			JOptionPane.showMessageDialog(owner, message, AppInfo.getAppName(), JOptionPane.ERROR_MESSAGE);
			ErrorLog.log("Application Error", e);
			return false;
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(owner, "MIDI Interface Error: " + e.getMessage(),
				AppInfo.getAppName(), JOptionPane.ERROR_MESSAGE);
			ErrorLog.log("Application Error", e);
			return false;
		}
		finally
		{
			// Runs after every return and exception, so the ports are closed and the device number
			// is restored even after a failure.
			if (midiIn!=null) midiIn.close();
			if (midiOut!=null) midiOut.close();
			EditBufferSession.setSysexChannel(previousChannel);
		}
	}
}
