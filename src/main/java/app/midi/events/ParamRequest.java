/*
 * Builds a seven-byte request whose byte 5 holds the number, 3 when none is given; byte 2 is 0x10
 * combined with the device number read at construction.
 */
package app.midi.events;

import common.synth.sysex.EditBufferSession;

public final class ParamRequest extends DxMessage
{
	public ParamRequest()
	{
		this(3);
	}
	public ParamRequest(int number)
	{
		data = new byte[7];
		length = data.length;
		data[0] = -16;
		data[1] = 67;
		data[2] = (byte) (0x10 | EditBufferSession.getSysexChannel());
		data[3] = 25;
		data[4] = 0x53;
		data[5] = (byte) number;
		data[6] = -9;
	}
}
