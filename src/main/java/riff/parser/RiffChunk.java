/*
 * Generic chunk that parses an id, a big-endian size and that many payload bytes, and supports
 * deep copies. Containers override readFrom to build children instead of keeping raw data. Parents
 * rely on the byte count readFrom returns to know when their own body is used up.
 */
package riff.parser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import riff.base.ChunkBase;
import riff.base.ChunkException;

public abstract class RiffChunk extends ChunkBase {

	/**
	 * Raw payload of a leaf chunk; it stays null for containers whose readFrom does not fill it.
	 */
	private byte[] data = null;

	/**
	 * Subclasses override this to build their own type; copyTo relies on that for each child.
	 */
	public Object clone() {
		return null;
	}

	/**
	 * Copies the id, size and payload, and clones every child recursively. Children are appended
	 * to the target's existing list, so the target should start empty.
	 */
	public final void copyTo(RiffChunk aTarget) {
		aTarget.id = new String(id);
		aTarget.size = size;
		for (Object cd : children) {
			RiffChunk copy = (RiffChunk) ((RiffChunk) cd).clone();
			aTarget.children.add(copy);
		}
		if (data != null) {
			aTarget.data = new byte[data.length];
			System.arraycopy(data, 0, aTarget.data, 0, data.length);
		} else
			aTarget.data = null;
	}

	public final RiffChunk getChild(int aIndex) {
		return (RiffChunk) children.get(aIndex);
	}

	public final int childCount() {
		return children.size();
	}

	/**
	 * Returns the first direct child with that id, or null; grandchildren are not searched.
	 */
	public final RiffChunk findChild(String aId) {
		for (int n = 0; n < children.size(); n++) {
			RiffChunk rc;
			if ((rc = (RiffChunk) children.get(n)).getId().equals(aId))
				return rc;
		}
		return null;
	}

	/**
	 * Returns the total bytes consumed: with size 10 it reads 4 id bytes, 4 size bytes and 10 data
	 * bytes, and returns 18.
	 */
	public int readFrom(BufferedInputStream aStream) 
			throws ChunkException, IOException {
		id = readId(aStream);
		size = readBigEndianInt(aStream);
		if (size < 0)
			throw new ChunkException("Invalid chunk size " + id);
		data = readData(aStream, size);
		return 8 + size;
	}

	/**
	 * The stream may return fewer bytes than asked, so it keeps reading in pieces of at most 8192
	 * bytes until aSize bytes arrive. The initial capacity is capped so that a large declared size
	 * does not preallocate.
	 */
	private byte[] readData(BufferedInputStream aStream, int aSize)
			throws ChunkException, IOException {
		ByteArrayOutputStream out =
				new ByteArrayOutputStream(Math.min(aSize, 8192));
		byte[] buffer = new byte[8192];
		int remaining = aSize;
		while (remaining > 0) {
			int count = aStream.read(buffer, 0,
					Math.min(remaining, buffer.length));
			// End of stream before the declared size counts as a truncated chunk rather than a
			// short payload.
			if (count < 0)
				throw new ChunkException("Truncated chunk " + id);
			out.write(buffer, 0, count);
			remaining -= count;
		}
		return out.toByteArray();
	}

	public final byte[] getData() {
		return data;
	}

	/**
	 * Header plus body length, matching what readFrom returns for a leaf chunk.
	 */
	public int getSize() {
		return 8 + size;
	}

}
