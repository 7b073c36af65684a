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
	protected final void perform(common.synth.ObjectList objects)
	{	
		// open the file choice dialog
		common.FileListDialog dialog = new common.FileListDialog(owner.view.getApplication());
												  
		dialog.setVisible(true);
	
		// A cancelled dialog adds nothing; otherwise every chosen file is read into the library.
		if (dialog.isCancelled() == false)
		{
			//----------------------------------------------------------------
			//	Add the voices and performances of each file
			//----------------------------------------------------------------
			java.io.File files[] = dialog.getFiles();
			for (int i = 0; i < files.length; i++)
			{
				try
				{
					owner.library.setFile(files[i]);
					owner.library.load(owner.view.getApplication(), false);
				}
				catch (Exception ex)
				{
					common.ErrorLog.log("Application Error", ex);
				}
			}
			owner.library.clearFile();
		}
	}
}
