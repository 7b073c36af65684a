package aldeNix;

import common.AppInfo;
import common.ComponentFactory;
import common.DocumentView;
import common.EditState;
import common.ErrorLog;
import common.FileChooser;
import common.FileType;
import common.PatchListSource;
import common.TipsDialog;
import common.synth.Document;
import common.synth.Settings;
import common.synth.library.Library;
import common.synth.sysex.EditBufferType;

import fs1r.FS1rLibrary;

import app.midi.events.MidiInterfaceTester;

import aldeNix.dataImport.Fs1rLibraryBatchImporter;
import aldeNix.export.CubasePatchWriter;
import aldeNix.export.HtmlListingWriter;
import aldeNix.export.MidiNameExporter;
import aldeNix.export.SonarPatchExporter;
import aldeNix.export.SpreadsheetExporter;
import aldeNix.export.XmlExporter;
import aldeNix.table.FactoryEditorFrame;
import aldeNix.table.PatchListFrame;
import aldeNix.table.Fs1rFileChooser;
import aldeNix.table.Fs1rView;
import aldeNix.table.NewFileDialog;
import aldeNix.table.RouterDialog;

import alveVio.table.PreferencesDialog;

import java.io.File;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.TransferHandler;

/**
 * The FS1R Librarian main application. Its windows are the FS1R file windows
 * (FactoryEditorFrame), the synth window on the shared FS1R synth model and the library window
 * (Fs1rView); it reads and writes the FS1R's memory, runs the exports and the import wizards.
 */
public class AldeNix extends AppInfo
{
    /**
     * The shared FS1R synth model, shown by the synth window and written to the FS1R.
     */
	static Fs1rSynth synth = null;

    /**
     * The current Library
     */
	static FS1rLibrary library = null;

    /**
     * FS1R Librarian main application
     *
     * @param args not used
     */
    public static void main(String[] args)
    {
        // Any exception thrown while building the application is logged here instead of ending
        // main with a stack trace.
        try
        {
        	new AldeNix();
        }
        catch (Exception e)
        {
        	ErrorLog.log("Unhandled Exception", e);
        }
    }

    /**
     * Constructor.
     */
    public AldeNix()
    {
		super("FS1R Librarian", "FS1R Librarian");

		MidiInterfaceTester.releaseMidi();
		Settings.initialised = true;
        PatchListSource.open("aldeNix");

        // initSynth must run before readSynth below, because readSynth asserts its document is not
        // null and the read task reads the voices from it.
        initSynth();
        addDx7ImportItem();

        // With reading at startup on, the FS1R's memory is read into the synth model.
        if (Settings.readDxData)
        {
            readSynth(synth);
        }
    }

    /**
     * The DX7 import wizard (DataImportAction) has no hook of the main window; it goes into the
     * synth menu, under the import wizard.
     */
    private void addDx7ImportItem()
    {
        JMenuItem item = new JMenuItem("DX7 Import Wizard...");
        item.addActionListener(new DataImportAction(this));
        // The item goes into every menu whose text equals getShortName(); if no menu is titled
        // "FS1R", it is not added anywhere.
        for (int i = 0; i < getJMenuBar().getMenuCount(); i++)
        {
            JMenu menu = getJMenuBar().getMenu(i);
            // JMenuBar.getMenu returns null for an entry that is not a JMenu, hence the null
            // check.
            if (menu != null && getShortName().equals(menu.getText()))
            {
                menu.add(item);
            }
        }
    }

    /**
     * @return the component factory of this application: its file chooser has the FS1R filters
     */
    @Override
    public final ComponentFactory createComponentFactory()
    {
        // Only the file chooser is overridden; every other component comes from the default
        // factory.
        return new ComponentFactory()
        {
            @Override
            public FileChooser createFileChooser()
            {
                return new Fs1rFileChooser();
            }
        };
    }

    /**
     * Create a new SYX or MID document; a dialog asks which.
     *
     * @return the new document, or null if the dialog was dismissed
     */
    @Override
    protected final DocumentView newSyxDocument()
    {
        NewFileDialog dialog = new NewFileDialog();
        dialog.showNewFileDialog(this);
        FileType type = dialog.getFileType();

        // Cancel and Escape give EMPTY, closing the window gives null: no document is made.
        if (type == null || type == FileType.EMPTY)
        {
            return null;
        }

        // A new document has no file, and its options are taken from the saved Settings rather
        // than from parameters.
        return new FactoryEditorFrame(this, null, type,
            undoManager, desktop, viewOptions, viewState,
            Settings.primaryOnly, Settings.secondaryOnly, Settings.cancelIfOpen, Settings.combinePerformance);
    }

