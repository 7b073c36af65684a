package common.synth.midi;

import common.synth.sysex.EditBufferSession;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.Transmitter;

/**
 * A MIDI input port chosen by its device name: what the synthesizer sends arrives here and is
 * passed to the Receiver set on the port.
 */
public class MidiInputPort
{
	private final String name;

	private MidiDevice device;

	private Transmitter transmitter;

	/** Whether this port opened the device (and so closes it again). */
	private boolean deviceOpened;

	public MidiInputPort(String name)
	{
		this.name = name;
	}

	public final String getName()
	{
		return name;
	}

	public final boolean isOpen()
	{
		return transmitter != null;
	}

	/**
	 * Opens the input device of this name.
	 * @throws MidiUnavailableException if there is no such input device or it cannot be opened.
	 */
	public final void open() throws MidiUnavailableException
	{
		if (transmitter != null)
			return;
		device = EditBufferSession.findDevice(name, false);
		if (!device.isOpen())
		{
			device.open();
			deviceOpened = true;
		}
		try
		{
			transmitter = device.getTransmitter();
		}
		catch (MidiUnavailableException e)
		{
			close();
			throw e;
		}
	}

	public final void close()
	{
		if (transmitter != null)
		{
			transmitter.setReceiver(null);
			transmitter.close();
			transmitter = null;
		}
		if (deviceOpened && device != null)
			device.close();
		deviceOpened = false;
		device = null;
	}

	/**
	 * Sets the Receiver that gets what arrives on this port (null for none).
	 * @throws MidiUnavailableException if the port is not open.
	 */
	public final void setReceiver(Receiver receiver) throws MidiUnavailableException
	{
		if (transmitter == null)
			throw new MidiUnavailableException("MIDI input port \"" + name + "\" is not open");
		transmitter.setReceiver(receiver);
	}
}
