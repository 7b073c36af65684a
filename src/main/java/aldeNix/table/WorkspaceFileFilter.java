/*
 * Filter for workspace files; it passes extension "exw" and its description to the base filter.
 */
package aldeNix.table;

import common.ExtensionFilter;

final class WorkspaceFileFilter extends ExtensionFilter {

    WorkspaceFileFilter() {
        super("exw", "Workspace Files (EXW)");
    }

}
