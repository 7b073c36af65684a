package common.synth.sysex;

import common.ErrorLog;
import common.synth.Settings;
import common.synth.midi.MidiInputPort;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.Vector;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Synthesizer;
import javax.swing.JOptionPane;

/**
 * The MIDI session with the synthesizer. begin() opens the input and output ports named in the
 * Settings, end() closes them again (sessions may nest; the outermost end closes). The MIDI
 * options -- sysex device number, reply timeout, transmit buffer size and the delays between
 * buffers and between objects -- are the Settings fields, read and set through this class. It
 * also pauses between transmissions, logs MIDI traffic and reports transfer errors.
 */
public class EditBufferSession
{
	/**
	 * The session's open output port; null whenever no session is open, which getDefaultPort
	 * reports as an error.
	 */
	private static MidiPort outputPort;

	/**
	 * The session's open input port; null whenever no session is open.
	 */
	private static MidiInputPort inputPort;

	/** Number of begin() calls not yet ended. */
	private static int depth;

	/**
	 * Only stored and read here; nothing in this class changes it.
	 */
	private static int progress;

	/**
	 * All members are static; the constructor is protected, so only subclasses and the package can
	 * make an instance.
	 */
	protected EditBufferSession()
	{
	}

	// -------------------------------------------------------------------- session

	/**
	 * Begins a session: opens the ports named by Settings.inputPort and Settings.outputPort.
	 * @throws MidiUnavailableException if a port is missing or cannot be opened.
	 */
	public static synchronized void begin() throws MidiUnavailableException
	{
		// Only the outermost begin opens ports; nested begins just count.
		if (depth == 0)
		{
			// Output opens before input. If either fails, closeMidi closes whatever did open, so a
			// failed begin leaves no ports and depth at 0.
			try
			{
				outputPort = getOutputPort(Settings.outputPort);
				outputPort.open();
				inputPort = getInputPort(Settings.inputPort);
				inputPort.open();
			}
			catch (MidiUnavailableException e)
			{
				closeMidi();
				throw e;
			}
		}
		// Counted only once the ports are open, so a begin that throws needs no matching end.
		depth++;
	}

	/**
	 * Begins a session for an edit buffer; both edit buffers are on the one synthesizer port.
	 */
	public static void begin(EditBufferType type) throws MidiUnavailableException
	{
		// The type is not used: every type shares the one session.
		begin();
	}

	/**
	 * Ends a session; the ports close when the outermost session ends. An end without a
	 * session does nothing.
	 */
	public static synchronized void end()
	{
		// An extra end cannot drive depth below zero.
		if (depth == 0)
			return;
		depth--;
		if (depth == 0)
			closeMidi();
	}

	public static void end(EditBufferType type)
	{
		end();
	}

	/**
	 * Closes the session's ports, whatever sessions are open.
	 */
	public static synchronized void closeMidi()
	{
		// Either port may be null after a begin that failed part way, or when no session is open.
		if (outputPort != null)
			outputPort.close();
		if (inputPort != null)
			inputPort.close();
		outputPort = null;
		inputPort = null;
		// Ends still owed by nested begins then do nothing.
		depth = 0;
	}

	// -------------------------------------------------------------------- ports

	/**
	 * The output port of the open session.
	 * @throws MidiUnavailableException if no session is open.
	 */
	public static synchronized MidiPort getDefaultPort() throws MidiUnavailableException
	{
		// Null until the outermost begin, and again after the outermost end or closeMidi.
		if (outputPort == null)
			throw new MidiUnavailableException("No MIDI session is open");
		return outputPort;
	}

	/**
	 * The input port of the open session.
	 * @throws MidiUnavailableException if no session is open.
	 */
	public static synchronized MidiInputPort getDefaultInputPort() throws MidiUnavailableException
	{
		if (inputPort == null)
			throw new MidiUnavailableException("No MIDI session is open");
		return inputPort;
	}

	/** A new (closed) output port to the synthesizer: the primary port. */
	public static MidiPort getPort()
	{
		return getPrimaryPort();
	}

	/** A new (closed) output port to the synthesizer, Settings.outputPort (the router's primary output). */
	public static MidiPort getPrimaryPort()
	{
		return new MidiPort(Settings.outputPort);
	}

	/** A new (closed) output port for the router's secondary output. */
	public static MidiPort getSecondaryPort()
	{
		return new MidiPort(Settings.secondaryOutputName);
	}

	/** A new (closed) output port to the device of this name. */
	public static MidiPort getOutputPort(String name)
	{
		return new MidiPort(name);
	}

