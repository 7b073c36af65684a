package common.synth.sysex;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;

/**
 * A MIDI output port chosen by its device name: what is sent to it goes to the synthesizer.
 */
public class MidiPort extends DevicePort
{
	/**
	 * Null while the port is closed; isConnected and send test it.
	 */
	private Receiver receiver;

	public MidiPort(String name)
	{
		super(name, true);
	}

	/**
	 * The device this port sends to, found by the port's name (its toString is the device's name).
	 * @return the device's description, or null if there is no output device of that name.
	 */
	public final MidiDevice.Info getDevice()
	{
		// A device already held is used as it is. Otherwise the name is looked up again on each
		// call.
		if (device != null)
			return device.getDeviceInfo();
		try
		{
			return EditBufferSession.findDevice(getName(), true).getDeviceInfo();
		}
		catch (MidiUnavailableException e)
		{
			return null;
		}
	}

	@Override
	protected final boolean isConnected()
	{
		return receiver != null;
	}

	@Override
	protected final void connect() throws MidiUnavailableException
	{
		// Each connect takes a new receiver from the device; disconnect closes it again.
		receiver = device.getReceiver();
	}

	@Override
	protected final void disconnect()
	{
		if (receiver != null)
		{
			receiver.close();
			receiver = null;
		}
	}

	/**
	 * Sends a message to the synthesizer.
	 * @throws MidiUnavailableException if the port is not open.
	 */
	public final void send(MidiMessage message) throws MidiUnavailableException
	{
		if (receiver == null)
			throw new MidiUnavailableException("MIDI output port \"" + getName() + "\" is not open");
		// A timestamp of -1 tells Java Sound to send the message at once, unscheduled.
		receiver.send(message, -1);
	}
}
