/*
 * Holds a performance bank as a sysex message. SysexFile writes the synth's performance bank into
 * a byte array, byte 2 is then replaced with the current device number, and getStream reads the
 * bytes from the start. The empty form has null data and zero length, so it can take a reply.
 */
package app.midi.events;

import common.synth.sysex.EditBufferSession;

import app.synth.io.SysexFile;

import alveVio.DxSynth;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class PerformanceBankDump extends DxMessage
{
	public PerformanceBankDump() {
		this.data = null;
		this.length = 0;
	}
	public PerformanceBankDump(DxSynth synth) throws IOException
	{

		// Constructor that creates a SysexMessage

		ByteArrayOutputStream out = null;

		SysexFile sysexFile = new SysexFile();

		out = new ByteArrayOutputStream();

		sysexFile.writeBank(out, synth.getPerformanceBank() );

		this.data = out.toByteArray();
		this.data[2] = (byte) EditBufferSession.getSysexChannel();
		this.length = data.length;
	}
	public final InputStream getStream()
	{
		ByteArrayInputStream out = new ByteArrayInputStream(this.data);
		return out;
	}
}
