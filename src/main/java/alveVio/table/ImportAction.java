package alveVio.table;

/**
Operations to add a Bank File
*/

 final class ImportAction	extends common.synth.TreeAction
{
	private ObjectTree	owner;	

	//--------------------------------------------------------------------
	ImportAction(ObjectTree owner)
	{
		super(owner);

		this.owner					= owner;
	}

	//--------------------------------------------------------------------
	@Override
	protected final void execute(common.synth.ObjectList objects)
	{	
		// open the file choice dialog
		common.FileListDialog dialog = new common.FileListDialog(owner.view.getFrame());
												  
		dialog.setVisible(true);
	
		// A cancelled dialog adds nothing; otherwise every chosen file goes into one new Bank
		// under the library root.
		if (dialog.isCancelled() == false)
		{
			//----------------------------------------------------------------
			//	Get the list of files to add
			//----------------------------------------------------------------
			common.synth.model.Bank bankPatch = new common.synth.model.Bank(dialog.getFiles());
			owner.library.addItem(owner.library.getRoot(), bankPatch);
		}
	}
}
