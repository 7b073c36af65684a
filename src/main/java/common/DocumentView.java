package common;

import common.synth.Document;
import common.synth.sysex.EditBufferSession;
import common.synth.sysex.MidiPort;
import common.ui.ContentPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.io.File;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.undo.UndoableEditSupport;

/**
 * A document window on the main window's desktop: a synth, file or library window. It shows its
 * document through an editor (createEditor), with a bar under it naming the MIDI ports the
 * document is sent to. A document with a file is read from it when the window is made; a new
 * document gets an untitled path (createUntitledPath) and is saved through the file chooser.
 */
public abstract class DocumentView extends JInternalFrame
{
	/** The document shown; null for a library window. */
	protected Document document;
	protected final AppInfo application;
	protected final UndoableEditSupport undoSupport;
	protected final AppSettings settings;
	protected final HelpSet helpSet;
	protected final HelpBroker helpBroker;
	/** True while the document has not been saved to a file of its own. */
	protected boolean untitled = false;
	/** True when the document could not be read from its file (open): no window is shown for it. */
	protected boolean openFailed = false;

	/** Whether a file already open in another window is shown there instead (Settings.cancelIfOpen). */
	protected final boolean cancelIfOpen;

	private Editor editor = null;
	private final PortPanel primaryPanel;
	private final PortPanel secondaryPanel;

	/**
	 * The listener is kept in a field so that release removes the same instance that was added.
	 */
	private final ChangeListener documentListener = new ChangeListener()
	{
		@Override
		public void stateChanged(ChangeEvent event)
		{
			updateView();
		}
	};

	/**
	 * Makes the window and reads the document from its file, if it has one.
	 *
	 * @param	document		The document shown
	 * @param	application		The main window
	 * @param	undoSupport		Where edits are posted
	 * @param	settings		The desktop the window goes on
	 * @param	helpSet			The help set, or null
	 * @param	helpBroker		Its broker, or null
	 * @param	primaryOnly		Only the primary port: the window has no secondary port
	 * @param	secondaryOnly	Only the secondary port: the primary port is not used
	 * @param	cancelIfOpen	A file already open in another window is shown there instead
	 * @param	combine			The program's Settings.combinePerformance, passed along with the other
	 *							options; the window itself does not use it
	 */
	public DocumentView(Document document, AppInfo application, UndoableEditSupport undoSupport,
		AppSettings settings, HelpSet helpSet, HelpBroker helpBroker,
		boolean primaryOnly, boolean secondaryOnly, boolean cancelIfOpen, boolean combine)
	{
		// The window is resizable, closable, maximizable and iconifiable. Its title is set at the
		// end, once the subclass can name the document.
		super("", true, true, true, true);
		this.document = document;
		this.application = application;
		this.undoSupport = undoSupport;
		this.settings = settings;
		this.helpSet = helpSet;
		this.helpBroker = helpBroker;
		this.cancelIfOpen = cancelIfOpen;

		// Closing goes through the main window's closeDocument; the frame never closes itself.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addInternalFrameListener(new InternalFrameAdapter()
		{
			@Override
			public void internalFrameClosing(InternalFrameEvent event)
			{
				DocumentView.this.application.closeDocument(DocumentView.this);
			}

			@Override
			public void internalFrameActivated(InternalFrameEvent event)
			{
				DocumentView.this.application.documentSelected(DocumentView.this);
			}
		});

		if (document != null)
		{
			File file = document.getFile();
			// The document is also untitled when its path names no existing file.
			untitled = (file == null || !file.isFile());
			// These calls reach the subclass before its own constructor has run, so its fields are
			// not set yet. A synthesizer document keeps no file; any other new document gets an
			// untitled path.
			if (file == null && !isSynthesizer())
			{
				document.setFile(new File(createUntitledPath()));
			}
			else if (file != null && file.isFile())
			{
				// The file is read before the editor is made, so the editor shows the file's
				// contents.
				open(application, file);
			}
		}

		// With secondaryOnly the primary port is still shown, but greyed out. With primaryOnly
		// there is no secondary panel at all.
		primaryPanel = new PortPanel("Primary Port", EditBufferSession.getPrimaryPort(), !secondaryOnly);
		secondaryPanel = primaryOnly ? null
			: new PortPanel("Secondary Port", EditBufferSession.getSecondaryPort(), true);

