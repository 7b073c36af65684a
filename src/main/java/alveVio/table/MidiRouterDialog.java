/*
 * Shows a modal dialog while MIDI from an input port is routed to the synth output port, for
 * either the primary or the secondary edit buffer. showDialog reads the channel for the mode and
 * builds labels naming the ports and the channel. It then centres the dialog on the parent frame,
 * starts a RouterThread and blocks in setVisible. The dialog and the thread share running, dialog,
 * synth and channelIndex through package-private fields, and routing lasts until running is
 * cleared.
 */
package alveVio.table;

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
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import common.AppInfo;
import common.synth.Settings;
import common.synth.sysex.EditBufferSession;
import common.synth.sysex.EditBufferType;
import common.synth.sysex.MidiPort;
import common.ui.ContentPanel;

public final class MidiRouterDialog {

	private JFrame parentFrame = null;
	JDialog dialog;
	private RouterThread routerThread;
	/**
	 * RouterThread polls this every 50 ms, and EscapeAction sets it false to end routing.
	 */
	boolean running = true;
	/**
	 * RouterThread assigns this port from the edit buffer session, then opens it and later closes
	 * it.
	 */
	MidiPort synth;

	/**
	 * Indexed by the model index of the edit buffer mode, so that index must be 0 or 1.
	 */
	private String[] deviceNames = { "DX7", "DX7II" };
	/**
	 * Index 0 keeps each message's own channel and indexes 1 to 16 name fixed channels, so
	 * channelIndex must stay within 0 to 16.
	 */
	private String[] channelNames = { 
		"Source Channel",
		"Channel 1", "Channel 2", "Channel 3", "Channel 4", "Channel 5", "Channel 6", "Channel 7", "Channel 8",
		"Channel 9", "Channel 10", "Channel 11", "Channel 12", "Channel 13", "Channel 14", "Channel 15", "Channel 16" };

	/**
	 * RouterThread reads this when it builds its RouterReceiver, so it must be set before the
	 * thread starts.
	 */
	int channelIndex;

	public final void showDialog( AppInfo parentInfo, EditBufferType mode )
	{
		this.parentFrame = parentInfo;

		JButton closeButton;

		(closeButton = new JButton("Close Channel")).addActionListener(new RouterCloseListener(this));

		int j = EditBufferSession.getModelIndex( mode );

		String s1 = deviceNames[j];

		// The channel the edit buffer is played on; 0 keeps each message's source channel.
		if( mode == EditBufferType.PRIMARY )
			channelIndex = EditBufferSession.getPrimaryChannel();
		else
			channelIndex = EditBufferSession.getSecondaryChannel();

		String s2 = "Routing Midi data " + "from \"" + Settings.keyboardInputPort + "\"";
		String s3 = "through to \"" + Settings.outputPort + "\"";
		String s4 = "Click \"Close Channel\" when finished.";
		
		if( mode == EditBufferType.SECONDARY )
		{
			s2 = "Routing Midi data " + "from \"" + Settings.secondaryInputName + "\"";
			s3 = "through to \"" + Settings.secondaryOutputName + "\"";
		}
		
		// For example, a channelIndex of 3 gives a line ending in ", using Channel 3".
		String s5 = s3 + ", using " + channelNames[channelIndex];

		JLabel label1 = new JLabel( s1 );
		JLabel label2 = new JLabel( s2 );
		JLabel label5 = new JLabel( s5 );
		JLabel label4 = new JLabel( s4 );

		JPanel panel;

		(panel = new JPanel()).setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		panel.add(Box.createVerticalStrut(10));
		panel.add(label1);
		
		panel.add(Box.createVerticalStrut(10));
		panel.add(label2);
		panel.add(label5);

		panel.add(Box.createVerticalStrut(10));
		panel.add(label4);
		
		panel.add(Box.createVerticalStrut(10));
		panel.add(Box.createVerticalGlue());
		panel.setOpaque(false);

		// The dialog is modal, so setVisible(true) at the end blocks until it closes, which is why
		// the router thread is started just before that call.
		this.dialog = new JDialog(this.parentFrame, "MIDI Router", true);
		this.dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		ContentPanel panel2;

		(panel2 = new ContentPanel()).setLayout(new BorderLayout(10, 10));
		this.dialog.setContentPane(panel2);

		this.dialog.getContentPane().add(panel, BorderLayout.CENTER);
		this.dialog.getContentPane().add(closeButton, BorderLayout.SOUTH);
		this.dialog.pack();
		this.dialog.setResizable(false);
		
		Dimension size1 = this.parentFrame.getSize();
		Dimension size2 = this.dialog.getSize();
		// Centres the dialog on the parent. A parent 800 wide at x 100 with a dialog 300 wide
		// gives x = 100 + (800 - 300) / 2 = 350.
		this.dialog.setLocation(this.parentFrame.getX() + (size1.width - size2.width) / 2,
				this.parentFrame.getY() + (size1.height - size2.height) / 2);

		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		
		// Input map 2 is WHEN_IN_FOCUSED_WINDOW, so Escape triggers the action from anywhere
		// inside the dialog.
		this.dialog.getRootPane().getInputMap(2).put(keyStroke, "ESCAPE");
		this.dialog.getRootPane().getActionMap().put("ESCAPE", new EscapeAction(this));
		this.dialog.addWindowListener(new DialogWindowListener(this));

		AppInfo.setHelpId( this.dialog.getRootPane(), "Midi Channel" );

		routerThread = new RouterThread(this, parentInfo, mode );
		routerThread.execute();
		this.dialog.setVisible(true);
	}

	// Returns the first MIDI device with the given name that offers transmitters, or null.
	protected static MidiDevice findDevice(String str ) throws MidiUnavailableException	
	{
		MidiDevice.Info[] info = MidiSystem.getMidiDeviceInfo();

		MidiDevice.Info[] infoArray1 = info;
		MidiDevice.Info[] infoArray2 = info;
		int j = infoArray2.length;

		MidiDevice.Info info2;
		MidiDevice midiDevice;
		// getMaxTransmitters returns -1 for unlimited and 0 for none, so any non-zero value passes
		// and output-only devices are skipped.
		for (int k = 0; k < j; k++)
			if (((midiDevice = MidiSystem.getMidiDevice(info2 = infoArray2[k])).getMaxTransmitters() != 0)
					&& (midiDevice.getDeviceInfo().getName().equals(str)))
				return midiDevice;

		return null;
	}
}
