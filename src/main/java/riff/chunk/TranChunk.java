/*
 * Leaf chunk tagged TRAN that reads as an id, a size and raw bytes, and clones through copyTo.
 */
package riff.chunk;

import riff.parser.RiffChunk;

public final class TranChunk extends RiffChunk {

	public TranChunk() {
		super();
		id = "TRAN";
	}

	public final Object clone() {
		TranChunk result = new TranChunk();
		copyTo(result);
		return result;
	}

}
