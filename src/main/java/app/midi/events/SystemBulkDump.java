/*
 * Builds an FS1R system bulk dump from control data, reads one of ControlData.SIZE bytes from a
 * stream, or starts empty.
 */
package app.midi.events;

import common.synth.sysex.EditBufferSession;

import fs1r.system.ControlData;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class SystemBulkDump extends BulkMessage
{
	public SystemBulkDump(){}

	public SystemBulkDump(BufferedInputStream in) throws IOException
	{
		super(in, ControlData.SIZE);
	}

	public SystemBulkDump(ControlData val) throws IOException
	{
		// Constructor that creates a SysexMessage

		data = null;
		length = 0;

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(240);
		out.write(67);
		out.write(EditBufferSession.getSysexChannel());
		out.write(94);
		out.write(0);
		out.write(ControlData.SIZE);
		out.write(0);
		out.write(0);
		out.write(0);
		val.write(out);
		out.write(0);
		out.write(247);
		data = out.toByteArray();
		length = data.length;
		// The zero written before F7 holds the checksum's place; computeChecksum(4) fills it once
		// data holds the whole message.
		data[data.length-2] = computeChecksum(4);
	}
}
