/*
 * Static helpers that move DX voices and performances between a library and a synth. importVoices
 * links the voices a performance's parts use to library entries, recording each entry id in a slot
 * table and, when given, a multi. The voice paste checks and copy methods gate clipboard pastes
 * and hand them to PasteSupport. copyPerformances runs remapVoices over each pasted performance
 * entry to build two slot maps, pastes the voices the synth lacks into a run of slots found by
 * PasteSupport.findNamedRun, then applies a RemapPerformanceVoices edit and adds it to the undo
 * group.
 */
package dx.library;

import app.performance.Performance;
import app.performance.PerformancePart;
import app.synth.model.Voice;
import app.synth.commands.RemapPerformanceVoices;
import common.Clipboard;
import common.edit.Edit;
import common.edit.NamedCompoundEdit;
import common.synth.Item;
import common.synth.ObjectList;
import common.synth.Settings;
import common.synth.library.Multi;
import common.synth.library.Slots;
import alveVio.DxSynth;
import alveVio.transfer.LibraryVoiceSelectionTransfer;
import alveVio.edit.PasteSupport;

import java.awt.dnd.DnDConstants;

public final class DxCopyHelper extends PasteSupport
{
    //-----------------------------------------------------------------------------

	public static void importVoices( DxLibrary library, Performance performance, 
	                                 Slots voiceSlots, Multi destination )
	{
		// The performance's owner must be a DxSynth; its voice bank is where part values are
		// looked up.
		DxSynth          synth = (DxSynth) performance.getOwner();

		// Nothing is imported unless Settings.copyReferenced is set; the slot table and the multi
		// are then left as they were.
		if ( Settings.copyReferenced )
		{
			for( int i = 0; i < performance.getCount(); i++ )
			{
				PerformancePart pp = (PerformancePart) performance.getItem(i);

				// Only part values below 64 are treated as voice numbers; other parts leave their
				// slot untouched.
				if (  pp.getValue() < 64 )
				{
					Voice voice    = synth.getVoiceBank().getVoice( pp.getValue() );
					VoiceEntry ve  = (VoiceEntry) library.getVoices().findEntry( voice );

					// A voice not yet in the library is added as a new linked entry; one already
					// present but unlinked is marked linked, saved and announced.
					if ( ve == null )
					{
						ve = new VoiceEntry( voice );
						ve.setLinked( true );
						library.addItem( library.getVoices(), ve );
					}
					else
					{
						if (!ve.isLinked())
						{
							ve.getSlots();
							ve.setLinked( true );
							library.updateEntry( ve );
						    library.notifyChanged( (Item)ve );
						}
					}

					// Slot i of the table follows part i, so the entry's slots line up with the
					// performance parts; the multi slot instead follows the voice's own index.
					voiceSlots.set(i, ve.getId());

					if ( destination != null )
					{
						destination.setSlot(0+voice.getIndex(), ve.getId());
					}
				}
			}
		}
	}

    //-----------------------------------------------------------------------------

	public static boolean canInsertVoice( DxSynth synth, Item target, int longOperation)
	{
		// Only a copy action can insert; any other drag action is refused.
		if (longOperation != DnDConstants.ACTION_COPY)
		{
			return false;
		}

		// Pasting back into the synth the clipboard came from is refused.
		if (Clipboard.isSourceSynth( synth ))
		{
			return false;
		}

		if ( target instanceof Voice )
		{
			Voice          vc = (Voice)target;

			// The clipboard must hold a LibraryVoiceSelectionTransfer here, or the cast throws
			// ClassCastException.
			LibraryVoiceSelectionTransfer transfer =
			    (LibraryVoiceSelectionTransfer) Clipboard.getContents();

			// The whole selection must fit from the target onward: in a 64-voice bank, target 60
			// with 5 voices gives 65 > 64 and is refused, while 4 voices gives 64 and is allowed.
			if ( vc.getIndex() + transfer.size() > 
			             synth.getVoiceBank().getCount() )
			{
				return false;
			}

			return true;
		}

		return false;
	}

    //-----------------------------------------------------------------------------

	public static boolean isVoicePastable(DxSynth synth, Item target, int longOperation)
	{
		// Same checks as canInsertVoice without the room test, so the clipboard contents are never
		// read.
		if (longOperation != DnDConstants.ACTION_COPY)
		{
			return false;
		}

		if (Clipboard.isSourceSynth( synth ))
		{
			return false;
		}

		if (target instanceof Voice)
		{
			return true;
		}

		return false;
	}

    //-----------------------------------------------------------------------------

	public static void copyVoice( int copyMode, VoiceEntry source, 
	                              Voice destination, NamedCompoundEdit undo )
	{
		// Single-entry paste; the edit PasteSupport builds is collected into undo.
		PasteSupport.applyTransferEdit( copyMode, source, 
		                          destination, undo  );
	}

    //-----------------------------------------------------------------------------

	public static void copyVoiceFromBank( int copyMode, 
										  LibraryVoiceSelectionTransfer source,
										  Voice destination, NamedCompoundEdit undo )
	{
		// Pastes a whole selection in order, starting at the destination voice.
		PasteSupport.applyGroupEdit( copyMode, source, destination, undo );
	}

