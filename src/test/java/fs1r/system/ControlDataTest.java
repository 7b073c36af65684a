/*
 * Reads a 76-byte system block and writes it back unchanged, then checks that a clone writes the
 * same bytes and stays equal until its own data differs.
 */
package fs1r.system;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

import common.synth.Dumps;

/**
 * The FS1R system block in its 76-byte dump form.
 */
class ControlDataTest
{
	@Test
	void systemBlockKeepsItsBytes() throws Exception
	{
		byte[] dump = Dumps.pattern(76, 31);
		ControlData system = new ControlData(null);
		system.readState(Dumps.in(dump));

		assertArrayEquals(dump, Dumps.write(system::write));
		ControlData copy = (ControlData) system.clone();
		assertArrayEquals(dump, Dumps.write(copy::write));
		assertEquals(system, copy);

		// Only the last byte changes, so equality must cover the end of the block; system itself
		// is left as it was.
		dump[75]++;
		copy.readState(Dumps.in(dump));
		assertNotEquals(system, copy);
	}
}
