package app.midi.events;

import common.ErrorLog;
import common.synth.sysex.EditBufferSession;

import app.synth.model.Voice;

import java.io.ByteArrayOutputStream;

/**
 * DX single voice dump (VCED): F0 43 0n 00 01 1B, 155 bytes of voice data, checksum, F7. Built
 * from a voice for sending to the edit buffer, or empty to take a reply.
 */
public final class VoiceDump extends DxMessage
{
	public VoiceDump() {
		this.data = null;
		this.length = 0;
	}

	public VoiceDump(Voice voice)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(240);
		out.write(67);
		// Byte 2 carries the bare channel, 0 to 15; the requests add 0x20 there instead.
		out.write(0 | EditBufferSession.getSysexChannel());
		out.write(0);
		out.write(1);
		out.write(27);

		// A write failure is logged only, and the checksum and end byte are still appended.
		try
		{
			voice.writeRaw(out);
		}
		catch (Exception e)
		{
			ErrorLog.log("Application Error", e);
		}

		// The checksum is taken from voice, not summed over the bytes written to out.
		out.write(voice.checksum());
		out.write(247);

		this.data = out.toByteArray();
		this.length = data.length;
	}
}
