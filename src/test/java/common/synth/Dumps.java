package common.synth;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Test support for the model codecs: builds distinctive dump bytes, captures what an item writes,
 * and sums bytes the way the synthesizers' checksums do.
 */
public final class Dumps
{
	/** A codec's write method, e.g. voice::writeFull. */
	public interface Writer
	{
		void write(OutputStream out) throws IOException;
	}

	private Dumps()
	{
	}

	public static byte[] write(Writer writer) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writer.write(out);
		return out.toByteArray();
	}

	public static InputStream in(byte[] bytes)
	{
		return new ByteArrayInputStream(bytes);
	}

	/**
	 * Seven-bit bytes that differ from their neighbours and from the items' defaults.
	 */
	public static byte[] pattern(int length, int step)
	{
		byte[] bytes = new byte[length];
		for (int i = 0; i < length; i++)
		{
			// Keeps every byte in 0-127 so it is a valid SysEx data byte; with step 3 the bytes
			// run 5, 8, 11, … and wrap past 127.
			bytes[i] = (byte) ((i * step + 5) & 0x7f);
		}
		return bytes;
	}

	/** Puts an ASCII name into a dump at the given offset. */
	public static void name(byte[] bytes, int offset, String text)
	{
		// Overwrites text.length() bytes in place, so the name must fit between the offset and the
		// end of the array.
		System.arraycopy(text.getBytes(), 0, bytes, offset, text.length());
	}

	/** An FS1R voice (608 bytes) of the pattern with the step, named. */
	public static byte[] fs1rVoice(int step, String text)
	{
		return named(pattern(608, step), 0, text);
	}

	/** An FS1R performance (400 bytes) of the pattern with the step, named. */
	public static byte[] fs1rPerformance(int step, String text)
	{
		return named(pattern(400, step), 0, text);
	}

	/** A packed DX voice (128 bytes, the bank form) of the pattern with the step, named. */
	public static byte[] dxVoice(int step, String text)
	{
		return named(pattern(128, step), 118, text);
	}

	/** A DX7II performance (51 bytes) of the pattern with the step, named. */
	public static byte[] dxPerformance(int step, String text)
	{
		return named(pattern(51, step), 31, text);
	}

	/** A packed DX supplement (35 bytes, AMEM) whose first eight bytes and last byte fit their bit fields. */
	public static byte[] dxSupplement(int step)
	{
		int[] masks = {0x3f, 0x3f, 0x3f, 0x3f, 0x7f, 0x3f, 0x3f, 0x1f};
		byte[] bytes = pattern(35, step);
		for (int i = 0; i < masks.length; i++)
		{
			// Each mask keeps the byte inside the width of its field, so the item can read it back
			// and write it out unchanged.
			bytes[i] &= masks[i];
		}
		bytes[34] &= 0x0f;
		return bytes;
	}

	private static byte[] named(byte[] bytes, int offset, String text)
	{
		name(bytes, offset, text);
		return bytes;
	}

	public static int sum(byte[] bytes)
	{
		int sum = 0;
		for (byte b : bytes)
		{
			// Adds the bytes as signed values. A byte of 0x80 or more counts 256 less, which is a
			// multiple of 128, so checksum() gives the same result.
			sum += b;
		}
		return sum;
	}

	/** The seven-bit value that brings a sum to a multiple of 128. */
	public static byte checksum(int sum)
	{
		// For example, a sum of 300 gives 84, since 300 + 84 = 384 = 3 * 128.
		return (byte) (-sum & 0x7f);
	}
}
