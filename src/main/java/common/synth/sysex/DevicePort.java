package common.synth.sysex;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiUnavailableException;

/**
 * A MIDI port chosen by its device name (MidiPort for output, MidiInputPort for input): open finds
 * the device, opens it unless it is open already and takes the port's end of it; close lets the
 * end go and closes the device again if this port opened it.
 */
public abstract class DevicePort
{
	private final String name;

	private final boolean output;

	/** The device while the port is open. */
	protected MidiDevice device;

	/** Whether this port opened the device (and so closes it again). */
	private boolean deviceOpened;

	protected DevicePort(String name, boolean output)
	{
		this.name = name;
		this.output = output;
	}

	public final String getName()
	{
		return name;
	}

	/**
	 * @return true while the port holds its end of the device.
	 */
	protected abstract boolean isConnected();

	/**
	 * Takes the port's end of the open device.
	 */
	protected abstract void connect() throws MidiUnavailableException;

	/**
	 * Lets the port's end of the device go, if the port holds it.
	 */
	protected abstract void disconnect();

	/**
	 * Opens the device of this name.
	 * @throws MidiUnavailableException if there is no such device or it cannot be opened.
	 */
	public final void open() throws MidiUnavailableException
	{
		// When the port is already connected, open does nothing, so repeated calls do not take a
		// second end.
		if (isConnected())
			return;
		device = EditBufferSession.findDevice(name, output);
		// A device that is already open is used as it is and is left open by close.
		if (!device.isOpen())
		{
			device.open();
			deviceOpened = true;
		}
		try
		{
			connect();
		}
		catch (MidiUnavailableException e)
		{
			// The device is released on failure; close also closes it when this port opened it.
			close();
			throw e;
		}
	}

	public final void close()
	{
		// This works on a port that is not open: disconnect checks its end, and the device check
		// covers null.
		disconnect();
		if (deviceOpened && device != null)
			device.close();
		// The flag is reset so a later open decides again whether this port opened the device.
		deviceOpened = false;
		device = null;
	}
}
