/*
 * Editor for one DX synthesizer document. It builds a DxSynthTree and a VoiceTable over the
 * inherited document cast to DxSynth, keeps each in its inherited field, and returns it.
 */
package alveVio.table;

import alveVio.DxSynth;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.undo.UndoableEditSupport;

public final class DxSynthEditor extends common.Editor
{
	/**
	 * Construct the editor for a DX document.
	 */
	public DxSynthEditor(	DxDocument document, 
									common.synth.Document synthDocument,
									HelpSet helpSet,
									HelpBroker helpBroker,
									UndoableEditSupport undoSupport)
	{
		super(document, synthDocument, helpSet, helpBroker, undoSupport);
	}

	//--------------------------------------------------------------------
	//	Create the tree view
	//--------------------------------------------------------------------
	@Override
	public final common.synth.TreeView createTreeView()
	{
		// The inherited document must be a DxSynth, or this cast throws ClassCastException; view
		// fills both of the last two argument positions, as it does in createTableView.
		treeView = new DxSynthTree((DxSynth)document, help, view, view);

		return treeView;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final common.synth.TableView createTableView()
	{
		// Same cast rule as the tree: only a DxSynth document can be shown in the voice table.
		tableView = new VoiceTable((DxSynth)document, help, view, view);

		return tableView;
	}}