	/** A new (closed) input port from the device of this name. */
	public static MidiInputPort getInputPort(String name)
	{
		return new MidiInputPort(name);
	}

	/**
	 * Sets the input port's name; an open session switches to it at once.
	 */
	public static synchronized void setInputPort(String name) throws MidiUnavailableException
	{
		Settings.inputPort = name;
		// Settings changes first, so the name is kept even if opening the new port throws. Without
		// an open session, the name takes effect at the next begin.
		if (inputPort != null && !inputPort.getName().equals(name))
		{
			inputPort.close();
			inputPort = getInputPort(name);
			inputPort.open();
		}
	}

	/**
	 * Sets the output port's name; an open session switches to it at once.
	 */
	public static synchronized void setOutputPort(String name) throws MidiUnavailableException
	{
		Settings.outputPort = name;
		// Same order as setInputPort: the name is stored before the switch is tried.
		if (outputPort != null && !outputPort.getName().equals(name))
		{
			outputPort.close();
			outputPort = getOutputPort(name);
			outputPort.open();
		}
	}

	/** Sets the port names offered to the session. */
	public static void setPortNames(String[] names)
	{
		Settings.portNames = names;
	}

	/** Names of the MIDI devices that can take messages from the program. */
	public static String[] getOutputPortNames() throws MidiUnavailableException
	{
		return getPortNames(true);
	}

	/** Names of the MIDI devices that can send messages to the program. */
	public static String[] getInputPortNames() throws MidiUnavailableException
	{
		return getPortNames(false);
	}

	private static String[] getPortNames(boolean output) throws MidiUnavailableException
	{
		// Several devices can share a name; each name is listed once, in the order MidiSystem
		// reports the devices.
		Vector names = new Vector();
		MidiDevice.Info[] infos = MidiSystem.getMidiDeviceInfo();
		for (int i = 0; i < infos.length; i++)
		{
			// A device that cannot be obtained makes the whole listing throw
			// MidiUnavailableException.
			MidiDevice device = MidiSystem.getMidiDevice(infos[i]);
			if (isPort(device, output) && !names.contains(infos[i].getName()))
				names.add(infos[i].getName());
		}
		return (String[]) names.toArray(new String[names.size()]);
	}

	/**
	 * Finds the MIDI device of a name that can take (output) or send (input) messages.
	 * @throws MidiUnavailableException if there is none.
	 */
	public static MidiDevice findDevice(String name, boolean output) throws MidiUnavailableException
	{
		MidiDevice.Info[] infos = MidiSystem.getMidiDeviceInfo();
		for (int i = 0; i < infos.length; i++)
		{
			// The first device of this name facing the wanted way wins; devices of the same name
			// facing the other way are skipped.
			if (infos[i].getName().equals(name))
			{
				MidiDevice device = MidiSystem.getMidiDevice(infos[i]);
				if (isPort(device, output))
					return device;
			}
		}
		throw new MidiUnavailableException("MIDI " + (output ? "output" : "input") + " port \"" + name
			+ "\" not found");
	}

	/** Ports are the devices with receivers (output) or transmitters (input), not the sequencers or synthesizers. */
	private static boolean isPort(MidiDevice device, boolean output)
	{
		// Sequencers and synthesizers have receivers and transmitters too, so they are excluded
		// before the count test.
		if (device instanceof Sequencer || device instanceof Synthesizer)
			return false;
		// Java Sound answers -1 for an unlimited number, so the test is != 0, not > 0.
		return output ? device.getMaxReceivers() != 0 : device.getMaxTransmitters() != 0;
	}

	// -------------------------------------------------------------------- options

	/** The sysex device number, 0 to 15. */
	public static int getSysexChannel()
	{
		return Settings.sysexNumber;
	}

	public static void setSysexChannel(int number)
	{
		Settings.sysexNumber = number;
	}

	/** The keyboard channel: 0 for the source channel, 1 to 16 for a MIDI channel. */
	public static int getDefaultChannel()
	{
		return Settings.keyboardInputChannel;
	}

	public static void setKeyboardChannel(int channel)
	{
		Settings.keyboardInputChannel = channel;
	}

	/** The channel the primary edit buffer is played on (the keyboard channel). */
	public static int getPrimaryChannel()
	{
		return getDefaultChannel();
	}

	/** The channel the secondary edit buffer is played on (the keyboard channel). */
	public static int getSecondaryChannel()
	{
		return getDefaultChannel();
	}

