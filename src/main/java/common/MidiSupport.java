package common;

import common.synth.sysex.EditBufferSession;

import javax.sound.midi.MidiUnavailableException;

/**
 * Whether MIDI devices can be had: the MIDI system answers and offers at least one port.
 */
public final class MidiSupport
{
	private MidiSupport()
	{
	}

	public static boolean isAvailable()
	{
		try
		{
			// A port in either direction is enough. A MIDI system that can't be had counts as
			// having none.
			return EditBufferSession.getOutputPortNames().length > 0
				|| EditBufferSession.getInputPortNames().length > 0;
		}
		catch (MidiUnavailableException e)
		{
			return false;
		}
	}
}
