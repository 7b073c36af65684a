package alveVio;

import common.DocumentView;
import common.AppInfo;
import common.ComponentFactory;
import common.EditState;
import common.ErrorLog;
import common.MidiSupport;
import common.FileType;
import common.PatchListSource;
import common.TipsDialog;
import common.synth.Document;
import common.synth.Settings;
import common.synth.library.Library;
import common.synth.sysex.EditBufferType;

import dx.library.DxLibrary;

import app.midi.events.MidiInterfaceTester;

import alveVio.export.CubaseScriptWriter;
import alveVio.export.HtmlListingWriter;
import alveVio.export.MidnamWriter;
import alveVio.export.SonarPatchExporter;
import alveVio.export.SpreadsheetExporter;
import alveVio.export.XmlExporter;
import alveVio.importwizard.ImportWizardLauncher;
import alveVio.table.DxComponentFactory;
import alveVio.table.DxDocument;
import alveVio.table.PatchListFrame;
import alveVio.table.MidiRouterDialog;
import alveVio.table.NewFileDialog;
import alveVio.table.PreferencesDialog;
import alveVio.table.DxLibraryView;

import java.io.File;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.TransferHandler;

/**
 * dx.factory main application.
 */
public class AlveVio extends AppInfo
{
    /**
     * The current synth
     */
	static DxSynth dxSynth = null;

    /**
     * The current Library
     */
	static DxLibrary library = null;

    /**
     * dx.factory main application
     *
     * @param args not used
     */
    public static void main(String[] args)
    {
        try
        {
        	new AlveVio();
        }
        catch (Exception e)
        {
        	ErrorLog.log("Unhandled Exception", e);
        }
    }

    /**
     * Constructor.
     */
    public AlveVio()
    {
		// The version text here must be kept in step with getAboutText and getBuildInfo.
		super("dx.factory 2.9.03 - Yamaha DX7/DX7II Visual Librarian", "dx.factory");

		MidiInterfaceTester.releaseMidi();
		Settings.initialised = true;
        PatchListSource.open("dx.factory");

        initDxSynth();

        // Only when reading at startup is on and MIDI can be had is the synth read into the
        // current synth and recorded through readSynth.
        if (Settings.readDxData && MidiSupport.isAvailable())
        {
            readSynth(dxSynth);
        }
    }

    /**
     * @return the component factory of this application
     */
    @Override
    public final ComponentFactory createComponentFactory()
    {
        return new DxComponentFactory();
    }

    /**
     * Create a new SYX document.  If the secondary synth mode is set, a
     * dialog asks the user which options to use.
     *
     * @return the new document, or null if the dialog was dismissed
     */
    @Override
    protected final DocumentView newSyxDocument()
    {
        boolean primary_synth       = true;
        boolean secondary_synth     = false;
        boolean cancel              = false;

        // Only synth mode 1 asks which synths to use; a dismissed dialog creates no document.
        if (Settings.deviceType == 1)
        {
        	NewFileDialog option = new NewFileDialog();
            option.show(this);
            if (option.isCancelled())
                return null;
            primary_synth   = option.isVoiceBank1();
            secondary_synth = option.isVoiceBank2();
            cancel          = option.isPerformanceBank();
        }

        DxDocument frame = new DxDocument(this, null, FileType.SYX,
                              undoManager, desktop, viewOptions, viewState, primary_synth, secondary_synth, cancel,
                              Settings.primaryOnly, Settings.secondaryOnly, Settings.cancelIfOpen, Settings.combinePerformance);
        return frame;
    }

