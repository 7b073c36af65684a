/*
 * Builds a five-byte request with 0x20 combined with the device number in byte 2 and 0 in byte 3;
 * MidiInterfaceTester sends it first.
 */
package app.midi.events;

import common.synth.sysex.EditBufferSession;

public final class SingleVoiceRequest extends RequestMessage
{
	public SingleVoiceRequest()
	{
		data = new byte[5];
		length = data.length;
		data[0] = -16;
		data[1] = 67;
		data[2] = (byte) (0x20 | EditBufferSession.getSysexChannel());
		data[3] = 0;
		data[4] = -9;
	}
}
