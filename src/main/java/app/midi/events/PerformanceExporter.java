package app.midi.events;

import fs1r.performance.Performance;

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
		// 400 = 3 × 128 + 16, which is the 03 10 count of the header as ThreadUtil.combine reads
		// it.
		build(400, 0x10, 0, 0, performance::writeState);
	}
}
