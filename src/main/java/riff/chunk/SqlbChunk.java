/*
 * Wrapper read as a bare four-byte id followed by one PROP child. Its length is derived from that
 * child rather than from a stored size.
 */
package riff.chunk;

import java.io.BufferedInputStream;
import java.io.IOException;

import riff.base.ChunkException;
import riff.parser.RiffChunk;

public final class SqlbChunk extends RiffChunk {

	public SqlbChunk() {
		super();
		id = "SQLB";
	}

	public final int readFrom(BufferedInputStream aStream)
			throws ChunkException, IOException {
		id = readId(aStream);
		RiffChunk rc;
		// Only PROP is accepted here; any other id is logged and aborts the parse.
		switch (peekId(aStream)) {
			case "PROP":
				rc = new PropChunk();
				break;
			default:
				common.ErrorLog.log("Unrecognised Chunk " + peekId(aStream));
				throw new ChunkException(
									"Unrecognised Chunk " + peekId(aStream)
							);
		}
		rc.readFrom(aStream);
		children.add(rc);
		return 4 + getChild(0).getSize();
	}

	public final Object clone() {
		SqlbChunk result = new SqlbChunk();
		copyTo(result);
		return result;
	}

	// the id field plus the single child chunk
	public final int getSize() {
		return 4 + getChild(0).getSize();
	}

}
