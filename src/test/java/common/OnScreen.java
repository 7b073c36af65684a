package common;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives a program's windows from a test: work runs on the event thread (or, for a start, on a
 * thread of its own, as java runs main), and each message dialog it shows is answered and its text
 * kept, so that no modal dialog is left waiting. A dialog of another kind fails the test.
 */
public final class OnScreen
{
	/** The texts of the message dialogs answered, in order. */
	public final List<String> messages = new ArrayList<>();

	private final Set<JOptionPane> answered = Collections.newSetFromMap(new IdentityHashMap<>());
	private final List<Frame> started = new ArrayList<>();

	/**
	 * Runs a program's main and returns the main window it opened.
	 */
	public <T extends AppInfo> T start(Class<T> type, Runnable main) throws Exception
	{
		List<Frame> before = List.of(Frame.getFrames());
		FutureTask<Void> task = new FutureTask<>(main, null);
		new Thread(task, "main").start();
		await(task);
		for (Frame frame : Frame.getFrames())
		{
			if (type.isInstance(frame) && frame.isDisplayable() && !before.contains(frame))
			{
				started.add(frame);
				return type.cast(frame);
			}
		}
		return fail("main opened no " + type.getSimpleName());
	}

	/**
	 * Runs the work on the event thread and returns its result.
	 */
	public <T> T run(Callable<T> work) throws Exception
	{
		FutureTask<T> task = new FutureTask<>(work);
		SwingUtilities.invokeLater(task);
		return await(task);
	}

	/**
	 * Clicks a menu item of the main window, on the event thread (a disabled item does nothing).
	 */
	public void click(AppInfo app, String menu, String item) throws Exception
	{
		run(() ->
		{
			item(app, menu, item).doClick();
			return null;
		});
	}

	public static JMenuItem item(AppInfo app, String menu, String item)
	{
		for (int i = 0; i < app.getJMenuBar().getMenuCount(); i++)
		{
			JMenu bar = app.getJMenuBar().getMenu(i);
			for (int j = 0; bar.getText().equals(menu) && j < bar.getItemCount(); j++)
			{
				if (bar.getItem(j) != null && item.equals(bar.getItem(j).getText()))
				{
					return bar.getItem(j);
				}
			}
		}
		return fail("no item " + menu + " > " + item);
	}

	public static List<String> menus(AppInfo app)
	{
		List<String> names = new ArrayList<>();
		for (int i = 0; i < app.getJMenuBar().getMenuCount(); i++)
		{
			names.add(app.getJMenuBar().getMenu(i).getText());
		}
		return names;
	}

	/**
	 * @return	the first component of the type inside root, or null
	 */
	public static <C> C find(Component root, Class<C> type)
	{
		if (type.isInstance(root))
		{
			return type.cast(root);
		}
		if (root instanceof Container)
		{
			for (Component child : ((Container)root).getComponents())
			{
				C found = find(child, type);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Disposes the main windows started (and with them their dialogs and document windows).
	 */
	public void dispose() throws Exception
	{
		run(() ->
		{
			started.forEach(Frame::dispose);
			return null;
		});
	}

	private <T> T await(FutureTask<T> task) throws Exception
	{
		long end = System.currentTimeMillis() + 30000;
		while (!task.isDone())
		{
			List<String> others = new ArrayList<>();
			for (Window window : Window.getWindows())
			{
				if (window instanceof JDialog && window.isShowing())
				{
					JOptionPane pane = find(window, JOptionPane.class);
					if (pane == null)
					{
						others.add(((JDialog)window).getTitle());
					}
					else if (pane.getClass() != JOptionPane.class)
					{
						// a ProgressMonitor's dialog: closing it would cancel the transfer
					}
					else if (answered.add(pane))
					{
						messages.add(String.valueOf(pane.getMessage()));
						SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.CLOSED_OPTION));
					}
				}
			}
			if (System.currentTimeMillis() > end)
			{
				for (Window window : Window.getWindows())
				{
					if (window instanceof JDialog)
					{
						SwingUtilities.invokeLater(window::dispose);
					}
				}
				fail("still running after 30 s; dialogs showing: " + others + ", messages: " + messages);
			}
			Thread.sleep(20);
		}
		return task.get();
	}
}
