/*
 * Leaf chunk tagged FIND that reads as an id, a size and raw bytes, and clones through copyTo.
 */
package riff.chunk;

import riff.parser.RiffChunk;

public final class FindChunk extends RiffChunk {

	public FindChunk() {
		super();
		id = "FIND";
	}

	public final Object clone() {
		FindChunk result = new FindChunk();
		copyTo(result);
		return result;
	}

}
