/*
 * Leaf chunk tagged RECV that reads as an id, a size and raw bytes, and clones through copyTo.
 */
package riff.chunk;

import riff.parser.RiffChunk;

public final class RecvChunk extends RiffChunk {

	public RecvChunk() {
		super();
		id = "RECV";
	}

	public final Object clone() {
		RecvChunk result = new RecvChunk();
		copyTo(result);
		return result;
	}

}
