/*
 * Adapts an Item hierarchy to Swing's TreeModel by passing child lookup, child counts and leaf
 * tests to each Item, with the base class's document as root.
 */
package alveVio.table;

import common.synth.Document;
import common.synth.DocumentTreeModel;
import common.synth.Item;

import javax.swing.tree.TreePath;

public final class SynthTreeModel extends DocumentTreeModel
{

	public SynthTreeModel( common.synth.Item synthDocument )
	{
		super( synthDocument );
	}

	@Override
	public final Object getChild( Object obj, int index )
	{
		return ((Item) obj).getItem( index );
	}

	@Override
	public final int getChildCount( Object obj )
	{
		return ((Item) obj).getCount();
	}

	@Override
	public final int getIndexOfChild( Object obj1, Object obj )
	{
		if ((obj1 == null) || (obj == null))
			return -1;

		// The position is read from the child's own getIndex rather than found by searching the
		// parent.
		return ((Item) obj).getIndex();
	}

    @Override
    public final Object getRoot()
    {
    	return super.getDocument();
    }

    @Override
    public final boolean isLeaf(Object obj)
    {
		if (((Item) obj).hasChildren())
			return false;
		
		return true;
	}

	@Override
	public final void valueForPathChanged(TreePath treePath, Object obj)
	{
		// Edits are only printed to standard output and the tree data is left unchanged.
		System.out.println("*** valueForPathChanged : " + treePath + " --> " + obj);
	}
}
