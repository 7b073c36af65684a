package common.synth.midi;

import common.synth.sysex.DevicePort;

import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.Transmitter;

/**
 * A MIDI input port chosen by its device name: what the synthesizer sends arrives here and is
 * passed to the Receiver set on the port.
 */
public class MidiInputPort extends DevicePort
{
	private Transmitter transmitter;

	public MidiInputPort(String name)
	{
		// The false selects an input device in EditBufferSession.findDevice.
		super(name, false);
	}

	@Override
	protected final boolean isConnected()
	{
		return transmitter != null;
	}

	@Override
	protected final void connect() throws MidiUnavailableException
	{
		// When this throws, DevicePort.open closes the device again if it opened it.
		transmitter = device.getTransmitter();
	}

	@Override
	protected final void disconnect()
	{
		if (transmitter != null)
		{
			// The receiver is detached first. Setting the transmitter to null then marks the port
			// closed for isConnected and setReceiver.
			transmitter.setReceiver(null);
			transmitter.close();
			transmitter = null;
		}
	}

	/**
	 * Sets the Receiver that gets what arrives on this port (null for none).
	 * @throws MidiUnavailableException if the port is not open.
	 */
	public final void setReceiver(Receiver receiver) throws MidiUnavailableException
	{
		// A null transmitter means open was not called or the port has been closed.
		if (transmitter == null)
			throw new MidiUnavailableException("MIDI input port \"" + getName() + "\" is not open");
		transmitter.setReceiver(receiver);
	}
}
