/*
 * Container read as a four-byte id followed by exactly one child, which must be SHDR or COMM; no
 * size field is read.
 */
package riff.chunk;

import java.io.BufferedInputStream;
import java.io.IOException;

import riff.base.ChunkException;
import riff.parser.RiffChunk;

public final class BankChunk extends RiffChunk {

	public BankChunk() {
		super();
		id = "BANK";
	}

	public final int readFrom(BufferedInputStream aStream)
			throws ChunkException, IOException {
		id = readId(aStream);
		RiffChunk rc;
		// Peeking leaves the child's id in the stream for the child to read; any other id is
		// logged and aborts the whole parse.
		switch (peekId(aStream)) {
			case "SHDR":
				rc = new ShdrChunk();
				break;
			case "COMM":
				rc = new CommChunk();
				break;
			default:
				common.ErrorLog.log("Unrecognised Chunk " + peekId(aStream));
				throw new ChunkException("Unrecognised Chunk " + peekId(aStream));
		}
		rc.readFrom(aStream);
		children.add(rc);
		// the id field plus the single child chunk
		return 4 + getChild(0).getSize();
	}

	public final Object clone() {
		BankChunk result = new BankChunk();
		copyTo(result);
		return result;
	}

}
