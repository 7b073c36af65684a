package common.synth.midi;

import common.synth.sysex.EditBufferSession;
import common.synth.sysex.MidiPort;
import common.synth.sysex.SysexBuffer;
import common.synth.sysex.SysexRecorder;

import javax.sound.midi.MidiUnavailableException;

/**
 * A sysex request: sent to the synthesizer, whose answer (the first whole sysex message that
 * arrives on the input port) is stored in a reply buffer, or MidiTimeoutException when none
 * arrives within the timeout.
 */
public class SysexRequest extends SysexBuffer
{
	/**
	 * Sends the request on the session's ports and waits, for the session's timeout, for the reply.
	 * @param reply  the buffer that takes the reply.
	 */
	public final void receive(SysexBuffer reply) throws MidiTimeoutException, MidiUnavailableException
	{
		sendAndReceive(reply, EditBufferSession.getDefaultInputPort(), EditBufferSession.getDefaultPort(),
			EditBufferSession.getTimeout());
	}

	/**
	 * Sends the request to an output port and waits for the reply on an input port; both must be open.
	 * @param reply    the buffer that takes the reply.
	 * @param in       the port the reply arrives on.
	 * @param out      the port the request goes to.
	 * @param timeout  how long to wait for the reply, in milliseconds.
	 */
	public final void sendAndReceive(SysexBuffer reply, MidiInputPort in, MidiPort out, int timeout)
		throws MidiTimeoutException, MidiUnavailableException
	{
		// The recorder is set before sending, so a reply that arrives right after sendTo is not
		// missed.
		ReplyRecorder recorder = new ReplyRecorder();
		in.setReceiver(recorder);
		try
		{
			sendTo(out);
			reply.copyFrom(recorder.await(timeout));
		}
		finally
		{
			// The receiver is cleared even after a timeout, so later messages no longer reach this
			// recorder.
			in.setReceiver(null);
		}
	}

	/**
	 * Records what arrives and wakes the waiting request when the first whole message is in.
	 */
	private static final class ReplyRecorder extends SysexRecorder
	{
		@Override
		protected synchronized void onMessageComplete()
		{
			// This wakes await. notifyAll needs the monitor, hence synchronized.
			notifyAll();
		}

		synchronized SysexBuffer await(int timeout) throws MidiTimeoutException
		{
			// The deadline is fixed once, so an early wakeup waits only for the time left. For
			// example, with a timeout of 2000 and a wakeup after 500, the loop waits 1500 more.
			long end = System.currentTimeMillis() + timeout;
			while (getCount() == 0)
			{
				long left = end - System.currentTimeMillis();
				// A timeout of 0 or less fails at once. This also keeps wait(0) from waiting
				// forever.
				if (left <= 0)
					throw new MidiTimeoutException("No reply from the synthesizer within " + timeout + " ms");
				try
				{
					wait(left);
				}
				catch (InterruptedException e)
				{
					// The interrupt flag is restored so callers further up still see it.
					Thread.currentThread().interrupt();
					throw new MidiTimeoutException("Interrupted while waiting for the synthesizer's reply");
				}
			}
			// Only the first whole message is the reply; anything after it is ignored.
			return getMessage(0);
		}
	}
}
