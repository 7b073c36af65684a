package common.synth.sysex;

/**
 * Which edit buffer a MIDI session or transfer addresses.
 */
public enum EditBufferType
{
	/**
	 * BOTH addresses the primary and secondary buffers together.
	 */
	PRIMARY, SECONDARY, BOTH
}
