package common.synth.midi;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.SysexMessage;
import javax.sound.midi.Transmitter;
import javax.swing.JPanel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import aldeNix.Fs1rSynth;
import alveVio.DxSynth;
import app.format.FS1RVoice;
import app.midi.events.BulkMessage;
import app.midi.events.BulkRequest;
import app.midi.events.MidiInterfaceTester;
import app.synth.commands.ImportFromEditBuffer;
import app.synth.commands.ImportFromFs1rEditBuffer;
import app.synth.model.Voice;
import common.FileType;
import common.OnScreen;
import common.synth.Settings;
import common.synth.StandIn;
import common.synth.sysex.EditBufferSession;
import common.synth.sysex.SysexRecorder;

/**
 * Transfers that go wrong: no answer, a damaged answer, a late answer, no device.
 */
class TransferErrorsTest
{
	private static final JPanel PARENT = new JPanel();

	/**
	 * Collects in screen.messages the texts the program shows while code runs through screen.run;
	 * each test instance gets a fresh one.
	 */
	private final OnScreen screen = new OnScreen();

	/**
	 * Settings are static, so this reset is what undoes a timeout lowered by an earlier test.
	 */
	@BeforeEach
	void select() throws Exception
	{
		StandIn.select();
	}

	/**
	 * A bad line between the stand-in and the program: each reply reaches this tap first (its
	 * transmitter is older than the program's ports), which holds it back for a while, or hands the
	 * program a copy with one data byte changed before the true reply follows.
	 */
	private static Transmitter line(int delay, boolean damage) throws Exception
	{
		MidiDevice device = StandIn.device();
		// The tap is only attached here; the caller of line must close it, or later replies in the
		// run keep passing through it.
		Transmitter tap = device.getTransmitter();
		tap.setReceiver(new Receiver()
		{
			@Override
			public void send(MidiMessage message, long timeStamp)
			{
				try
				{
					// The sleep runs inside delivery, so with damage false the tap only holds the
					// reply back for delay milliseconds.
					Thread.sleep(delay);
					byte[] bytes = message.getMessage();
					// getMessage returns a copy, so flipping bit 0 of byte 10 changes only what
					// the program gets here. The changed byte moves the data sum by one, so the
					// checksum no longer matches. In an FS1R reply (F0 43 0n 5E bh bl ah am al
					// ...), byte 10 is the second data byte.
					bytes[10] ^= 1;
					for (Transmitter program : device.getTransmitters())
					{
						// Skips the tap itself and any transmitter without a receiver, so only the
						// program's open ports get the damaged copy.
						if (damage && program != tap && program.getReceiver() != null)
						{
							program.getReceiver().send(new SysexMessage(bytes, bytes.length), -1);
						}
					}
				}
				catch (InterruptedException | InvalidMidiDataException e)
				{
					throw new IllegalStateException(e);
				}
			}

			@Override
			public void close()
			{
			}
		});
		return tap;
	}

	@Test
	void requestWithoutAnswerEndsInMidiTimeoutExceptionAfterTheTimeout() throws Exception
	{
		// This 300 ms replaces select's 5000 and is the same figure as the elapsed-time check
		// below, so change both together.
		Settings.timeout = 300;
		// The request runs inside an edit-buffer session, which is ended in finally so that a
		// failed assertion does not leave it open.
		EditBufferSession.begin();
		try
		{
			long start = System.currentTimeMillis();
			// the stand-in answers no request for this address
			assertThrows(MidiTimeoutException.class, () -> new BulkRequest(0x5e, 0, 0x7f, 0, 0).receive(new BulkMessage()));
			assertTrue(System.currentTimeMillis() - start >= 300);
		}
		finally
		{
			EditBufferSession.end();
		}
	}

	@Test
	void replyWithBadChecksumIsRefusedAndTheSlotKeepsItsItem() throws Exception
	{
		DxSynth dx = new DxSynth(null, FileType.DX_SYNTHESIZER, true, true, true);
		Voice dxVoice = dx.getVoiceBank().getVoice(45);
		Fs1rSynth fs1r = new Fs1rSynth(null, FileType.FS1R_SYX, true);
		FS1RVoice fs1rVoice = fs1r.getVoices().getVoice(12);
		// Damage is on and the delay is zero, so both imports first receive a corrupted copy of
		// their reply.
		Transmitter tap = line(0, true);
		try
		{
			screen.run(() ->
			{
				new ImportFromEditBuffer(PARENT, dxVoice).redo();
				new ImportFromFs1rEditBuffer(PARENT, fs1rVoice, 1).redo();
				return null;
			});
		}
		finally
		{
			tap.close();
		}
		// There is one error per import, in order, and each names the index its import was given
		// (45 and 12).
		assertEquals(List.of("Checksum Error importing Voice 45", "Checksum Error importing Voice 12"), screen.messages);
		// assertSame proves the slot still holds the very object it had before, not an equal copy.
		assertSame(dxVoice, dx.getVoiceBank().getVoice(45));
		assertSame(fs1rVoice, fs1r.getVoices().getVoice(12));
	}

	@Test
	void aBrokenOffSysexIsDroppedAndTheWholeMessageAfterItIsRecordedAsItCame() throws Exception
	{
		SysexRecorder recorder = new SysexRecorder();
		byte[] whole = {(byte) 0xf0, 0x43, 0x20, 0x5e, (byte) 0xf7};
		// the first packet of a long message, whose rest never comes
		recorder.send(new SysexMessage(new byte[] {(byte) 0xf0, 0x43, 0x00, 0x5e, 0x00, 0x01}, 6), -1);
		// This message's F0 arrives while the first message is still unfinished; only this whole
		// message may be kept, byte for byte.
		recorder.send(new SysexMessage(whole, whole.length), -1);
		assertEquals(1, recorder.getCount());
		assertArrayEquals(whole, recorder.getMessage(0).getMessage());
	}

	@Test
	void interfaceTestFailsWithItsMessageWhenNoDeviceAnswers() throws Exception
	{
		// A port name that no device has fails at once, with an interface error that names it.
		assertFalse(screen.run(() -> MidiInterfaceTester.testInterface(null, "No Such Port", "No Such Port", 0, 1, 300, true)));
		// The tap holds each reply 600 ms, longer than the 200 passed to the call below, so that
		// run ends in the time-out message.
		Transmitter tap = line(600, false);
		try
		{
			assertFalse(screen.run(() -> MidiInterfaceTester.testInterface(null, StandIn.NAME, StandIn.NAME, 0, 1, 200, true)));
		}
		finally
		{
			tap.close();
		}
		// the next reply waits until the late one has passed
		StandIn.fs1rRequest(0, 0, 0);
		// Exactly two messages: the port error from the first call and the time-out from the
		// second.
		assertEquals(2, screen.messages.size());
		assertTrue(screen.messages.get(0).startsWith("MIDI Interface Error: "), screen.messages.get(0));
		assertTrue(screen.messages.get(0).contains("No Such Port"), screen.messages.get(0));
		assertTrue(screen.messages.get(1).startsWith("MIDI Interface time out."), screen.messages.get(1));
	}
}
