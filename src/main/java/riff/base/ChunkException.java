/*
 * Error type thrown by the chunk readers for unknown ids, negative sizes or truncated data.
 */
package riff.base;

import common.synth.SynthException;

public final class ChunkException extends SynthException {

	public ChunkException() {}

	public ChunkException(String msg) {
		super(msg);
	}

}
