package app.midi.events;

import fs1r.performance.Performance;

import java.io.BufferedInputStream;
import java.io.IOException;

/**
 * FS1R internal performance dump: F0 43 0n 5E 03 10 11 00 pp, 400 bytes of performance data,
 * checksum, F7. Read from a stream, built from a performance for sending or saving, or empty to
 * take a reply.
 */
public final class PerformanceBulkDump extends BulkMessage
{
	public PerformanceBulkDump(){}

	public PerformanceBulkDump(BufferedInputStream in) throws IOException
	{
		super(in, 400);
	}

	/**
	 * The performance's index is the slot number at offset 8.
	 */
	public PerformanceBulkDump(Performance performance) throws IOException
	{
		build(400, 0x11, 0, performance.getIndex(), performance::writeState);
	}
}
