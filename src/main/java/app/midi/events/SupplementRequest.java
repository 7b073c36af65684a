/*
 * Builds a five-byte request with 5 in byte 3; MidiInterfaceTester and SendMessage.receive send it
 * and wait for the reply.
 */
package app.midi.events;

import common.synth.sysex.EditBufferSession;

public final class SupplementRequest extends RequestMessage
{
	public SupplementRequest()
	{
		data = new byte[5];
		length = data.length;
		data[0] = -16;
		data[1] = 67;
		data[2] = (byte) (0x20 | EditBufferSession.getSysexChannel());
		data[3] = 5;
		data[4] = -9;
	}
}
