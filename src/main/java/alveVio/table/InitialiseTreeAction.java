/*
 * Tree action that runs one InitialiseEdit on the selected items; the named constructor is used
 * when a cut removes a container.
 */
package alveVio.table;

final class InitialiseTreeAction extends common.synth.TreeAction
{
	private DxSynthTree tree;
	
	InitialiseTreeAction(DxSynthTree newTree)
	{
		super(newTree);
		tree = newTree;
	}
	
	InitialiseTreeAction(DxSynthTree newTree, String name)
	{
		super(newTree, name);
		tree = newTree;
	}
	
	/**
	* Perform the new item edit
	*/
	@Override
	protected final void perform(common.synth.ObjectList item)
	{
		execute(new common.edit.InitialiseEdit(item));
	}
}
