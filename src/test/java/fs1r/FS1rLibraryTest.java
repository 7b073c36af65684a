/*
 * Checks the FS1R library the same way. A .syx with two voices and one performance that plays
 * voice 1 is saved and read back. It is imported voice by voice and performance by performance
 * with rule values 1 and 0, then added as a file. A second instance must list exactly what was
 * imported and link the used voice to the performance. It must also rebuild a synth from the file
 * entry that matches the document.
 */
package fs1r;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import aldeNix.Fs1rSynth;
import app.format.FS1RVoice;
import common.FileType;
import common.synth.Dumps;
import common.synth.Settings;
import common.synth.library.Multi;
import fs1r.performance.Performance;

class FS1rLibraryTest
{
	@TempDir
	File dir;

	private static FS1rLibrary open()
	{
		FS1rLibrary library = new FS1rLibrary();
		library.create();
		assertTrue(library.connect());
		library.read();
		library.finishLoading();
		return library;
	}

	/** A .syx read back: voices 0 and 1, performance 2 with part 1 on voice 1; the rest initial. */
	private Fs1rSynth document() throws Exception
	{
		Fs1rSynth synth = new Fs1rSynth(new File(dir, "synth.syx"), FileType.FS1R_SYX, true);
		for (int i = 0; i < 2; i++)
		{
			synth.getVoices().getVoice(i).load(Dumps.in(Dumps.fs1rVoice(i + 3, String.format("VOICE %4d", i))));
		}
		Performance performance = synth.getPerformances().getPerformance(2);
		performance.readState(Dumps.in(Dumps.fs1rPerformance(5, "PERFORMANCE2")));
		for (int part = 0; part < 4; part++)
		{
			// Part 0 gets source 1, 1 and the other three parts get 0, 0, which gives the single
			// link checked below.
			performance.getParts().getPart(part).setSource(part == 0 ? 1 : 0, part == 0 ? 1 : 0);
		}
		synth.save();

		// The synth is read back from disk so the imported document has a file the library can
		// record.
		Fs1rSynth read = new Fs1rSynth(synth.getFile(), FileType.FS1R_SYX, false);
		assertTrue(read.readFrom(new JPanel(), false));
		return read;
	}

	@Test
	void importedDocumentIsReadAgainAndAppliedToItsSlots() throws Exception
	{
		// Settings are set inside the test because the class has no @BeforeEach.
		System.setProperty(Settings.FILE_PROPERTY, new File(dir, "settings.properties").getPath());
		Settings.libraryDir = new File(dir, "library").getPath();
		Settings.promptAuthor = false;
		Settings.copyReferenced = true;
		Fs1rSynth document = document();
		FS1rLibrary library = open();
		for (int i = 0; i < document.getVoices().getCount(); i++)
		{
			library.importVoice(null, document.getVoices().getVoice(i), false, 1, 0);
		}
		for (int i = 0; i < document.getPerformances().getCount(); i++)
		{
			library.importPerformance(null, document.getPerformances().getPerformance(i), false, 1, 0);
		}
		assertNotNull(library.addDocument(document));
		library.close();

		FS1rLibrary again = open();
		// Only the two loaded voices and the one named performance become entries.
		assertEquals(List.of("VOICE    0", "VOICE    1"), List.of(again.getVoices().getNames()));
		assertEquals(List.of("PERFORMANCE2"), List.of(again.getPerformances().getNames()));
		assertEquals(List.of("Yamaha"), List.of(again.getAuthors().getNames()));
		VoiceEntry used = again.getVoices().getVoiceAt(1);
		assertTrue(used.isLinked());
		assertEquals(used.getId(), again.getPerformances().getEntryAt(0).getSlots().get(0));
		// Part index 0 is shown as "Part: 1".
		assertEquals(List.of("Performance: \"PERFORMANCE2\", Part: 1"), again.getReferences(used));
		assertEquals(1, again.findCompatibleParts(used).size());

		Multi multi = again.getFiles().getEntry(0);
		multi.loadRecord();
		Fs1rSynth out = again.createSynth(FileType.fromOrdinal(multi.getFileTypeOrdinal()));
		// applyMapping fills the new synth from the file entry's slots.
		out.applyMapping(again, multi);
		for (int i = 0; i < 2; i++)
		{
			FS1RVoice voice = document.getVoices().getVoice(i);
			assertArrayEquals(Dumps.write(voice::save), Dumps.write(out.getVoices().getVoice(i)::save), "voice " + i);
		}
		Performance expected = document.getPerformances().getPerformance(2);
		assertArrayEquals(Dumps.write(expected::writeState), Dumps.write(out.getPerformances().getPerformance(2)::writeState));
		// Performance 0 was never loaded, so after rebuilding it keeps the initial name.
		assertEquals("InitPerfrmnc", out.getPerformances().getPerformance(0).getName());
		again.close();
	}
}
