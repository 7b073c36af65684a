/*
 * Modal dialog that routes live MIDI from a keyboard input port to the synthesizer's output port
 * until the user closes it. showRouter picks the channel and the port names for the primary or
 * secondary edit buffer, builds the readout labels, starts a RouterThread and then blocks in
 * setVisible. The thread and the close handlers share running, channel and receiver through
 * package-private fields. Close Channel, Escape and the window button clear running, which makes
 * the thread close its ports. findMidiDevice is the static input lookup the thread uses.
 */
package aldeNix.table;

import common.AppInfo;
import common.synth.Settings;
import common.synth.sysex.EditBufferSession;
import common.synth.sysex.EditBufferType;
import common.synth.sysex.MidiPort;
import common.ui.ContentPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public final class RouterDialog {

	/**
	 * Index 0 means keep each message's own channel and 1..16 name MIDI channels. This matches how
	 * ChannelRemapReceiver reads the channel number.
	 */
	private String[] channelNames = { "Source Channel", "Channel 1",
			"Channel 2", "Channel 3", "Channel 4", "Channel 5", "Channel 6",
			"Channel 7", "Channel 8", "Channel 9", "Channel 10",
			"Channel 11", "Channel 12", "Channel 13", "Channel 14",
			"Channel 15", "Channel 16" };

	/**
	 * Must be 0..16 because it indexes channelNames below. RouterThread reads it once when
	 * building its ChannelRemapReceiver.
	 */
	int channel;

	private JFrame owner = null;

	JDialog dialog;

	private RouterThread router;

	/**
	 * Cleared on the event thread by the close handlers and polled by RouterThread every 50 ms.
	 */
	boolean running = true;

	/**
	 * Set by RouterThread from the session's port and closed by it after routing ends.
	 */
	MidiPort receiver;

	public final void showRouter(AppInfo _owner, EditBufferType editBufferType) {
		owner = _owner;

		JButton close = new JButton("Close Channel");
		close.addActionListener(new CloseChannelListener(this));

		// Any type other than PRIMARY uses the secondary channel.
		if (editBufferType == EditBufferType.PRIMARY) {
			channel = EditBufferSession.getPrimaryChannel();
		} else {
			channel = EditBufferSession.getSecondaryChannel();
		}

		String readout1 = "FS1R";
		String readout2 = "Routing Midi data from \"" + Settings.keyboardInputPort + "\"";
		String readout3 = "through to \"" + Settings.outputPort + "\"";
		String readout5 = "Click \"Close Channel\" when finished.";

		// Only SECONDARY swaps in the secondary port names. Any other type keeps the keyboard and
		// main output names.
		if (editBufferType == EditBufferType.SECONDARY) {
			readout2 = "Routing Midi data from \"" + Settings.secondaryInputName + "\"";
			readout3 = "through to \"" + Settings.secondaryOutputName + "\"";
		}

		// Example: channel 3 shows "using Channel 3", and channel 0 shows "using Source Channel".
		String readout4 = readout3 + ", using " + channelNames[channel];

		JPanel content = new JPanel();
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(Box.createVerticalStrut(10));
		content.add(new JLabel(readout1));
		content.add(Box.createVerticalStrut(10));
		content.add(new JLabel(readout2));
		content.add(new JLabel(readout4));
		content.add(Box.createVerticalStrut(10));
		content.add(new JLabel(readout5));
		content.add(Box.createVerticalStrut(10));
		content.add(Box.createVerticalGlue());
		content.setOpaque(false);

		dialog = new JDialog(owner, "fs.factory MIDI Router", true);

		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		ContentPanel dialogContent = new ContentPanel();
		dialogContent.setLayout(new BorderLayout(10, 10));

		dialog.setContentPane(dialogContent);
		dialog.getContentPane().add(content, BorderLayout.CENTER);
		dialog.getContentPane().add(close, BorderLayout.SOUTH);

		dialog.pack();
		dialog.setResizable(false);

		Dimension ownerSize = owner.getSize();
		Dimension dialogSize = dialog.getSize();

		int dialogX = owner.getX()
				+ ((ownerSize.width - dialogSize.width) / 2);
		int dialogY = owner.getY()
				+ ((ownerSize.height - dialogSize.height) / 2);

		dialog.setLocation(dialogX, dialogY);

		KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0,
				false);

		dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(escapeStroke, "ESCAPE");
		dialog.getRootPane().getActionMap().put("ESCAPE",
				new EscapeRouterAction(this));

		dialog.addWindowListener(new RouterWindowListener(this));

		AppInfo.setHelpId(dialog.getRootPane(), "Midi Channel");

		// The thread must start before setVisible, because the modal dialog blocks this method
		// until it closes.
		router = new RouterThread(this, _owner, editBufferType);
		router.execute();

		dialog.setVisible(true);
	}

	/**
	 * Returns the first device, in MidiSystem order, that has a nonzero transmitter count (-1
	 * means unlimited) and a name exactly equal to deviceName. Returns null if none match, and a
	 * null name matches nothing.
	 */
	protected static MidiDevice findMidiDevice(String deviceName)
			throws MidiUnavailableException {
		MidiDevice theOne = null;
		MidiDevice.Info[] infoArray = MidiSystem.getMidiDeviceInfo();
		for (MidiDevice.Info info : infoArray) {
			MidiDevice device = MidiSystem.getMidiDevice(info);

			if (device.getMaxTransmitters() != 0) {
				String otherDeviceName = device.getDeviceInfo().getName();
				if (otherDeviceName.equals(deviceName)) {
					theOne = device;
					break;
				}
			}
		}

		return theOne;
	}
}
