package app.format;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import common.synth.Dumps;

/**
 * An FS1R voice in its 608-byte dump form: 112 common bytes, then eight voiced and unvoiced
 * operator records.
 */
class FS1RVoiceCodecTest
{
	@Test
	void voiceKeepsItsBytesNameAndCategory() throws Exception
	{
		// Seed 41 and a name of exactly ten characters, so the whole name field is used.
		byte[] dump = Dumps.fs1rVoice(41, "FormntPad1");
		// Byte 14 carries the category: 12 must read back as category 12, named "Pd".
		dump[14] = 12;
		FS1RVoice voice = new FS1RVoice(null, 37);
		voice.load(Dumps.in(dump));

		assertArrayEquals(dump, Dumps.write(voice::save));
		assertEquals("FormntPad1", voice.getName());
		assertEquals(12, voice.getCategory());
		assertEquals("Pd", voice.getCategoryName());

		// A clone must write the same 608 bytes and be equal to the original.
		FS1RVoice copy = (FS1RVoice) voice.clone();
		assertArrayEquals(dump, Dumps.write(copy::save));
		assertEquals(voice, copy);

		// a name too long for the 10-byte field keeps its first ten characters
		voice.setName("FormntPad1X");
		assertArrayEquals(dump, Dumps.write(voice::save));
	}
}
