package app.midi.events;

import common.synth.sysex.EditBufferSession;
import common.synth.sysex.SysexBuffer;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.sound.midi.SysexMessage;

/**
 * One bulk sysex message, with 9 header bytes before the payload and a checksum byte and an end
 * byte after it.
 */
public class BulkMessage extends SysexBuffer
{
	public BulkMessage()
	{
	}

	public BulkMessage(BufferedInputStream in, int dataSize) throws IOException
	{
		// For example, a payload of 76 bytes gives an 87-byte buffer. It is read until full or
		// until the stream ends.
		data = new byte[dataSize+9+2]; // 8 header, 1 item number, 1 checksum, 1 ending
		length = data.length;
		in.readNBytes(data, 0, data.length);
	}

	public BulkMessage(SysexMessage message)
	{
		super(message);
	}

	/**
	 * Writes the payload of a message being built.
	 */
	protected interface Payload
	{
		void write(OutputStream out) throws IOException;
	}

	/**
	 * Builds an FS1R message for sending: F0 43 0n 5E, the payload's byte count in two 7-bit bytes,
	 * the three address bytes, the payload, the checksum over the bytes from offset 4, F7.
	 */
	protected final void build(int byteCount, int addressHigh, int addressMid, int addressLow, Payload payload)
		throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(240);
		out.write(67);
		out.write(EditBufferSession.getSysexChannel());
		out.write(94);
		out.write(byteCount >> 7);
		out.write(byteCount & 0x7f);
		out.write(addressHigh);
		out.write(addressMid);
		out.write(addressLow);
		payload.write(out);
		out.write(0);
		out.write(247);
		data = out.toByteArray();
		length = data.length;
		data[data.length-2] = computeChecksum(4);
	}

	public final boolean hasValidChecksum(){
		return super.hasValidChecksum(4);
	}

	public final InputStream getDataStream(){
		ByteArrayInputStream out = new ByteArrayInputStream(data);
		// Skips the 9 header bytes, so the stream starts at the payload.
		out.skip(9);
		return out;
	}

	public final int getFormat(){
		return data[3];
	}

	public final int getTypeCode(){
		return data[6];
	}
	public final int getNumber(){
		return data[8];
	}
	public final int getManufacturerId(){
		return data[1];
	}
	public final int getSubtype(){
		return data[7];
	}
	public final BulkType getType(){
		return BulkType.fromCode(data[6]);
	}
	public final String getDataName(){
		// 81 (0x51) is the voice bulk code and 17 (0x11) the performance bulk code. The name is 10
		// or 12 bytes long and starts right after the header.
		if(data[6]==81) return (new String(data, 9, 10)).trim();
		else if(data[6]==17) return (new String(data, 9, 12)).trim();
		else return "** ERROR!";
	}
	/**
	 * Turns the stored 0-based number into a 1-based, zero-padded label; for example, 4 becomes
	 * "005".
	 */
	public final String getNumberText()
	{
		StringBuffer result = new StringBuffer(50);
		if(data[8]<99) result.append("0");
		if(data[8]<9) result.append("0");
		result.append(data[8]+1);
		return result.toString();
	}
}
