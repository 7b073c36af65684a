/*
 * Imports single voices from a file that opens with a LIST tag. The file is first checked for a
 * fixed signature after the tag and its length field. It is then parsed into a ListChunk tree, and
 * one voice is appended to the synth's bank for each FORM child that has a BODY.
 */
package riff.parser;

import app.synth.model.Voice;
import app.synth.model.VoiceCollection;
import riff.base.ChunkException;
import riff.chunk.FormChunk;
import riff.chunk.ListChunk;
import alveVio.DxSynth;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

public final class SqlbFileReader {

	/**
	 * Tag the first four bytes must spell before the signature is checked at all.
	 */
	private static String listTag = new String("LIST");
	/**
	 * Bytes expected right after the LIST tag and its four-byte length; every byte must match.
	 */
	private static byte[] signature = { 83, 81, 76, 66,     // SQLB
										80, 82, 79, 80,     // PROP
										0, 0, 3, 102, 	    // NNNN
									    83, 89, 78, 53,     // SYN5
									    83, 72, 68, 82,     // SHDR
									    0, 0, 1, 114, 	    // NNNN
									    89, 97, 109, 97,    // Yama
									    104, 97, 32, 68,    // ha D
									    88, 55, 47, 84,     // X7/T
									    88, 55, 0, 0,       // X7..
									    86, 111, 105, 99,   // Voic
									    101                 // e
									 };

	/**
	 * Holds the tree from the latest load; clone deep-copies it.
	 */
	private ListChunk root = new ListChunk();

	public final Object clone() {
		SqlbFileReader result = new SqlbFileReader();
		root.copyTo(result.root);
		return result;
	}

	/**
	 * Returns false without changing the bank if the signature or the SQLB child is missing.
	 * Unlike the bank reader, it appends voices rather than overwriting existing slots, so the
	 * bank grows by one for each FORM that has a BODY.
	 */
	public final boolean loadInto(File aFile, DxSynth aSynth)
			throws ChunkException, IOException {
		boolean ok;
		ok = isSqlbFile(aFile);
		if (ok) {
			BufferedInputStream stream = new BufferedInputStream(
										    new FileInputStream(aFile)
										 );
			root = new ListChunk();
			root.readFrom(stream);
			stream.close();
			ok = root.findChild("SQLB") != null;
		}
		if (ok) {
			VoiceCollection bank = aSynth.getVoiceBank();
			// SQLB children and FORM children lacking a BODY are passed over silently.
			for (int n = 0; n < root.childCount(); n++) {
				RiffChunk rc = root.getChild(n);
				if (rc.getId().equals("FORM")) {
					FormChunk fc = (FormChunk) rc;
					rc = fc.findChild("BODY");
					if (rc != null) {
						ByteArrayInputStream s;
						s = new ByteArrayInputStream(rc.getData());
						// As in bank files, voice data starts 6 bytes into the BODY payload.
						s.skip(6);
						// The new voice takes the next free index, which is the bank's current
						// count, before it is added.
						Voice vc = new Voice(bank, bank.getCount());
						vc.readRaw(s);
						bank.addItem(vc);
						s.close();
					}
				}
			}
			return true;
		} else
			return false;

	}

	/**
	 * Returns false at once when the first four bytes are not LIST. Otherwise it skips the length
	 * field and compares the next bytes with the signature.
	 */
	public static boolean isSqlbFile(File aFile) throws IOException {
		BufferedInputStream stream = new BufferedInputStream(
										new FileInputStream(aFile)
									 );
		String tag = readString(stream, listTag.length());
		if (tag.equals(listTag)) {
			// skip the LIST length field
			stream.skip(4);
			byte[] buff = new byte[signature.length];
			stream.read(buff);
			stream.close();
			return Arrays.equals(buff, signature);
		} else {
			stream.close();
			return false;
		}
	}

	/**
	 * Stops at the first zero byte: the bytes A, B, 0, C give "AB".
	 */
	private static String readString(BufferedInputStream aStream,
				int aSize) throws IOException {
		byte[] buffer = new byte[aSize];
		aStream.read(buffer, 0, aSize);
		int n;
		for (n = 0; n < aSize; n++) {
			if (buffer[n] == 0)
				break;
		}
		return new String(buffer, 0, n);
	}

}
