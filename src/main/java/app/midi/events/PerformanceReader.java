package app.midi.events;

/**
 * Bulk request for the performance edit buffer (address 10 00 00).
 */
public final class PerformanceReader extends BulkRequest
{
	public PerformanceReader(int channel)
	{
		super(0x5e, channel, 0x10, 0, 0);
		// The assertion runs only after the request is built, and only when assertions are on.
		assert channel>=0 && channel<=15;
	}
}
