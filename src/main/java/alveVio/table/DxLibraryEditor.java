package alveVio.table;

import dx.library.DxLibrary;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.undo.UndoableEditSupport;

/**
 * Library editor whose views require the document to be a DxLibrary.
 */
public final class DxLibraryEditor extends common.LibraryEditor implements common.DocumentTable
{
	/**
	 * Construct the editor for a DX library.
	 */
	public DxLibraryEditor(	DxLibraryView libraryDocument, 
									DxLibrary synthDocument,
									HelpSet helpSet,
									HelpBroker helpBroker,
									UndoableEditSupport undoSupport)
	{
		// The library is passed on unchanged as the editor's document, which the views later cast.
		super(libraryDocument, synthDocument, helpSet, helpBroker, undoSupport);
	}

	//--------------------------------------------------------------------
	//	Create the tree view
	//--------------------------------------------------------------------
	@Override
	public final common.synth.TreeView createTreeView()
	{
		// The cast requires the document to be a DxLibrary; the tree is kept in treeView as well
		// as returned.
		treeView = new ObjectTree((DxLibrary)document, help, view, view);
		return treeView;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final common.synth.TableView createTableView()
	{
		// Like the tree, the table is given the library window as its host.
		tableView = new FactoryTable((DxLibrary)document, view, help, view, view);
		return tableView;
	}
}
