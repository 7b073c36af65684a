/*
 * A list frame for FS1R synthesizer files under the title "fs.factory". It supplies a
 * FileChooserWindow for picking documents and exports the master list through CubasePatchWriter to
 * the configured patch list path. Export is allowed only for names ending in .SYX, in any letter
 * case. Other names get an error dialog and are refused.
 */
package aldeNix.table;

import common.ListFrame;

import aldeNix.AldeNix;

import javax.swing.JOptionPane;

/**
 * Factory Library File Type Options Class.
 */
public final class PatchListFrame extends ListFrame
{
    public PatchListFrame( AldeNix jFrame )
    {
        super( jFrame, "fs.factory", common.FileType.FS1R_SYNTHESIZER, false );
    }



    @Override
    public final common.DocumentFileDialog createDocumentDialog( common.FileRole filetypechoice )
    {
        return new FileChooserWindow( this, title, "", fileType, filetypechoice );
    }



    @Override
    public final void exportPatchList( boolean SysExEnabled )
    {
        new aldeNix.export.CubasePatchWriter().writeMasterList( this, common.synth.Settings.patchListPath, SysExEnabled );
    }



    @Override
    public final boolean isExportable( String fileTitle )
    {
        // Upper-casing first means "bank.syx" and "BANK.SYX" both pass, while "bank.mid" is
        // rejected with the dialog below.
        if ( fileTitle.toUpperCase().endsWith( ".SYX" ) )
        {
            return true;
        }
        else
        {
            javax.swing.JOptionPane.showMessageDialog(
                    this,
                    "Only SYX files can be exported to the Cubase Patch list",
                    "fs.factory", javax.swing.JOptionPane.ERROR_MESSAGE );
            return false;
        }
    }
}
