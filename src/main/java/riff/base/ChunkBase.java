/*
 * Base for chunk nodes holding an id, a size and child chunks, with static helpers to read ids and
 * big-endian sizes.
 */
package riff.base;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public abstract class ChunkBase {

	protected String id;
	protected int size;
	protected Vector children = new Vector();

	/**
	 * mark and reset rewind the stream, so the id stays unread for the chosen child's readFrom.
	 */
	protected static String peekId(InputStream aStream) throws IOException {
		byte[] buffer = new byte[4];
		aStream.mark(4);
		aStream.read(buffer);
		aStream.reset();
		return new String(buffer);
	}

	protected static String readId(InputStream aStream) throws IOException {
		byte[] buffer = new byte[4];
		aStream.read(buffer);
		return new String(buffer);
	}

	/**
	 * Most significant byte first: bytes 0,0,1,2 give 258.
	 */
	protected static int readBigEndianInt(InputStream aStream) throws IOException {
		int result = 0;
		result |= (aStream.read() << 24);
		result |= (aStream.read() << 16);
		result |= (aStream.read() << 8);
		result |= aStream.read();
		return result;
	}

	public String toString() {
		return id;
	}

	public final String getId() {
		return id;
	}

}
