/*
 * Builds a sysex message holding one voice group of the synth's voice bank, as written by
 * SysexFile, with byte 2 replaced by the edit buffer session's sysex channel; the no-argument form
 * starts empty.
 */
package app.midi.events;

import common.synth.sysex.EditBufferSession;

import app.synth.io.SysexFile;

import alveVio.DxSynth;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class SupplementBankDump extends DxMessage
{
	public SupplementBankDump() {
		this.data = null;
		this.length = 0;
	}
	public SupplementBankDump(DxSynth synth, int voiceGroup) throws IOException
	{

		// Constructor that creates a SysexMessage

		ByteArrayOutputStream out = null;

		SysexFile sysexFile = new SysexFile();

		out = new ByteArrayOutputStream();

		sysexFile.writeVoiceGroup(out, synth.getVoiceBank(), voiceGroup);

		this.data = out.toByteArray();
		this.data[2] = (byte) EditBufferSession.getSysexChannel();
		this.length = data.length;
	}
	/**
	 * The stream reads straight from this message's data array, without copying it.
	 */
	public final InputStream getStream()
	{
		ByteArrayInputStream out = new ByteArrayInputStream(this.data);
		return out;
	}
}
