/*
 * Leaf chunk tagged FILE that reads as an id, a size and raw bytes, and clones through copyTo.
 */
package riff.chunk;

import riff.parser.RiffChunk;

public final class FileChunk extends RiffChunk {

	public FileChunk() {
		super();
		id = "FILE";
	}

	public final Object clone() {
		FileChunk result = new FileChunk();
		copyTo(result);
		return result;
	}

}
