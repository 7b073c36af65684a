/*
 * Leaf chunk tagged AUDI that reads as an id, a size and raw bytes, and clones through copyTo.
 */
package riff.chunk;

import riff.parser.RiffChunk;

public final class AudioChunk extends RiffChunk {

	public AudioChunk() {
		super();
		id = "AUDI";
	}

	public final Object clone() {
		AudioChunk result = new AudioChunk();
		copyTo(result);
		return result;
	}

}
