package app.midi.events;

/**
 * FS1R bulk dump request for the block at one address: F0 43 2n model ah am al F7.
 * receive() stores the synthesizer's dump of that block in a BulkMessage.
 */
public class BulkRequest extends RequestMessage
{
	public BulkRequest(int model, int device, int addressHigh, int addressMid, int addressLow)
	{
		data = new byte[8];
		length = data.length;
		// -16 and -9 are the signed bytes 0xF0 and 0xF7, and 67 is 0x43.
		data[0] = -16;
		data[1] = 67;
		// device must be 0 to 15. For example, 3 gives 0x23, while 16 would spill into the high
		// nibble.
		data[2] = (byte) (0x20 | device);
		data[3] = (byte) model;
		data[4] = (byte) addressHigh;
		data[5] = (byte) addressMid;
		data[6] = (byte) addressLow;
		data[7] = -9;
	}
}
