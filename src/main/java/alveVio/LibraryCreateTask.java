/*
 * Builds the Library that AlveVio holds in a static field, behind a progress dialog. run creates
 * it and connects, reads it only when the connection succeeds, then hides the dialog. finish
 * completes loading and refreshes it. Both methods read AlveVio.library directly, so it must be
 * set before the task starts, as createLibrary does.
 */
package alveVio;

import common.ComponentThread;
import common.ProgressDialog;

/**
 * Creates the Library and reads it in the background.
 */
final class LibraryCreateTask extends ComponentThread
{
	private AlveVio alveVio;

    /**
     * Constructor.
     *
     * @param app The application
     * @param frame The owner frame
     */
    LibraryCreateTask(AlveVio app, AlveVio frame)
    {
        super(frame);
        alveVio = app;
    }

    /**
     * Constructs the Library
     */
    @Override
    public final void run()
    {
        ProgressDialog dialog = new ProgressDialog(alveVio, "Creating Library");
        AlveVio.library.create();
        dialog.setMessage("Connecting to Library");

        // When the connection fails, reading and both pauses are skipped and only the dialog is
        // hidden.
        if (AlveVio.library.connect())
        {
            try
    		{
                Thread.sleep(1000);
    		}
            catch (Exception e)
    		{
    		}

            dialog.setMessage("Reading Library");
            AlveVio.library.read();

            try
    		{
                Thread.sleep(1000);
    		}
            catch (Exception e)
    		{
    		}
        }
        dialog.setVisible(false);
    }

    @Override
    public final void finish()
    {
    	AlveVio.library.finishLoading();
    	AlveVio.library.refresh();
    }
}
