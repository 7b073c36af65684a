package aldeNix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import aldeNix.table.FactoryEditorFrame;
import aldeNix.table.ObjectTable;
import common.DocumentView;
import common.FileType;
import common.OnScreen;

class AldeNixStartTest
{
	@TempDir
	File dir;

	private final OnScreen screen = new OnScreen();

	@BeforeEach
	void settingsInTempDir()
	{
		screen.settingsIn(dir);
	}

	@AfterEach
	void disposeWindows() throws Exception
	{
		screen.dispose();
	}

	@Test
	void mainStartsAndSyxOpenedInItsWindowIsSavedAgain() throws Exception
	{
		AldeNix app = screen.start(AldeNix.class, () -> AldeNix.main(new String[0]));
		assertTrue(app.isShowing());
		assertEquals(List.of("File", "Edit", "View", "FS1R", "Options", "Help"), OnScreen.menus(app));

		Fs1rSynth synth = new Fs1rSynth(new File(dir, "fs.syx"), FileType.FS1R_SYX, true);
		for (int i = 0; i < 128; i++)
		{
			synth.getVoices().getVoice(i).setName(String.format("VOICE %4d", i));
			synth.getPerformances().getPerformance(i).setName(String.format("PERF %7d", i));
		}
		synth.save();
		DocumentView view = screen.run(() -> app.openDocument(synth.getFile()));
		assertTrue(view instanceof FactoryEditorFrame);
		assertSame(view, app.desktop.getSelectedFrame());
		Fs1rSynth shown = (Fs1rSynth)view.getSynth();
		assertEquals("VOICE  127", shown.getVoices().getVoice(127).getName());
		assertEquals("PERF     127", shown.getPerformances().getPerformance(127).getName());

		screen.run(() ->
		{
			OnScreen.find(view, ObjectTable.class).getModel().setValueAt("SAVED  AGAIN", 5, 2);
			return null;
		});
		screen.click(app, "File", "Save");
		assertEquals(List.of(), screen.messages);
		assertEquals("fs.syx", view.getTitle());

		Fs1rSynth read = new Fs1rSynth(synth.getFile(), FileType.FS1R_SYX, false);
		assertTrue(read.readFrom(new JPanel(), false));
		for (int i = 0; i < 128; i++)
		{
			assertEquals(String.format("VOICE %4d", i), read.getVoices().getVoice(i).getName());
			assertEquals(i == 5 ? "SAVED  AGAIN" : String.format("PERF %7d", i),
					read.getPerformances().getPerformance(i).getName());
		}
	}
}
