/*
 * MIDI receiver that forwards every message to one port, first moving channel messages onto a
 * fixed channel; a channel of 0 leaves them unchanged.
 */
package alveVio.table;

final class RouterReceiver implements javax.sound.midi.Receiver
{
	private common.synth.sysex.MidiPort port;
	private int channel;

	public RouterReceiver(common.synth.sysex.MidiPort newPort, int newChannel)
	{
		port = newPort;
		channel = newChannel;
	}
	
	@Override
	public final void close()
	{
		// Do nothing
	}
	
	/**
	* Send message with selected response channel
	*/
	@Override
	public final void send(javax.sound.midi.MidiMessage msg, long timeStamp)
	{
		// Don't remap System Exclusive messages
		if (msg instanceof javax.sound.midi.ShortMessage)
		{
			int status = msg.getStatus();
			// Status bytes 0xF0 and above are system messages with no channel, so they pass
			// through unmapped.
			if ((status & 0xf0) != 0xf0)
			{
				// The channel is one-based, and setMessage keeps only the upper nibble of the
				// status byte and takes a zero-based channel, so channel 3 with status 0x90 gives
				// 0x92.
				if (channel != 0)
				{
					// Get message data bytes
					byte[] data = msg.getMessage();
					
					byte sub1;
					byte sub2;
					byte sub3 = data[0];
					
					// Missing data bytes become 0 for one- and two-byte messages.
					if (data.length > 1)
						sub1 = data[1];
					else
						sub1 = 0;
						
					if (data.length > 2)
						sub2 = data[2];
					else
						sub2 = 0;
					
					try
					{
						((javax.sound.midi.ShortMessage) msg).setMessage(sub3 & 0xff, channel - 1, sub1, sub2);
					}
					catch (javax.sound.midi.InvalidMidiDataException ex)
					{
						common.ErrorLog.log("Application Error", ex);
					}
				}
			}
		}
		
		try
		{
			// Sent even if the remap threw; only a MidiUnavailableException from the port is
			// logged.
			port.send(msg);
			if (common.synth.Settings.midiLogging)
			{
				common.synth.sysex.EditBufferSession.logMessage("MIDI Router", msg);
			}
		}
		catch (javax.sound.midi.MidiUnavailableException ex)
		{
			common.ErrorLog.log("Application Error", ex);
		}
	}
}
