/*
 * Leaf chunk tagged SHDR that reads as an id, a size and raw bytes, and clones through copyTo.
 */
package riff.chunk;

import riff.parser.RiffChunk;

public final class ShdrChunk extends RiffChunk {

	public ShdrChunk() {
		super();
		id = "SHDR";
	}

	public final Object clone() {
		ShdrChunk result = new ShdrChunk();
		copyTo(result);
		return result;
	}

}
