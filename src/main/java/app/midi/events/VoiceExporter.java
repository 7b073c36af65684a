package app.midi.events;

import common.synth.sysex.EditBufferSession;

import app.format.FS1RVoice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * FS1R voice edit buffer dump for part p (0 to 3): F0 43 0n 5E 04 60 4p 00 00, 608 bytes of voice
 * data, checksum, F7. Built from a voice for sending, or empty to take a reply.
 */
public final class VoiceExporter extends BulkMessage
{
	public VoiceExporter(){}

	public VoiceExporter(FS1RVoice voice, int part) throws IOException
	{
		assert part>=0 && part<=3;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(240);
		out.write(67);
		out.write(EditBufferSession.getSysexChannel());
		out.write(94);
		out.write(4);
		out.write(96);
		out.write(0x40 | part);
		out.write(0);
		out.write(0);
		voice.save(out);
		out.write(0);
		out.write(247);
		data = out.toByteArray();
		length = data.length;
		data[data.length-2] = computeChecksum(4);
	}
}
