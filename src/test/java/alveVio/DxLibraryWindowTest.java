package alveVio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import alveVio.table.DxDocument;
import alveVio.table.DxLibraryView;
import alveVio.table.FactoryTable;
import alveVio.table.ObjectTree;
import common.FileType;
import common.synth.Dumps;
import common.synth.Settings;
import common.synth.library.Bank;
import common.synth.library.Multi;
import dx.library.DxLibrary;
import dx.library.VoiceEntry;

/**
 * The library window (View > Library) on a library filled from a .syx, driven through the actions
 * of its tree and table popup menus; dialogs are answered from a timer on the event thread.
 */
@Timeout(120)
class DxLibraryWindowTest
{
	private interface Step
	{
		void run() throws Exception;
	}

	@TempDir
	File dir;

	private AlveVio app;
	private DxLibrary library;
	private ObjectTree tree;
	private FactoryTable table;
	private DxSynth document;

	private static void onEdt(Step step) throws Exception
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
			throw (e.getCause() instanceof Exception) ? (Exception) e.getCause() : e;
		}
	}

	private static <T> T find(Container container, Class<T> type, Predicate<T> test)
	{
		for (Component child : container.getComponents())
		{
			if (type.isInstance(child) && test.test(type.cast(child)))
			{
				return type.cast(child);
			}
			T found = (child instanceof Container) ? find((Container) child, type, test) : null;
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	private static <T> T find(Container container, Class<T> type)
	{
		return find(container, type, component -> true);
	}

	private static AbstractButton button(Container container, String text)
	{
		return find(container, AbstractButton.class, button -> text.equals(button.getText()));
	}

	/** Hands the next modal dialog that shows to the answer, on the event thread. */
	private static Timer answer(Consumer<JDialog> answer)
	{
		Timer timer = new Timer(50, null);
		timer.addActionListener(event ->
		{
			for (Window window : Window.getWindows())
			{
				if (window instanceof JDialog && ((JDialog) window).isModal() && window.isShowing())
				{
					timer.stop();
					answer.accept((JDialog) window);
					return;
				}
			}
		});
		timer.start();
		return timer;
	}

	private static Consumer<JDialog> confirm(List<Object> messages, int option)
	{
		return dialog ->
		{
			JOptionPane pane = find(dialog, JOptionPane.class);
			messages.add(pane.getMessage());
			pane.setValue(option);
		};
	}

	/** Runs the actions of a popup menu's item, as its click does. */
	private static void click(Supplier<JPopupMenu> menu, String label) throws Exception
	{
		onEdt(() ->
		{
			JMenuItem item = null;
			for (Component child : menu.get().getComponents())
			{
				if (child instanceof JMenuItem && ((JMenuItem) child).getText().startsWith(label))
				{
					item = (JMenuItem) child;
				}
			}
			assertNotNull(item, label);
			for (ActionListener action : item.getActionListeners())
			{
				action.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand()));
			}
		});
	}

	private MouseEvent rightClick(int row)
	{
		Rectangle cell = table.getCellRect(row, 0, true);
		return new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 1, cell.y + 1, 1, true,
				MouseEvent.BUTTON3);
	}

	private void select(Object... path)
	{
		Object[] nodes = new Object[path.length + 1];
		nodes[0] = library;
		System.arraycopy(path, 0, nodes, 1, path.length);
		tree.setSelectionPath(new TreePath(nodes));
	}

	/** Voices 0-3 of their own and performance 0 playing voices 2 and 3, saved as a .syx. */
	private DxSynth saved() throws Exception
	{
		DxSynth synth = new DxSynth(new File(dir, "bank.syx"), FileType.SYX, true, true, true);
		for (int i = 0; i < 4; i++)
		{
			byte[] voice = Dumps.pattern(128, i + 3);
			Dumps.name(voice, 118, String.format("VOICE %4d", i));
			synth.getVoiceBank().getVoice(i).readFull(Dumps.in(voice));
		}
		byte[] performance = Dumps.pattern(51, 11);
		performance[1] = 2;
		performance[2] = 3;
		Dumps.name(performance, 31, "PERFORMANCE ONE     ");
		synth.getPerformanceBank().getPerformance(0).read(Dumps.in(performance));
		synth.save();
		return synth;
	}

	@BeforeEach
	void openLibraryWindow() throws Exception
	{
		System.setProperty(Settings.FILE_PROPERTY, new File(dir, "settings.properties").getPath());
		Settings.libraryDir = new File(dir, "library").getPath();
		Settings.tipsEnabled = false;
		Settings.loadLastFile = false;
		Settings.readDxData = false;
		Settings.promptAuthor = false;
		Settings.ifInLibrary = 1;
		Settings.ifSameName = 0;
		Settings.copyReferenced = true;
		AlveVio.library = null;
		onEdt(() -> app = new AlveVio());

		onEdt(() ->
		{
			JMenu view = app.getJMenuBar().getMenu(2);
			assertEquals("View", view.getText());
			view.getItem(1).doClick();
		});
		library = AlveVio.library;
		for (int i = 0; i < 300 && library.getAuthors().findByName("Yamaha") == null; i++)
		{
			Thread.sleep(100);
		}
		onEdt(() ->
		{
		});
		assertNotNull(library.getAuthors().findByName("Yamaha"), "library read");

		DxLibraryView window = (DxLibraryView) app.libraryView;
		tree = find(window.getContentPane(), ObjectTree.class);
		table = find(window.getContentPane(), FactoryTable.class);
		document = saved();
		onEdt(() -> window.open(app, document.getFile()));
		assertEquals(4, library.getVoices().getCount());
		assertEquals(1, library.getPerformances().getCount());
		assertEquals(1, library.getFiles().getCount());
	}

	@AfterEach
	void closeProgram() throws Exception
	{
		if (app != null)
		{
			onEdt(app::dispose);
		}
		if (AlveVio.library != null)
		{
			AlveVio.library.close();
			AlveVio.library = null;
		}
	}

	@Test
	void extractFileOpensTheStoredFileInANewSynthWindow() throws Exception
	{
		select(library.getFiles(), library.getFiles().getEntry(0));
		click(tree::createPopupMenu, "Extract File");

		DxDocument opened = null;
		for (JInternalFrame frame : app.desktop.getAllFrames())
		{
			opened = (frame instanceof DxDocument) ? (DxDocument) frame : opened;
		}
		assertNotNull(opened);
		DxSynth synth = (DxSynth) opened.getSynth();
		for (int i = 0; i < 4; i++)
		{
			assertArrayEquals(Dumps.write(document.getVoiceBank().getVoice(i)::writeFull),
					Dumps.write(synth.getVoiceBank().getVoice(i)::writeFull), "voice " + i);
		}
		assertArrayEquals(Dumps.write(document.getPerformanceBank().getPerformance(0)::write),
				Dumps.write(synth.getPerformanceBank().getPerformance(0)::write));
	}

	@Test
	void newAuthorFromTheTreeIsGivenToAVoiceByEditAuthor() throws Exception
	{
		select(library.getAuthors());
		answer(dialog ->
		{
			find(dialog, JTextField.class).setText("Somebody");
			button(dialog, "OK").doClick();
		});
		click(tree::createPopupMenu, "New Author...");
		Bank author = (Bank) library.getAuthors().findByName("Somebody");
		assertNotNull(author);

		VoiceEntry voice = library.getVoices().getVoice(1);
		select(library.getVoices(), voice);
		answer(dialog ->
		{
			find(dialog, JComboBox.class).getEditor().setItem("Somebody");
			button(dialog, "OK").doClick();
		});
		click(tree::createPopupMenu, "Edit Author");
		assertEquals(author.getId(), voice.getBankId());
		assertEquals("Somebody", voice.getAuthor());
		assertEquals("Yamaha", library.getVoices().getVoice(0).getAuthor());
	}

	@Test
	void deletingAReferencedVoiceAsksFirstAndNoKeepsIt() throws Exception
	{
		List<Object> warnings = new ArrayList<Object>();
		onEdt(() -> table.setRowSelectionInterval(2, 2));
		answer(confirm(warnings, JOptionPane.NO_OPTION));
		click(() -> table.getPopupMenu(rightClick(2)), "Delete");
		assertEquals(4, library.getVoices().getCount());

		answer(confirm(warnings, JOptionPane.YES_OPTION));
		click(() -> table.getPopupMenu(rightClick(2)), "Delete");
		assertEquals(List.of("VOICE    0", "VOICE    1", "VOICE    3"), List.of(library.getVoices().getNames()));
		assertEquals(2, warnings.size());
		assertTrue(warnings.get(0).toString().contains("\"VOICE    2\" is referenced in the database"), warnings.get(0).toString());

		// an unreferenced voice goes without a question
		onEdt(() -> table.setRowSelectionInterval(1, 1));
		Timer unexpected = answer(confirm(warnings, JOptionPane.YES_OPTION));
		click(() -> table.getPopupMenu(rightClick(1)), "Delete");
		unexpected.stop();
		assertEquals(List.of("VOICE    0", "VOICE    3"), List.of(library.getVoices().getNames()));
		assertEquals(2, warnings.size());
	}

	@Test
	void ratingSetInTheTableIsKeptAfterReopening() throws Exception
	{
		onEdt(() ->
		{
			assertTrue(table.editCellAt(1, 2));
			((JComboBox<?>) table.getEditorComponent()).setSelectedItem(4);
		});
		assertFalse(table.isEditing());
		assertEquals(4, library.getVoices().getVoice(1).getRating());
		library.close();

		DxLibrary again = new DxLibrary();
		again.create();
		assertTrue(again.connect());
		again.read();
		again.finishLoading();
		try
		{
			assertEquals(4, ((VoiceEntry) again.getVoices().findByName("VOICE    1")).getRating());
			assertEquals(-1, ((VoiceEntry) again.getVoices().findByName("VOICE    0")).getRating());
		}
		finally
		{
			again.close();
		}
	}
}
