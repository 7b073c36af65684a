/*
 * Adds the selected tree items to the application's library. When the first selected node is a
 * whole synth, the item list is replaced by just its voice and performance banks.
 */
package alveVio.table;

import alveVio.AlveVio;

import javax.swing.tree.TreePath;

final class ExportLibraryAction extends common.synth.TreeAction
{
	private DxSynthTree tree;
	
	ExportLibraryAction(DxSynthTree newTree)
	{
		super(newTree);
		tree = newTree;
	}
	
	@Override
	protected final void perform(common.synth.ObjectList item)
	{
		common.synth.library.Library library = ((AlveVio) tree.documentView.getApplication()).getLibrary();
		
		TreePath[] paths = tree.getSelectionPaths();
    	// Only the first selected path is checked for a whole synth.
    	Object lastPathComponent = paths[0].getLastPathComponent();
        if (lastPathComponent instanceof alveVio.DxSynth)
        {
        	// Export just the voice and performance banks
        	item.clear();

        	item.add(tree.model.getVoiceBank());
        	item.add(tree.model.getPerformanceBank());
        }
        library.addItems(tree.documentView.getApplication(), item);
	}
}
