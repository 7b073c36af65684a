/*
 * File chooser that maps file types to filters and back again. addFilters offers the
 * Fs1rFileFilter, SysEx and MIDI filters, with Fs1rFileFilter preselected. selectFilter shows the
 * filter for a requested type and records that type. chosenType decides the type of the picked
 * file from its extension, then from the active filter, and otherwise keeps the recorded type. The
 * fileType field is the state shared by selectFilter, chosenType and getFileType.
 */
package aldeNix.table;

import common.FileType;

import java.io.File;

public final class Fs1rFileChooser extends common.FileChooser {

    /**
     * Null until selectFilter or chosenType assigns it.
     */
    private FileType fileType;
    private Fs1rFileFilter fs1rFilter;
    private SysexFileFilter sysexFilter;
    private WorkspaceFileFilter workspaceFilter;
    private MidiFileFilter midiFilter;

    public Fs1rFileChooser() {
        super();
        fs1rFilter = new Fs1rFileFilter();
        sysexFilter = new SysexFileFilter();
        workspaceFilter = new WorkspaceFileFilter();
        midiFilter = new MidiFileFilter();
    }

    @Override
    protected final void addFilters() {

        // The workspace filter is not offered in this list; it becomes active only when
        // selectFilter is asked for EXW.
        addChoosableFileFilter(fs1rFilter);
        addChoosableFileFilter(sysexFilter);
        addChoosableFileFilter(midiFilter);
        setFileFilter(fs1rFilter);
    }

    @Override
    public final boolean hasExtension(File file, FileType type) {
        // The name is lowercased, so "BANK.SYX" matches ".syx". A type without a case below, such
        // as FS1R_ALL, always gives false.
        String s = (file.getName()).toUpperCase().toLowerCase();

        switch (type) {
            case EXW:
                if (s.endsWith(".exw")) {
                    return true;
                }
                break;

            case FS1R_SYX:
                if (s.endsWith(".syx")) {
                    return true;
                }
                break;

            case FS1R_MID:
                if (s.endsWith(".mid")) {
                    return true;
                }
                break;

            default:
                break;

        }
        return false;
    }

    @Override
    public final void selectFilter(FileType fileType) {
        this.fileType = fileType;

        // A type with no case here leaves the current filter unchanged, although the type is still
        // recorded above.
        switch (fileType) {
            case EXW:
                setFileFilter(workspaceFilter);
                break;

            case FS1R_ALL:
                setFileFilter(fs1rFilter);
                break;

            case FS1R_SYX:
                setFileFilter(sysexFilter);
                break;

            case FS1R_MID:
                setFileFilter(midiFilter);
                break;

        }
    }

    /**
     * The extension typed decides the format, else the filter chosen; the FS1R Files filter keeps
     * the document's format.
     */
    @Override
    protected final FileType chosenType(File file, FileType type) {
        // The type argument is not consulted. "bank.syx" under the MIDI filter gives FS1R_SYX, and
        // "bank" under the MIDI filter gives FS1R_MID. "bank" under Fs1rFileFilter returns
        // whatever selectFilter last recorded, which may be null.
        if (hasExtension(file, FileType.FS1R_SYX)) {
            fileType = FileType.FS1R_SYX;
        } else if (hasExtension(file, FileType.FS1R_MID)) {
            fileType = FileType.FS1R_MID;
        } else if (getFileFilter() == sysexFilter) {
            fileType = FileType.FS1R_SYX;
        } else if (getFileFilter() == midiFilter) {
            fileType = FileType.FS1R_MID;
        }
        return fileType;
    }

    /**
     * @return the file type the chooser was last set to
     */
    public final FileType getFileType() {
        return fileType;
    }
}