	/** The synthesizer model of the device type setting: 0 = DX7, 1 = DX7II. */
	public static int getModelIndex(EditBufferType type)
	{
		// The type is not used; both edit buffers share the one device type setting.
		return Settings.deviceType;
	}

	public static void setDeviceType(int type)
	{
		Settings.deviceType = type;
	}

	/** How long to wait for the synthesizer's reply, in milliseconds. */
	public static int getTimeout()
	{
		return Settings.timeout;
	}

	public static void setTimeout(int timeout)
	{
		Settings.timeout = timeout;
	}

	/** The largest chunk a sysex message is sent in, in bytes. */
	public static int getTransmitBufferSize()
	{
		return Settings.transmitBuffer;
	}

	public static void setTransmitBuffer(int size)
	{
		Settings.transmitBuffer = size;
	}

	/** The pause after each chunk of a sysex message, in milliseconds. */
	public static int getTransmitBufferDelay()
	{
		return Settings.transmitBufferDelay;
	}

	public static void setTransmitBufferDelay(int delay)
	{
		Settings.transmitBufferDelay = delay;
	}

	/** The least pause between two objects sent, in milliseconds. */
	public static int getTransmitObjectDelay()
	{
		return Settings.transmitObjectDelay;
	}

	public static void setTransmitObjectDelay(int delay)
	{
		Settings.transmitObjectDelay = delay;
	}

	public static int getProgress()
	{
		return progress;
	}

	public static void setProgress(int value)
	{
		progress = value;
	}

	// -------------------------------------------------------------------- pauses

	/**
	 * Waits a number of milliseconds.
	 */
	public static void sleep(int millis)
	{
		// A delay of zero or less returns at once.
		if (millis <= 0)
			return;
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			// The pause ends early, and the interrupt flag is set again so the caller can still
			// see it.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * The pause after an object sent: the given milliseconds, or the transmit object delay
	 * when that is longer.
	 */
	public static void pause(int millis)
	{
		// Example: with an object delay of 100, pause(50) sleeps 100 ms and pause(150) sleeps 150
		// ms.
		sleep(Math.max(millis, getTransmitObjectDelay()));
	}

	// -------------------------------------------------------------------- logging and errors

	/**
	 * Writes a MIDI message to the log as hex bytes, after a title line.
	 */
	public static void logMessage(String title, MidiMessage message)
	{
		byte[] data = message.getMessage();
		// Roughly three characters per byte, a separator and two hex digits, plus room for the
		// line breaks.
		StringBuffer text = new StringBuffer(title.length() + 3 * data.length + 16);
		text.append(title);
		for (int i = 0; i < data.length; i++)
		{
			// Sixteen bytes per indented line, the first on a new line below the title. A 20-byte
			// message gives one line of 16 and one of 4.
			text.append((i % 16 == 0) ? "\n    " : " ");
			// The & 0xFF mask turns the signed byte into 0 to 255, so 0xF0 prints as F0, not
			// FFFFFFF0.
			String hex = Integer.toHexString(data[i] & 0xFF).toUpperCase();
			// Pads to two digits: 0x07 prints as 07.
			if (hex.length() == 1)
				text.append('0');
			text.append(hex);
		}
		ErrorLog.log(text.toString());
	}

	/**
	 * Reports a failed transfer to the log and the user.
	 * @return false: the transfer is not continued.
	 */
	public static boolean reportError(Component parent, Exception e)
	{
		ErrorLog.log("MIDI Transfer Error", e);
		// Without a display the error is only logged.
		if (!GraphicsEnvironment.isHeadless())
			JOptionPane.showMessageDialog(parent, e.getMessage(), "MIDI Transfer Error",
				JOptionPane.ERROR_MESSAGE);
		return false;
	}

	/**
	 * Reports a failed transfer of one of several items; the user chooses whether to go on with
	 * the others.
	 * @param count  the number of items in the transfer.
	 * @return true to go on with the remaining items.
	 */
	public static boolean reportError(Component parent, Exception e, int count)
	{
		// A single item leaves nothing to go on with, so it gets the plain report and false.
		if (count <= 1)
			return reportError(parent, e);
		ErrorLog.log("MIDI Transfer Error", e);
		// Without a display no one can answer, so the transfer stops.
		if (GraphicsEnvironment.isHeadless())
			return false;
		int answer = JOptionPane.showConfirmDialog(parent,
			e.getMessage() + "\nContinue with the remaining items?", "MIDI Transfer Error",
			JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
		// Closing the dialog counts as No.
		return answer == JOptionPane.YES_OPTION;
	}
}
