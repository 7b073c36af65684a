package app.midi.events;

import common.synth.sysex.EditBufferSession;

import fs1r.performance.Performance;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * FS1R internal performance dump: F0 43 0n 5E 03 10 11 00 pp, 400 bytes of performance data,
 * checksum, F7. Read from a stream, built from a performance for sending or saving, or empty to
 * take a reply.
 */
public final class VoiceWriter extends BulkMessage
{
	public VoiceWriter(){}

	public VoiceWriter(BufferedInputStream in) throws IOException
	{
		super(in, 400);
	}

	/**
	 * The performance's index is the slot number at offset 8.
	 */
	public VoiceWriter(Performance performance) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(240);
		out.write(67);
		out.write(EditBufferSession.getSysexChannel());
		out.write(94);
		out.write(3);
		out.write(16);
		out.write(17);
		out.write(0);
		out.write(performance.getIndex());
		performance.writeState(out);
		out.write(0);
		out.write(247);
		data = out.toByteArray();
		length = data.length;
		data[data.length-2] = computeChecksum(4);
	}
}
