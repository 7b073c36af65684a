/*
 * Top-level container read as an id and a size, then SQLB or FORM children until the size is
 * consumed. The file reader walks these children afterwards.
 */
package riff.chunk;

import java.io.BufferedInputStream;
import java.io.IOException;

import riff.base.ChunkException;
import riff.parser.RiffChunk;

public final class ListChunk extends RiffChunk {

	public ListChunk() {
		super();
		id = "LIST";
	}

	public final int readFrom(BufferedInputStream aStream)
			throws ChunkException, IOException {
		id = readId(aStream);
		size = readBigEndianInt(aStream);
		RiffChunk rc = null;
		int offset = 0;
		// The loop stops once the summed child lengths reach size, following the same rule as
		// FormChunk.
		while (offset < size) {
			switch (peekId(aStream)) {
				case "SQLB":
					rc = new SqlbChunk();
					break;
				case "FORM":
					rc = new FormChunk();
					break;
				default:
					common.ErrorLog.log("Unrecognised Chunk " + peekId(aStream));
					throw new ChunkException(
									"Unrecognised Chunk " + peekId(aStream)
							);
			}
			offset += rc.readFrom(aStream);
			children.add(rc);
		}
		// Reports 12 bytes beyond the body size to its caller, rather than the 8 that FormChunk
		// and leaf chunks add.
		return 12 + size;
	}

	public final Object clone() {
		ListChunk result = new ListChunk();
		copyTo(result);
		return result;
	}

}
