package common;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.SwingUtilities;

/**
 * A background task owned by a component: execute() runs run() on a thread of its own while the
 * component shows the wait cursor, then runs finish() on the event thread.
 */
public abstract class ComponentThread implements Runnable
{
	/**
	 * The component the task works for; it shows the wait cursor while the task runs.
	 */
	protected final Component component;

	public ComponentThread(Component component)
	{
		this.component = component;
	}

	/**
	 * The work of the task, run off the event thread.
	 */
	@Override
	public abstract void run();

	/**
	 * Runs on the event thread after run() has returned, also when run() failed.
	 */
	public abstract void finish();

	/**
	 * Starts the task and returns at once.
	 */
	public final void execute()
	{
		// The old cursor is saved before the wait cursor is set, so the component gets back the
		// cursor it had, not the default one.
		final Cursor oldCursor = (component != null) ? component.getCursor() : null;
		if (component != null)
		{
			component.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}

		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					ComponentThread.this.run();
				}
				finally
				{
					// This is in a finally block, so the cursor is restored and finish runs even
					// when run throws. The exception still ends the thread after that.
					SwingUtilities.invokeLater(new Runnable()
					{
						@Override
						public void run()
						{
							if (component != null)
							{
								component.setCursor(oldCursor);
							}
							finish();
						}
					});
				}
			}
		}, getClass().getSimpleName());
		// As a daemon, an unfinished task does not keep the program from exiting.
		thread.setDaemon(true);
		thread.start();
	}
}
