/*
 * Leaf chunk tagged XTRA that reads as an id, a size and raw bytes, and clones through copyTo.
 */
package riff.chunk;

import riff.parser.RiffChunk;

public final class ExtraChunk extends RiffChunk {

	public ExtraChunk() {
		super();
		id = "XTRA";
	}

	public final Object clone() {
		ExtraChunk result = new ExtraChunk();
		copyTo(result);
		return result;
	}

}
