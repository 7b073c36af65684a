/*
 * A document window over an FS1R synth document. It opens a file into the document, and it saves
 * the document, converting it first when the chosen file type differs from the current format. It
 * builds an Fs1rSynthEditor as its editor. The file type decides the window's behaviour: the live
 * synthesizer type gets a fixed display name and is the only editable kind, while library files
 * are flagged separately. After every successful open or save, the modified flag is cleared and
 * the view is refreshed.
 */
package aldeNix.table;

import aldeNix.AldeNix;

import java.io.File;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JOptionPane;
import javax.swing.undo.UndoableEditSupport;

/**
 * FactoryEditor Document Frame Class.
 */
public final class FactoryEditorFrame extends common.DocumentView
{
    /**
     * Static, so every frame shares one counter for numbering untitled paths; each call to
     * createUntitledPath uses the current value and then advances it.
     */
    private static int fileCounter = 1;

	/** Factory Editor Document Frame constructor. */
	public FactoryEditorFrame(
		aldeNix.Fs1rSynth synth,
		AldeNix view,
        UndoableEditSupport undoableEditListener,
		common.AppSettings userdata,
        HelpSet helpset,
        HelpBroker hb,
        boolean primaryOnly,
        boolean secondaryOnly,
        boolean cancelIfOpen,
        boolean combine )
	{
        super( synth, view, undoableEditListener, userdata, helpset, hb,
                primaryOnly, secondaryOnly, cancelIfOpen, combine );
	}



	/** Factory Editor Document Frame constructor. */
	public FactoryEditorFrame( AldeNix view, File file, common.FileType type, UndoableEditSupport undoableEditListener, common.AppSettings userdata, HelpSet helpset, HelpBroker hb,
        boolean primaryOnly, boolean secondaryOnly, boolean cancelIfOpen, boolean combine )
	{
        // A new Fs1rSynth is built from the file and type, with the global synth options, before
        // the superclass receives it as the document.
        super( new aldeNix.Fs1rSynth( file, type, common.synth.Settings.synthOptions ), view, undoableEditListener, userdata, helpset, hb, primaryOnly, secondaryOnly, cancelIfOpen, combine );
	}



    @Override
    public final String getShortName()
    {
		// The live synthesizer type has no file name to show, so it gets a fixed label; every
		// other type shows its file's name.
		if ( document.getFileType() != common.FileType.FS1R_SYNTHESIZER )
        {
		    return document.getFile().getName();
        }
		else
        {
			return "FS1R Synthesizer";
        }
    }

    @Override
    public final String getDisplayName( boolean fullPath )
    {
		// fullPath only matters for file-backed documents; the synthesizer type returns the same
		// fixed label either way.
		if ( document.getFileType() != common.FileType.FS1R_SYNTHESIZER )
		{
			if ( fullPath )
            {
				return document.getFile().getAbsolutePath();
            }
			else
            {
			    return document.getFile().getName();
            }
		}
		else
        {
			return "FS1R Synthesizer";
        }
    }

    @Override
    public final String createUntitledPath()
    {
        // The post-increment means that with the counter at 1, this returns the work directory, a
        // separator, "fsFactory_1" and the extension for the document's type, and the next call
        // yields "fsFactory_2".
        return ( new String( common.synth.Settings.workDirectory + System.getProperty( "file.separator" ) + "fsFactory_" ) + fileCounter++ ) + common.FileType.getExtension( document.getFileType() );
    }



    @Override
    public final boolean isSynthesizer() {
        // Only the FS1R_SYNTHESIZER type counts; library and other file types return false.
        if ( document.getFileType() == common.FileType.FS1R_SYNTHESIZER )
            return true;
        else
            return false;
	}



    @Override
    public final boolean isEditable() {
        // Editing is tied to the synthesizer type, so library files open read-only.
        return isSynthesizer();
    }



    @Override
    public final boolean isLibrary() {
        if ( document.getFileType() == common.FileType.FS1R_SYNTHESIZER_LIBRARY )
            return true;
        else
            return false;
	}



