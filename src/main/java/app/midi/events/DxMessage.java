/*
 * Base for DX sysex messages: it reads the manufacturer at offset 1 and the format at offset 3,
 * and checks the checksum from offset 6.
 */
package app.midi.events;

import common.synth.sysex.SysexBuffer;

public class DxMessage extends SysexBuffer
{
	DxMessage()
	{
	}

	public final boolean isChecksumValid(){
		return super.hasValidChecksum(6);
	}

	public final int getFormat(){
		return data[3];
	}

	public final int getManufacturerId(){
		return data[1];
	}
}
