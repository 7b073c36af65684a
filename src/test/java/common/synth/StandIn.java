package common.synth;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Receiver;
import javax.sound.midi.SysexMessage;
import javax.sound.midi.Transmitter;

import alveVio.DxSynth;

/**
 * Test support for the MIDI transfers: chooses the stand-in synthesizer (stubs/midi) in the
 * Settings, and puts raw dumps into it and reads its memory back with raw requests, past the
 * program's own message classes.
 */
public final class StandIn
{
	public static final String NAME = "Stand-in Synthesizer";

	/** The DX7II's ID at the start of its performance dumps and requests, less its last letter. */
	private static final byte[] DX7II_ID = "LM  8973P".getBytes();

	private StandIn()
	{
	}

	/**
	 * Chooses the stand-in as the MIDI port, with no waits, and opens it for the raw exchanges
	 * (it stays open, so no port of the program closes it under them).
	 */
	public static MidiDevice select() throws Exception
	{
		// These are written straight into the shared Settings, so each test must call this again
		// before it changes any of them.
		Settings.inputPort = NAME;
		Settings.outputPort = NAME;
		Settings.midiEnabled = true;
		Settings.sysexNumber = 0;
		Settings.timeout = 5000;
		Settings.deviceType = 1;
		Settings.includePerformances = true;
		Settings.transmitBuffer = 256;
		Settings.transmitBufferDelay = 0;
		Settings.transmitObjectDelay = 0;
		MidiDevice device = device();
		if (!device.isOpen())
		{
			// The device is shared across tests, so it is opened only once and never closed here.
			device.open();
		}
		return device;
	}

	public static MidiDevice device() throws Exception
	{
		for (MidiDevice.Info info : MidiSystem.getMidiDeviceInfo())
		{
			if (info.getName().equals(NAME))
			{
				return MidiSystem.getMidiDevice(info);
			}
		}
		throw new IllegalStateException("the stand-in synthesizer is not on the class path");
	}

	public static void send(byte[] message) throws Exception
	{
		Receiver receiver = device().getReceiver();
		try
		{
			// A timestamp of -1 means "send now". The receiver is closed in every case so none
			// pile up on the device.
			receiver.send(new SysexMessage(message, message.length), -1);
		}
		finally
		{
			receiver.close();
		}
	}

	/**
	 * Sends a request and returns the whole reply.
	 */
	public static byte[] request(byte[] request) throws Exception
	{
		// Replies arrive on the device's thread, so a blocking queue hands them over. Only the
		// first reply is returned and any later ones are dropped with the queue.
		BlockingQueue<byte[]> replies = new LinkedBlockingQueue<>();
		Transmitter transmitter = device().getTransmitter();
		try
		{
			// The receiver is attached before the request goes out, so a fast reply cannot be
			// missed.
			transmitter.setReceiver(new Receiver()
			{
				@Override
				public void send(MidiMessage message, long timeStamp)
				{
					replies.add(message.getMessage());
				}

				@Override
				public void close()
				{
				}
			});
			send(request);
			byte[] reply = replies.poll(2, TimeUnit.SECONDS);
			assertNotNull(reply, "no reply from the stand-in");
			return reply;
		}
		finally
		{
			transmitter.close();
		}
	}

