/*
 * Builds a tabbed preferences dialog whose controls start from the static Settings fields and from
 * EditBufferSession, and writes them back in savePreferences. The constructor reads the MIDI port
 * names first, because the port combo boxes and the selection loops depend on those arrays. It
 * then restores each control's value, lays out eight tabs, packs, fixes the width of the directory
 * choosers and centres the dialog over the application window. Several fields are package-private
 * because other classes read them: DefaultViewPaneListener and LibraryPaneListener use the
 * split-view combos and labels, and TestMidiListener uses the MIDI fields. savePreferences copies
 * the controls into Settings, then pushes the MIDI values into EditBufferSession.
 */
package alveVio.table;

import common.AppInfo;
import common.BaseDialog;
import common.ErrorLog;
import common.FilterField;
import common.LabelledPanel;
import common.synth.Settings;
import common.synth.sysex.EditBufferSession;

import alveVio.AlveVio;

import app.midi.events.MidiInterfaceTester;

import java.awt.Dimension;

import javax.sound.midi.MidiUnavailableException;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;

/**
 * alveVio preferences dialog
 * 
 * @see    BaseDialog
 */
//========================================================================== PreferencesDialog ==
public final class PreferencesDialog extends BaseDialog
	{
	private LabelledPanel	mainPanel;				// Main panel
	private JTabbedPane		tabbedPane;				// Tabbed pane
	private	LabelledPanel	deviceTypePanel;		// Device type tab
	private	LabelledPanel	newFilePanel;			// New file tab
	private	LabelledPanel	performancePanel;		// Performance tab
	private	LabelledPanel	checkPanel;				// Check tab
	private	LabelledPanel	defaultViewPanel;		// Default View tab
	private	LabelledPanel	midiPanel;				// Midi preferences tab
	private	LabelledPanel	miscPanel;				// Misc tab
	private	LabelledPanel	libraryPanel;			// Library tab

	private JSpinner		sysexNumberSpinner;		// SYSEX number spinner
	/**
	 * Holds the 1-based device number (1 to 16) that the user sees, while Settings.sysexNumber is
	 * zero-based. TestMidiListener reads it directly and subtracts one.
	 */
	SpinnerNumberModel		sysexNumberModel;		// SYSEX number spinner model
	private JSpinner		timeoutSpinner;			// Timeout spinner
	SpinnerNumberModel		timeoutModel;			// Timeout spinner model
	private JSpinner		transmitBufferSpinner;	// Transmit buffer size spinner
	private SpinnerNumberModel	transmitBufferModel;
	private JSpinner		transmitBufferDelaySpinner;	// Transmit buffer delay spinner
	private SpinnerNumberModel	transmitBufferDelayModel;
	private JSpinner		transmitObjectDelaySpinner;	// Transmit object delay spinner
	private SpinnerNumberModel	transmitObjectDelayModel;
	private JCheckBox		readDxDataCheck;		// Read DX data check box
	private JCheckBox		includePerformancesCheck;
	/**
	 * The selected index follows the order of deviceTypes (0 for DX7, 1 for DX7II), and that index
	 * is what Settings.deviceType stores.
	 */
	JComboBox				deviceTypeCombo;		// Device type combo box
	private JComboBox		keyboardInputPortCombo;	// Keyboard input port name combo box
	private JComboBox		keyboardInputChannelCombo;	// Keyboard input channel combo box
	JComboBox				inputPortCombo;			// Main MIDI input port name combo box
	JComboBox				outputPortCombo;		// Main MIDI output port name combo box
	private JButton			testMidiButton;			// Midi test button
	/**
	 * Each port combo is built from one of these arrays, so a combo index maps straight to a name
	 * here. Both arrays are empty when the MIDI system could not be opened.
	 */
	String[]				outputPortNames;
	String[]				inputPortNames;

	private JCheckBox		autoDisableProtectionCheck;
	private JCheckBox		autoUpdateDx7Check;

	private JCheckBox		voiceBankACheck;		// Voice Bank A check box
	private JCheckBox		voiceBankBCheck;		// Voice Bank B check box
	private JCheckBox		performanceBankCheck;	// Performance Bank check box

	private JCheckBox		updatePerformancesCheck;
	private JCheckBox		copyUserVoicesCheck;
	private JCheckBox		checkDuplicatesCheck;
	private JCheckBox		warnReferencedCheck;
	private JCheckBox		startVoiceCopyCheck;

	/**
	 * Index 0 is no split, 1 is horizontal and 2 is vertical. DefaultViewPaneListener switches the
	 * labels and the second pane's visibility on this index.
	 */
	JComboBox				defaultViewCombo;
	private JComboBox		defaultViewPaneCombo;
	JComboBox				defaultViewPane2Combo;
	/**
	 * Uses the same 0, 1, 2 split indices as defaultViewCombo, but LibraryPaneListener drives the
	 * library labels and the library's second pane from it.
	 */
	JComboBox				librarySplitCombo;
	private JComboBox		libraryViewPaneCombo;
	JComboBox				libraryViewPane2Combo;
	private JCheckBox		viewToolBarCheck;
	private JCheckBox		viewStatusBarCheck;
	/**
	 * Row labels whose text changes with the split mode. The listeners rewrite these same JLabel
	 * objects, so the rows in defaultViewPanel update without being rebuilt.
	 */
	JLabel					paneLabel;
	JLabel					pane2Label;
	JLabel					libraryPaneLabel;
	JLabel					libraryPane2Label;

	private JCheckBox		loadLastFileCheck;
	private DirectoryChooser	startupDirChooser;
	private DirectoryChooser	libraryDirChooser;
	private DirectoryChooser	cubasePatchDirChooser;
	private JCheckBox		backdropCheck;

	private JComboBox		ifInLibraryCombo;
	private JComboBox		ifSameNameCombo;
	/**
	 * The selected index (0 to 3) is stored as is in Settings.ifInLibrary and Settings.ifSameName,
	 * so reordering these strings changes the meaning of saved values.
	 */
	private String[]		conflictOptions	=
		{
		"Add to Library",
		"Do not add to Library",
		"Overwrite Object in the Library",
		"Ask what to do"
		};
	private JCheckBox		copyReferencedCheck;
	private JCheckBox		promptAuthorCheck;
	private FilterField		ratingFilter;
	private FilterField		commentFilter;
	private FilterField		authorFilter;
	private FilterField		sourceFilter;
	
	private String[]		deviceTypes	=
		{
		"DX7",
		"DX7II"
		};
	/**
	 * Index 0 means no fixed channel and index n (1 to 16) is MIDI channel n. The index, not the
	 * text, is saved to Settings.keyboardInputChannel.
	 */
	private String[]		channelNames	=
		{
		"Use Source Channel",
        "1",
        "2",
        "3",
        "4",
        "5",
        "6",
        "7",
        "8",
        "9",
        "10",
        "11",
        "12",
        "13",
        "14",
        "15",
        "16",
		};
	
	private JCheckBox		midiLoggingCheck;
		
//	================================================================================= constructor ==
    public PreferencesDialog(AppInfo application)
    	{
		super(application, AppInfo.getAppName() + " Preferences");

		// Every checkbox starts from its current Settings value, so reopening the dialog shows
		// what savePreferences last stored.
		voiceBankACheck			= new JCheckBox("Voice Bank A (01-32)", Settings.voiceBankA);
		voiceBankBCheck			= new JCheckBox("Voice Bank B (33-64)", Settings.voiceBankB);
		performanceBankCheck	= new JCheckBox("Performance Bank", Settings.performanceBank);

		updatePerformancesCheck	= new JCheckBox("Update Performances After Voice Move", Settings.updatePerformances);
		copyUserVoicesCheck		= new JCheckBox("Copy User Voices With Performance", Settings.copyUserVoices);
		checkDuplicatesCheck	= new JCheckBox("Check For Duplicates When Moving or Copying Objects", Settings.checkDuplicates);
		warnReferencedCheck		= new JCheckBox("Warn if Destination Object is Referenced When Moving or Copying Objects", Settings.warnReferenced);
		startVoiceCopyCheck		= new JCheckBox("Start Voice Copy With Performances In Voice Bank B", Settings.startVoiceCopy);

		viewToolBarCheck		= new JCheckBox("View Tool Bar", Settings.viewToolBar);
		viewStatusBarCheck		= new JCheckBox("View Status Bar", Settings.viewStatusBar);
		loadLastFileCheck		= new JCheckBox("Load Last File On Startup", Settings.loadLastFile);
		backdropCheck			= new JCheckBox("View Backdrop In Child Window", Settings.viewBackdrop);

//	Default view preferences combo box

		defaultViewCombo	= new JComboBox();
		defaultViewCombo.addItem("No Split");
		defaultViewCombo.addItem("Horizontal Split");
		defaultViewCombo.addItem("Vertical Split");
		defaultViewCombo.addActionListener(new DefaultViewPaneListener(this));

//	Default view pane preferences combo box

		defaultViewPaneCombo	= new JComboBox();
		defaultViewPaneCombo.addItem("Tree View");
		defaultViewPaneCombo.addItem("Table View");
		// DefaultViewPaneListener reads only defaultViewCombo's index. A change in this pane combo
		// therefore re-applies the labels for the current split mode rather than reacting to the
		// pane choice.
		defaultViewPaneCombo.addActionListener(new DefaultViewPaneListener(this));

		paneLabel			= new JLabel("Pane");

//	Default view second pane preferences combo box

		defaultViewPane2Combo	= new JComboBox();
		defaultViewPane2Combo.addItem("Tree View");
		defaultViewPane2Combo.addItem("Table View");
		defaultViewPane2Combo.addActionListener(new DefaultViewPaneListener(this));
		// Hidden until a split is chosen, because with no split only one pane is configured.
		defaultViewPane2Combo.setVisible(false);

		pane2Label			= new JLabel();

//	Default Library view preferences combo box

		librarySplitCombo	= new JComboBox();
		librarySplitCombo.addItem("No Split");
		librarySplitCombo.addItem("Horizontal Split");
		librarySplitCombo.addItem("Vertical Split");
		librarySplitCombo.addActionListener(new LibraryPaneListener(this));

//	Library pane preferences combo box

		libraryViewPaneCombo	= new JComboBox();
		libraryViewPaneCombo.addItem("Tree View");
		libraryViewPaneCombo.addItem("Table View");
		// LibraryPaneListener likewise reads only librarySplitCombo, so this combo's events
		// re-apply the labels for the current library split.
		libraryViewPaneCombo.addActionListener(new LibraryPaneListener(this));

		libraryPaneLabel	= new JLabel("Pane");

//	Library second pane preferences combo box

		libraryViewPane2Combo	= new JComboBox();
		libraryViewPane2Combo.addItem("Tree View");
		libraryViewPane2Combo.addItem("Table View");
		libraryViewPane2Combo.addActionListener(new LibraryPaneListener(this));
		libraryViewPane2Combo.setVisible(false);

		libraryPane2Label	= new JLabel();

//	Port names

		try	{
			// If the MIDI system is unavailable, both arrays are left empty, and the combo boxes
			// and loops below read them afterwards.
			outputPortNames		= EditBufferSession.getOutputPortNames();
			inputPortNames		= EditBufferSession.getInputPortNames();
			}
				catch(MidiUnavailableException exception)
			{
			// Empty arrays keep the combo boxes and loops below valid: the port combos start with
			// no selection (index -1) and the name-matching loops run zero times.
			outputPortNames		= new String[0];
			inputPortNames		= new String[0];
			ErrorLog.log("Application Error",exception);
			JOptionPane.showMessageDialog(this,
										  "MIDI Interface Error: "
										+ exception.getMessage(),
										  "SysEx Sender",
										  JOptionPane.ERROR_MESSAGE);
			}

//	SYSEX number

		sysexNumberModel	= new SpinnerNumberModel(Settings.sysexNumber + 1, 1, 16, 1);
		// The model built just above adds one to the stored value: Settings.sysexNumber is
		// zero-based (0 to 15) but the spinner shows 1 to 16, so a stored 0 appears as 1.
		// savePreferences subtracts the one again.
		sysexNumberSpinner	= new JSpinner(sysexNumberModel);

//	Timeout

		timeoutModel		= new SpinnerNumberModel(EditBufferSession.getTimeout(),0,20000,1);
		// The timeout model allows 0 to 20000 in steps of 1. SpinnerNumberModel throws
		// IllegalArgumentException if the value from EditBufferSession lies outside that range.
		timeoutSpinner		= new JSpinner(timeoutModel);

//	Transmit buffer values

		transmitBufferModel			= new SpinnerNumberModel(EditBufferSession.getTransmitBufferSize(), 1, 256, 1);
		transmitBufferSpinner		= new JSpinner(transmitBufferModel);
		
		// Both delay models range from 0 to 1000, while the buffer size above ranges from 1 to
		// 256, so a buffer size of zero cannot be entered.
		transmitBufferDelayModel	= new SpinnerNumberModel(EditBufferSession.getTransmitBufferDelay(), 0, 1000, 1);
		transmitBufferDelaySpinner	= new JSpinner(transmitBufferDelayModel);
		
		transmitObjectDelayModel	= new SpinnerNumberModel(EditBufferSession.getTransmitObjectDelay(), 0, 1000, 1);
		transmitObjectDelaySpinner	= new JSpinner(transmitObjectDelayModel);

//	Read DX data check box and keyboard channel combo box

		readDxDataCheck				= new JCheckBox("Read DX MIDI Data On dx.factory Startup", Settings.readDxData);
		// The device type listener is registered here, before the saved type is restored near the
		// end of the constructor.
		deviceTypeCombo				= new JComboBox(deviceTypes);
		deviceTypeCombo.addActionListener(new DeviceTypeListener(this));
		// The keyboard input combo and the main input combo are both built from inputPortNames, so
		// they offer the same ports.
		keyboardInputPortCombo		= new JComboBox(inputPortNames);
		keyboardInputChannelCombo	= new JComboBox(channelNames);
		inputPortCombo				= new JComboBox(inputPortNames);
		outputPortCombo				= new JComboBox(outputPortNames);

		autoUpdateDx7Check			= new JCheckBox("Automatically Update DX7 after Synth Window Edit", Settings.autoUpdateDx7);
		autoDisableProtectionCheck	= new JCheckBox("Automatically Turn Off DX7II Memory Protection", Settings.autoDisableProtection);
		testMidiButton				= new JButton("Test MIDI Settings");
		testMidiButton.addActionListener(new TestMidiListener(this));
		
		includePerformancesCheck	= new JCheckBox("Include Performances in Bulk Transfer", Settings.includePerformances);

		// When Settings.editEnabled is false, the port, channel, SYSEX number, test button and DX
		// transfer controls are disabled. The timeout and transmit spinners stay enabled.
		boolean	editEnabled					= Settings.editEnabled;

		sysexNumberSpinner.setEnabled(			editEnabled);
		readDxDataCheck.setEnabled(				editEnabled);
		keyboardInputPortCombo.setEnabled(		editEnabled);
		keyboardInputChannelCombo.setEnabled(	editEnabled);
		inputPortCombo.setEnabled(				editEnabled);
		outputPortCombo.setEnabled(				editEnabled);
		testMidiButton.setEnabled(				editEnabled);

		autoDisableProtectionCheck.setEnabled(	editEnabled);
		includePerformancesCheck.setEnabled(	editEnabled);
		autoUpdateDx7Check.setEnabled(			editEnabled);

		// The value is used directly as an index into channelNames, so 0 selects Use Source
		// Channel and 1 to 16 select channels. An index outside -1 to 16 makes setSelectedIndex
		// throw IllegalArgumentException.
		keyboardInputChannelCombo.setSelectedIndex(	MidiInterfaceTester.getDefaultChannel());
		// Restores each saved port by name. The loop does not stop at a match, so with duplicate
		// names the last one wins. With no match the combo keeps its default selection: index 0,
		// or -1 when the list is empty.
		for	(int i=0;i<inputPortNames.length;i++)
			{
			if	(Settings.keyboardInputPort.equals(inputPortNames[i]))
				{
				keyboardInputPortCombo.setSelectedIndex(i);
				}
			}
		for	(int i=0;i<inputPortNames.length;i++)
			{
			if	(Settings.inputPort.equals(inputPortNames[i]))
				{
				inputPortCombo.setSelectedIndex(i);
				}
			}
		for	(int i=0;i<outputPortNames.length;i++)
			{
			if	(Settings.outputPort.equals(outputPortNames[i]))
				{
				outputPortCombo.setSelectedIndex(i);
				}
			}

	// View preferences

		if	(Settings.defaultViewNoSplit)
			{
			// The labels and second-pane visibility are set here directly, to the same values
			// DefaultViewPaneListener uses for index 0, so the dialog opens with labels matching
			// the restored mode.
			defaultViewCombo.setSelectedIndex(0);
			defaultViewPane2Combo.setVisible(false);
			paneLabel.setText("Pane");
			pane2Label.setText("");

			if	(Settings.defaultViewPaneTree)
				{
				defaultViewPaneCombo.setSelectedIndex(0);
				}
					else
				{
				defaultViewPaneCombo.setSelectedIndex(1);
				}
			}
				else
			{
			// For any split, defaultViewHorizontal picks index 1 with Left and Right labels when
			// true, and index 2 with Top and Bottom labels otherwise.
			defaultViewPane2Combo.setVisible(true);

			if	(Settings.defaultViewHorizontal)
				{
				defaultViewCombo.setSelectedIndex(1);
				paneLabel.setText("Left Pane");
				pane2Label.setText("Right Pane");
				}
					else
				{
				defaultViewCombo.setSelectedIndex(2);
				paneLabel.setText("Top Pane");
				pane2Label.setText("Bottom Pane");
				}

			if	(Settings.defaultViewPaneTree)
				{
				defaultViewPaneCombo.setSelectedIndex(0);
				}
					else
				{
				defaultViewPaneCombo.setSelectedIndex(1);
				}

			if	(Settings.defaultViewPane2Tree)
				{
				defaultViewPane2Combo.setSelectedIndex(0);
				}
					else
				{
				defaultViewPane2Combo.setSelectedIndex(1);
				}
			}	

	// Library view preferences

		if	(Settings.librarySplitNone)
			{
			// Mirrors the default view block, using the library settings and the label texts that
			// LibraryPaneListener sets for each index.
			librarySplitCombo.setSelectedIndex(0);
			libraryViewPane2Combo.setVisible(false);
			libraryPaneLabel.setText("Library Pane");
			libraryPane2Label.setText("");

			if	(Settings.libraryViewPaneTree)
				{
				libraryViewPaneCombo.setSelectedIndex(0);
				}
					else
				{
				libraryViewPaneCombo.setSelectedIndex(1);
				}
			}
				else
			{
			libraryViewPane2Combo.setVisible(true);

			if	(Settings.libraryViewHorizontal)
				{
				librarySplitCombo.setSelectedIndex(1);
				libraryPaneLabel.setText("Left Library Pane");
				libraryPane2Label.setText("Right Library Pane");
				}
					else
				{
				librarySplitCombo.setSelectedIndex(2);
				libraryPaneLabel.setText("Top Library Pane");
				libraryPane2Label.setText("Bottom Library Pane");
				}

			if	(Settings.libraryViewPaneTree)
				{
				libraryViewPaneCombo.setSelectedIndex(0);
				}
					else
				{
				libraryViewPaneCombo.setSelectedIndex(1);
				}

			if	(Settings.libraryViewPane2Tree)
				{
				libraryViewPane2Combo.setSelectedIndex(0);
				}
					else
				{
				libraryViewPane2Combo.setSelectedIndex(1);
				}
			}

	// Library preferences

		ifInLibraryCombo	= new JComboBox(conflictOptions);
		// Settings.ifInLibrary must be 0 to 3 to index conflictOptions. A larger value makes
		// setSelectedIndex throw IllegalArgumentException, and the same holds for ifSameName
		// below.
		ifInLibraryCombo.setSelectedIndex(Settings.ifInLibrary);

		ifSameNameCombo	= new JComboBox(conflictOptions);
		ifSameNameCombo.setSelectedIndex(Settings.ifSameName);

		copyReferencedCheck	= new JCheckBox("Copy Referenced Objects to Library", Settings.copyReferenced);
		promptAuthorCheck	= new JCheckBox("Prompt for Author of File When Adding a File", Settings.promptAuthor);

		// Each FilterField gets a title, two option labels and its saved filter. savePreferences
		// reads the current value back with getFilter.
		ratingFilter	= new FilterField("Default Filter for Rating Column",
												"Match When Equal",
												"Match when Greater Than Or Equal To", Settings.ratingFilter);
		commentFilter	= new FilterField("Default Filter for Comment Column",
												"Regular Expression",
												"Match Value", Settings.commentFilter);
		authorFilter	= new FilterField("Default Filter for Author Column",
												"Regular Expression",
												"Match Value", Settings.authorFilter);
		sourceFilter	= new FilterField("Default Filter for Source Column",
												"Regular Expression",
												"Match Value", Settings.sourceFilter);

	// dx.factory settings

		midiLoggingCheck			= new JCheckBox("Enable MIDI Logging", Settings.midiLogging);

	// Directories

		startupDirChooser		= new DirectoryChooser(this, "dx.factory", "Select Startup Directory");
		startupDirChooser.setDirectory(Settings.startupDir);

		libraryDirChooser		= new DirectoryChooser(this, "dx.factory", "Select Library Directory");
		libraryDirChooser.setDirectory(Settings.libraryDir);

		cubasePatchDirChooser	= new DirectoryChooser(this, "dx.factory", "Select Cubase Patch Script Directory");
		cubasePatchDirChooser.setDirectory(Settings.cubasePatchDir);

		// These choosers replace the ones created just above. Only these instances are placed in
		// the panels, sized and read by savePreferences.
		startupDirChooser		= new DirectoryChooser(this, "dx.factory", "Select Startup Directory");
		startupDirChooser.setDirectory(Settings.startupDir);

		libraryDirChooser		= new DirectoryChooser(this, "dx.factory", "Select Library Directory");
		libraryDirChooser.setDirectory(Settings.libraryDir);

		cubasePatchDirChooser	= new DirectoryChooser(this, "dx.factory", "Select Cubase Patch Script Directory");
		cubasePatchDirChooser.setDirectory(Settings.cubasePatchDir);

//	Controls

		mainPanel				= new LabelledPanel();
		tabbedPane				= new JTabbedPane();
		deviceTypePanel			= new LabelledPanel();
		newFilePanel			= new LabelledPanel();
		performancePanel		= new LabelledPanel();
		checkPanel				= new LabelledPanel();
		defaultViewPanel		= new LabelledPanel();
		midiPanel				= new LabelledPanel();
		libraryPanel			= new LabelledPanel();
		miscPanel				= new LabelledPanel();

		mainPanel.add(tabbedPane);

		// With opaque set to false, the component does not paint its own background, so the panel
		// beneath shows through. The same is done below for the checkboxes, filters and choosers.
		tabbedPane.setOpaque(	false);
		mainPanel.setOpaque(	false);

		libraryPanel.addRow("Library Directory", libraryDirChooser);

		libraryPanel.addRow("When an object being added is already in the Library: ",
								ifInLibraryCombo);

		libraryPanel.addRow("When an object being added has the same name as an object already in the Library: ",
								ifSameNameCombo);

		libraryPanel.addRow("", copyReferencedCheck);
		libraryPanel.addRow("", promptAuthorCheck);

		libraryPanel.addRow("", ratingFilter);
		libraryPanel.addRow("", commentFilter);
		libraryPanel.addRow("", authorFilter);
		libraryPanel.addRow("", sourceFilter);

		// The order of addTab fixes the indices that selectTab takes: 0 device type, 1 new file, 2
		// performance, 3 check, 4 default view, 5 MIDI, 6 library, 7 misc.
		tabbedPane.addTab("Device Type Preferences", deviceTypePanel);
		tabbedPane.addTab("New File Default Preferences", newFilePanel);
		tabbedPane.addTab("Performance Preferences", performancePanel);
		tabbedPane.addTab("Check Preferences", checkPanel);
		tabbedPane.addTab("Default View Preferences", defaultViewPanel);
		tabbedPane.addTab("MIDI Preferences", midiPanel);
		tabbedPane.addTab("Library Preferences", libraryPanel);
		tabbedPane.addTab("Misc Preferences", miscPanel);

		deviceTypePanel.addRow("DX Device Type", deviceTypeCombo);

		newFilePanel.addRow("", voiceBankACheck);
		newFilePanel.addRow("", voiceBankBCheck);
		newFilePanel.addRow("", performanceBankCheck);

		performancePanel.addRow("", updatePerformancesCheck);
		performancePanel.addRow("", copyUserVoicesCheck);
		performancePanel.addRow("", startVoiceCopyCheck);

		checkPanel.addRow("", checkDuplicatesCheck);
		checkPanel.addRow("", warnReferencedCheck);

		defaultViewPanel.addRow("Default View", defaultViewCombo);
		// These rows take the JLabel objects themselves, so text that the listeners change later
		// shows up in place.
		defaultViewPanel.addRow(paneLabel, defaultViewPaneCombo);
		defaultViewPanel.addRow(pane2Label, defaultViewPane2Combo);
		defaultViewPanel.addRow("Default Library View", librarySplitCombo);
		defaultViewPanel.addRow(libraryPaneLabel, libraryViewPaneCombo);
		defaultViewPanel.addRow(libraryPane2Label, libraryViewPane2Combo);
		defaultViewPanel.addRow("", viewToolBarCheck);
		defaultViewPanel.addRow("", viewStatusBarCheck);
		defaultViewPanel.addRow("", backdropCheck);

		midiPanel.addRow("Keyboard Input MIDI Port", keyboardInputPortCombo);
		midiPanel.addRow("Keyboard Input MIDI Channel", keyboardInputChannelCombo);
		midiPanel.addRow("Input MIDI Port", inputPortCombo);
		midiPanel.addRow("Output MIDI Port", outputPortCombo);
		midiPanel.addRow("SYSEX Device Number", sysexNumberSpinner);
		midiPanel.addRow("Timeout Delay", timeoutSpinner);
		midiPanel.addRow("Transmit Buffer size", transmitBufferSpinner);
		midiPanel.addRow("Transmit Delay Between Buffers", transmitBufferDelaySpinner);
		midiPanel.addRow("Transmit Delay Between Objects", transmitObjectDelaySpinner);
		midiPanel.addRow("", autoUpdateDx7Check);
		midiPanel.addRow("", readDxDataCheck);
		midiPanel.addRow("", autoDisableProtectionCheck);
		midiPanel.addRow("", includePerformancesCheck);
		midiPanel.addRow("", testMidiButton);

		miscPanel.addRow("Startup Directory", startupDirChooser);
		miscPanel.addRow("Cubase Patch Script Directory", cubasePatchDirChooser);
		miscPanel.addRow("", loadLastFileCheck);
		miscPanel.addRow("", midiLoggingCheck);

		// Restored after layout, as an index into deviceTypes.
		deviceTypeCombo.setSelectedIndex(Settings.deviceType);

		autoUpdateDx7Check.setOpaque(false);

		copyReferencedCheck.setOpaque(false);
		copyUserVoicesCheck.setOpaque(false);
		checkDuplicatesCheck.setOpaque(false);
		includePerformancesCheck.setOpaque(false);
		loadLastFileCheck.setOpaque(false);
		performanceBankCheck.setOpaque(false);
		voiceBankACheck.setOpaque(false);
		voiceBankBCheck.setOpaque(false);
		promptAuthorCheck.setOpaque(false);
		readDxDataCheck.setOpaque(false);
		warnReferencedCheck.setOpaque(false);
		startVoiceCopyCheck.setOpaque(false);

		autoDisableProtectionCheck.setOpaque(false);

		updatePerformancesCheck.setOpaque(false);
		viewStatusBarCheck.setOpaque(false);
		viewToolBarCheck.setOpaque(false);
		backdropCheck.setOpaque(false);

		authorFilter.setOpaque(false);
		commentFilter.setOpaque(false);
		ratingFilter.setOpaque(false);
		sourceFilter.setOpaque(false);

		startupDirChooser.setOpaque(false);
		libraryDirChooser.setOpaque(false);
		cubasePatchDirChooser.setOpaque(false);
		midiLoggingCheck.setOpaque(false);

		setContentPane(mainPanel);
		setResizable(false);

		// This first pack gives cubasePatchDirChooser a real height. Before layout, getSize
		// returns zero, so the fixed sizes below could not be computed earlier.
		pack();

		// All three choosers get a width of 400 pixels and the cubase chooser's packed height as
		// size, minimum, maximum and preferred size, so the layout can neither stretch nor shrink
		// them.
		startupDirChooser.setSize(400, (int)cubasePatchDirChooser.getSize().getHeight());
		startupDirChooser.setMinimumSize(
			new Dimension(400, (int)cubasePatchDirChooser.getSize().getHeight()));
		startupDirChooser.setMaximumSize(
			new Dimension(400, (int)cubasePatchDirChooser.getSize().getHeight()));
		startupDirChooser.setPreferredSize(
			new Dimension(400, (int)cubasePatchDirChooser.getSize().getHeight()));

		libraryDirChooser.setSize(400, (int)cubasePatchDirChooser.getSize().getHeight());
		libraryDirChooser.setMinimumSize(
			new Dimension(400, (int)cubasePatchDirChooser.getSize().getHeight()));
		libraryDirChooser.setMaximumSize(
			new Dimension(400, (int)cubasePatchDirChooser.getSize().getHeight()));
		libraryDirChooser.setPreferredSize(
			new Dimension(400, (int)cubasePatchDirChooser.getSize().getHeight()));

		// The cubase chooser is handled last because its height is the reference in every call
		// above. Setting its size keeps that height, so later reads still return the same value.
		cubasePatchDirChooser.setSize(400, (int)cubasePatchDirChooser.getSize().getHeight());
		cubasePatchDirChooser.setMinimumSize(
			new Dimension(400, (int)cubasePatchDirChooser.getSize().getHeight()));
		cubasePatchDirChooser.setMaximumSize(
			new Dimension(400, (int)cubasePatchDirChooser.getSize().getHeight()));
		cubasePatchDirChooser.setPreferredSize(
			new Dimension(400, (int)cubasePatchDirChooser.getSize().getHeight()));

		// The second pack recomputes the dialog size from the new preferred sizes before centring.
		pack();
		// Centres the dialog on the application window. For an owner at x 100 that is 800 wide and
		// a dialog 600 wide, x = 100 + (800 - 600) / 2 = 200.
		Dimension	size	= getSize();
		setLocation(application.getX() + (application.getWidth() -size.width) / 2,
					application.getY() + (application.getHeight() - size.height) / 2);

		// A dialog wider than an owner near the left edge gets a negative x, which is clamped to
		// 0; y is not clamped.
		if	(getX() < 0)
			{
			setLocation(0, getY());
			}

		AppInfo.setHelpId(getRootPane(),"Options");
    	}

//	========================================================================== setControlsEnabled ==
	void setControlsEnabled(boolean enabled)
		{
		// Toggles only the new-file bank checkboxes and the performance checkboxes; all other
		// controls keep their enabled state.
		voiceBankACheck.			setEnabled(enabled);
		voiceBankBCheck.			setEnabled(enabled);
		performanceBankCheck.		setEnabled(enabled);

		updatePerformancesCheck.	setEnabled(enabled);
		copyUserVoicesCheck.		setEnabled(enabled);
		startVoiceCopyCheck.		setEnabled(enabled);
		}

//	========================================================================= savePreferences ==
    @Override
    public final void savePreferences()
    	{
    	// Copies the controls into the static Settings fields first, then hands the MIDI values to
    	// EditBufferSession. Values are limited only by the spinner and combo ranges.
    	Settings.updatePerformances			= updatePerformancesCheck.isSelected();
    	Settings.copyUserVoices					= copyUserVoicesCheck.isSelected();
    	Settings.checkDuplicates				= checkDuplicatesCheck.isSelected();
    	Settings.warnReferenced					= warnReferencedCheck.isSelected();
		Settings.startVoiceCopy					= startVoiceCopyCheck.isSelected();

    	Settings.viewToolBar	= viewToolBarCheck.isSelected();
    	Settings.viewStatusBar	= viewStatusBarCheck.isSelected();

		Settings.startupDir		= startupDirChooser.getDirectory();
		Settings.libraryDir		= libraryDirChooser.getDirectory();
		Settings.cubasePatchDir	= cubasePatchDirChooser.getDirectory();

		Settings.loadLastFile	= loadLastFileCheck.isSelected();
		Settings.viewBackdrop	= backdropCheck.isSelected();

		// Split index 0 stores no split and clears defaultViewHorizontal. defaultViewPane2Tree
		// keeps its old value because the second combo is hidden. Otherwise index 1 stores
		// horizontal true and index 2 stores it false.
		if	(defaultViewCombo.getSelectedIndex() == 0)
			{
			Settings.defaultViewNoSplit = true;
			Settings.defaultViewHorizontal = false;
	
			if	(defaultViewPaneCombo.getSelectedIndex() == 0)
				{
				Settings.defaultViewPaneTree = true;
				}
					else
				{
				Settings.defaultViewPaneTree = false;
				}
			}
				else
			{
			Settings.defaultViewNoSplit = false;
	
			if	(defaultViewCombo.getSelectedIndex() == 1)
				{
				Settings.defaultViewHorizontal = true;
				}
					else
				{
				Settings.defaultViewHorizontal = false;
				}
	
			if	(defaultViewPaneCombo.getSelectedIndex() == 0)
				{
				Settings.defaultViewPaneTree = true;
				}
					else
				{
				Settings.defaultViewPaneTree = false;
				}
	
			if	(defaultViewPane2Combo.getSelectedIndex() == 0)
				{
				Settings.defaultViewPane2Tree = true;
				}
					else
				{
				Settings.defaultViewPane2Tree = false;
				}
			}

		// Uses the same mapping for the library view; libraryViewPane2Tree keeps its old value
		// when no split is chosen.
		if	(librarySplitCombo.getSelectedIndex() == 0)
			{
			Settings.librarySplitNone = true;
			Settings.libraryViewHorizontal = false;
	
			if	(libraryViewPaneCombo.getSelectedIndex() == 0)
				{
				Settings.libraryViewPaneTree = true;
				}
					else
				{
				Settings.libraryViewPaneTree = false;
				}
			}
				else
			{
			Settings.librarySplitNone = false;
	
			if	(librarySplitCombo.getSelectedIndex() == 1)
				{
				Settings.libraryViewHorizontal = true;
				}
					else
				{
				Settings.libraryViewHorizontal = false;
				}
	
			if	(libraryViewPaneCombo.getSelectedIndex() == 0)
				{
				Settings.libraryViewPaneTree = true;
				}
					else
				{
				Settings.libraryViewPaneTree = false;
				}
	
			if	(libraryViewPane2Combo.getSelectedIndex() == 0)
				{
				Settings.libraryViewPane2Tree = true;
				}
					else
				{
				Settings.libraryViewPane2Tree = false;
				}
			}

		Settings.autoUpdateDx7			= autoUpdateDx7Check.isSelected();
		Settings.readDxData				= readDxDataCheck.isSelected();
		Settings.autoDisableProtection	= autoDisableProtectionCheck.isSelected();
		// Converts the 1-based spinner value back to zero-based, so a shown 16 is stored as 15.
		Settings.sysexNumber			= sysexNumberModel.getNumber().intValue()-1;
		Settings.deviceType				= deviceTypeCombo.getSelectedIndex();

		// An index of -1 means no port is selected, for example with an empty port list. The saved
		// name is then left unchanged, and the same holds for the output and keyboard ports below.
		if	(inputPortCombo.getSelectedIndex() != -1)
			{
			Settings.inputPort	= inputPortNames[inputPortCombo.getSelectedIndex()];
			}
		if	(outputPortCombo.getSelectedIndex() != -1)
			{
			Settings.outputPort	= outputPortNames[outputPortCombo.getSelectedIndex()];
			}

		if	(keyboardInputPortCombo.getSelectedIndex() != -1)
			{
			Settings.keyboardInputPort	= inputPortNames[keyboardInputPortCombo.getSelectedIndex()];
			}
		// Stored as the combo index: 0 for Use Source Channel, n for channel n.
		Settings.keyboardInputChannel	= keyboardInputChannelCombo.getSelectedIndex();

		Settings.voiceBankA				= voiceBankACheck.isSelected();
		Settings.voiceBankB				= voiceBankBCheck.isSelected();
		Settings.performanceBank		= performanceBankCheck.isSelected();

		Settings.includePerformances	= includePerformancesCheck.isSelected();
		Settings.transmitBuffer			= transmitBufferModel.getNumber().intValue();
		Settings.transmitBufferDelay	= transmitBufferDelayModel.getNumber().intValue();
		Settings.transmitObjectDelay	= transmitObjectDelayModel.getNumber().intValue();
		Settings.timeout				= timeoutModel.getNumber().intValue();

		// Both values are indices 0 to 3 into conflictOptions.
		Settings.ifInLibrary		= ifInLibraryCombo.getSelectedIndex();
		Settings.ifSameName			= ifSameNameCombo.getSelectedIndex();
		Settings.copyReferenced		= copyReferencedCheck.isSelected();
		Settings.promptAuthor		= promptAuthorCheck.isSelected();

		Settings.ratingFilter		= ratingFilter.getFilter();
		Settings.commentFilter		= commentFilter.getFilter();
		Settings.authorFilter		= authorFilter.getFilter();
		Settings.sourceFilter		= sourceFilter.getFilter();

		Settings.midiLogging		= midiLoggingCheck.isSelected();

		// Pushes the new values into the MIDI session in this order. If a setter throws
		// MidiUnavailableException, the remaining setters are skipped and the error is only
		// logged, while Settings already holds the new values.
		try	{
			EditBufferSession.setKeyboardChannel(	Settings.keyboardInputChannel);
			EditBufferSession.setInputPort(			Settings.inputPort);

			EditBufferSession.setInputPort(Settings.inputPort);
			EditBufferSession.setOutputPort(Settings.outputPort);
			EditBufferSession.setSysexChannel(Settings.sysexNumber);
			EditBufferSession.setDeviceType(Settings.deviceType);
			// Settings.portNames is passed on as stored; this dialog does not assign it.
			EditBufferSession.setPortNames(Settings.portNames);
			EditBufferSession.setTimeout(Settings.timeout);
			EditBufferSession.setTransmitBuffer(Settings.transmitBuffer);
			EditBufferSession.setTransmitBufferDelay(Settings.transmitBufferDelay);
			EditBufferSession.setTransmitObjectDelay(Settings.transmitObjectDelay);
			}
				catch(MidiUnavailableException exception)
			{
			ErrorLog.log("Application Error",exception);
			}
    	}

//	============================================================================== selectTab ==
    public final void selectTab(int tabIndex)
    	{
    	// tabIndex follows the addTab order in the constructor. A value below -1 or above 7 makes
    	// JTabbedPane throw IndexOutOfBoundsException.
    	tabbedPane.setSelectedIndex(tabIndex);
    	}
	}
