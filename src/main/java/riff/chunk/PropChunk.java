/*
 * Leaf chunk tagged PROP that reads as an id, a size and raw bytes, and clones through copyTo.
 */
package riff.chunk;

import riff.parser.RiffChunk;

public final class PropChunk extends RiffChunk {

	public PropChunk() {
		super();
		id = "PROP";
	}

	public final Object clone() {
		PropChunk result = new PropChunk();
		copyTo(result);
		return result;
	}

}