    /**
     * Open a sysex or DX7 file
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
        	FileType type  = null;
    		DocumentView view = null;

    		// File types are tested in this order and the first reader that accepts the file
    		// decides its type.
    		if (app.synth.io.SysexFile.isSysexFile(file))
        	{
            	type  = FileType.SYX;
        		view = new DxDocument(this, file, type,
        			undoManager, desktop, viewOptions, viewState, true, true, true,
        			primary_only, secondary_only, cancel, combine);
        	}
        	else if (app.synth.io.BankFiles.isBankFile(file))
        	{
        		type = FileType.DX7_BULK;
        		view = new DxDocument(this, file, type,
        			undoManager, desktop, viewOptions, viewState, true, false, false,
        			primary_only, secondary_only, cancel, combine);
        	}
        	else if (riff.parser.BankFileReader.isBankFile(file))
        	{
        		type = FileType.DX7_SQ;
        		view = new DxDocument(this, file, type,
        			undoManager, desktop, viewOptions, viewState, true, false, false,
        			primary_only, secondary_only, cancel, combine);
        	}
        	else if (riff.parser.SqlbFileReader.isSqlbFile(file))
        	{
        		type = FileType.DX7_SQL;
        		view = new DxDocument(this, file, type,
        			undoManager, desktop, viewOptions, viewState, primary_only, secondary_only, cancel, combine);
        	}
        	else
            {
        		String msg =  file.getName() + ": Is not a DX7 File";
            	JOptionPane.showMessageDialog(this, msg, "dx.factory", JOptionPane.ERROR_MESSAGE);
            	// The user has already been told; the exception is only there to reach the shared
            	// error report, and null is returned.
            	throw new IOException("Unrecognised file type");
            }
        	// A file that could not be read has been reported by the window's open; it gets no window.
        	return view.isOpenFailed() ? null : view;
		}
        catch (IOException e)
		{
            ErrorLog.log("Application Error", e);
		}
		return null;
    }

    /**
     * Construct a Synth frame in response to the user requesting an editor
     *
     * @param primary_only true if only the primary synth is required
     * @param secondary_only true if only the secondary synth is required
     * @param cancel cancel option passed to the new document
     * @param combine combine option passed to the new document
     * @return a DocumentView object representing the new document
     */
    @Override
    protected final DocumentView newSynthDocument(
    	boolean primary_only, boolean secondary_only, boolean cancel, boolean combine)
    {
        boolean primary_synth    = false;
        boolean secondary_synth  = false;

        // Synth mode 1 turns on both the primary and secondary synth in a new editor.
        if (Settings.deviceType == 1)
        {
            primary_synth    = true;
            secondary_synth  = true;
        }

        // The first editor opened creates the shared synth; later editors all show that same
        // synth.
        if (dxSynth == null)
        {
            // The synth of the new view becomes the current synth

            DxDocument frame = new DxDocument(this, null, FileType.DX_SYNTHESIZER,
                undoManager, desktop, viewOptions, viewState, true, primary_synth,
                secondary_synth, primary_only, secondary_only, cancel, combine);
            dxSynth = (DxSynth)frame.getSynth();
            return frame;
        }
        else
            return new DxDocument(dxSynth, this, undoManager, desktop, viewOptions, viewState,
                        primary_only, secondary_only, cancel, combine);
    }

    /**
     * Construct a Library frame in response to the user requesting a Library
     *
     * @param primary_only true if only the primary synth is required
     * @param secondary_only true if only the secondary synth is required
     * @param cancel cancel option passed to the new document
     * @param combine combine option passed to the new document
     * @return a DocumentView object representing the Library
     */
    @Override
    protected final DocumentView newLibraryDocument(
    	boolean primary_only, boolean secondary_only, boolean cancel, boolean combine)
    {
        // The Library is created once and shared by every Library view.
        if (library == null)
            createLibrary();

        return new DxLibraryView(library,
            this, undoManager, desktop, viewOptions, viewState,
            primary_only, secondary_only, cancel, combine);
    }

    /**
     * Create a Library for the current synthesizer
     */
    @Override
    protected final void createLibrary()
    {
        // The Library object exists at once, but it is filled on a background task, so callers may
        // see it before reading ends.
        library = new DxLibrary();

        // Open and read the Library in the background
        LibraryCreateTask libCreate = new LibraryCreateTask(this, this);
        libCreate.execute();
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
        if (!dialog.isCancelled() && !oldPath.equals (Settings.libraryDir))
            JOptionPane.showMessageDialog(this,
                "The Library path has changed. Please restart dx.factory.");

        return (!dialog.isCancelled());
    }

    /**
     * Decide whether to enable the Cut menu item.  It is disabled for the
     * synth view and the Library view.
     *
     * @return a flag indicating whether Cut should be enabled
     */
    @Override
    protected final boolean canCut()
    {
        // With no desktop both Cut and Paste are always disabled.
        if (desktop != null)
        {
        	DocumentView frame = ((DocumentView)desktop.getSelectedFrame());

            // With no selected frame, Cut depends only on the edit state.
            if (frame == null)
                return EditState.cutAvailable();
            else
                return (frame != synthView && frame != libraryView) && EditState.cutAvailable();
        }

        return false;
    }

    /**
     * Decide whether to enable the Paste menu item.  This item is disabled if
     * the current document is the Library
     *
     * @return a flag indicating whether Paste should be enabled
     */
    @Override
    protected final boolean canPaste()
    {
        if (desktop != null)
        {
        	DocumentView frame = ((DocumentView)desktop.getSelectedFrame());

            // Paste is refused only for the Library view; the synth view still accepts it.
            if (frame == libraryView)
                return false;

            return EditState.pasteAvailable();
        }
        return false;
    }

    /**
     * @return a flag indicating whether this application supports the Import
     * feature
     */
    @Override
    protected final boolean supportsImport()
    {
        return true;
    }

