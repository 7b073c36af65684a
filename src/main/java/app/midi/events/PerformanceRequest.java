package app.midi.events;

import common.synth.sysex.EditBufferSession;

/**
 * Differs from PerformanceBankRequest only in byte 13, which is 69 here instead of 77.
 */
public final class PerformanceRequest extends RequestMessage
{
	public PerformanceRequest()
	{
		data = new byte[15];
		length = data.length;
		data[0] = -16;
		data[1] = 67;
		// The 0x20 in the high half of byte 2 marks a request. A channel above 15 would overwrite
		// it.
		data[2] = (byte) (0x20 | EditBufferSession.getSysexChannel());
		data[3] = 126;
		data[4] = 76;
		data[5] = 77;
		data[6] = 32;
		data[7] = 32;
		data[8] = 56;
		data[9] = 57;
		data[10] = 55;
		data[11] = 51;
		data[12] = 80;
		data[13] = 69;
		data[14] = -9;
	}
}
