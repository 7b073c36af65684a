package common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.netbeans.api.wizard.displayer.NavProgress;
import org.netbeans.spi.wizard.DeferredWizardResult;
import org.netbeans.spi.wizard.Summary;

import common.synth.Settings;

/**
 * Drives a program's windows from a test: work runs on the event thread (or, for a start, on a
 * thread of its own, as java runs main), and each message dialog it shows is answered and its text
 * kept, so that no modal dialog is left waiting. A dialog of another kind fails the test.
 * The static helpers answer dialogs on the caller's terms (a timer, or a loop until the work ends),
 * click popup menu items and run an import wizard's task.
 */
public final class OnScreen
{
	/** Work run on the event thread by {@link #edt}. */
	public interface Step
	{
		void run() throws Exception;
	}

	/** The texts of the message dialogs answered, in order. */
	public final List<String> messages = new ArrayList<>();

	/**
	 * Kept by identity, so a pane whose dialog is still closing is not answered or recorded twice.
	 */
	private final Set<JOptionPane> answered = Collections.newSetFromMap(new IdentityHashMap<>());
	private final List<Frame> started = new ArrayList<>();
	private boolean settingsMoved;
	/**
	 * Null here, with settingsMoved set, means the property was unset before, and dispose clears
	 * it again.
	 */
	private String settingsProperty;

	/**
	 * Points the Settings file and folders at dir, with no tips, no last file and no DX data read
	 * at start; {@link #dispose} puts the Settings file back.
	 */
	public void settingsIn(File dir)
	{
		settingsMoved = true;
		// Saved before it is overwritten, so dispose can put it back.
		settingsProperty = System.getProperty(Settings.FILE_PROPERTY);
		System.setProperty(Settings.FILE_PROPERTY, new File(dir, "settings.properties").getPath());
		Settings.libraryDir = Settings.userDirectory = Settings.startupDir = Settings.exportPath = dir.getPath();
		Settings.recentFiles = new String[0];
		Settings.tipsEnabled = false;
		Settings.loadLastFile = false;
		Settings.readDxData = false;
	}

	/**
	 * settingsIn, with the library in dir/library, stored without questions: no author prompt, an
	 * entry already there is skipped, a same name is kept, referenced voices are copied along.
	 */
	public void libraryIn(File dir)
	{
		settingsIn(dir);
		Settings.libraryDir = new File(dir, "library").getPath();
		Settings.promptAuthor = false;
		Settings.ifInLibrary = 1;
		Settings.ifSameName = 0;
		Settings.copyReferenced = true;
	}

	/**
	 * Runs a program's main and returns the main window it opened.
	 */
	public <T extends AppInfo> T start(Class<T> type, Runnable main) throws Exception
	{
		// Frames that already existed are excluded, so only a window opened by main counts.
		List<Frame> before = List.of(Frame.getFrames());
		FutureTask<Void> task = new FutureTask<>(main, null);
		// main runs on its own thread while await answers the dialogs it shows.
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
		// invokeLater, not invokeAndWait: the test thread has to stay free to answer the modal
		// dialogs the work shows.
		SwingUtilities.invokeLater(task);
		return await(task);
	}

