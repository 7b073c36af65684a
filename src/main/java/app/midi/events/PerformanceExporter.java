package app.midi.events;

import common.synth.sysex.EditBufferSession;

import fs1r.performance.Performance;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * FS1R performance edit buffer dump: F0 43 0n 5E 03 10 10 00 00, 400 bytes of performance data,
 * checksum, F7. Built from a performance for sending, or empty to take a reply.
 */
public final class PerformanceExporter extends BulkMessage
{
	public PerformanceExporter(){}

	public PerformanceExporter(Performance performance) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(240);
		out.write(67);
		out.write(EditBufferSession.getSysexChannel());
		out.write(94);
		out.write(3);
		out.write(16);
		out.write(16);
		out.write(0);
		out.write(0);
		performance.writeState(out);
		out.write(0);
		out.write(247);
		data = out.toByteArray();
		length = data.length;
		data[data.length-2] = computeChecksum(4);
	}
}
