/*
 * Checks that the DX library stores what is imported into it and gives it back after it is closed
 * and opened again. Each test points the settings file and the library directory into its own
 * temporary folder, then builds its data, imports it and closes. It then uses open() for a second
 * instance, which can see only what was written. document() saves a .syx and reads it back so the
 * imported synth has a file; the library can then record that file with a slot for each voice and
 * performance, and rebuild a synth from it.
 */
package dx.library;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import alveVio.DxSynth;
import app.performance.Performance;
import app.synth.model.Voice;
import common.FileType;
import common.edit.CategoryEdit;
import common.synth.Dumps;
import common.synth.ObjectList;
import common.synth.Settings;
import common.synth.library.Library;
import common.synth.library.Multi;

class DxLibraryTest
{
	@TempDir
	File dir;

	@BeforeEach
	void settings()
	{
		// Both the settings file and the library live under the per-test temp dir, so no test sees
		// another test's library.
		System.setProperty(Settings.FILE_PROPERTY, new File(dir, "settings.properties").getPath());
		Settings.libraryDir = new File(dir, "library").getPath();
		Settings.promptAuthor = false;
		// These are the default duplicate rules that importAll uses;
		// duplicateRulesFollowTheirSettings passes its own values instead.
		Settings.ifInLibrary = 1;
		Settings.ifSameName = 0;
		Settings.copyReferenced = true;
	}

	private static DxLibrary open()
	{
		// Every instance goes through create, connect, read and finishLoading in this order before
		// use, and connect must succeed.
		DxLibrary library = new DxLibrary();
		library.create();
		assertTrue(library.connect());
		library.read();
		library.finishLoading();
		return library;
	}

	/**
	 * A .syx read back: voices 0-3 of their own, voice 5 the data of voice 0, performance 0 playing
	 * voices 2 and 3; everything else initial.
	 */
	private DxSynth document() throws Exception
	{
		DxSynth synth = new DxSynth(new File(dir, "synth.syx"), FileType.SYX, true, true, true);
		for (int i : new int[] {0, 1, 2, 3, 5})
		{
			// Slot 5 gets the same dump as slot 0, so the file later maps slot 5 to voice 0's
			// library entry.
			int n = (i == 5) ? 0 : i;
			synth.getVoiceBank().getVoice(i).readFull(Dumps.in(Dumps.dxVoice(n + 3, String.format("VOICE %4d", n))));
		}
		byte[] performance = Dumps.dxPerformance(11, "PERFORMANCE ONE     ");
		// Bytes 1 and 2 are set to 2 and 3, the voices that performance 0 is described as playing.
		performance[1] = 2;
		performance[2] = 3;
		synth.getPerformanceBank().getPerformance(0).read(Dumps.in(performance));
		synth.save();

		// Reading the saved file into a new synth gives a document whose voices come from disk.
		DxSynth read = new DxSynth(synth.getFile(), FileType.SYX, true, true, true);
		assertTrue(read.readFrom(new JPanel(), false));
		return read;
	}

	private static void importAll(DxLibrary library, DxSynth document) throws Exception
	{
		for (int i = 0; i < document.getVoiceBank().getCount(); i++)
		{
			// Every voice and performance in the banks goes through the current duplicate rules;
			// the file entry is added after them, and flush writes everything.
			library.addVoice(null, document.getVoiceBank().getVoice(i), false, Settings.ifInLibrary, Settings.ifSameName);
		}
		for (int i = 0; i < document.getPerformanceBank().getCount(); i++)
		{
			library.addPerformance(null, document.getPerformanceBank().getPerformance(i), false,
					Settings.ifInLibrary, Settings.ifSameName);
		}
		assertNotNull(library.addDocument(document));
		library.flush();
	}

	@Test
	void importedDocumentIsReadAgainAndExtractedIntoItsSlots() throws Exception
	{
		DxSynth document = document();
		DxLibrary library = open();
		ObjectList voices = new ObjectList();
		for (int i = 0; i < 4; i++)
		{
			voices.add(document.getVoiceBank().getVoice(i));
		}
		// Adding items of a saved document also registers the document itself, as the next
		// assertion checks.
		library.addItems(null, voices);
		assertTrue(library.containsDocument(document));
		// added again (Add to Library on its banks): no second file entry, the one gets the slots
		// of both adds
		ObjectList banks = new ObjectList();
		banks.add(document.getVoiceBank());
		banks.add(document.getPerformanceBank());
		// Adding the whole banks after the four voices must not create a second file entry.
		library.addItems(null, banks);
		library.close();

		DxLibrary again = open();
		assertEquals(List.of("VOICE    0", "VOICE    1", "VOICE    2", "VOICE    3"), List.of(again.getVoices().getNames()));
		assertEquals(1, again.getPerformances().getCount());
		assertEquals(1, again.getFiles().getCount());
		assertEquals(List.of("Yamaha"), List.of(again.getAuthors().getNames()));
		VoiceEntry entry = again.getVoices().getVoice(2);
		assertEquals("Yamaha", entry.getAuthor());
		assertTrue(entry.isLinked());
		assertArrayEquals(Dumps.write(document.getVoiceBank().getVoice(2)::writeFull), Dumps.write(entry.getVoice()::writeFull));
		PerformanceEntry performance = again.getPerformances().getPerformance(0);
		// The performance's first two slots hold the ids of the entries for voices 2 and 3, the
		// voices it plays.
		assertEquals(entry.getId(), performance.getSlots().get(0));
		assertEquals(again.getVoices().getVoice(3).getId(), performance.getSlots().get(1));

		Multi multi = again.getFiles().getEntry(0);
		multi.loadRecord();
		assertEquals(document.getFile().getAbsolutePath(), multi.getPath());
		// Slot 5 holds voice 0's id because its data equals voice 0's; slot 4 was never loaded and
		// holds -1.
		assertEquals(again.getVoices().getVoice(0).getId(), multi.getSlots().get(5));
		assertEquals(-1, multi.getSlots().get(4));
		// The synth type comes from the file type ordinal stored with the entry, and
		// loadFromLibrary fills the synth from the entry's slots.
		DxSynth out = again.createSynth(FileType.fromOrdinal(multi.getFileTypeOrdinal()));
		out.loadFromLibrary(again, multi);
		for (int i : new int[] {0, 1, 2, 3, 5})
		{
			Voice voice = document.getVoiceBank().getVoice(i);
			assertArrayEquals(Dumps.write(voice::writeFull), Dumps.write(out.getVoiceBank().getVoice(i)::writeFull), "voice " + i);
		}
		Performance expected = document.getPerformanceBank().getPerformance(0);
		assertArrayEquals(Dumps.write(expected::write), Dumps.write(out.getPerformanceBank().getPerformance(0)::write));
		again.close();
	}