    /**
     * Open an FS1R sysex or MIDI file, or a DX7 sysex file (converted through the FS1R).
     *
     * @param file the file to open
     * @param primary_only true if only the primary synth is required
     * @param secondary_only true if only the secondary synth is required
     * @param cancel cancel option passed to the new document
     * @param combine combine option passed to the new document
     * @return the new DocumentView, or null if the file could not be opened
     */
    @Override
    public final DocumentView openFile(
    	File file, boolean primary_only, boolean secondary_only,
    	boolean cancel, boolean combine)
    {
    	assert file != null;
        try
        {
        	FileType type = Fs1rSynth.detectFormat(file);

        	// A file the FS1R detector rejects is still opened when it is a generic sysex file,
        	// and it is then treated as DX7 data.
        	if (type == FileType.EMPTY && app.synth.io.SysexFile.isSysexFile(file))
        	{
        		type = FileType.DX7_SYX;
        	}

        	if (type == FileType.EMPTY)
            {
        		String msg = file.getName() + ": Is not an FS1R File";
            	// The user sees the dialog first; the IOException only reaches the catch below,
            	// which logs it and returns null.
            	JOptionPane.showMessageDialog(this, msg, "FS1R Librarian", JOptionPane.ERROR_MESSAGE);
            	throw new IOException("Unrecognised file type");
            }

        	FactoryEditorFrame frame = new FactoryEditorFrame(this, file, type,
        		undoManager, desktop, viewOptions, viewState,
        		primary_only, secondary_only, cancel, combine);
        	// The window has told the user why its file could not be read.
        	return frame.isOpenFailed() ? null : frame;
		}
        catch (IOException e)
		{
            // Every IOException ends here, including those from format detection and the window
            // constructor, so the caller only ever sees null.
            ErrorLog.log("Application Error", e);
		}
		return null;
    }

    /**
     * Construct the Synth frame, a window on the shared FS1R synth model.
     */
    @Override
    protected final DocumentView newSynthDocument(
    	boolean primary_only, boolean secondary_only, boolean cancel, boolean combine)
    {
        // getCurrentSynth creates the shared model if it is missing, so this window always has a
        // model to show.
        return new FactoryEditorFrame(getCurrentSynth(), this, undoManager, desktop, viewOptions, viewState,
            primary_only, secondary_only, cancel, combine);
    }

    /**
     * Construct a Library frame in response to the user requesting a Library
     */
    @Override
    protected final DocumentView newLibraryDocument(
    	boolean primary_only, boolean secondary_only, boolean cancel, boolean combine)
    {
        // The Library is created once and shared by every Library view.
        if (library == null)
            createLibrary();

        return new Fs1rView(library,
            this, undoManager, desktop, viewOptions, viewState,
            primary_only, secondary_only, cancel, combine);
    }

    /**
     * Create the Library of the FS1R
     */
    @Override
    protected final void createLibrary()
    {
        // Each call replaces the shared library with a newly opened one.
        library = createSystem();
    }

    /**
     * Open the FS1R library: its database is made if missing, opened and read.
     *
     * @return the library
     */
    public final FS1rLibrary createSystem()
    {
        FS1rLibrary created = new FS1rLibrary();

        // The library is opened before it is returned, so callers never receive an unopened
        // library.
        created.open();
        return created;
    }

    /**
     * Show the preferences dialog at the given tab
     */
    @Override
    public final boolean editLibraryPath(int databaseTabNumber)
    {
        String oldPath = Settings.libraryDir;

        PreferencesDialog dialog = new PreferencesDialog(this);
        dialog.selectTab(databaseTabNumber);
        dialog.setVisible(true);

        // A changed path only takes effect after a restart, so the user is told to restart.
        if (!dialog.isCancelled() && !oldPath.equals(Settings.libraryDir))
            JOptionPane.showMessageDialog(this,
                "The Library path has changed. Please restart the FS1R Librarian.");

        // True whenever the dialog was confirmed, whether or not the path changed.
        return (!dialog.isCancelled());
    }