    /**
     * @return a flag indicating whether this application supports the Export
     * feature
     */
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
     * Copy the given synth into the current synth on a background task.
     */
    @Override
    protected final void sendDocument(Document synth)
    {
    	assert synth != null;

        // The copy runs on a background task so the window stays responsive.
        ReplaceSynthTask replaceSynth = new ReplaceSynthTask(this, this, synth);
        replaceSynth.execute();
    }

    @Override
    public final void importSyx(
    	AppInfo frame, Document synth, File scriptFile, File syxPath)
    {
    	assert frame != null;
    	assert synth != null;
    	assert scriptFile != null;

        // The Cubase script writer is used here despite the import name; the export methods below
        // are likewise paired with writers of other names.
        CubaseScriptWriter importer = new CubaseScriptWriter();
        importer.exportPatchScript(frame, (DxSynth)synth, scriptFile, syxPath);
    }

    @Override
    public final void exportSyx(
    	AppInfo frame, Document synth, File dir, File index)
    {
    	assert frame != null;
    	assert synth != null;
    	assert dir != null;
    	assert index != null;

        HtmlListingWriter exporter = new HtmlListingWriter();
        exporter.exportHtmlListing(frame, (DxSynth)synth, dir, index);
    }

    @Override
    public final void exportDx7Bulk(
    	AppInfo frame, Document synth, File midnamFile, File patchFile)
    {
    	assert frame != null;
    	assert synth != null;
    	assert midnamFile != null;
    	assert patchFile != null;

        MidnamWriter exporter = new MidnamWriter();
        exporter.exportMidnam(frame, (DxSynth)synth, midnamFile, patchFile);
    }

    @Override
    public final void exportSysex(
    	AppInfo frame, Document synth, File exportFile, File downloadPath)
    {
        SonarPatchExporter helper = new SonarPatchExporter();
        helper.exportPatchScript(frame, (DxSynth)synth, exportFile, downloadPath);
    }

    @Override
    public final void importDx7(
    	AppInfo frame, Document synth, File dataFile, File downloadFile)
    {
    	assert frame != null;
    	assert synth != null;
    	assert dataFile != null;
    	assert downloadFile != null;

        SpreadsheetExporter exporter = new SpreadsheetExporter();
        exporter.exportSpreadsheet(frame, (DxSynth)synth, dataFile, downloadFile);
    }

    @Override
    public final void exportSq(
    	AppInfo frame, Document synth, File dataFile, File downloadFile)
    {
    	assert frame != null;
    	assert synth != null;
    	assert dataFile != null;
    	assert downloadFile != null;

        XmlExporter importer = new XmlExporter();
        importer.exportXml(frame, (DxSynth)synth, dataFile, downloadFile);
    }

    /**
     * @return the text to display on the "Help / About" dialog
     */
    @Override
    public final String getAboutText()
    {
    	return "dx.factory: the Yamaha DX7/DX7II Librarian\n"+
            "Build 2.9.03 (C) 2004-2026 Sam Rivers\n";
    }

    /**
     * @return the name of the application
     */
    @Override
    public final String getProgramName()
    {
        return "dx.factory";
    }

    /**
     * @return the build and copyright text of the application
     */
    @Override
    public final String getBuildInfo()
    {
        return "Build 2.9.03 (C) 2004-2026 Sam Rivers";
   }

    /**
     * @return the name to display on the "Edit / Copy" menu item
     */
    @Override
    public final String getCopyLabel()
    {
        return (String)TransferHandler.getCopyAction().getValue(Action.NAME);
    }

    /**
     * @return the name to display on the "Edit / Cut" menu item
     */
    @Override
    public final String getCutLabel()
    {
        return (String)TransferHandler.getCutAction().getValue(Action.NAME);
    }

    /**
     * @return the default file type for the "File / Open" dialog
     */
    @Override
    public final FileType getDefaultFileType()
    {
        return FileType.SYX;
    }

    /**
     * @return the synthesizer file type of this application
     */
    @Override
    public final FileType getSynthType()
    {
        return FileType.DX_SYNTHESIZER;
    }

    /**
     * @return the path of the help set
     */
    @Override
    public final String getHelpPath()
    {
        return "help/dx.hs";
    }

    /**
     * @return the number of slots
     */
    @Override
    public final int getSlotCount()
    {
        return 5;
    }

    /**
     * @return the name to display on the "Edit / Paste" menu item
     */
    @Override
    public final String getPasteLabel()
    {
        return (String)TransferHandler.getPasteAction().getValue(Action.NAME);
    }

    /**
     * @return the short text name of the synth
     */
    @Override
    public final String getShortName()
    {
        return "DX";
    }

