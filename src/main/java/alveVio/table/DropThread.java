/*
 * Carries out a paste or drag-and-drop onto the synth tree. run takes the target node from the
 * drop point during a drag, or else from the tree's selection, and branches on that node's type.
 * Whole-synth, operator-collection and performance-collection targets are handled here by building
 * a named compound edit; voice bank, voice, operator and performance targets go to the edit
 * helpers, and a part is given a voice directly. Each recognised target ends by refreshing the
 * synth's parts and the application. finish clears the clipboard and makes the tree its owner
 * again.
 */
package alveVio.table;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;

import javax.swing.tree.TreePath;

final class DropThread extends common.ComponentThread
{
	private DxSynthTree tree;
	private int action;
	private Transferable transferable;
	private java.awt.Point point;
	
	DropThread(DxSynthTree newTree, common.AppInfo newDocument, java.awt.Point pt, int act, Transferable transferable)
	{
		super(newDocument);
		tree = newTree;

		point = pt;
		action = act;
		this.transferable = transferable;
	}
	
	@Override
	public final void run()
	{
    	// Get drop location info
    	TreePath dest;
    	// A drag drops onto the node under the pointer; a menu paste goes to the selected node.
    	if (common.Clipboard.isDragAndDrop())
    	{
    		dest = tree.getPathForLocation(point.x, point.y);
    	}
    	else
    	{
    		dest = tree.getSelectionPath();
    	}
    	
		// With no node under the point or no selection, nothing happens, not even the refresh.
		if (dest != null)
		{
	    	Object lastPathComponent = dest.getLastPathComponent();
		
	    	// A whole-synth target accepts a synth, a voice bank or a performance bank; any other
	    	// flavour makes no edit, but the refresh below still runs.
	    	if (lastPathComponent instanceof alveVio.DxSynth)
	    	{
	    		alveVio.DxSynth model = tree.model;
	    		// Drop action 2 is a move, 1 is a copy
	    		int dropAction = action;
	    		// The synth is registered with the clipboard as both target item and target model
	    		// before its contents are read.
	    		common.Clipboard.setTarget(model, model);
	    		if (transferable.isDataFlavorSupported(alveVio.DxSynth.flavor))
	    		{
	    			// The contents come from the clipboard, not from the transferable, and are
	    			// cast to the type whose flavour matched.
	    			alveVio.DxSynth source = (alveVio.DxSynth) common.Clipboard.getContents();
	    			String name;
	    			// A drag keeps its move or copy action and names the edit after it, so
	    			// ACTION_MOVE gives "move Synth"; a paste is always run as a copy.
	    			if (common.Clipboard.isDragAndDrop())
	    			{
	    				if (dropAction == DnDConstants.ACTION_MOVE)
	    					name = "move Synth";
	    				else
	    					name = "copy Synth";
	    			}
	    			else
	    			{
	    				name = "paste Synth";
	    				dropAction = DnDConstants.ACTION_COPY;
	    			}
	    			common.edit.NamedCompoundEdit edit = new common.edit.NamedCompoundEdit(name);
	    			// Both banks go into the same compound edit, so one undo reverses the whole
	    			// synth transfer.
	    			alveVio.edit.VoiceEdits.transferAllVoices(dropAction, source.getVoiceBank(), model.getVoiceBank(), edit);
	    			alveVio.edit.OperatorPasteEdits.transferRange(dropAction, source.getPerformanceBank(), model.getPerformanceBank(), edit);
	    			// end closes the compound edit before it is posted to the tree's undo support.
	    			edit.end();
	    			tree.undoSupport.postEdit(edit);
	    		}
	    		else if (transferable.isDataFlavorSupported(app.synth.model.VoiceCollection.flavor))
	    		{
	    			String name;
	    			if (common.Clipboard.isDragAndDrop())
	    			{
	    				if (dropAction == DnDConstants.ACTION_MOVE)
	    					name = "move all Voices";
	    				else
	    					name = "copy all Voices";
	    			}
	    			else
	    			{
	    				name = "paste Voices";
	    				dropAction = DnDConstants.ACTION_COPY;
	    			}
	    			common.edit.NamedCompoundEdit edit = new common.edit.NamedCompoundEdit(name);
	    			alveVio.edit.VoiceEdits.transferAllVoices(dropAction, (app.synth.model.VoiceCollection) common.Clipboard.getContents(), model.getVoiceBank(), edit);
	    			edit.end();
	    			tree.undoSupport.postEdit(edit);
	    		}
	    		else if (transferable.isDataFlavorSupported(app.performance.PerformanceCollection.flavor))
	    		{
	    			String name;
	    			if (common.Clipboard.isDragAndDrop())
	    			{
	    				if (dropAction == DnDConstants.ACTION_MOVE)
	    					name = "move all Performances";
	    				else
	    					name = "copy all Performances";
	    			}
	    			else
	    			{
	    				name = "paste Performances";
	    				dropAction = DnDConstants.ACTION_COPY;
	    			}
	    			common.edit.NamedCompoundEdit edit = new common.edit.NamedCompoundEdit(name);
	    			alveVio.edit.OperatorPasteEdits.transferRange(dropAction, (app.performance.PerformanceCollection) common.Clipboard.getContents(), model.getPerformanceBank(), edit);
	    			edit.end();
	    			tree.undoSupport.postEdit(edit);
	    		}
	    	}
	    	else if (lastPathComponent instanceof app.synth.model.VoiceCollection)
			{
				// The unchanged drop action, the transferable and the tree's undo support are
				// passed to VoiceEdits.pasteVoiceBank, which handles this target.
				alveVio.edit.VoiceEdits.pasteVoiceBank(tree.model, action, transferable, (app.synth.model.VoiceCollection) lastPathComponent, tree.undoSupport);
			}
			else if (lastPathComponent instanceof app.synth.model.Voice)
			{	
				alveVio.edit.VoiceEdits.pasteVoiceItems(tree.documentView, tree.model, action, transferable, (app.synth.model.Voice) lastPathComponent, tree.undoSupport);
			}
			else if (lastPathComponent instanceof app.synth.model.OperatorCollection)
			{
				// The edit name is chosen before the flavour check, but an edit is made only when
				// the transferable carries an operator collection.
				app.synth.model.OperatorCollection operators = (app.synth.model.OperatorCollection) lastPathComponent;
				int dropAction = action;
				// Unlike the synth case, the collection itself is the clipboard target, with the
				// synth as its model.
				common.Clipboard.setTarget(operators, tree.model);
				String name;
				if (common.Clipboard.isDragAndDrop())
				{
					if (dropAction == DnDConstants.ACTION_MOVE)
						name = "move all Operators";
					else
						name = "copy all Operators";
				}
				else
				{
					name = "paste Operators";
					dropAction = DnDConstants.ACTION_COPY;
				}
				if (transferable.isDataFlavorSupported(app.synth.model.OperatorCollection.flavor))
				{
					common.edit.NamedCompoundEdit edit = new common.edit.NamedCompoundEdit(name);
					alveVio.edit.OperatorEdits.transferOperator(dropAction, (app.synth.model.OperatorCollection) common.Clipboard.getContents(), operators, edit);
					edit.end();
					tree.undoSupport.postEdit(edit);
				}
	    	}
			else if (lastPathComponent instanceof app.synth.model.Operator)
			{
				alveVio.edit.OperatorEdits.pasteOperators(tree.model, action, transferable, (app.synth.model.Operator) lastPathComponent, tree.undoSupport);
	    	}
	    	else if (lastPathComponent instanceof app.performance.PerformanceCollection)
	    	{
				// Same pattern as the operator collection: the name is chosen first, and an edit
				// is made only for a performance collection flavour.
				app.performance.PerformanceCollection performances = (app.performance.PerformanceCollection) lastPathComponent;
				alveVio.DxSynth model = tree.model;
				int dropAction = action;
				common.Clipboard.setTarget(performances, model);
				String name;
				if (common.Clipboard.isDragAndDrop())
				{
					if (dropAction == DnDConstants.ACTION_MOVE)
						name = "move all Performances";
					else
						name = "copy all Performances";
				}
				else
				{
					name = "paste Performances";
					dropAction = DnDConstants.ACTION_COPY;
				}
				if (transferable.isDataFlavorSupported(app.performance.PerformanceCollection.flavor))
				{
					common.edit.NamedCompoundEdit edit = new common.edit.NamedCompoundEdit(name);
					alveVio.edit.OperatorPasteEdits.transferRange(dropAction, (app.performance.PerformanceCollection) common.Clipboard.getContents(), model.getPerformanceBank(), edit);
					edit.end();
					tree.undoSupport.postEdit(edit);
				}
	    	}
	    	else if (lastPathComponent instanceof app.performance.Performance)
	    	{
				alveVio.edit.OperatorPasteEdits.pasteItems(tree.documentView, tree.model, action, transferable, (app.performance.Performance) lastPathComponent, tree.undoSupport);
			}
			else if (lastPathComponent instanceof app.performance.PerformancePart)
			{
				// Dropping a voice on a performance part assigns that voice's index to the part's
				// slot in its parent performance.
				app.performance.PerformancePart item = (app.performance.PerformancePart) lastPathComponent;
				common.Clipboard.setTarget(item, tree.model);
				if (transferable.isDataFlavorSupported(app.synth.model.Voice.flavor))
				{
					app.synth.model.Voice voice = (app.synth.model.Voice) common.Clipboard.getContents();
					app.synth.commands.SetPartVoice voiceEdit = new app.synth.commands.SetPartVoice((app.performance.Performance) item.getParent(), item.getIndex(), voice.getIndex());
					// Posting to undo support only records the edit, so redo applies it first.
					voiceEdit.redo();
					tree.undoSupport.postEdit(voiceEdit);
				}
	    	}
	    	else
	    		return;
	    	
	    	// Reached for every recognised target type, whether or not an edit was made;
	    	// unrecognised types return before this.
	    	tree.model.refreshParts(tree.documentView.getApplication());
	    	tree.documentView.getApplication().refresh();
		}
	}

	@Override
	public final void finish()
	{
    	// Clear this object as owner of the Clipboard
    	common.Clipboard.clear();
    	// Ownership goes back to the tree once the clipboard is cleared.
    	common.Clipboard.setOwner(tree);
	}
}
