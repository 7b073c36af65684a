package app.performance;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import common.synth.Dumps;

/**
 * A DX performance in its 51-byte dump form (31 parameters and a 20-character name).
 */
class PerformanceCodecTest
{
	@Test
	void performanceKeepsItsBytesVoicesAndChecksum() throws Exception
	{
		byte[] pced = Dumps.dxPerformance(13, "Split Piano/Bass    ");
		// Bytes 1 and 2 are given known values: byte 1 reads back as part 0's level, byte 2 as
		// item 1's value.
		pced[1] = 5;
		pced[2] = 70;
		Performance performance = new Performance(null, 3);
		performance.read(Dumps.in(pced));

		assertArrayEquals(pced, Dumps.write(performance::write));
		assertEquals("Split Piano/Bass    ", performance.getName());
		assertEquals(5, performance.getPart0Level());
		assertEquals(70, ((PerformancePart) performance.getItem(1)).getValue());
		// rawChecksum is the plain sum of the 51 bytes; checksum() adds the header's sum before
		// Dumps.checksum.
		assertEquals(Dumps.sum(pced), performance.rawChecksum());
		// the single-performance dump's checksum also covers its 10-byte header
		int header = Dumps.sum("LM  8973PE".getBytes());
		assertEquals(Dumps.checksum(header + Dumps.sum(pced)), performance.checksum());
		assertArrayEquals(pced, Dumps.write(((Performance) performance.clone())::write));
	}
}
