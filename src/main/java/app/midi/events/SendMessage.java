/*
 * Carries a voice's supplement data as a sysex message: a six-byte header, the bytes from
 * writeExtras, the voice's unpacked checksum and F7. The empty form can instead take the reply to
 * a SupplementRequest.
 */
package app.midi.events;

import common.ErrorLog;
import common.synth.sysex.EditBufferSession;
import common.synth.midi.MidiTimeoutException;

import app.synth.model.Voice;

import java.io.ByteArrayOutputStream;

import javax.sound.midi.MidiUnavailableException;

public final class SendMessage extends DxMessage
{
	public SendMessage() {
		this.data = null;
		this.length = 0;
	}
	public SendMessage(Voice voice)
	{

		// Constructor that creates a SysexMessage

		this.data = null;
		this.length = 0;

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(240);
		out.write(67);
		out.write(0 | EditBufferSession.getSysexChannel());
		out.write(5);
		out.write(0);
		out.write(49);

		// An exception from writeExtras is logged and not rethrown, so the checksum and F7 still
		// close the message.
		try
		{
			voice.writeExtras(out);
		}
		catch (Exception e)
		{
			ErrorLog.log("Application Error", e);
		}

		out.write(voice.unpackedChecksum());
		out.write(247);

		this.data = out.toByteArray();
		this.length = data.length;
	}
	/**
	 * Sends SupplementRequest and stores the reply in this object.
	 */
	public final void receive() throws MidiTimeoutException, MidiUnavailableException
	{

		SupplementRequest request1 = new SupplementRequest();
		request1.receive(this);
	}
}
