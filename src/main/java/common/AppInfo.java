package common;

import common.edit.SafeUndoManager;
import common.synth.Document;
import common.synth.Settings;
import common.synth.library.Library;
import common.synth.sysex.EditBufferSession;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.WindowConstants;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEditSupport;

/**
 * The main window of a librarian program: menus, a tool bar, a status bar and a desktop of
 * document windows (synth, file and library windows). The program subclasses it and supplies
 * the hooks its menus call: the documents it makes and opens, its exports, its dialogs and the
 * transfers with its synthesizer. The settings are read when the window is made and written
 * when the preferences are applied and at exit.
 */
public abstract class AppInfo extends JFrame
{
	/** The running program's main window, for the help of its dialogs. */
	private static AppInfo application = null;
	/** The running program's name, for the titles of its messages. */
	private static String appName = "";

	/** Where every edit is posted; the undo manager of the Edit menu listens to it. */
	public final UndoableEditSupport undoManager = new UndoableEditSupport(this);
	/** The desktop holding the document windows. */
	public final AppSettings desktop = new AppSettings();
	/** The program's help set (getHelpPath), or null if it could not be read. */
	public HelpSet viewOptions = null;
	/** The broker showing the help set, or null. */
	public HelpBroker viewState = null;
	/**
	 * Built empty here, before the commands exist; build fills it once the constructor has made
	 * them.
	 */
	public final StatusBar statusBar = new StatusBar();
	public final ToolBar toolBar = new ToolBar();
	/** The synth window, while it is open. */
	public DocumentView synthView = null;
	/** The library window, while it is open. */
	public DocumentView libraryView = null;

	/**
	 * Listens to undoManager and holds the edits that Undo and Redo run.
	 */
	private final SafeUndoManager history = new SafeUndoManager();
	/** Set once the library window has been opened, so that the library is closed at exit. */
	private boolean libraryUsed = false;
	private final ComponentFactory componentFactory;

	/**
	 * Made in the constructor, because some names come from the subclass hooks.
	 */
	private final Command newCommand;
	private final Command newSecondaryCommand;
	private final Command openCommand;
	private final Command closeCommand;
	private final Command saveCommand;
	private final Command saveAsCommand;
	/**
	 * Each carries an "import" value that tells updateActions whether supportsImport or
	 * supportsExport governs it.
	 */
	private final List<Command> exportCommands = new ArrayList<Command>();
	private final Command undoCommand;
	private final Command redoCommand;
	private final Command cutCommand;
	private final Command copyCommand;
	private final Command pasteCommand;
	private final Command readCommand;
	private final Command loadCommand;
	private final Command sendCommand;
	private final Command importWizardCommand;
	private final Command helpCommand;

	private final JMenu recentMenu = new JMenu("Recent Files");
	private final JCheckBoxMenuItem toolBarItem = new JCheckBoxMenuItem("Tool Bar");
	private final JCheckBoxMenuItem statusBarItem = new JCheckBoxMenuItem("Status Bar");
	private final JCheckBoxMenuItem backdropItem = new JCheckBoxMenuItem("Backdrop");

