package aldeNix.table;

import common.FileType;
import common.FileTypeFilter;

final class WorkspaceFileFilter extends FileTypeFilter {

    WorkspaceFileFilter() {
        // Matches files with the "exw" extension.
        super("exw", "Workspace Files (EXW)", FileType.EMPTY);
    }

}
