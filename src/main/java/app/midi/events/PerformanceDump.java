/*
 * Builds a sysex message from a Performance: a fixed 16-byte header, the bytes the performance
 * writes, its checksum and F7. Byte 2 carries the current device number. The empty form has null
 * data and zero length, so it can take a reply.
 */
package app.midi.events;

import common.ErrorLog;
import common.synth.sysex.EditBufferSession;

import app.performance.Performance;

import java.io.ByteArrayOutputStream;

public final class PerformanceDump extends DxMessage
{
	public PerformanceDump() {
		this.data = null;
		this.length = 0;
	}
	public PerformanceDump(Performance PerfBuff)
	{

		// Constructor that creates a SysexMessage

		this.data = null;
		this.length = 0;

		ByteArrayOutputStream out = new ByteArrayOutputStream();

		out.write(240);
		out.write(67);
		out.write(0 | EditBufferSession.getSysexChannel());
		out.write(126);
		out.write(0);
		out.write(61);
		out.write(76);
		out.write(77);
		out.write(32);
		out.write(32);
		out.write(56);
		out.write(57);
		out.write(55);
		out.write(51);
		out.write(80);
		out.write(69);

		// An exception from write is logged and not rethrown, so the checksum and F7 are still
		// appended after whatever bytes were written.
		try
		{
			PerfBuff.write(out);
		}
		catch (Exception e)
		{
			ErrorLog.log("Application Error", e);
		}

		out.write(PerfBuff.checksum());
		out.write(247);

		this.data = out.toByteArray();
		this.length = data.length;
	}
}
