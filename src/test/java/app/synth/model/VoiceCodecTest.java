package app.synth.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import common.synth.Dumps;

/**
 * A DX voice in its four dump forms: the 128-byte packed bank form, the 155-byte single voice
 * (VCED), the 35-byte packed supplement (AMEM) and the 49-byte single supplement (ACED).
 */
class VoiceCodecTest
{
	/**
	 * A single-voice dump whose every value lies in its parameter's range, so that it also fits
	 * the bit fields of the bank form.
	 */
	private static byte[] singleVoice()
	{
		// operatorMax gives the upper limit of each of an operator's 21 bytes, and voiceMax the
		// limits of the 19 voice bytes.
		int[] operatorMax = {99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 3, 3, 7, 3, 7, 99, 1, 31, 99, 14};
		int[] voiceMax = {99, 99, 99, 99, 99, 99, 99, 99, 31, 7, 1, 99, 99, 99, 99, 1, 5, 7, 48};
		byte[] bytes = new byte[155];
		// Six operators of 21 bytes fill bytes 0 to 125, the voice bytes fill 126 to 144, and the
		// name fills 145 to 154.
		for (int i = 0; i < 145; i++)
		{
			int max = i < 126 ? operatorMax[i % 21] : voiceMax[i - 126];
			// Each byte is kept within 0 to max. For example, byte 0 is 3 % 100 = 3, and byte 11
			// (max 3) is 410 % 4 = 2.
			bytes[i] = (byte) ((i * 37 + 3) % (max + 1));
		}
		Dumps.name(bytes, 145, "BRASS  7  ");
		return bytes;
	}

	@Test
	void bankFormKeepsEveryBitAndItsSum() throws Exception
	{
		byte[] packed = Dumps.dxVoice(29, "E.PIANO 1 ");
		Voice voice = new Voice(null, 0);
		voice.readFull(Dumps.in(packed));

		assertArrayEquals(packed, Dumps.write(voice::writeFull));
		assertEquals(Dumps.sum(packed), voice.rawSum());
		assertEquals("E.PIANO 1 ", voice.getName());
		assertArrayEquals(packed, Dumps.write(((Voice) voice.clone())::writeFull));
		// operator 3's byte 15 is 0x7f: mode 1, coarse frequency 31 and the flag bit above it
		assertEquals(0x7f, packed[66]);
		// Operator 3's packed record starts at 51 (17 bytes each) and its single record at 63 (21
		// bytes each), so packed byte 66 becomes single byte 81. The single form keeps only the
		// 31, not the 0x40 flag bit.
		assertEquals(31, Dumps.write(voice::writeRaw)[81]);
	}

	@Test
	void singleVoiceFormKeepsItsBytesAndCarriesTheBankFormsParameters() throws Exception
	{
		byte[] single = singleVoice();
		Voice voice = new Voice(null, 0);
		voice.readRaw(Dumps.in(single));

		assertArrayEquals(single, Dumps.write(voice::writeRaw));
		assertEquals(Dumps.checksum(Dumps.sum(single)), voice.checksum());
		assertEquals("BRASS  7  ", voice.getName());
		byte[] packed = Dumps.write(voice::writeFull);

		// operator 6 leads both forms: 21 single bytes against 17 with shared bytes
		assertEquals(single[11] | single[12] << 2, packed[11]);
		assertEquals(single[13] | single[20] << 3, packed[12]);
		assertEquals(single[14] | single[15] << 2, packed[13]);
		assertEquals(single[16], packed[14]);
		assertEquals(single[17] | single[18] << 1, packed[15]);
		// algorithm; feedback and key sync; LFO sync, wave and pitch sensitivity; transpose
		assertEquals(single[134], packed[110]);
		assertEquals(single[135] | single[136] << 3, packed[111]);
		assertEquals(single[141] | single[142] << 1 | single[143] << 4, packed[116]);
		assertEquals(single[144], packed[117]);

		Voice copy = new Voice(null, 1);
		copy.readFull(Dumps.in(packed));
		// Going through the bank form gives back the exact single bytes, only because every value
		// fits its bit field.
		assertArrayEquals(single, Dumps.write(copy::writeRaw));
		assertEquals(Dumps.sum(packed), copy.rawSum());
		assertEquals(voice.checksum(), copy.checksum());
	}

	@Test
	void singleSupplementFormKeepsItsBytesAndChecksum() throws Exception
	{
		byte[] aced = Dumps.pattern(49, 19);
		Voice voice = new Voice(null, 0);
		voice.readExtras(Dumps.in(aced));

		assertTrue(voice.isLoaded());
		assertArrayEquals(aced, Dumps.write(voice::writeExtras));
		assertEquals(Dumps.checksum(Dumps.sum(aced)), voice.unpackedChecksum());
	}

	@Test
	void supplementFormKeepsItsBytesAndCarriesTheSingleFormsParameters() throws Exception
	{
		byte[] amem = Dumps.dxSupplement(23);
		Voice voice = new Voice(null, 0);
		// A new voice is not loaded; reading a supplement is enough to make it so.
		assertFalse(voice.isLoaded());
		voice.readPacked(Dumps.in(amem));

		assertTrue(voice.isLoaded());
		assertArrayEquals(amem, Dumps.write(voice::writePacked));
		assertEquals(Dumps.sum(amem), voice.packedSum());
		byte[] aced = Dumps.write(voice::writeExtras);

		for (int op = 0; op < 6; op++)
		{
			// Bit op of packed byte 0 becomes single byte op.
			assertEquals(amem[0] >> op & 1, aced[op]);
		}
		assertEquals(amem[1] >> 3, aced[7]);
		assertEquals(amem[4] >> 4, aced[19]);
		assertEquals(amem[8], aced[22]);
		assertEquals(amem[34] >> 3, aced[48]);

		Voice copy = new Voice(null, 0);
		copy.readExtras(Dumps.in(aced));
		byte[] expected = amem.clone();
		// the value of byte 25 has no place in the 49-byte form
		expected[25] = 0;
		assertArrayEquals(expected, Dumps.write(copy::writePacked));
		assertEquals(voice.unpackedChecksum(), copy.unpackedChecksum());
	}
}
