/*
 * Leaf chunk tagged COMM that reads as an id, a size and raw bytes, and clones through copyTo.
 */
package riff.chunk;

import riff.parser.RiffChunk;

public final class CommChunk extends RiffChunk {

	public CommChunk() {
		super();
		id = "COMM";
	}

	public final Object clone() {
		CommChunk result = new CommChunk();
		copyTo(result);
		return result;
	}

}
