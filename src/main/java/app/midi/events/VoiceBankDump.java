package app.midi.events;

import common.synth.sysex.EditBufferSession;

import app.synth.io.SysexFile;

import alveVio.DxSynth;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * DX 32-voice bank dump (VMEM): F0 43 0n 09 20 00, 32 packed voices of 128 bytes, checksum, F7.
 * Built from a voice group of the synth's voice bank for sending, or empty to take a reply.
 */
public final class VoiceBankDump extends DxMessage
{
	public VoiceBankDump() {
		this.data = null;
		this.length = 0;
	}

	/**
	 * The body is the chosen voice group of the synth's voice bank as SysexFile writes it.
	 */
	public VoiceBankDump(DxSynth synth, int voiceGroup) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		SysexFile.writeVoiceGroupPacked(out, synth.getVoiceBank(), voiceGroup);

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
