/*
 * Builds a BulkRequest from 0x5E, the channel, 0x51, zero and the parameter; the asserts bound
 * channel to 0–15 and param to 0–255.
 */
package app.midi.events;

public final class ParameterChange extends BulkRequest
{
	public ParameterChange(int channel, int param)
	{
		super(0x5e, channel, 0x51, 0, param);
		assert channel>=0 && channel<=15;
		assert param>=0 && param<=255;
	}
}