    @Override
    public final void open( common.AppInfo context, File file )
	{
        // ok stays false when readFrom throws, so the finally block still marks the open as
        // failed.
        boolean ok = false;
		try
		{
			// The file stays set on the document even when the read then fails.
			document.setFile( file );

			ok = document.readFrom( context, false );
			// A false result, as opposed to an exception, is reported as a file with no FS1R bulk
			// data.
			if ( !ok )
            {
				// ---- ERROR : No Bulk load data
				javax.swing.JOptionPane.showMessageDialog(
					this,
					"Error: No FS1R Bulk SYSEX data found in \"" + file.getAbsolutePath() + "\"",
					common.AppInfo.getAppName(), JOptionPane.ERROR_MESSAGE );
            }
		}
		catch ( Exception e )
		{
			javax.swing.JOptionPane.showMessageDialog(
				this,
				"Run Time Error: " + e.getMessage(),
				common.AppInfo.getAppName(), JOptionPane.ERROR_MESSAGE );
			common.ErrorLog.log( "Application Error", e );
		}
        finally
        {
            // The finally block runs on success, on a false read and after an exception, so
            // openFailed always reflects this call's outcome.
            openFailed = !ok;
            if ( ok == true )
            {
                String canonicalPath = file.getAbsolutePath().toUpperCase().toLowerCase();

                // A freshly loaded document starts unmodified, then the view is redrawn from it.
                document.clearModified();
                updateView();
            }
        }
	}



    @Override
    public final boolean save( boolean forceNew )
	{
		try
		{
			// ---- If the Synth is flagged as Modified ...
			if ( forceNew || untitled )
			{
				// The chooser is only shown for an untitled document or a forced new save; it
				// starts in the current file's folder with that file preselected.
				Fs1rFileChooser F = new Fs1rFileChooser();
				boolean ok =F.selectFile(
						this,
						common.AppInfo.getAppName() + " - Select the file to save to",
						document.getFile().getParentFile(),
						document.getFile(),
						document.getFileType(),
						"FileSave" );

				// ---- IF OK to Write the file ...
				if ( ok )
				{
					document.setFile( F.getChosenFile() );
					// Conversion happens only when the chosen type differs from the document's
					// current format; otherwise the same document is written to the new file.
					if ( !((aldeNix.Fs1rSynth)document).isFormat( F.getFileType() ) )
					{
						// ---- Convert Synth format to that chosen ...
						common.FileType	type = F.getFileType();
						// newSynth is the current document itself, cast for access to convertTo.
						aldeNix.Fs1rSynth newSynth = (aldeNix.Fs1rSynth)document;
						((aldeNix.Fs1rSynth)document).hasSystem();
						// convertTo yields a separate document in the chosen type; it gets the
						// chosen file and replaces the window's document, so the save below writes
						// the converted data.
						common.synth.Document converted = newSynth.convertTo( type );
						converted.setFile( F.getChosenFile() );
						// The window and its views follow the converted document.
						replaceDocument( converted );
						document.refreshViews();
					}
				}
				else
                {
				    // A cancelled chooser saves nothing and leaves the file, title and untitled
				    // flag as they were.
				    return false;
                }
			}

			// ---- Save the synth file ...
			document.save();

	        // ---- Set the File Title ...
			this.setTitle( document.getFile().getName() );

			// ---- Reset the Revision counter ...
			document.clearModified();
			updateView();

	    	// Once saved, the document is no longer untitled, so a later plain save writes
	    	// straight to this file without asking.
	    	untitled = false;
		    return true;
		}
		catch ( Exception e )
		{
			javax.swing.JOptionPane.showMessageDialog(
			   this,
			   "Run Time Error: " + e.getMessage(),
			   common.AppInfo.getAppName(), JOptionPane.ERROR_MESSAGE );
			common.ErrorLog.log( "Application Error", e );
		}
		// Only reached after an exception; the error has already been shown and logged.
		return false;
    }



    /**
     * Unlike save, this takes the file and type directly with no chooser, converts with duplicate
     * rather than convertTo, and prints failures to the stack trace instead of the error log.
     */
    @Override
    public final boolean saveAs( File file, common.FileType type ) {
		try
		{
			document.setFile( file );
			if ( !((aldeNix.Fs1rSynth)document).isFormat( type ) )
			{
				// The duplicate carries the data in the requested type and replaces the window's
				// document before writing.
				common.synth.Document converted = document.duplicate( type );
                converted.setFile( file );
				// The window and its views follow the converted document.
				replaceDocument( converted );
				document.refreshViews();
	        }
			document.save();

	        // ---- Set the File Title ...
			this.setTitle( document.getFile().getName() );
			document.clearModified();

	    	untitled = false;
			updateView();
		    return true;
		}
		catch ( Exception e )
        {
            javax.swing.JOptionPane.showMessageDialog(
                this,
                "Run Time Error: " + e.getMessage(),
                common.AppInfo.getAppName(), JOptionPane.ERROR_MESSAGE );
            e.printStackTrace();
        }
        return false;
	}



    @Override
    public final common.Editor createEditor()
	{
        // The editor works on this frame's own document, help set and undo support, so edits made
        // in it are undone through the frame's undo chain.
        return new Fs1rSynthEditor(
                this,
                this.document,
                this.helpSet,
                this.helpBroker,
                this.undoSupport );
	}

}