    /**
     * @return the name of the secondary synth
     */
    @Override
    public final String getSecondarySynthName()
    {
        return "** No Secondary Synth";
    }

    /**
     * Run ReadSynthTask in a worker thread
     */
    @Override
    protected final void readSynth(Document synth)
    {
    	assert synth != null;

        ReadSynthTask readTask = new ReadSynthTask(this, this, (DxSynth)synth);
        readTask.execute();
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

    /**
     * @return false
     */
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
            this, "dx.factory Tips and Tricks",
            Settings.tipsEnabled, Settings.tipNumber);
        w.setVisible(true);
        // The tip position and enabled flag are saved back so the next showing resumes from them.
        Settings.tipNumber = w.getTipNumber();
        Settings.tipsEnabled = w.isTipsEnabled();
    }

    @Override
    protected final void updateStatus(DocumentView current)
    {
        if (current != null)
        {
            // Status details are only shown for the frame that is selected; the toolbar is
            // refreshed for any non-null view.
            if (desktop.getSelectedFrame() == current)
            {
                statusBar.show(current.getTitle(true));

                statusBar.show(current.getSynth().getSourceName());
                statusBar.show(current.getSynth().getDescription());
                // Port names are only read when the panel is enabled, and a blank is shown
                // otherwise.
                if (!current.isPrimaryDisabled())
                    statusBar.showPrimaryPort(current.getPrimaryPanel().getPort().getDevice().toString());
                else
                    statusBar.showPrimaryPort(" ");
                if (current.hasSecondary() && !current.isSecondaryDisabled())
                    statusBar.showSecondaryPort(current.getSecondaryPanel().getPort().getDevice().toString());
                else
                    statusBar.showSecondaryPort(" ");
            }
            toolBar.refresh();
            XmlExporter.refresh();
        }
        else
            statusBar.clear();
    }

    @Override
    public final void sendToSynth()
    {
        // Nothing is sent until the current synth exists.
        if (dxSynth != null)
            dxSynth.writeTo(this, EditBufferType.PRIMARY);
    }

    public final DxLibrary getLibrary()
    {
        // Opened here at once, not on LibraryCreateTask as for the Library window, so that a caller
        // without that window (the import wizard) finds it connected and read.
        if (library == null)
        {
            library = new DxLibrary();
            library.open();
        }
        return library;
    }

    @Override
    public final Library getLibraryDocument()
    {
        return getLibrary();
    }

    @Override
    public final String getSynthPrefix()
    {
        return "DX";
    }

    @Override
    protected final DocumentView newSecondaryDocument()
    {
        return null;
    }

    /**
     * Show the import wizard
     */
    @Override
    public final void showOptions()
    {
        ImportWizardLauncher launcher = new ImportWizardLauncher();
        launcher.show(this);
    }

    /**
     * Create a new document based on an existing synth.
     *
     * @param synth The synth to show
     */
    public final void addSynthDocument(DxSynth synth)
    {
    	addDocument(new DxDocument(
            synth, this, undoManager, desktop, viewOptions, viewState,
            Settings.primaryOnly, Settings.secondaryOnly, Settings.cancelIfOpen, Settings.combinePerformance));
    }

    @Override
    public final void showMidiSetup()
    {
    	MidiRouterDialog dialog = new MidiRouterDialog();
        dialog.showDialog(this, EditBufferType.PRIMARY);
    }

    @Override
    public final String getBuildId()
    {
        return "1398445098381";
    }

    @Override
    public final String getPublicKey()
    {
        return "30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e0004a500d942a4f89f746981b79301016a0b310d60a3182761860a9fbb6eG02818100d83204ce562180381e55392fd2388b79ca610fd11b3479cd7d42b056f9839cd1cb8521077b6a8204045f8a1ccf040cba065b213e7fa30e61632b7c198939154a48e61104b8c141fc8edc06183b0b08bf7c95d5c5e39a247a3591e50ab3c8b5fa03RSA4102413SHA512withRSA63b81d2e97441265a2d6bb93ded9d0e0a23b6b96eb6c43dffaceaefac01669950203010001";
    }

    static void initDxSynth()
    {
        // Synth mode 0 makes a synth with only the primary part; any other mode turns on all
        // parts.
        if (Settings.deviceType == 0)
            dxSynth = new DxSynth(null, FileType.DX_SYNTHESIZER, true, false, false);
        else
            dxSynth = new DxSynth(null, FileType.DX_SYNTHESIZER, true, true, true);
    }

    public static DxSynth getDxSynth()
    {
    	// Creates the shared synth on first use so callers never get null.
    	if (dxSynth == null)
    		initDxSynth();
    	return dxSynth;
    }
}
