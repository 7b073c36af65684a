/*
 * Library for a DX synth holding voice and performance entry collections beside the inherited
 * multis and banks. Items arriving from a synth pass through processItem to addVoice or
 * addPerformance, which clone them into entries, import them under Settings choices and record
 * their ids in an import multi; performances first pull in the voices their parts use through
 * DxCopyHelper.importVoices. Query methods scan the collections to report which performances,
 * groups or multis refer to an entry. load reads a DX file into a DxSynth and hands its two banks
 * to addItems, and sendVoice dumps a voice to the device.
 */
package dx.library;

import app.performance.Performance;
import app.synth.model.Voice;
import common.FileType;
import common.synth.Group;
import common.synth.Item;
import common.synth.Settings;
import common.synth.library.Library;
import common.synth.library.Bank;
import common.synth.library.Folder;
import common.synth.library.Multi;
import common.synth.library.Patch;
import common.synth.library.Slots;
import common.synth.SynthException;
import common.synth.sysex.EditBufferSession;
import alveVio.DxSynth;
import app.midi.events.SendMessage;
import app.midi.events.VoiceDump;

import java.util.Vector;

import javax.sound.midi.MidiUnavailableException;
import javax.swing.JFrame;
import javax.swing.ProgressMonitor;

public class DxLibrary extends Library
{
	/**
	 * Both collections are created in the constructor and never reassigned, so the getters return
	 * the same objects for the library's lifetime.
	 */
	private VoiceCollection voices        = null;
	private PerformanceCollection performances = null;

    public DxLibrary()
    {
        super("dx.factory", FileType.DX_SYNTHESIZER_LIBRARY );

    	title      = "DX Library";

    	voices 			= new VoiceCollection(this);
    	performances 	= new PerformanceCollection(this);

		// Children are added in a fixed order: voices, performances, then the inherited multis and
		// banks.
		addItem(voices);
		addItem(performances);

		addItem(multis);
		addItem(banks);
    }

    //-------------------------------------------------------------------------------

	public final VoiceCollection getVoices()
	{
		return voices;
	}

    //-------------------------------------------------------------------------------

	public final PerformanceCollection getPerformances()
	{
		return performances;
	}
	
    //-----------------------------------------------------------------------------
	
	@Override
	protected final boolean processItem( JFrame parent, ProgressMonitor pm, Item item )
	{
		boolean result = true;

		// Settings supply the import choices: promptAuthor becomes doImport, while ifInLibrary and
		// ifSameName are passed on as letterBank and categoryPage.
		boolean doImport     = Settings.promptAuthor;
		int     letterBank   = Settings.ifInLibrary;
		int     categoryPage = Settings.ifSameName ;

		pm.setNote( item.getTypeName() + ": " + item.getSlotLabel()
					          + ": " + item.getName() );

		try
		{
			// Items that are neither voices nor performances are skipped and still count as
			// success.
			if ( item instanceof Voice )
			{
				addVoice( parent, (Voice) item, doImport, letterBank, categoryPage );
			}
			else  if ( item instanceof Performance )
			{
				addPerformance( parent,(Performance)item, doImport, letterBank, categoryPage );
			}
		}
		catch( SynthException ex )
		{
			// A SynthException only marks this item as failed; other exceptions propagate.
			result = false;
		}

		return result;
	}

	//-------------------------------------------------------------------------------
	//   Linked Parts - parts that will also be affected when
	//                  the request item is changed
	//-------------------------------------------------------------------------------

	@Override
	public final Vector getLinkedParts(Item voiceEntry)
	{
		// Collects the performance parts whose slot holds the entry's id; null or non-VoiceEntry
		// input gives an empty vector.
		Vector result = new Vector();

		if ( voiceEntry != null  &&
			 voiceEntry instanceof VoiceEntry  )
		{
            int id = ((VoiceEntry)voiceEntry).getId();

			if ( performances != null )
			{
				for( int i = 0; i < performances.getCount(); i++ )
				{
					PerformanceEntry e = performances.getPerformance( i );
					Slots slots      = e.getSlots();

					// Only parts 0 and 1 are checked, so slots beyond the second are never
					// matched.
					for( int j = 0; j < 2; j++ )
					{
						if ( slots.get(j) == id )
						{
							result.add( e.getPerformance().getItem(j) );
						}
					}
				}
			}
		}
		return result;
	}

	//-------------------------------------------------------------------------------
	//   References - where an item (or part) is referenced from
	//-------------------------------------------------------------------------------

	public final Vector getReferences(Item item)
	{
		// With assertions disabled, a null item falls through the check below and yields an empty
		// vector.
		assert( item != null );

		String   letter[]  = new String[] {"A", "B"};
		Vector result      = new Vector();

		if ( item != null )
		{
			if ( item instanceof VoiceEntry )
			{
	            int id = ((VoiceEntry)item).getId();

				if ( performances != null )
				{
					for( int i = 0; i < performances.getCount(); i++ )
					{
						PerformanceEntry e = performances.getPerformance( i );
                        // The item parameter is reused to hold the performance entry whose name
                        // goes into the message.
                        item        = e;

						Slots   slots      = e.getSlots();

						for( int j = 0; j < 2; j++ )
						{
							int slot	= slots.get(j);

							if ( slot == id )
							{
								// One line per matching part, for example Performance: "Name",
								// Part: B for slot 1.
								result.add(new String("Performance: \""
						                             + item.getName()
						                             + "\", Part: "
						                             + letter[j]));
							}
						}
					}
				}
			}
			else if ( item instanceof Bank )
			{
				Bank group = (Bank) item;
				int     id        = group.getId();

				// A bank is referenced by each entry in a non-folder child group whose bank id
				// equals its id; items in those groups must be Patch instances or the cast fails.
				for( int i = 0; i < this.getCount(); i++ )
				{
					Group pg = (Group)getItem(i);

					if ( pg instanceof Folder )
					{
						continue;
					}

					for( int j = 0; j < pg.getCount(); j++ )
		    		{
						item = pg.getItem(j);

						if ( id == ((Patch)item).getBankId() )
						{
							result.add(new String(item.getTypeName() + ": \""
								                     + item.getName()
								                     + "\""));
						}
					}
				}
			}
		}

		return result;
	 }

