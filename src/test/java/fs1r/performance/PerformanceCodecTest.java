package fs1r.performance;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import common.synth.Dumps;

/**
 * An FS1R performance in its 400-byte dump form: 21 header bytes, the formant sequence (19), the
 * controllers (40), the effects (112) and four parts of 52 bytes.
 */
class PerformanceCodecTest
{
	@Test
	void performanceKeepsItsBytesAndParameters() throws Exception
	{
		byte[] dump = Dumps.fs1rPerformance(53, "Vox Sequence");
		// The test expects byte 14 set to 21 to read back as the category "Sq".
		dump[14] = 21;
		Performance performance = new Performance(null, 5);
		performance.readState(Dumps.in(dump));

		assertArrayEquals(dump, Dumps.write(performance::writeState));
		assertEquals("Vox Sequence", performance.getName());
		assertEquals("Sq", performance.getCategoryName());
		assertEquals(dump[22], performance.getTone().getSource());
		assertEquals(dump[23], performance.getTone().getSequenceNumber());
		// controller set 3's 16-bit source word sits at 52-53, high byte first; bit 13 is the wheel
		ControllerSet set = (ControllerSet) performance.getControllers().getItem(2);
		assertEquals((dump[52] & 0x20) != 0, set.getModWheel() != 0);
		// Parts begin at 192 = 21 + 19 + 40 + 112, and part 3 fills 348-399, the last 52 bytes.
		assertEquals(dump[192 + 3 * 52 + 1], performance.getPart(3).getSourceType());
		assertEquals(dump[192 + 3 * 52 + 2], performance.getPart(3).getSourceIndex());

		// A clone must write exactly the same 400 bytes as the original.
		Performance copy = (Performance) performance.clone();
		assertArrayEquals(dump, Dumps.write(copy::writeState));
	}
}
