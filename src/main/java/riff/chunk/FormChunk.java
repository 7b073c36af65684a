/*
 * Container read as an id and a big-endian size, followed by child chunks chosen by their peeked
 * ids until the size is used up. Each child parses itself and reports how many bytes it consumed.
 */
package riff.chunk;

import java.io.BufferedInputStream;
import java.io.IOException;

import riff.base.ChunkException;
import riff.parser.RiffChunk;

public final class FormChunk extends RiffChunk {

	public FormChunk() {
		super();
		id = "FORM";
	}

	public final int readFrom(BufferedInputStream aStream)
    		throws ChunkException, IOException {
		id = readId(aStream);
		size = readBigEndianInt(aStream);
		RiffChunk rc;
		int offset = 0;
		// The offset grows by each child's reported length. For example, with size 20, a leaf
		// child of size 4 returns 12 and one of size 0 returns 8, so the offset reaches 20 and the
		// loop stops.
		while (offset < size) {
			switch (peekId(aStream)) {
				case "BANK":
					rc = new BankChunk();
					break;
				case "COMM":
					rc = new CommChunk();
					break;
				case "FIND":
					rc = new FindChunk();
					break;
				case "FILE":
					rc = new FileChunk();
					break;
				case "TRAN":
					rc = new TranChunk();
					break;
				case "RECV":
					rc = new RecvChunk();
					break;
				case "AUDI":
					rc = new AudioChunk();
					break;
				case "XTRA":
					rc = new ExtraChunk();
					break;
				case "BODY":
					rc = new BodyChunk();
					break;
				// Any unlisted id ends parsing with an exception rather than skipping the chunk.
				default:
					common.ErrorLog.log("Unrecognised Chunk " + peekId(aStream));
					throw new ChunkException(
									"Unrecognised Chunk " + peekId(aStream)
							);
			}
			offset += rc.readFrom(aStream);
			children.add(rc);
		}
		// The result is the 8-byte header plus the body, so the parent can advance its own offset.
		return 8 + size;
	}

	public final Object clone() {
		FormChunk result = new FormChunk();
		copyTo(result);
		return result;
	}

}
