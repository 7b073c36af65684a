/*
 * Leaf chunk tagged BODY whose raw bytes hold the voice data the file readers decode; it clones
 * through copyTo.
 */
package riff.chunk;

import riff.parser.RiffChunk;

public final class BodyChunk extends RiffChunk {

	public BodyChunk() {
		super();
		id = "BODY";
	}

	public final Object clone() {
		BodyChunk result = new BodyChunk();
		copyTo(result);
		return result;
	}

}