	/**
	 * Runs the job on the event thread; it must show no message.
	 */
	public void quietly(Runnable job) throws Exception
	{
		run(() ->
		{
			job.run();
			return null;
		});
		// messages gathers across calls, so a message left over from an earlier call also fails
		// this check.
		assertEquals(List.of(), messages);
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
			// Only the items of the menu with the given text are scanned.
			for (int j = 0; bar.getText().equals(menu) && j < bar.getItemCount(); j++)
			{
				// getItem is null for a separator.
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
		// Depth first, and root itself counts.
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
	 * @return	the item of the popup menu with the text, else the first whose text starts with it
	 */
	public static JMenuItem item(JPopupMenu menu, String text)
	{
		JMenuItem found = null;
		for (Component child : menu.getComponents())
		{
			// An exact match replaces an earlier prefix match; among prefix matches, the first is
			// kept.
			if (child instanceof JMenuItem && ((JMenuItem)child).getText().startsWith(text)
					&& (found == null || ((JMenuItem)child).getText().equals(text)))
			{
				found = (JMenuItem)child;
			}
		}
		return (found != null) ? found : fail("no popup item " + text);
	}

	/** Runs the actions of a popup menu's item on the event thread, as its click does. */
	public static void choose(Supplier<JPopupMenu> menu, String text) throws Exception
	{
		edt(() ->
		{
			JMenuItem item = item(menu.get(), text);
			for (ActionListener action : item.getActionListeners())
			{
				// Each listener gets the ACTION_PERFORMED event a click sends, without the menu
				// having to show.
				action.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand()));
			}
		});
	}

	/** Clicks each button with this text inside root (a check box only to untick it). */
	public static void press(Container root, String text)
	{
		for (Component child : root.getComponents())
		{
			if (child instanceof AbstractButton && text.equals(((AbstractButton)child).getText()))
			{
				// A check box is clicked only while ticked, so pressing it twice never ticks it
				// again.
				if (child instanceof JButton || ((JCheckBox)child).isSelected())
				{
					((AbstractButton)child).doClick();
				}
			}
			else if (child instanceof Container)
			{
				press((Container)child, text);
			}
		}
	}

