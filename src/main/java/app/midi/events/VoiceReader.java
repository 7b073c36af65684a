package app.midi.events;

/**
 * Bulk request for the voice edit buffer of part p, 0 to 3 (address 4p 00 00).
 */
public final class VoiceReader extends BulkRequest
{
	public VoiceReader(int channel, int part)
	{
		// part sets the low bits of 0x40, so part 3 gives 0x43. The asserts check only afterwards.
		super(0x5e, channel, 0x40 | part, 0, 0);
		assert channel>=0 && channel<=15;
		assert part>=0 && part<=3;
	}
}
