package common.synth.sysex;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;

/**
 * A MIDI output port chosen by its device name: what is sent to it goes to the synthesizer.
 */
public class MidiPort
{
	private final String name;

	private MidiDevice device;

	private Receiver receiver;

	/** Whether this port opened the device (and so closes it again). */
	private boolean deviceOpened;

	public MidiPort(String name)
	{
		this.name = name;
	}

	public final String getName()
	{
		return name;
	}

	public final boolean isOpen()
	{
		return receiver != null;
	}

	/**
	 * The device this port sends to, found by the port's name (its toString is the device's name).
	 * @return the device's description, or null if there is no output device of that name.
	 */
	public final MidiDevice.Info getDevice()
	{
		if (device != null)
			return device.getDeviceInfo();
		try
		{
			return EditBufferSession.findDevice(name, true).getDeviceInfo();
		}
		catch (MidiUnavailableException e)
		{
			return null;
		}
	}

	/**
	 * Opens the output device of this name.
	 * @throws MidiUnavailableException if there is no such output device or it cannot be opened.
	 */
	public final void open() throws MidiUnavailableException
	{
		if (receiver != null)
			return;
		device = EditBufferSession.findDevice(name, true);
		if (!device.isOpen())
		{
			device.open();
			deviceOpened = true;
		}
		try
		{
			receiver = device.getReceiver();
		}
		catch (MidiUnavailableException e)
		{
			close();
			throw e;
		}
	}

	public final void close()
	{
		if (receiver != null)
		{
			receiver.close();
			receiver = null;
		}
		if (deviceOpened && device != null)
			device.close();
		deviceOpened = false;
		device = null;
	}

	/**
	 * Sends a message to the synthesizer.
	 * @throws MidiUnavailableException if the port is not open.
	 */
	public final void send(MidiMessage message) throws MidiUnavailableException
	{
		if (receiver == null)
			throw new MidiUnavailableException("MIDI output port \"" + name + "\" is not open");
		receiver.send(message, -1);
	}
}
