package app.midi.events;

/**
 * Bulk request for internal performance n, 0 to 127 (address 11 00 n).
 */
public final class PerformanceSlotReader extends BulkRequest
{
	public PerformanceSlotReader(int channel, int number)
	{
		// number is the low address byte, so it must fit in 7 bits: 0 to 127.
		super(0x5e, channel, 0x11, 0, number);
		assert channel>=0 && channel<=15;
		assert number>=0 && number<=127;
	}
}