	//-------------------------------------------------------------------------------

	public static void sendVoice( Voice voice )
	                       throws MidiUnavailableException
	{
		assert( voice != null );

		// A SendMessage goes out first only when the device type setting equals 1 and the voice
		// reports it is sendable.
		if ( Settings.deviceType == 1)
		{
			if ( voice.isSendable())
			{
				SendMessage msg    = new SendMessage( voice );

				msg.send();
			}
		}

		// Now send this voice
		VoiceDump spm;

		// The voice dump is sent in every case.
		spm = new VoiceDump( voice );
		spm.send();

		// Waits after the dump, so successive calls leave a gap between sends.
		EditBufferSession.pause( 100 );
	}

	//-------------------------------------------------------------------------------

	@Override
	public final DxSynth createSynth( FileType type )
	{
		// The synth is built with no file and the given type.
		return new DxSynth( null, type, true, true, true );
	}

	//-------------------------------------------------------------------------------
	//   Multis that refer to the given entry
	//-------------------------------------------------------------------------------

	public final Vector findCompatibleParts( Patch entry )
	{
		Vector result = new Vector();

		int start = 0;
		int count = 0;

		// Multi slots 0 to 63 hold voices and 64 to 95 hold performances; other entry types search
		// an empty range (start 0, count 0).
		if ( entry instanceof VoiceEntry )
		{
			start = 0;
			count = 64;
		}
		else if ( entry instanceof PerformanceEntry )
		{
			start = 64;
			count = 32;
		}

		for( int i = 0; i < multis.getCount(); i++ )
		{
			Multi multi = (Multi) multis.getItem(i);

			if ( multi.usesEntry( entry, start, count ) )
			{
				result.add( multi );
			}
		}

		return result;
	}

	//-------------------------------------------------------------------------------
	//   A file read into the library
	//-------------------------------------------------------------------------------

	/**
	 * Reads the library's file (setFile) as a DX document and adds its voice banks and
	 * performances to the library, as Add to Library does; false when it holds no DX data.
	 */
	public final boolean load( common.AppInfo application, boolean ignoreChecksum )
	                           throws SynthException, java.io.IOException
	{
		// The format is detected from the file before the document is built over it.
		DxSynth document = new DxSynth( getFile(), DxSynth.detectFormat( getFile() ), true, true, true );

		// False from readFileInto means no DX data was read, and the library is left unchanged.
		if ( !document.readFileInto( application, ignoreChecksum ) )
			return false;

		common.synth.ObjectList banks = new common.synth.ObjectList( "Bank" );
		banks.add( document.getVoiceBank() );
		banks.add( document.getPerformanceBank() );
		addItems( application, banks );

		return true;
	}

	//-------------------------------------------------------------------------------

	public final void addVoice( JFrame parent, Voice voice, boolean doImport,
	                            int letterBank, int categoryPage )
	                            throws SynthException
	{
		// The import multi is fetched even when the voice is skipped below.
		Multi multi = getImportMulti( parent, voice, doImport );

		// Voices still named exactly INIT VOICE are not imported.
		if ( !voice.getName().equals( "INIT VOICE" ) )
		{
			// The entry wraps a clone of the voice rather than the synth's own object.
			VoiceEntry entry = new VoiceEntry( (Voice) voice.clone() );

			// importEntry returns the id under which the entry was stored; that id is what the
			// multi slot records.
			int id = importEntry( parent, voices, entry, letterBank, categoryPage );

			if ( multi != null )
			{
				// Voice slots in the multi sit at offset 0, the range findCompatibleParts searches
				// for voice entries.
				multi.setSlot( 0 + voice.getIndex(), id );
			}
		}
	}

	//-------------------------------------------------------------------------------

	public final void addPerformance( JFrame parent, Performance performance, boolean doImport,
	                                  int letterBank, int categoryPage )
	                                  throws SynthException
	{
		Multi multi = getImportMulti( parent, performance, doImport );

		// The name is trimmed before comparison, so a padded INIT PERF is skipped too.
		if ( !performance.getName().trim().equals( "INIT PERF" ) )
		{
			Patch entry = new PerformanceEntry( (Performance) performance.clone() );

			// Bring the voices used by the performance into the library as well
			DxCopyHelper.importVoices( this, performance, entry.getSlots(), multi );

			// Voices were linked into the entry's slots just before this, so the entry already
			// names them when imported; the original performance, not the clone, went to
			// importVoices, so its owner must be a DxSynth.
			int id = importEntry( parent, performances, entry, letterBank, categoryPage );

			if ( multi != null )
			{
				// Performance slots in the multi start at 64, after the voice slots: performance 3
				// goes to slot 67.
				multi.setSlot( 64 + performance.getIndex(), id );
			}
		}
	}

	//-------------------------------------------------------------------------------

	@Override
	protected final void createDefaults()
	{
		super.createDefaults();

		// The default bank is added only when no bank of that name exists, so repeated calls do
		// not duplicate it.
		if ( banks.findByName( "Yamaha" ) == null )
		{
			addItem( banks, new Bank( "Yamaha" ) );
		}
	}
}
