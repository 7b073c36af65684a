/*
 * Round-trips DX voice and performance data through DxSynth's file reading and saving, using byte
 * dumps built here. The helpers nest byte arrays: chunk wraps parts in an id and a four-byte
 * big-endian length, sysex wraps data in a DX dump with its checksum, and packedBank and
 * singleVoice supply named voice data. savedSynth fills a synth and saves it as a .syx, which the
 * first two tests read back, one of them after changing a name byte. The other tests write DBK, SQ
 * and SQL files by hand and compare the voices read against the bytes written.
 */
package alveVio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.performance.Performance;
import app.synth.model.Voice;
import common.FileType;
import common.synth.Dumps;
import common.synth.sysex.ChecksumException;

class DxSynthFilesTest
{
	/**
	 * Parent component handed to readFileInto; one panel serves every test.
	 */
	private static final JPanel PARENT = new JPanel();

	@TempDir
	File dir;

	private static byte[] concat(byte[]... parts)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts)
		{
			out.writeBytes(part);
		}
		return out.toByteArray();
	}

	/** A RIFF-style chunk: id, big-endian length, then the parts. */
	private static byte[] chunk(String id, byte[]... parts)
	{
		byte[] body = concat(parts);
		int n = body.length;
		// The length is split into four bytes, most significant first, so a 4920-byte body gives
		// 00 00 13 38.
		byte[] length = {(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n};
		return concat(id.getBytes(), length, body);
	}

	/** A DX dump: F0 43 00 format count-hi count-lo, the data, its checksum, F7. */
	private static byte[] sysex(int format, byte[] data)
	{
		// The count goes out as two 7-bit halves: a 4096-byte bank gives 32 and 0, and a 155-byte
		// voice gives 1 and 27.
		byte[] header = {(byte) 0xF0, 0x43, 0, (byte) format, (byte) (data.length >> 7),
				(byte) (data.length & 0x7f)};
		// The checksum comes from the sum of the data bytes alone; the six header bytes are not
		// part of it.
		return concat(header, data, new byte[] {Dumps.checksum(Dumps.sum(data)), (byte) 0xF7});
	}

	/** 32 packed 128-byte voices (VMEM) with printable names. */
	private static byte[] packedBank(int first)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int n = first; n < first + 32; n++)
		{
			// The name is padded by %4d, so packedBank(40) names its last voice "VOICE   71",
			// which a test checks.
			out.writeBytes(Dumps.dxVoice(n + 3, String.format("VOICE %4d", n)));
		}
		return out.toByteArray();
	}

	/** A 155-byte single voice (VCED). */
	private static byte[] singleVoice(int n)
	{
		byte[] voice = Dumps.pattern(155, n + 7);
		// The name has ten characters and is written at offset 145, so it fills the last ten of
		// the 155 bytes.
		Dumps.name(voice, 145, String.format("SINGLE %3d", n));
		return voice;
	}

	private static byte[] bankOf(DxSynth synth, int count) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < count; i++)
		{
			// The full dumps of the first count voices are joined, so that two synths can be
			// compared byte for byte.
			synth.getVoiceBank().getVoice(i).writeFull(out);
		}
		return out.toByteArray();
	}

	private File write(String name, byte[] bytes) throws IOException
	{
		File file = new File(dir, name);
		Files.write(file.toPath(), bytes);
		return file;
	}

	/** Both voice banks with supplements and the 32 performances, saved to a .syx. */
	private DxSynth savedSynth() throws IOException
	{
		DxSynth synth = new DxSynth(new File(dir, "synth.syx"), FileType.SYX, true, true, true);
		byte[] bank = concat(packedBank(0), packedBank(32));
		// Each of the 64 voices reads its own 128-byte slice of the two joined banks, then 35
		// packed bytes from a pattern of its own.
		for (int i = 0; i < 64; i++)
		{
			Voice voice = synth.getVoiceBank().getVoice(i);
			voice.readFull(Dumps.in(Arrays.copyOfRange(bank, i * 128, i * 128 + 128)));
			voice.readPacked(Dumps.in(Dumps.pattern(35, i + 2)));
		}
		for (int i = 0; i < 32; i++)
		{
			synth.getPerformanceBank().getPerformance(i).read(Dumps.in(Dumps.dxPerformance(i + 11, String.format("PERFORMANCE %8d", i))));
		}
		synth.save();
		return synth;
	}

	@Test
	void savesBothBanksSupplementsAndPerformancesAsSyxAndReadsThemBack() throws Exception
	{
		DxSynth saved = savedSynth();
		DxSynth read = new DxSynth(saved.getFile(), FileType.SYX, true, true, true);
		assertTrue(read.readFileInto(PARENT, false));
		assertTrue(read.isBank1Enabled() && read.isBank2Enabled() && read.isPerformanceEnabled());
		assertEquals(64, read.getVoiceBank().getCount());
		for (int i = 0; i < 64; i++)
		{
			assertEquals(saved.getVoiceBank().getVoice(i), read.getVoiceBank().getVoice(i), "voice " + i);
		}
		assertArrayEquals(bankOf(saved, 64), bankOf(read, 64));
		for (int i = 0; i < 32; i++)
		{
			Performance performance = saved.getPerformanceBank().getPerformance(i);
			assertEquals(performance, read.getPerformanceBank().getPerformance(i), "performance " + i);
		}
	}

	@Test
	void wrongChecksumRaisesChecksumExceptionUnlessIgnored() throws Exception
	{
		File file = savedSynth().getFile();
		byte[] bytes = Files.readAllBytes(file.toPath());
		// ISO-8859-1 maps each byte to one char, so an index found in the text is also the byte
		// offset.
		String text = new String(bytes, "ISO-8859-1");
		// Changing V to W leaves the stored checksum as it was, so the dump holding voice 7 no
		// longer checks.
		bytes[text.indexOf("VOICE    7")] = 'W';
		Files.write(file.toPath(), bytes);

		assertThrows(ChecksumException.class,
				() -> new DxSynth(file, FileType.SYX, true, true, true).readFileInto(PARENT, false));
		DxSynth read = new DxSynth(file, FileType.SYX, true, true, true);
		// With the ignore flag true the same file loads, and the changed name is kept.
		assertTrue(read.readFileInto(PARENT, true));
		assertEquals("WOICE    7", read.getVoiceBank().getVoice(7).getName());
	}

	@Test
	void opensRawDbkAndRiffSqBanks() throws Exception
	{
		byte[] bank = packedBank(40);
		byte[] header = concat("Yamaha DX7/TX7".getBytes(), new byte[2], "Voice Bank".getBytes(), new byte[236]);
		byte[] form = concat("BANK".getBytes(), chunk("SHDR", header), chunk("BODY", sysex(0x09, bank)));
		// The COMM padding makes the FORM body exactly 4920 bytes: form, plus the COMM chunk's
		// 8-byte head, plus 4920 - form.length - 8 zero bytes.
		byte[] sq = chunk("FORM", form, chunk("COMM", new byte[4920 - form.length - 8]));

		for (File file : new File[] {write("bank.DBK", bank), write("bank.SQ", sq)})
		{
			// The extension picks the type: the SQ file is read as DX7_SQ and the raw 4096-byte
			// DBK as DX7_BULK.
			FileType type = file.getName().endsWith("SQ") ? FileType.DX7_SQ : FileType.DX7_BULK;
			DxSynth synth = new DxSynth(file, type, true, false, false);
			assertTrue(synth.readFileInto(PARENT, false), file.getName());
			assertEquals("VOICE   71", synth.getVoiceBank().getVoice(31).getName());
			assertArrayEquals(bank, bankOf(synth, 32), file.getName());
		}
	}

	@Test
	void opensSqlListAppendingItsVoices() throws Exception
	{
		// The bytes before the padding count 33 (8 + 4 + 14 + 2 + 5), so prop ends up 870 bytes
		// long.
		byte[] prop = concat("SYN5SHDR".getBytes(), new byte[] {0, 0, 1, 114}, "Yamaha DX7/TX7".getBytes(),
				new byte[2], "Voice".getBytes(), new byte[870 - 33]);
		ByteArrayOutputStream forms = new ByteArrayOutputStream();
		for (int n = 0; n < 3; n++)
		{
			// Each voice sits in its own FORM whose BODY holds a format 0x00 dump of its 155
			// bytes.
			forms.writeBytes(chunk("FORM", chunk("BODY", sysex(0x00, singleVoice(n)))));
		}
		File file = write("voices.SQL", chunk("LIST", "SQLB".getBytes(), chunk("PROP", prop), forms.toByteArray()));

		DxSynth synth = new DxSynth(file, FileType.DX7_SQL);
		assertTrue(synth.readFileInto(PARENT, false));
		// The bank ends up holding exactly the three voices read, not a fixed bank size.
		assertEquals(3, synth.getVoiceBank().getCount());
		for (int n = 0; n < 3; n++)
		{
			Voice voice = synth.getVoiceBank().getVoice(n);
			assertArrayEquals(singleVoice(n), Dumps.write(voice::writeRaw), "voice " + n);
		}
	}
}
