/*
 * Builds a BulkRequest from 0x5E, the channel and three zeros; the assert bounds the channel to
 * 0–15.
 */
package app.midi.events;

public final class ChannelRequest extends BulkRequest
{
	public ChannelRequest(int channel)
	{
		super(0x5e, channel, 0, 0, 0);
		assert channel>=0 && channel<=15;
	}
}
