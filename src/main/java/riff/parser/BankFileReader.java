/*
 * Loads a whole voice bank from a chunked file into a synth. A file is accepted only if its
 * opening bytes match a fixed signature. It is then parsed into a FormChunk tree, and the data of
 * its BODY child is decoded into the bank's 32 existing voices.
 */
package riff.parser;

import app.synth.model.Voice;
import app.synth.model.VoiceCollection;
import riff.base.ChunkException;
import riff.chunk.FormChunk;
import alveVio.DxSynth;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class BankFileReader {

	/**
	 * Every byte, including the length fields, must match exactly, so only files with this precise
	 * header pass isBankFile.
	 */
	private static byte[] signature = { 70, 79, 82, 77, // FORM
									    0, 0, 19, 56,   // NNNN
									   66, 65, 78, 75,  // BANK
									   83, 72, 68, 82,  // SHDR
									    0, 0, 1, 6,     // NNNN
			                           89, 97, 109, 97, 104, 97,
									   32, 68, 88, 55, 47, 84, 88, 55,
									   0, 0, 86, 111, 105, 99, 101,
									   32, 66, 97, 110, 107
									 };

	/**
	 * Holds the tree from the most recent load; clone deep-copies it into the new reader.
	 */
	private FormChunk root = new FormChunk();

	/**
	 * Reads signature.length bytes from the start of the file and compares them with the
	 * signature; the stream is closed before the result is returned.
	 */
	public static boolean isBankFile(File aFile) throws IOException {
		BufferedInputStream stream = new BufferedInputStream(
										new FileInputStream(aFile)
									 );
		byte[] buff = new byte[signature.length];
		stream.read(buff);
		stream.close();
		return Arrays.equals(buff, signature);
	}

	public final Object clone() {
		BankFileReader result = new BankFileReader();
		root.copyTo(result.root);
		return result;
	}

	/**
	 * Returns false and leaves the bank untouched when the signature or the BODY child is missing.
	 * Otherwise every voice slot is overwritten and the method returns true.
	 */
	public final boolean loadInto(File aFile, DxSynth aSynth)
			throws ChunkException, IOException {
		boolean ok;
		ok = isBankFile(aFile);
		if (ok) {
			BufferedInputStream stream = new BufferedInputStream(
										    new FileInputStream(aFile)
										 );
			// A fresh tree replaces the old one, so a reader can be reused for several files.
			root = new FormChunk();
			root.readFrom(stream);
			stream.close();
			ok = root.findChild("BODY") != null;
		}
		if (ok) {
			VoiceCollection bank = aSynth.getVoiceBank();
			FormChunk fc = root;
			RiffChunk rc = fc.findChild("BODY");
			InputStream s = (rc != null ?
							 new ByteArrayInputStream(rc.getData()) :
							 null
							);
			// Voice data begins 6 bytes into the BODY payload, and slots 0 to 31 are then filled
			// in order by readFull.
			s.skip(6);
			for (int n = 0; n < 32; n++) {
				Voice v = bank.getVoice(n);
				v.readFull(s);
			}
			s.close();
			return true;
		} else
			return false;

	}

}
