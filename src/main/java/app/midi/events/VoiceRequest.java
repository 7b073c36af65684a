/*
 * Builds a seven-byte request like ParamRequest but with 0x4D in byte 4, and the number in byte 5,
 * 0 by default. writeTo2 writes each byte separately, and write keeps the low eight bits, so -16
 * goes out as 0xF0.
 */
package app.midi.events;

import common.synth.sysex.EditBufferSession;

import java.io.IOException;
import java.io.OutputStream;

public final class VoiceRequest extends DxMessage
{
	public VoiceRequest()
	{
		this(0);
	}
	public VoiceRequest(int number)
	{
		this.data = new byte[7];
		this.length = data.length;
		this.data[0] = -16;
		this.data[1] = 67;
		this.data[2] = (byte) (0x10 | EditBufferSession.getSysexChannel());
		this.data[3] = 25;
		this.data[4] = 0x4d;
		this.data[5] = (byte) number;
		this.data[6] = -9;
	}
	public final void writeTo2(OutputStream out) throws IOException
	{
		for(int i = 0; i<this.data.length; i++)
		{
			out.write(this.data[i]);
		}
	}
}