	private static byte[] message(byte[]... parts)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts)
		{
			out.writeBytes(part);
		}
		return out.toByteArray();
	}

	private static byte[] count(int n)
	{
		// A 14-bit count, high seven bits first; for example, 4104 gives 0x20, 0x08.
		return new byte[] {(byte) (n >> 7 & 0x7f), (byte) (n & 0x7f)};
	}

	/** Chooses the DX voice bank (0 = 1-32, 1 = 33-64) of the following VMEM/AMEM dumps and requests. */
	public static void dxBank(int bank) throws Exception
	{
		send(new byte[] {(byte) 0xF0, 0x43, 0x10, 0x19, 0x4D, (byte) bank, (byte) 0xF7});
	}

	/** Stores a DX dump: 00 VCED, 05 ACED, 09 VMEM, 06 AMEM. */
	public static void dxDump(int format, byte[] data) throws Exception
	{
		// The checksum covers only the data, not the header or the count.
		send(message(new byte[] {(byte) 0xF0, 0x43, 0, (byte) format}, count(data.length), data,
				new byte[] {Dumps.checksum(Dumps.sum(data)), (byte) 0xF7}));
	}

	/** The data of the DX dump of a format. */
	/** The stand-in holds the voices and supplements of both banks of the synth, as they are now. */
	public static void assertDxBanksHeld(DxSynth synth) throws Exception
	{
		for (int bank = 0; bank < 2; bank++)
		{
			ByteArrayOutputStream voices = new ByteArrayOutputStream();
			ByteArrayOutputStream supplements = new ByteArrayOutputStream();
			for (int i = bank * 32; i < bank * 32 + 32; i++)
			{
				synth.getVoiceBank().getVoice(i).writeFull(voices);
				synth.getVoiceBank().getVoice(i).writePacked(supplements);
			}
			// The bank must be chosen before each pair of requests, because the VMEM and AMEM
			// replies answer for the current bank.
			StandIn.dxBank(bank);
			assertArrayEquals(voices.toByteArray(), StandIn.dxData(0x09), "bank " + bank);
			assertArrayEquals(supplements.toByteArray(), StandIn.dxData(0x06), "supplements " + bank);
		}
	}

	public static byte[] dxData(int format) throws Exception
	{
		byte[] reply = request(new byte[] {(byte) 0xF0, 0x43, 0x20, (byte) format, (byte) 0xF7});
		// Drops the six bytes of header and count, and the trailing checksum and F7.
		return Arrays.copyOfRange(reply, 6, reply.length - 2);
	}

	/** Stores a DX7II performance dump: 'M' the 32 performances, 'E' the edit buffer. */
	public static void dx7iiDump(char kind, byte[] data) throws Exception
	{
		// Unlike dxDump, the checksum here also covers the ID and the kind letter.
		byte[] body = message(DX7II_ID, new byte[] {(byte) kind}, data);
		send(message(new byte[] {(byte) 0xF0, 0x43, 0, 0x7E}, count(body.length), body,
				new byte[] {Dumps.checksum(Dumps.sum(body)), (byte) 0xF7}));
	}

	/** The performance data of the DX7II dump of a kind ('M' or 'E'). */
	public static byte[] dx7iiData(char kind) throws Exception
	{
		byte[] reply = request(message(new byte[] {(byte) 0xF0, 0x43, 0x20, 0x7E}, DX7II_ID,
				new byte[] {(byte) kind, (byte) 0xF7}));
		// 16 = 4 header bytes + 2 count bytes + the 9-byte ID + the kind letter.
		return Arrays.copyOfRange(reply, 16, reply.length - 2);
	}

	/** An FS1R dump of the block at an address: 51 00 vv voice, 11 00 pp performance, 00 00 00 system. */
	public static byte[] fs1rDump(int high, int middle, int low, byte[] data)
	{
		// For the FS1R, the checksum covers the count and the address as well as the data.
		byte[] summed = message(count(data.length), new byte[] {(byte) high, (byte) middle, (byte) low}, data);
		return message(new byte[] {(byte) 0xF0, 0x43, 0, 0x5E}, summed,
				new byte[] {Dumps.checksum(Dumps.sum(summed)), (byte) 0xF7});
	}

	/** The dump the stand-in answers the FS1R request for an address with. */
	public static byte[] fs1rRequest(int high, int middle, int low) throws Exception
	{
		return request(new byte[] {(byte) 0xF0, 0x43, 0x20, 0x5E, (byte) high, (byte) middle, (byte) low, (byte) 0xF7});
	}

	/** The data of the FS1R block at an address. */
	public static byte[] fs1rData(int high, int middle, int low) throws Exception
	{
		byte[] reply = fs1rRequest(high, middle, low);
		// 9 = 4 header bytes + 2 count bytes + 3 address bytes.
		return Arrays.copyOfRange(reply, 9, reply.length - 2);
	}
}
