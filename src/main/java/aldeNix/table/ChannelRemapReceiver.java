/*
 * Forwards incoming MIDI messages to a MidiPort. Channel-voice short messages are first rewritten
 * to one fixed channel. System messages, and every message when the channel is 0, pass through
 * unchanged. Each message sent is logged when MIDI logging is on.
 */
package aldeNix.table;

import common.ErrorLog;
import common.synth.Settings;
import common.synth.sysex.EditBufferSession;
import common.synth.sysex.MidiPort;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;

final class ChannelRemapReceiver implements Receiver {
	private MidiPort target;

	private int channel;

	public ChannelRemapReceiver(MidiPort target, int channel) {
		this.target = target;
		this.channel = channel;
	}

	public void close() {
		// do nothing
	}

	public void send(MidiMessage mm, long timeStamp) {
		if (mm instanceof ShortMessage) {

			// A high nibble of 0xF is a system message, which carries no channel. Channel 0 keeps
			// the source channel, and 1..16 select a target channel.
			if ((mm.getStatus() & 0xF0) != 0xF0 && channel != 0) {

				ShortMessage shortMessage = (ShortMessage) mm;
				byte[] msg = mm.getMessage();
				byte data1 = 0;
				byte data2 = 0;
				byte status = msg[0];
				if (msg.length > 1) {
					data1 = msg[1];
				}
				if (msg.length > 2) {
					data2 = msg[2];
				}

				try {

					// The message is changed in place. Example: note-on 0x93 with channel 5
					// becomes command 0x90 on channel 4, that is 0x94.
					shortMessage.setMessage(status & 0xF0, channel - 1, data1,
							data2);

				} catch (InvalidMidiDataException imde) {
					ErrorLog.log("Application Error", imde);
				}
			}
		}

		try {

			// Every message reaches here, whether it was rewritten, left as is or not a
			// ShortMessage.
			target.send(mm);

			if (Settings.midiLogging) {
				EditBufferSession.logMessage("MIDI Router", mm);
			}

		} catch (MidiUnavailableException mue) {
			ErrorLog.log("Application Error", mue);
		}
	}
}