    /**
     * Cut is disabled for the synth view and the Library view.
     */
    @Override
    protected final boolean canCut()
    {
        if (desktop != null)
        {
        	// The cast assumes every internal frame on the desktop is a DocumentView.
        	DocumentView frame = ((DocumentView)desktop.getSelectedFrame());

            // With no frame selected, the answer rests on the edit state alone.
            if (frame == null)
                return EditState.cutAvailable();
            else
                return (frame != synthView && frame != libraryView) && EditState.cutAvailable();
        }

        return false;
    }

    /**
     * Paste is disabled if the current document is the Library
     */
    @Override
    protected final boolean canPaste()
    {
        if (desktop != null)
        {
        	DocumentView frame = ((DocumentView)desktop.getSelectedFrame());

            // Only the library view refuses a paste; the synth view accepts one, unlike cut.
            if (frame == libraryView)
                return false;

            return EditState.pasteAvailable();
        }
        return false;
    }

    @Override
    protected final boolean supportsImport()
    {
        return true;
    }

    @Override
    protected final boolean supportsExport()
    {
        return true;
    }

    @Override
    protected final boolean canUndo()
    {
        return EditState.undoAvailable();
    }

    @Override
    public final void closeLogs()
    {
        PatchListSource.close();
    }

    /**
     * Copy the given document into the FS1R's memory on a background task.
     */
    @Override
    protected final void sendDocument(Document document)
    {
    	assert document != null;

        SendDocumentTask task = new SendDocumentTask(this, this, document);
        task.execute();
    }

    /**
     * Read the FS1R's memory into the given document on a background task.
     */
    @Override
    protected final void readSynth(Document document)
    {
    	assert document != null;

        ReadSynthTask task = new ReadSynthTask(this, this, (Fs1rSynth)document);
        task.execute();
    }

    /**
     * Export the patch names as a Cubase patch script.
     */
    @Override
    public final void importSyx(
    	AppInfo frame, Document document, File scriptFile, File directory)
    {
        // The document is cast to Fs1rSynth here and in every export hook below, so any other
        // Document type throws ClassCastException.
        new CubasePatchWriter().export(frame, (Fs1rSynth)document, scriptFile, directory);
    }

    /**
     * Export an HTML listing.
     */
    @Override
    public final void exportSyx(
    	AppInfo frame, Document document, File file, File directory)
    {
        new HtmlListingWriter().exportHtml(frame, (Fs1rSynth)document, file, directory);
    }

    /**
     * Export a MIDI name document.
     */
    @Override
    public final void exportDx7Bulk(
    	AppInfo frame, Document document, File file, File directory)
    {
        new MidiNameExporter().export(frame, (Fs1rSynth)document, file, directory);
    }

    /**
     * Export instrument definitions.
     */
    @Override
    public final void exportSysex(
    	AppInfo frame, Document document, File file, File directory)
    {
        new SonarPatchExporter().export(frame, (Fs1rSynth)document, file, directory);
    }

    /**
     * Export a spreadsheet.
     */
    @Override
    public final void importDx7(
    	AppInfo frame, Document document, File file, File directory)
    {
        new SpreadsheetExporter().export(frame, (Fs1rSynth)document, file, directory);
    }

    /**
     * Export an XML file.
     */
    @Override
    public final void exportSq(
    	AppInfo frame, Document document, File file, File directory)
    {
        new XmlExporter().export(frame, (Fs1rSynth)document, file, directory);
    }

    /**
     * @return the text to display on the "Help / About" dialog
     */
    @Override
    public final String getAboutText()
    {
    	return "FS1R Librarian\n";
    }

    @Override
    public final String getProgramName()
    {
        return "FS1R Librarian";
    }

    @Override
    public final String getBuildInfo()
    {
        return "FS1R Librarian";
    }

    @Override
    public final String getCopyLabel()
    {
        // These labels are the NAME values of Swing's shared TransferHandler actions.
        return (String)TransferHandler.getCopyAction().getValue(Action.NAME);
    }

    @Override
    public final String getCutLabel()
    {
        return (String)TransferHandler.getCutAction().getValue(Action.NAME);
    }

    @Override
    public final String getPasteLabel()
    {
        return (String)TransferHandler.getPasteAction().getValue(Action.NAME);
    }

    /**
     * @return the default file type for the "File / Open" dialog: every FS1R file
     */
    @Override
    public final FileType getDefaultFileType()
    {
        return FileType.FS1R_ALL;
    }

    @Override
    public final FileType getSynthType()
    {
        return FileType.FS1R_SYNTHESIZER;
    }

