/*
 * Background task that forwards MIDI for one edit buffer mode. It opens the input device named in
 * Settings for that mode, attaches its transmitter to a RouterReceiver bound to the session's
 * synth port and the dialog's channelIndex, and opens that port. It then waits on the dialog's
 * running flag and closes both the device and the port once the flag is cleared.
 */
package alveVio.table;

import java.awt.Component;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Transmitter;

import common.ComponentThread;
import common.ErrorLog;
import common.synth.Settings;
import common.synth.sysex.EditBufferSession;
import common.synth.sysex.EditBufferType;

final class RouterThread extends ComponentThread
{
	
	private EditBufferType mode;

	private MidiRouterDialog router;

	RouterThread(MidiRouterDialog router, Component component, EditBufferType mode )
	{
		super(component);
		this.router = router;
		this.mode = mode;
	}

	@Override
	public final void run()
	{
		MidiDevice midiDevice = null;

		try
		{
			
			if( mode == EditBufferType.PRIMARY )
				midiDevice = MidiRouterDialog.findDevice(Settings.keyboardInputPort);
			else
				midiDevice = MidiRouterDialog.findDevice(Settings.secondaryInputName);
			
			
			// findDevice returns null when no transmitting device has that name, and then no input
			// is connected but the synth port is still opened.
			if( midiDevice != null )
				midiDevice.open();
		}
		catch (MidiUnavailableException midiUnavailableException)
		{
			ErrorLog.log("Application Error", midiUnavailableException);
			
		} // end of catch

		if( mode == EditBufferType.PRIMARY )
			router.synth = EditBufferSession.getPrimaryPort();
		else
			router.synth = EditBufferSession.getSecondaryPort();

		RouterReceiver receiver = new RouterReceiver( router.synth, router.channelIndex );
		
		try
		{
			if (midiDevice != null)
			{
				
				Transmitter transmitter = midiDevice.getTransmitter();
				transmitter.setReceiver(receiver);
			}

			if (router.synth != null)
				router.synth.open();
			
		} catch (MidiUnavailableException midiUnavailableException1)
		{
			ErrorLog.log("Application Error", midiUnavailableException1);
			
			midiDevice.close();
		}

		// keep routing until the dialog is closed
		while (router.running)
		{
			try
			{
				// The sleep keeps the wait loop from spinning, and an interrupt only cuts the
				// current sleep short, so the loop ends solely through the running flag.
				Thread.sleep(50L);
				
			} catch (InterruptedException interruptedException1)
			{
			}
			
		}

		
		if( midiDevice != null )
			midiDevice.close();
		
		if (router.synth == null)
			return;
		else
			router.synth.close();
	}

	@Override
	public final void finish()
	{
		
	}
}
