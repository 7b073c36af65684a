package alveVio.table;

import alveVio.AlveVio;
import alveVio.DxSynth;

/**
Action to open a multi item in an editor view
*/

final class OpenInEditorAction	extends common.synth.TreeAction
{
	private ObjectTree	owner;	

	//--------------------------------------------------------------------
	OpenInEditorAction(ObjectTree owner)
	{
		super(owner);

		this.owner					= owner;
	}

	//--------------------------------------------------------------------
	@Override
	protected final void perform(common.synth.ObjectList objects)
	{	
		common.synth.library.Multi multi;

		// Only the first object of the selection is opened, and it must be a Multi or the cast
		// throws.
		multi			= (common.synth.library.Multi)objects.getFirst();

		// The multi is prepared before its file type index is read and before it is loaded into
		// the new synth.
		multi.loadRecord();

		//----------------------------------------------------------------
		//	Create the synthesizer document
		//----------------------------------------------------------------
		common.FileType fileType	= common.FileType.fromOrdinal(multi.getFileTypeOrdinal());
		// No backing file is given; the three flags fill the voice, bank 1 and bank 2 positions,
		// as in DxDocument's file constructor.
		DxSynth synth	= new DxSynth(null,					// no file
								fileType,					// file type
								true,
								true,
								true
		);

		//----------------------------------------------------------------
		//	Set the selected multi item
		//----------------------------------------------------------------
		synth.loadFromLibrary(owner.library, multi);

		//----------------------------------------------------------------
		//	Add the document to the application
		//----------------------------------------------------------------
		((AlveVio)owner.view.getApplication()).addSynthDocument(synth);
	}
}