		// There are 10 pixels between the port names and 2 above and below them.
		JPanel portBar = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 2));
		portBar.setOpaque(false);
		portBar.add(primaryPanel);
		if (secondaryPanel != null)
		{
			portBar.add(secondaryPanel);
		}

		ContentPanel content = new ContentPanel();
		content.setLayout(new BorderLayout());
		content.add(portBar, BorderLayout.SOUTH);
		setContentPane(content);
		// The editor is made after the content pane is set, so showContent puts it above the port
		// bar.
		editor = createEditor();
		if (editor != null)
		{
			showContent(editor);
		}

		// The window follows the document's changes only once the window is built.
		if (document != null)
		{
			document.addChangeListener(documentListener);
		}
		setTitle(getTitle(false));
		settings.place(this);
	}

	/**
	 * Shows the component as the window's content, above the port bar.
	 */
	protected final void showContent(Component component)
	{
		// Adding to CENTER makes the layout forget an earlier component but leaves it in the pane,
		// so replaceDocument removes the old editor first. validate lays the pane out again while
		// the window is showing.
		getContentPane().add(component, BorderLayout.CENTER);
		getContentPane().validate();
	}

	/**
	 * @return	a short name: the file's name, or the synthesizer's
	 */
	public abstract String getShortName();

	/**
	 * @param	withPath	true for the whole path of the file
	 * @return	the name the window shows
	 */
	public abstract String getDisplayName(boolean withPath);

	/**
	 * @return	a new path for an untitled document, in the user's folder
	 */
	public abstract String createUntitledPath();

	public abstract boolean isSynthesizer();

	public abstract boolean isEditable();

	public abstract boolean isLibrary();

	/**
	 * Reads the document from a file and shows it.
	 */
	public abstract void open(AppInfo application, File file);

	/**
	 * @return	true if the document could not be read from its file when the window was made
	 */
	public final boolean isOpenFailed()
	{
		return openFailed;
	}

	/**
	 * Saves the document to its file.
	 *
	 * @param	choose	true to ask for the file first (Save As), as is done for an untitled document
	 * @return	true if it was saved
	 */
	public abstract boolean save(boolean choose);

	/**
	 * Saves the document to the given file.
	 *
	 * @return	true if it was saved
	 */
	public abstract boolean saveAs(File file, FileType fileType);

	/**
	 * Makes the editor that shows the document; null for a window that shows its content
	 * otherwise (showContent).
	 */
	public abstract Editor createEditor();

	/**
	 * @param	withPath	true for the whole path of the file
	 * @return	the window's title: its name, marked with a star while it has unsaved changes
	 */
	public String getTitle(boolean withPath)
	{
		String name = getDisplayName(withPath);
		if (document != null && document.isModified())
		{
			// For example, "bank.syx" with unsaved changes gives "bank.syx *".
			return name + " *";
		}
		return name;
	}

	/**
	 * Shows the document's current state: the title and the editor's views.
	 */
	public void updateView()
	{
		// A window without an editor gets no title update here.
		if (editor == null)
		{
			return;
		}
		setTitle(getTitle(false));
		editor.refresh();
	}

	/**
	 * Marks the document shown as changed (or not) and shows it in the title; a library window
	 * has no document to mark, its library keeping its changes itself.
	 */
	public void setModified(boolean modified)
	{
		if (document != null)
		{
			document.setModified(modified);
		}
		setTitle(getTitle(false));
	}

	/**
	 * Shows the window's current state again: its views, and the status bar and menus when it is
	 * the selected window.
	 */
	public void refresh()
	{
		updateView();
		if (isSelected())
		{
			application.documentSelected(this);
		}
	}

	/**
	 * @return	the document shown, or null for a library window
	 */
	public Document getSynth()
	{
		return document;
	}

	/**
	 * @return	the main window this window belongs to
	 */
	public final AppInfo getApplication()
	{
		return application;
	}

	public final PortPanel getPrimaryPanel()
	{
		return primaryPanel;
	}

	public final PortPanel getSecondaryPanel()
	{
		return secondaryPanel;
	}

	/**
	 * @return	true if the document is not sent to the primary port, or it has no device
	 */
	public final boolean isPrimaryDisabled()
	{
		// A PortPanel is enabled only when its port is used and has a device.
		return !primaryPanel.isEnabled();
	}

	/**
	 * @return	true if the window has a secondary port
	 */
	public final boolean hasSecondary()
	{
		return secondaryPanel != null;
	}

	/**
	 * @return	true if there is no secondary port, or it has no device
	 */
	public final boolean isSecondaryDisabled()
	{
		return secondaryPanel == null || !secondaryPanel.isEnabled();
	}

	/**
	 * Shows another document in the window, one that replaces the document shown (a file
	 * document converted to another format when saved): the window follows the new document and
	 * its editor is made again for it.
	 */
	protected final void replaceDocument(Document newDocument)
	{
		// The window stops listening to the old document before it takes the new one.
		release();
		document = newDocument;
		// newDocument must not be null.
		document.addChangeListener(documentListener);
		if (editor != null)
		{
			getContentPane().remove(editor);
		}
		// createEditor reads document, so the editor is made for the new one.
		editor = createEditor();
		if (editor != null)
		{
			showContent(editor);
		}
		setTitle(getTitle(false));
	}

	/**
	 * Stops showing the document; called when the window closes.
	 */
	void release()
	{
		if (document != null)
		{
			document.removeChangeListener(documentListener);
		}
	}

	/**
	 * One of the window's MIDI ports: its name, greyed out when the port is not used or its
	 * device is missing.
	 */
	public static final class PortPanel extends JPanel
	{
		private final MidiPort port;

		PortPanel(String label, MidiPort port, boolean used)
		{
			super(new FlowLayout(FlowLayout.LEFT, 4, 0));
			this.port = port;
			setOpaque(false);
			setBorder(BorderFactory.createEmptyBorder());

			// A port that is not used is greyed out even when it has a device.
			boolean available = used && port.getDevice() != null;
			// An empty port name shows "none", giving "Primary Port: none".
			JLabel nameLabel = new JLabel(label + ": " + (port.getName().length() > 0 ? port.getName() : "none"));
			nameLabel.setEnabled(available);
			add(nameLabel);
			setEnabled(available);
		}

		/**
		 * @return	the port
		 */
		public MidiPort getPort()
		{
			return port;
		}
	}
}
