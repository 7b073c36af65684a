/*
 * Holds an FS1R voice bulk dump of 608 data bytes. It can be read from a stream into a 619-byte
 * buffer, built from an FS1RVoice for sending, or left empty to take a reply.
 */
package app.midi.events;

import common.synth.sysex.EditBufferSession;

import app.format.FS1RVoice;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class VoiceBulkDump extends BulkMessage
{
	public VoiceBulkDump(){}

	public VoiceBulkDump(BufferedInputStream in) throws IOException
	{
		super(in, 608);
	}

	public VoiceBulkDump(FS1RVoice voice) throws IOException
	{
		// Constructor that creates a SysexMessage

		data = null;
		length = 0;

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(240);
		out.write(67);
		out.write(EditBufferSession.getSysexChannel());
		out.write(94);
		// The byte count 608 is split into 7-bit parts: 608 >> 7 = 4 and 608 & 0x7F = 96.
		out.write(4);
		out.write(96);
		// 81 is 0x51, the VOICE_BULK code that getType reads at offset 6; byte 8 is the voice's
		// slot.
		out.write(81);
		out.write(0);
		out.write(voice.getIndex());
		voice.save(out);
		// Placeholder for the checksum, filled in only once data holds the whole message, because
		// computeChecksum works on data from offset 4.
		out.write(0);
		out.write(247);
		data = out.toByteArray();
		length = data.length;
		data[data.length-2] = computeChecksum(4);
	}
}