	/**
	 * Makes the main window and shows it.
	 *
	 * @param	title		The window's title
	 * @param	programName	The program's name, used in messages and for its files
	 */
	public AppInfo(String title, String programName)
	{
		super(title);
		// The static help helpers use this window. A later window replaces it.
		application = this;
		appName = programName;

		// Loaded first, since the menus, bars and recent files below read the settings.
		Settings.load();

		// This and the label hooks below run before the subclass's own fields are set, so their
		// overrides must not rely on them.
		componentFactory = createComponentFactory();
		undoManager.addUndoableEditListener(history);
		// history is added first. updateActions goes onto the event queue so it runs after the
		// post has finished and sees the new edit.
		undoManager.addUndoableEditListener(new UndoableEditListener()
		{
			@Override
			public void undoableEditHappened(UndoableEditEvent event)
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						updateActions();
					}
				});
			}
		});
		EditState.setUndoManager(history);
		// Before the commands, so Help > Contents can be enabled from viewState. Its action reads
		// viewState only when run.
		loadHelp();

		newCommand = new Command("New", KeyEvent.VK_N, () -> addDocument(newSyxDocument()));
		newSecondaryCommand = new Command("New " + getSecondarySynthName(), 0,
			() -> addDocument(newSecondaryDocument()));
		openCommand = new Command("Open...", KeyEvent.VK_O, this::chooseFile);
		closeCommand = new Command("Close", KeyEvent.VK_W, () -> closeDocument(getSelectedView()));
		// Save and Save As are enabled only with a file document selected, so getSelectedView is
		// not null when they run.
		saveCommand = new Command("Save", KeyEvent.VK_S, () -> getSelectedView().save(false));
		saveAsCommand = new Command("Save As...", 0, () -> getSelectedView().save(true));
		undoCommand = new Command("Undo", KeyEvent.VK_Z, this::undo);
		redoCommand = new Command("Redo", KeyEvent.VK_Y, this::redo);
		cutCommand = new Command(getCutLabel(), KeyEvent.VK_X, () -> transfer(TransferHandler.getCutAction()));
		copyCommand = new Command(getCopyLabel(), KeyEvent.VK_C, () -> transfer(TransferHandler.getCopyAction()));
		pasteCommand = new Command(getPasteLabel(), KeyEvent.VK_V, () -> transfer(TransferHandler.getPasteAction()));
		readCommand = new Command("Read from " + getSynthPrefix(), 0, this::readSynth);
		loadCommand = new Command("Send Document to " + getSynthPrefix(), 0,
			() -> sendDocument(getSelectedView().getSynth()));
		sendCommand = new Command("Send Synth to " + getSynthPrefix(), 0, this::sendToSynth);
		importWizardCommand = new Command("Import Wizard...", 0, this::showOptions);
		helpCommand = new Command("Contents", 0, () -> viewState.setDisplayed(true));

		// The menus and the tool bar take the commands, so they come after them.
		setJMenuBar(createMenus());
		toolBar.build();

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(desktop, BorderLayout.CENTER);
		getContentPane().add(statusBar, BorderLayout.SOUTH);
		toolBar.setVisible(Settings.viewToolBar);
		statusBar.setVisible(Settings.viewStatusBar);

		// Closing goes through exit, which can be cancelled when the user keeps a changed file
		// open.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent event)
			{
				exit();
			}
		});

		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// The size is capped by the screen, with 40 pixels left in height. On a 1024 by 768 screen
		// it is 1024 by 728.
		setSize(Math.min(1100, screen.width), Math.min(800, screen.height - 40));
		setLocationRelativeTo(null);
		updateActions();
		setVisible(true);
		statusBar.show(getBuildInfo());

		// The last file is reopened only if it still exists as a file.
		if (Settings.loadLastFile && Settings.recentFiles.length > 0 && new File(Settings.recentFiles[0]).isFile())
		{
			openDocument(new File(Settings.recentFiles[0]));
		}
		if (Settings.tipsEnabled)
		{
			// Queued so the tips appear after the window and any reopened file.
			SwingUtilities.invokeLater(() -> showTips(this));
		}
	}

	/*
	 * The hooks of the program
	 */

	/** @return	the factory of the parts of the main window that differ between programs */
	public abstract ComponentFactory createComponentFactory();

	/** File > New: a new, empty file document; null if the user cancelled. */
	protected abstract DocumentView newSyxDocument();

	/** File > New (secondary synth): a new document of the secondary synth, or null if none. */
	protected abstract DocumentView newSecondaryDocument();

	/**
	 * File > Open: a window on the document read from the file, or null if it could not be read.
	 * The four options are passed to the window (DocumentView).
	 */
	public abstract DocumentView openFile(File file, boolean primaryOnly, boolean secondaryOnly,
		boolean cancel, boolean combine);

	/** View > Synth: a window on the synth. */
	protected abstract DocumentView newSynthDocument(boolean primaryOnly, boolean secondaryOnly,
		boolean cancel, boolean combine);

	/** View > Library: a window on the library. */
	protected abstract DocumentView newLibraryDocument(boolean primaryOnly, boolean secondaryOnly,
		boolean cancel, boolean combine);

	/** Makes the library (called by newLibraryDocument). */
	protected abstract void createLibrary();

	/**
	 * Options > Preferences: shows the preferences dialog at the given tab.
	 *
	 * @return	true if the preferences were applied
	 */
	public abstract boolean editLibraryPath(int tab);

	/** @return	whether Edit > Cut is enabled */
	protected abstract boolean canCut();

	/** @return	whether Edit > Paste is enabled */
	protected abstract boolean canPaste();

	/** @return	whether Edit > Undo is enabled */
	protected abstract boolean canUndo();

	/** @return	whether the import items (File > Export's import hooks, the import wizard) are offered */
	protected abstract boolean supportsImport();

	/** @return	whether the export items of File > Export are offered */
	protected abstract boolean supportsExport();

	/** Closes the program's logs at exit. */
	public abstract void closeLogs();

	/** Synth > Send Document: copies the document into the synth and sends it. */
	protected abstract void sendDocument(Document synth);

	/** Synth > Read: reads the synth's memory (the document gives the banks to read). */
	protected abstract void readSynth(Document synth);

	/** Shows the state of the selected window (or none) in the status bar and the tool bar. */
	protected abstract void updateStatus(DocumentView current);

	/** File > Export > Patch Script. */
	public abstract void importSyx(AppInfo frame, Document synth, File file, File directory);

	/** File > Export > HTML Listing. */
	public abstract void exportSyx(AppInfo frame, Document synth, File file, File directory);

	/** File > Export > MIDI Name Document. */
	public abstract void exportDx7Bulk(AppInfo frame, Document synth, File file, File directory);

	/** File > Export > Instrument Definitions. */
	public abstract void exportSysex(AppInfo frame, Document synth, File file, File directory);

	/** File > Export > Spreadsheet. */
	public abstract void importDx7(AppInfo frame, Document synth, File file, File directory);

	/** File > Export > XML. */
	public abstract void exportSq(AppInfo frame, Document synth, File file, File directory);

	/** @return	the text of Help > About */
	public abstract String getAboutText();

	/** @return	the program's name */
	public abstract String getProgramName();

	/** @return	the build and copyright line, shown in the status bar at startup */
	public abstract String getBuildInfo();

	public abstract String getCopyLabel();

	public abstract String getCutLabel();

	public abstract String getPasteLabel();

	/** @return	the file type File > Open offers first */
	public abstract FileType getDefaultFileType();

	/** @return	the file type of the synth's own document */
	public abstract FileType getSynthType();

	/** @return	the resource path of the help set */
	public abstract String getHelpPath();

	/** @return	how many files File > Recent Files keeps */
	public abstract int getSlotCount();

	/** @return	the short name of the synth: the title of the synth menu */
	public abstract String getShortName();

	/** @return	the name of the secondary synth, in File > New; starting "**" when there is none */
	public abstract String getSecondarySynthName();

	/** @return	the synth's name in the items that talk to it */
	public abstract String getSynthPrefix();

	/** Synth > Patch List. */
	public abstract void showSynthEditor();

	/** @return	true if the program ends the Java machine at exit */
	public abstract boolean isStandalone();

	/** Help > Tips, and at startup when tips are on. */
	public abstract void showTips(AppInfo frame);

	/** Synth > Send Synth: sends the synth's document as it is. */
	public abstract void sendToSynth();

	/** Synth > Import Wizard. */
	public abstract void showOptions();

	/** Synth > MIDI Setup. */
	public abstract void showMidiSetup();

	/** @return	the library, made on first use */
	public abstract Library getLibraryDocument();

	/**
	 * Licence key material: this build uses no licence key.
	 *
	 * @return	null
	 */
	public String getBuildId()
	{
		return null;
	}

	/**
	 * Licence key material: this build uses no licence key.
	 *
	 * @return	null
	 */
	public String getPublicKey()
	{
		return null;
	}

	/*
	 * Services for the program and its windows
	 */

	/**
	 * @return	the running program's name
	 */
	public static String getAppName()
	{
		return appName;
	}

	/**
	 * Gives a window its help topic: F1 shows it.
	 */
	public static void setHelpId(JRootPane rootPane, String helpId)
	{
		// Without the application window or a help broker, this does nothing.
		if (application != null && application.viewState != null)
		{
			application.viewState.enableHelpKey(rootPane, helpId, application.viewOptions);
		}
	}

	/**
	 * Gives a file chooser its help topic: F1 shows it.
	 */
	public static void setupChooser(JFileChooser chooser, String helpId)
	{
		if (application != null && application.viewState != null)
		{
			application.viewState.enableHelpKey(chooser, helpId, application.viewOptions);
		}
	}

	/**
	 * Puts a document window on the desktop and selects it. When the window's options say so, a
	 * file that another window shows already is shown there instead.
	 */
	public final void addDocument(DocumentView view)
	{
		if (view == null)
		{
			return;
		}
		// Files are matched by File.equals, that is by path.
		if (view.cancelIfOpen && view.getSynth() != null && view.getSynth().getFile() != null)
		{
			for (JInternalFrame frame : desktop.getAllFrames())
			{
				if (frame != view && frame instanceof DocumentView && ((DocumentView)frame).getSynth() != null
					&& view.getSynth().getFile().equals(((DocumentView)frame).getSynth().getFile()))
				{
					// The new window is released and never added; the existing one is selected
					// instead.
					view.release();
					select((DocumentView)frame);
					return;
				}
			}
		}
		desktop.add(view);
		view.setVisible(true);
		select(view);
	}

	/**
	 * Shows the current state of every document window.
	 */
	public final void refresh()
	{
		for (JInternalFrame frame : desktop.getAllFrames())
		{
			if (frame instanceof DocumentView)
			{
				((DocumentView)frame).updateView();
			}
		}
		updateActions();
	}

	/**
	 * Opens a file in a new window and adds it to the recent files.
	 *
	 * @return	the window, or null if the file could not be opened
	 */
	public final DocumentView openDocument(File file)
	{
		DocumentView view = openFile(file, Settings.primaryOnly, Settings.secondaryOnly,
			Settings.cancelIfOpen, Settings.combinePerformance);
		// Only a file that opened joins the recent files.
		if (view != null)
		{
			addDocument(view);
			addRecentFile(file);
		}
		return view;
	}

	/**
	 * Closes a document window, first asking to save a changed file.
	 *
	 * @return	false if the user kept the window open
	 */
	final boolean closeDocument(DocumentView view)
	{
		if (view == null)
		{
			// A null window counts as closed.
			return true;
		}
		Document document = view.getSynth();
		// Only a changed document that no other window shows is asked about. The synth window
		// never asks.
		if (document != null && !view.isSynthesizer() && document.isModified() && !isShownElsewhere(view))
		{
			int answer = JOptionPane.showConfirmDialog(this, "Save the changes to " + view.getShortName() + "?",
				getProgramName(), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			// Cancel, or closing the dialog, keeps the window; No closes it unsaved.
			if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION)
			{
				return false;
			}
			// A save that fails also keeps the window open.
			if (answer == JOptionPane.YES_OPTION && !view.save(false))
			{
				return false;
			}
		}

		view.release();
		view.dispose();
		desktop.remove(view);
		desktop.repaint();
		// Cleared so View makes a fresh synth or library window next time.
		if (view == synthView)
		{
			synthView = null;
		}
		if (view == libraryView)
		{
			libraryView = null;
		}
		if (getSelectedView() == null)
		{
			updateStatus(null);
		}
		updateActions();
		return true;
	}

	/**
	 * A window was selected: the status bar and the menus follow it.
	 */
	final void documentSelected(DocumentView view)
	{
		if (view.getSynth() != null)
		{
			updateStatus(view);
		}
		else
		{
			// A window without a document shows its title and blank ports.
			statusBar.show(view.getTitle(true));
			statusBar.showPrimaryPort(" ");
			statusBar.showSecondaryPort(" ");
		}
		updateActions();
	}

	/**
	 * Leaves the program: closes the windows (asking to save changed files), the logs and the
	 * library, and keeps the settings for the next start.
	 *
	 * @return	false if the user cancelled
	 */
	public final boolean exit()
	{
		for (JInternalFrame frame : desktop.getAllFrames())
		{
			// The first window kept open stops the exit. The windows closed before it stay closed.
			if (frame instanceof DocumentView && !closeDocument((DocumentView)frame))
			{
				return false;
			}
		}

		closeLogs();
		// Only when the library window was opened, since getLibraryDocument would otherwise make
		// the library just to close it.
		if (libraryUsed)
		{
			getLibraryDocument().close();
		}
		// MIDI is closed and the settings are saved before the window goes away.
		EditBufferSession.closeMidi();
		Settings.save();
		dispose();
		// Otherwise the Java machine keeps running after the window is disposed.
		if (isStandalone())
		{
			System.exit(0);
		}
		return true;
	}

	/*
	 * Menus and their commands
	 */

	private JMenuBar createMenus()
	{
		JMenuBar menuBar = new JMenuBar();

		JMenu fileMenu = new JMenu("File");
		fileMenu.setMnemonic(KeyEvent.VK_F);
		fileMenu.add(newCommand);
		fileMenu.add(newSecondaryCommand);
		fileMenu.add(openCommand);
		fileMenu.add(recentMenu);
		fileMenu.add(closeCommand);
		fileMenu.addSeparator();
		fileMenu.add(saveCommand);
		fileMenu.add(saveAsCommand);
		fileMenu.addSeparator();
		JMenu exportMenu = new JMenu("Export");
		addExport(exportMenu, "Patch Script...", true, this::importSyx);
		addExport(exportMenu, "HTML Listing...", false, this::exportSyx);
		addExport(exportMenu, "MIDI Name Document...", false, this::exportDx7Bulk);
		addExport(exportMenu, "Instrument Definitions...", false, this::exportSysex);
		addExport(exportMenu, "Spreadsheet...", true, this::importDx7);
		addExport(exportMenu, "XML...", false, this::exportSq);
		fileMenu.add(exportMenu);
		fileMenu.addSeparator();
		fileMenu.add(new Command("Exit", 0, this::exit));
		rebuildRecentMenu();

		JMenu editMenu = new JMenu("Edit");
		editMenu.setMnemonic(KeyEvent.VK_E);
		editMenu.add(undoCommand);
		editMenu.add(redoCommand);
		editMenu.addSeparator();
		editMenu.add(cutCommand);
		editMenu.add(copyCommand);
		editMenu.add(pasteCommand);

		JMenu viewMenu = new JMenu("View");
		viewMenu.setMnemonic(KeyEvent.VK_V);
		viewMenu.add(new Command(getShortName() + " Synth", 0, this::showSynthView));
		viewMenu.add(new Command("Library", 0, this::showLibraryView));
		viewMenu.addSeparator();
		toolBarItem.setSelected(Settings.viewToolBar);
		toolBarItem.addActionListener(event -> applyView());
		statusBarItem.setSelected(Settings.viewStatusBar);
		statusBarItem.addActionListener(event -> applyView());
		backdropItem.setSelected(Settings.viewBackdrop);
		backdropItem.addActionListener(event -> applyView());
		viewMenu.add(toolBarItem);
		viewMenu.add(statusBarItem);
		viewMenu.add(backdropItem);

		JMenu synthMenu = new JMenu(getShortName());
		synthMenu.add(readCommand);
		synthMenu.add(loadCommand);
		synthMenu.add(sendCommand);
		synthMenu.addSeparator();
		synthMenu.add(new Command("MIDI Setup...", 0, this::showMidiSetup));
		synthMenu.add(new Command("Patch List...", 0, this::showSynthEditor));
		synthMenu.add(importWizardCommand);

		JMenu optionsMenu = new JMenu("Options");
		optionsMenu.add(new Command("Preferences...", 0, this::editPreferences));

		JMenu helpMenu = new JMenu("Help");
		helpMenu.setMnemonic(KeyEvent.VK_H);
		helpMenu.add(helpCommand);
		helpMenu.add(new Command("Tips...", 0, () -> showTips(this)));
		helpMenu.addSeparator();
		helpMenu.add(new Command("About " + getProgramName() + "...", 0, this::showAbout));

		for (JMenu menu : new JMenu[] { fileMenu, editMenu, viewMenu, synthMenu, optionsMenu, helpMenu })
		{
			// States are refreshed whenever a menu opens, because focus and the clipboard can
			// change without an edit.
			menu.addMenuListener(new MenuListener()
			{
				@Override
				public void menuSelected(MenuEvent event)
				{
					updateActions();
				}

				@Override
				public void menuDeselected(MenuEvent event)
				{
				}

				@Override
				public void menuCanceled(MenuEvent event)
				{
				}
			});
			menuBar.add(menu);
		}
		return menuBar;
	}

	/**
	 * An export hook: what each writes is told by the menu item, not by its name.
	 */
	private interface Export
	{
		void write(AppInfo frame, Document synth, File file, File directory);
	}

	private void addExport(JMenu menu, String label, boolean isImportHook, Export export)
	{
		Command command = new Command(label, 0, () -> export(export));
		// Stored as a Boolean; updateActions reads it with Boolean.TRUE.equals.
		command.putValue("import", isImportHook);
		exportCommands.add(command);
		menu.add(command);
	}

	/**
	 * Runs an export on the selected window's document. The writer asks for the file, starting
	 * from the document's name in the export folder.
	 */
	private void export(Export export)
	{
		// Export commands are enabled only when a document is selected, so view and synth are not
		// null here.
		DocumentView view = getSelectedView();
		Document synth = view.getSynth();
		File file = synth.getFile();
		if (file == null)
		{
			// An unsaved document is offered the window's short name in the export folder.
			file = new File(Settings.exportPath, view.getShortName());
		}
		export.write(this, synth, file, new File(Settings.exportPath));
	}

	/**
	 * Sets each command's state from the selected window, the undo manager and the clipboard.
	 */
	final void updateActions()
	{
		DocumentView view = getSelectedView();
		Document synth = (view != null) ? view.getSynth() : null;
		// The synth's own document type can't be saved; any other type counts as a file.
		boolean isFile = synth != null && synth.getFileType() != getSynthType();

		// A secondary name starting "**" means there is no secondary synth.
		newSecondaryCommand.setEnabled(!getSecondarySynthName().startsWith("**"));
		closeCommand.setEnabled(view != null);
		saveCommand.setEnabled(isFile);
		saveAsCommand.setEnabled(isFile);
		for (Command command : exportCommands)
		{
			boolean offered = Boolean.TRUE.equals(command.getValue("import")) ? supportsImport() : supportsExport();
			command.setEnabled(offered && synth != null);
		}
		undoCommand.setEnabled(canUndo());
		redoCommand.setEnabled(history.canRedo());
		cutCommand.setEnabled(canCut());
		copyCommand.setEnabled(EditState.copyAvailable());
		pasteCommand.setEnabled(canPaste());
		loadCommand.setEnabled(synth != null);
		importWizardCommand.setEnabled(supportsImport());
		helpCommand.setEnabled(viewState != null);
	}

	/**
	 * @return	the selected document window, or null
	 */
	private DocumentView getSelectedView()
	{
		JInternalFrame frame = desktop.getSelectedFrame();
		return (frame instanceof DocumentView) ? (DocumentView)frame : null;
	}

	private void select(DocumentView view)
	{
		try
		{
			// An iconified window is restored first, so selecting it shows it.
			if (view.isIcon())
			{
				view.setIcon(false);
			}
			view.setSelected(true);
		}
		catch (PropertyVetoException e)
		{
			// A veto is only logged, and the window is still brought to the front.
			ErrorLog.log("Application Error", e);
		}
		view.toFront();
	}

	private boolean isShownElsewhere(DocumentView view)
	{
		for (JInternalFrame frame : desktop.getAllFrames())
		{
			// Windows share a document only when they hold the same object.
			if (frame != view && frame instanceof DocumentView && ((DocumentView)frame).getSynth() == view.getSynth())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * File > Open: asks for a file with the program's file chooser and opens it.
	 */
	private void chooseFile()
	{
		FileChooser chooser = componentFactory.createFileChooser();
		// Called on every open; the filters are added only on the first.
		chooser.addFiltersOnce();
		chooser.selectFilter(getDefaultFileType());
		chooser.setDialogTitle(getProgramName() + " - Open");
		chooser.setCurrentDirectory(new File(Settings.startupDir));
		setupChooser(chooser, "FileOpen");
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null)
		{
			openDocument(chooser.getSelectedFile());
		}
	}

	private void addRecentFile(File file)
	{
		List<String> files = new ArrayList<String>();
		// The opened file goes first, then the old entries in order, without duplicates, up to
		// getSlotCount. With four slots, opening c from a, b, c, d gives c, a, b, d.
		files.add(file.getAbsolutePath());
		for (String path : Settings.recentFiles)
		{
			if (!files.contains(path) && files.size() < getSlotCount())
			{
				files.add(path);
			}
		}
		Settings.recentFiles = files.toArray(new String[files.size()]);
		rebuildRecentMenu();
	}

	private void rebuildRecentMenu()
	{
		recentMenu.removeAll();
		for (int i = 0; i < Settings.recentFiles.length && i < getSlotCount(); i++)
		{
			final File file = new File(Settings.recentFiles[i]);
			// file is final so that each item opens its own entry. Items are numbered from 1.
			recentMenu.add(new Command((i + 1) + " " + file.getName(), 0, () -> openDocument(file)));
		}
		// An empty list leaves the menu disabled.
		recentMenu.setEnabled(recentMenu.getItemCount() > 0);
	}

	private void undo()
	{
		try
		{
			// A failed undo is logged, and the windows are refreshed anyway.
			history.undo();
		}
		catch (CannotUndoException e)
		{
			ErrorLog.log("Application Error", e);
		}
		refresh();
	}

	private void redo()
	{
		try
		{
			history.redo();
		}
		catch (CannotRedoException e)
		{
			ErrorLog.log("Application Error", e);
		}
		refresh();
	}

	/**
	 * Runs a cut, copy or paste on the component with the focus (a tree or table of a window).
	 */
	private void transfer(Action action)
	{
		// The permanent focus owner is the table or tree last focused, not the menu being used.
		Component focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
		if (focus instanceof JComponent)
		{
			action.actionPerformed(new ActionEvent(focus, ActionEvent.ACTION_PERFORMED,
				(String)action.getValue(Action.NAME)));
		}
		updateActions();
	}

	private void showSynthView()
	{
		if (synthView == null)
		{
			synthView = newSynthDocument(Settings.primaryOnly, Settings.secondaryOnly,
				Settings.cancelIfOpen, Settings.combinePerformance);
			addDocument(synthView);
		}
		else
		{
			select(synthView);
		}
	}

	private void showLibraryView()
	{
		if (libraryView == null)
		{
			// Set before the window is made, so the library is closed at exit even if this window
			// is closed later.
			libraryUsed = true;
			libraryView = newLibraryDocument(Settings.primaryOnly, Settings.secondaryOnly,
				Settings.cancelIfOpen, Settings.combinePerformance);
			addDocument(libraryView);
		}
		else
		{
			select(libraryView);
		}
	}

	/**
	 * Synth > Read: reads into the selected document, or else into the synth window's.
	 */
	private void readSynth()
	{
		DocumentView view = getSelectedView();
		Document synth = (view != null) ? view.getSynth() : null;
		if (synth == null)
		{
			// With no document selected, the synth window is opened or selected and read into.
			showSynthView();
			synth = synthView.getSynth();
		}
		readSynth(synth);
	}

	/**
	 * Options > Preferences: applied preferences take effect at once and are kept.
	 */
	private void editPreferences()
	{
		if (editLibraryPath(0))
		{
			// The dialog may have changed the view settings, so the check boxes take them before
			// applyView writes them back.
			toolBarItem.setSelected(Settings.viewToolBar);
			statusBarItem.setSelected(Settings.viewStatusBar);
			backdropItem.setSelected(Settings.viewBackdrop);
			applyView();
			Settings.save();
		}
	}

	/**
	 * Shows or hides the tool bar, the status bar and the windows' backdrop as View says.
	 */
	private void applyView()
	{
		Settings.viewToolBar = toolBarItem.isSelected();
		Settings.viewStatusBar = statusBarItem.isSelected();
		Settings.viewBackdrop = backdropItem.isSelected();
		toolBar.setVisible(Settings.viewToolBar);
		statusBar.setVisible(Settings.viewStatusBar);
		// The content pane is laid out again after a bar is shown or hidden.
		getContentPane().validate();
		desktop.repaint();
		// Every frame is repainted so that the backdrop setting shows at once.
		for (JInternalFrame frame : desktop.getAllFrames())
		{
			frame.repaint();
		}
	}

	private void showAbout()
	{
		JOptionPane.showMessageDialog(this, getAboutText(), "About " + getProgramName(),
			JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Reads the help set named by getHelpPath.
	 */
	private void loadHelp()
	{
		ClassLoader loader = getClass().getClassLoader();
		URL url = HelpSet.findHelpSet(loader, getHelpPath());
		// A missing help set leaves viewState null, which disables Help > Contents.
		if (url == null)
		{
			ErrorLog.log("Help set not found: " + getHelpPath());
			return;
		}
		try
		{
			viewOptions = new HelpSet(loader, url);
			viewState = viewOptions.createHelpBroker();
		}
		catch (HelpSetException e)
		{
			ErrorLog.log("Help set could not be read: " + getHelpPath(), e);
		}
	}

	/**
	 * A menu and tool bar command.
	 */
	private static final class Command extends AbstractAction
	{
		private final Runnable work;

		Command(String name, int key, Runnable work)
		{
			super(name);
			this.work = work;
			// A key of 0 means no accelerator; any other key uses the platform's menu shortcut
			// modifier.
			if (key != 0)
			{
				putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(key,
					Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
			}
		}

		@Override
		public void actionPerformed(ActionEvent event)
		{
			work.run();
		}
	}

	/**
	 * The tool bar: the File and Edit commands most used.
	 */
	public final class ToolBar extends JToolBar
	{
		ToolBar()
		{
			setFloatable(false);
		}

		void build()
		{
			for (Action action : new Action[] { newCommand, openCommand, saveCommand, null,
				cutCommand, copyCommand, pasteCommand, null, undoCommand, redoCommand })
			{
				if (action == null)
				{
					addSeparator();
				}
				else
				{
					JButton button = add(action);
					button.setText((String)action.getValue(Action.NAME));
					// The buttons take no focus, so cut, copy and paste still act on the table or
					// tree that had it.
					button.setFocusable(false);
				}
			}
		}

		/**
		 * Enables the buttons that can run now.
		 */
		public void refresh()
		{
			updateActions();
		}
	}

	/**
	 * The status bar: a message, and the MIDI ports of the selected window.
	 */
	public static final class StatusBar extends JPanel
	{
		/**
		 * A blank " " keeps the labels at text height when there is nothing to show.
		 */
		private final JLabel messageLabel = new JLabel(" ");
		private final JLabel primaryLabel = new JLabel(" ");
		private final JLabel secondaryLabel = new JLabel(" ");

		StatusBar()
		{
			super(new BorderLayout());
			setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
			JPanel ports = new JPanel(new FlowLayout(FlowLayout.RIGHT, 12, 0));
			ports.add(primaryLabel);
			ports.add(secondaryLabel);
			add(messageLabel, BorderLayout.CENTER);
			add(ports, BorderLayout.EAST);
		}

		/**
		 * Shows a message.
		 */
		public void show(String message)
		{
			// A null or empty message shows as " " for the same reason.
			messageLabel.setText((message == null || message.length() == 0) ? " " : message);
		}

		public void showPrimaryPort(String port)
		{
			primaryLabel.setText(port);
		}

		public void showSecondaryPort(String port)
		{
			secondaryLabel.setText(port);
		}

		/**
		 * Empties the status bar.
		 */
		public void clear()
		{
			messageLabel.setText(" ");
			primaryLabel.setText(" ");
			secondaryLabel.setText(" ");
		}
	}
}
