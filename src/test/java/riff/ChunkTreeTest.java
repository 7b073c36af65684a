/*
 * Builds RIFF-style byte streams by hand and checks how the chunk classes parse them into a tree,
 * find children by id and clone. Also checks which malformed streams they refuse with
 * ChunkException.
 */
package riff;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

import riff.base.ChunkException;
import riff.chunk.FormChunk;
import riff.chunk.ListChunk;
import riff.parser.RiffChunk;

class ChunkTreeTest
{
	/**
	 * Writes a four-byte id, the body length as a four-byte big-endian int, then the body, with no
	 * padding.
	 */
	private static byte[] chunk(String id, byte[] body)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(id.getBytes());
		out.write(body.length >>> 24);
		out.write(body.length >>> 16);
		out.write(body.length >>> 8);
		out.write(body.length);
		out.writeBytes(body);
		return out.toByteArray();
	}

	private static byte[] concat(byte[]... parts)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts)
		{
			out.writeBytes(part);
		}
		return out.toByteArray();
	}

	private static BufferedInputStream stream(byte[] bytes)
	{
		return new BufferedInputStream(new ByteArrayInputStream(bytes));
	}

	@Test
	void readsListOfFormAndSqlbChildren() throws Exception
	{
		// A 300-byte body needs both low bytes of the length (0x01 0x2C), and the marker in the
		// last byte checks that the whole body is read.
		byte[] voices = new byte[300];
		voices[299] = 0x55;
		byte[] form = chunk("FORM", concat("BANK".getBytes(), chunk("SHDR", new byte[] {1, 2, 3}),
				chunk("BODY", voices)));
		byte[] sqlb = concat("SQLB".getBytes(), chunk("PROP", new byte[] {9, 8}));
		byte[] list = chunk("LIST", concat(sqlb, form));

		ListChunk root = new ListChunk();
		assertEquals(12 + sqlb.length + form.length, root.readFrom(stream(list)));
		assertEquals(2, root.childCount());
		assertEquals("SQLB", root.getChild(0).getId());
		// "SQLB" (4 bytes) plus the PROP chunk, which is 8 header bytes and 2 data bytes.
		assertEquals(4 + 10, root.getChild(0).getSize());
		assertArrayEquals(new byte[] {9, 8}, root.getChild(0).findChild("PROP").getData());

		RiffChunk bank = root.getChild(1);
		assertEquals("FORM", bank.getId());
		assertEquals(2, bank.childCount());
		// The form's type, BANK, is found as a child that holds the SHDR chunk.
		assertArrayEquals(new byte[] {1, 2, 3}, bank.findChild("BANK").findChild("SHDR").getData());
		assertArrayEquals(voices, bank.findChild("BODY").getData());

		// The clone must still hold the BODY data.
		FormChunk copy = (FormChunk) ((FormChunk) bank).clone();
		assertArrayEquals(voices, copy.findChild("BODY").getData());
	}

	@Test
	void refusesUnknownTruncatedAndNegativeChunks()
	{
		assertThrows(ChunkException.class,
				() -> new FormChunk().readFrom(stream(chunk("FORM", chunk("ABCD", new byte[2])))));
		// Cutting these 56 bytes to 30 leaves only 14 of the BODY's 40 declared bytes.
		byte[] cut = chunk("FORM", chunk("BODY", new byte[40]));
		assertThrows(ChunkException.class,
				() -> new FormChunk().readFrom(stream(java.util.Arrays.copyOf(cut, 30))));
		byte[] negative = chunk("FORM", chunk("BODY", new byte[0]));
		// Byte 12 is the high byte of the inner BODY's size (FORM id 0-3, size 4-7, BODY id 8-11),
		// so 0x80 makes the size negative when it is read as a signed int.
		negative[12] = (byte) 0x80;
		assertThrows(ChunkException.class, () -> new FormChunk().readFrom(stream(negative)));
	}
}
