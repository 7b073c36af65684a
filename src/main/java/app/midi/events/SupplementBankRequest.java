/*
 * Builds a five-byte request with 6 in byte 3 and 0x20 combined with the device number in byte 2,
 * read once at construction.
 */
package app.midi.events;

import common.synth.sysex.EditBufferSession;

public final class SupplementBankRequest extends RequestMessage
{
	public SupplementBankRequest()
	{
		data = new byte[5];
		length = data.length;
		data[0] = -16;
		data[1] = 67;
		data[2] = (byte) (0x20 | EditBufferSession.getSysexChannel());
		data[3] = 6;
		data[4] = -9;
	}
}
