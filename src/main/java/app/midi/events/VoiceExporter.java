package app.midi.events;

import app.format.FS1RVoice;

import java.io.IOException;

/**
 * FS1R voice edit buffer dump for part p (0 to 3): F0 43 0n 5E 04 60 4p 00 00, 608 bytes of voice
 * data, checksum, F7. Built from a voice for sending, or empty to take a reply.
 */
public final class VoiceExporter extends BulkMessage
{
	public VoiceExporter(){}

	public VoiceExporter(FS1RVoice voice, int part) throws IOException
	{
		assert part>=0 && part<=3;
		// 608 = 4 × 128 + 96, the 04 60 count of the header. Part 1 gives the address byte 0x41.
		build(608, 0x40 | part, 0, 0, voice::save);
	}
}