    //-----------------------------------------------------------------------------

	private static void remapVoices( DxLibrary library, 
									 DxSynth synth, 
									 LibraryVoiceSelectionTransfer destination, 
									 PerformanceEntry entry, 
									 int[] collisionMap, 
									 int[] copyMap )
	{
		// Fills collisionMap with synth indexes of voices already present by name, and copyMap
		// with positions in destination of voices that must be copied; both are indexed by the
		// part's value, so values must stay within the maps' size.
		Slots slots    = entry.getSlots();
		Performance perf = entry.getPerformance();

		for( int i = 0; i < perf.getCount(); i++ )
		{
			int voiceSlot = slots.get(i);
			PerformancePart part = (PerformancePart)perf.getItem(i);

			// A slot of -1 means the part has no library voice.
			if ( voiceSlot != -1 )
			{
				VoiceEntry ve = (VoiceEntry)
				                  library.getVoices().findById( voiceSlot );

				if ( ve != null )
				{
					Voice voice = ve.getVoice();
					// The library voice's index is overwritten with the part value, which then
					// serves as the key into both maps.
					voice.setIndex(part.getValue());

					// When neither voice bank is enabled nothing is recorded for this part.
					if ( synth.isBank1Enabled() ||
						 synth.isBank2Enabled() )
					{
						Item yb = (Voice)synth.getVoiceBank().findByName( voice.getName() );

						// A same-named voice on the synth is reused instead of copied.
						if ( yb != null )
						{
							collisionMap[ voice.getIndex() ] = yb.getIndex();
						}
						else
						{
							// Names are queued once, so two parts sharing a voice map to the same
							// destination position.
							if (destination.findByName( voice.getName() ) == null)
							{
								destination.add(ve);
							}

							copyMap[voice.getIndex()] =
							    destination.indexOfName( voice.getName());
						}
					}
				}
			}
		}
	}

    //-----------------------------------------------------------------------------

	public static boolean copyPerformances( NamedCompoundEdit undo, DxLibrary library,
							     DxSynth synth, java.awt.datatransfer.Transferable source,
							     boolean[] flags )
	{
		Edit edit = null;

		// With voice copying off, nothing is remapped and false is returned.
		if ( !Settings.copyUserVoices )
		{
			return false;
		}

		LibraryVoiceSelectionTransfer destination = new LibraryVoiceSelectionTransfer();
		destination.setSource(library);

		// Voice slot tables: voices already on the synth, and voices to be copied
		int[] collisionMap = null;
		int[] copyMap      = null;

		// Both maps have 64 entries, one per part value; copyMap entries equal to -1 are skipped
		// when offsets are turned into synth indexes.
		collisionMap = PasteSupport.makeSlotMap( 64 );
		copyMap      = PasteSupport.makeSlotMap( 64 );

		if ( source instanceof PerformanceEntry )
		{
			PerformanceEntry entry = (PerformanceEntry) source;
			remapVoices( library, synth, destination, entry, collisionMap, copyMap );
		}
		else
		{
			// Any other source is treated as an ObjectList of PerformanceEntry items; other types
			// fail the cast.
			for( int i = 0; i < ((ObjectList) source).size(); i++ )
			{
				PerformanceEntry entry = (PerformanceEntry) ((ObjectList) source).get(i);
				remapVoices( library, synth, destination, entry, collisionMap, copyMap );
			}
		}

		if ( destination.size() != 0)
		{
			boolean insertedVoice = false;
			// Flags become 32 when the second bank is preferred and enabled, or when the first
			// bank is disabled; otherwise 0.
			int     bankFlags     = (( Settings.preferSecondVoiceBank && synth.isBank2Enabled())||
									 (!synth.isBank1Enabled()))?
								     32  : 0;

			Voice prgm;

			// Looks for destination.size() consecutive voices named INIT VOICE in the synth's
			// voice bank; the queued voices are pasted there in order.
			if (( prgm = (Voice) PasteSupport.findNamedRun( synth.getVoiceBank(), destination.size(), bankFlags, "INIT VOICE" )) != null )
			{
				PasteSupport.applyGroupEdit( DnDConstants.ACTION_COPY,
				                       destination, prgm, undo );

				// Turns each queued offset into an absolute synth index: a run starting at 40 with
				// copyMap[10] = 2 gives collisionMap[10] = 42.
				for( int i = 0; i < copyMap.length; i++)
				{
					if ( copyMap[i] != -1 )
					{
						collisionMap[i] = prgm.getIndex() + copyMap[i];
					}
				}

				insertedVoice = true;
			}

			// With no run found, false is returned before any remap edit is made.
			if (!insertedVoice)
			{
				return false;
			}
		}

		edit = new RemapPerformanceVoices( synth, collisionMap, 
										   "copy Performances", flags);

		// redo applies the remap now; adding it to undo afterwards lets the group revert it.
		edit.redo();

		undo.addEdit((RemapPerformanceVoices)edit);

		return true;
	}
}