	@Test
	void duplicateRulesFollowTheirSettings() throws Exception
	{
		DxSynth document = new DxSynth(null, FileType.SYX, true, true, true);
		Voice voice = document.getVoiceBank().getVoice(0);
		voice.readFull(Dumps.in(Dumps.pattern(128, 4)));
		voice.setName("SAME");
		Voice renamed = document.getVoiceBank().getVoice(1);
		renamed.readFull(Dumps.in(Dumps.pattern(128, 9)));
		renamed.setName("SAME");
		DxLibrary library = open();

		// The last two arguments take the places of ifInLibrary and ifSameName. The assertion
		// messages give the meaning of each value tried: for same data, 1 does not add and 0 adds
		// anyway; for a same name, 1 does not add and 2 overwrites.
		library.addVoice(null, voice, false, 1, 0);
		library.addVoice(null, voice, false, 1, 0);
		assertEquals(1, library.getVoices().getCount(), "same data, do not add");
		library.addVoice(null, voice, false, 0, 1);
		assertEquals(2, library.getVoices().getCount(), "same data, add anyway");
		// renamed has other data (pattern 9, not 4) but the same name "SAME", so only the name
		// rule decides.
		library.addVoice(null, renamed, false, 1, 1);
		assertEquals(2, library.getVoices().getCount(), "same name, do not add");
		library.addVoice(null, renamed, false, 1, 2);
		assertEquals(2, library.getVoices().getCount(), "same name, overwrite");
		library.close();

		DxLibrary again = open();
		// The overwrite replaced entry 0, the first "SAME", while entry 1, the forced duplicate,
		// still holds voice's data.
		assertArrayEquals(Dumps.write(renamed::writeFull), Dumps.write(again.getVoices().getVoice(0).getVoice()::writeFull));
		assertArrayEquals(Dumps.write(voice::writeFull), Dumps.write(again.getVoices().getVoice(1).getVoice()::writeFull));
		again.close();
	}

	@Test
	void usedVoiceListsItsPerformanceAndFile() throws Exception
	{
		DxLibrary library = open();
		importAll(library, document());
		VoiceEntry used = library.getVoices().getVoice(2);
		VoiceEntry unused = library.getVoices().getVoice(1);

		// Voice 2 is played by part A of performance 0, so it has one reference and one linked
		// part; voice 1 is played by nothing.
		assertEquals(List.of("Performance: \"PERFORMANCE ONE     \", Part: A"), library.getReferences(used));
		assertTrue(Library.isReferenced(used));
		assertEquals(1, library.getLinkedParts(used).size());
		assertFalse(Library.isReferenced(unused));
		Vector files = library.findCompatibleParts(used);
		assertEquals(1, files.size());
		assertEquals(library.getFiles().getEntry(0), files.get(0));
		// Six references in all: the four voices, the performance and the file.
		assertEquals(6, library.getReferences(library.getAuthors().getEntry(0)).size(), "4 voices, 1 performance, 1 file");
		library.close();
	}

	@Test
	void categorySetAndUndoneIsKept() throws Exception
	{
		DxLibrary library = open();
		importAll(library, document());
		ObjectList list = new ObjectList();
		list.add(library.getVoices().getVoice(1));
		int category = library.getVoices().getVoice(1).getCategory();
		CategoryEdit edit = new CategoryEdit(library, list, 7);

		// redo must write at once, because a second instance opened while the first is still open
		// already reads 7.
		edit.redo();
		DxLibrary reopened = open();
		assertEquals(7, reopened.getVoices().getVoice(1).getCategory());
		reopened.close();
		// undo runs after the second instance is closed, and a fresh open then shows the category
		// from before the edit.
		edit.undo();
		library.close();

		DxLibrary again = open();
		assertEquals(category, again.getVoices().getVoice(1).getCategory());
		again.close();
	}
}