	/** Runs the step on the event thread and waits for it. */
	public static void edt(Step step) throws Exception
	{
		try
		{
			SwingUtilities.invokeAndWait(() ->
			{
				try
				{
					step.run();
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
			});
		}
		catch (InvocationTargetException e)
		{
			// Unwraps the RuntimeException added when the step is run, so the caller gets the
			// step's own exception. An unchecked one without a cause is thrown as it is.
			Throwable cause = (e.getCause() instanceof RuntimeException && e.getCause().getCause() != null)
					? e.getCause().getCause() : e.getCause();
			if (cause instanceof Error)
			{
				throw (Error)cause;
			}
			throw (cause instanceof Exception) ? (Exception)cause : e;
		}
	}

	/** Hands the next modal dialog that shows to the answer, on the event thread. */
	public static Timer answer(Consumer<JDialog> answer)
	{
		// Fires on the event thread every 50 ms. It stops before answering, so only one dialog is
		// answered.
		Timer timer = new Timer(50, null);
		timer.addActionListener(event ->
		{
			for (Window window : Window.getWindows())
			{
				if (window instanceof JDialog && ((JDialog)window).isModal() && window.isShowing())
				{
					timer.stop();
					answer.accept((JDialog)window);
					return;
				}
			}
		});
		timer.start();
		return timer;
	}

	/** An answer to a question: keeps its message and chooses the option. */
	public static Consumer<JDialog> confirm(List<Object> messages, int option)
	{
		return dialog ->
		{
			JOptionPane pane = find(dialog, JOptionPane.class);
			messages.add(pane.getMessage());
			// Setting the value closes the option pane's dialog with that option.
			pane.setValue(option);
		};
	}

	/**
	 * Runs the work on the event thread and, until it returns, answers each dialog it shows with
	 * the answer.
	 */
	public static void answering(Runnable work, Consumer<JDialog> answer) throws Exception
	{
		FutureTask<Void> task = new FutureTask<>(work, null);
		SwingUtilities.invokeLater(task);
		// After 30 s, every window is disposed so the event thread is released, then the test
		// fails.
		long end = System.currentTimeMillis() + 30000;
		while (!task.isDone())
		{
			if (System.currentTimeMillis() > end)
			{
				SwingUtilities.invokeLater(() -> List.of(Window.getWindows()).forEach(Window::dispose));
				fail("still waiting after 30 s");
			}
			// A modal dialog keeps the event thread pumping, so this scan runs even while the work
			// waits on the dialog.
			SwingUtilities.invokeAndWait(() ->
			{
				for (Window window : Window.getWindows())
				{
					if (window instanceof JDialog && window.isShowing())
					{
						// The answer is called on every pass for each showing dialog, so it must
						// cope with seeing one again.
						answer.accept((JDialog)window);
					}
				}
			});
			Thread.sleep(50);
		}
		// get() throws whatever the work threw.
		task.get();
	}

	/**
	 * Runs an export, unticking the part named in its options dialog (if it shows) and choosing
	 * the target in its save dialog; returns what was written.
	 */
	public static String export(Runnable export, File target, String untick) throws Exception
	{
		answering(export, dialog ->
		{
			JFileChooser chooser = find(dialog, JFileChooser.class);
			// The save dialog holds a file chooser; the options dialog is the one with check
			// boxes.
			if (chooser != null)
			{
				chooser.setSelectedFile(target);
				chooser.approveSelection();
			}
			else if (find(dialog, JCheckBox.class) != null)
			{
				if (untick != null)
				{
					press(dialog, untick);
				}
				press(dialog, "OK");
			}
		});
		return Files.readString(target.toPath());
	}

	/**
	 * Runs a patch list export on the event thread with the one file at path in the patch list,
	 * waits for the thread that writes the list, and returns the list written to target.
	 */
	public static String patchList(Step export, String path, String thread, File target) throws Exception
	{
		PatchListSource.getPatchList().add(path);
		try
		{
			edt(export);
			for (Thread running : Thread.getAllStackTraces().keySet())
			{
				if (running.getName().equals(thread))
				{
					// Waits up to 30 s; a thread that has already ended is not in the list.
					running.join(30000);
				}
			}
		}
		finally
		{
			// The patch list is emptied even on failure, so the next test starts with none.
			PatchListSource.getPatchList().clear();
		}
		return Files.readString(target.toPath());
	}

	/**
	 * Starts an import wizard's task with the settings its pages fill, off the event thread as the
	 * wizard does, and returns the lines of its summary.
	 */
	public static List<String> summary(DeferredWizardResult task, Map<String, Object> settings) throws Exception
	{
		// Array slots, because the anonymous listener cannot assign local variables.
		Object[] result = new Object[2];
		task.start(settings, new NavProgress(new NavProgress.Listener()
		{
			public void finished(Object summary)
			{
				result[0] = summary;
			}

			public void failed(String message, boolean canNavigateBack)
			{
				result[1] = message;
			}
		}));
		// Returns only after the event thread has run everything queued before it.
		SwingUtilities.invokeAndWait(() -> { });
		assertNull(result[1]);
		assertNotNull(result[0]);
		JScrollPane pane = (JScrollPane)((Summary)result[0]).getComponent();
		ListModel<?> lines = ((JList<?>)pane.getViewport().getView()).getModel();
		List<String> text = new ArrayList<>();
		for (int i = 0; i < lines.getSize(); i++)
		{
			text.add(String.valueOf(lines.getElementAt(i)));
		}
		return text;
	}

	/**
	 * Disposes the main windows started (and with them their dialogs and document windows) and
	 * puts the Settings file back.
	 */
	public void dispose() throws Exception
	{
		// Windows are disposed on the event thread.
		run(() ->
		{
			started.forEach(Frame::dispose);
			return null;
		});
		if (settingsMoved && settingsProperty == null)
		{
			System.clearProperty(Settings.FILE_PROPERTY);
		}
		else if (settingsMoved)
		{
			System.setProperty(Settings.FILE_PROPERTY, settingsProperty);
		}
	}

	/**
	 * Polls every 20 ms for up to 30 s. Plain message panes are answered with CLOSED_OPTION; a
	 * dialog without one is only named if time runs out.
	 */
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
						// The value is set on the event thread, since await runs on the test's
						// thread.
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
						// Dialogs are disposed before the test fails, so none blocks the tests
						// that follow.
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