    /**
     * @return the path of the help set
     */
    @Override
    public final String getHelpPath()
    {
        return "help/fs.hs";
    }

    @Override
    public final int getSlotCount()
    {
        return 5;
    }

    @Override
    public final String getShortName()
    {
        return "FS1R";
    }

    @Override
    public final String getSecondarySynthName()
    {
        return "** No Secondary Synth";
    }

    @Override
    public final String getSynthPrefix()
    {
        return "FS1R";
    }

    /**
     * Show the patch list frame
     */
    @Override
    public final void showSynthEditor()
    {
        PatchListFrame frame = new PatchListFrame(this);
        frame.setVisible(true);
    }

    @Override
    public final boolean isStandalone()
    {
        return false;
    }

    @Override
    public final void showTips(AppInfo frame)
    {
    	assert frame != null;

        TipsDialog w = new TipsDialog(
            this, "FS1R Librarian Tips and Tricks",
            Settings.tipsEnabled, Settings.tipNumber, "tips/fs1r.txt");
        w.setVisible(true);
        // Both settings are copied back from the dialog as soon as setVisible returns.
        Settings.tipNumber = w.getTipNumber();
        Settings.tipsEnabled = w.isTipsEnabled();
    }

    @Override
    protected final void updateStatus(DocumentView current)
    {
        if (current != null)
        {
            if (desktop.getSelectedFrame() == current)
            {
                // The status fields are filled only for the selected frame; for any other frame
                // only the toolbar is refreshed.
                statusBar.show(current.getTitle(true));

                statusBar.show(current.getSynth().getSourceName());
                statusBar.show(current.getSynth().getDescription());
                // A single space blanks the port field when the panel is disabled.
                if (!current.isPrimaryDisabled())
                    statusBar.showPrimaryPort(current.getPrimaryPanel().getPort().getDevice().toString());
                else
                    statusBar.showPrimaryPort(" ");
                // The secondary port also requires that the document has a secondary synth.
                if (current.hasSecondary() && !current.isSecondaryDisabled())
                    statusBar.showSecondaryPort(current.getSecondaryPanel().getPort().getDevice().toString());
                else
                    statusBar.showSecondaryPort(" ");
            }
            toolBar.refresh();
        }
        else
            statusBar.clear();
    }

    /**
     * Send the modified parts of the synth model to the FS1R.
     */
    @Override
    public final void sendToSynth()
    {
        // Nothing is sent until the shared model exists, and only the primary edit buffer is
        // written.
        if (synth != null)
            synth.writeTo(this, EditBufferType.PRIMARY);
    }

    /**
     * @return the library; it is made on the first call
     */
    public final FS1rLibrary getLibrary()
    {
        // The library is created on the first call; later calls return the same instance.
        if (library == null)
        {
            createLibrary();
        }
        return library;
    }

    @Override
    public final Library getLibraryDocument()
    {
        return getLibrary();
    }

    @Override
    protected final DocumentView newSecondaryDocument()
    {
        // There is no secondary synth, so no secondary window is ever made.
        return null;
    }

    /**
     * Show the wizard importing FS1R files into the library
     */
    @Override
    public final void showOptions()
    {
        Fs1rLibraryBatchImporter launcher = new Fs1rLibraryBatchImporter();
        launcher.show(this);
    }

    /**
     * Open a window on a document made elsewhere (a file extracted from the library).
     *
     * @param document the document to show
     */
    public final void addSynth(Fs1rSynth document)
    {
    	addDocument(new FactoryEditorFrame(
            document, this, undoManager, desktop, viewOptions, viewState,
            Settings.primaryOnly, Settings.secondaryOnly, Settings.cancelIfOpen, Settings.combinePerformance));
    }

    /**
     * MIDI setup: the router to the FS1R's port.
     */
    @Override
    public final void showMidiSetup()
    {
    	RouterDialog dialog = new RouterDialog();
        dialog.showRouter(this, EditBufferType.PRIMARY);
    }

    /**
     * Make the shared FS1R synth model.
     */
    static void initSynth()
    {
        // Each call replaces the shared model with a new one.
        synth = new Fs1rSynth(null, FileType.FS1R_SYNTHESIZER);
    }

    /**
     * @return the shared FS1R synth model, made on first use
     */
    public static Fs1rSynth getCurrentSynth()
    {
    	if (synth == null)
    		initSynth();
    	return synth;
    }
}
