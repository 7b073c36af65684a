package stub.midi;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.SysexMessage;
import javax.sound.midi.Transmitter;

/**
 * Stand-in for the hardware synthesizers (a DX7II and an FS1R answering on one MIDI port), for
 * tests and runs; it is not part of the program.
 *
 * One MIDI device with Receivers (what the program sends to the synthesizer) and Transmitters
 * (what the synthesizer sends back). Each Receiver joins the system exclusive packets it gets into
 * whole messages (a first packet starting with F0, continuation packets starting with F7 as
 * javax.sound.midi writes them, or bare data bytes; the message ends at F7) and hands them to the
 * memory; a reply goes out, as one SysexMessage, to the Receiver set on every Transmitter, from a
 * thread of its own as a device would. There is one instance, so the memory lasts as long as the
 * program runs.
 */
public final class StandInSynthesizer implements MidiDevice {

    /** The name the program chooses the port by. */
    public static final String NAME = "Stand-in Synthesizer";

    static final MidiDevice.Info INFO = new MidiDevice.Info(NAME, "stub.midi",
            "Stand-in for a DX7II and an FS1R, for tests and runs", "1.0") {
    };

    private static final StandInSynthesizer INSTANCE = new StandInSynthesizer();

    private final StandInMemory memory = new StandInMemory();

    private final List<StandInReceiver> receivers = new CopyOnWriteArrayList<>();

    private final List<StandInTransmitter> transmitters = new CopyOnWriteArrayList<>();

    private final ExecutorService replies = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Stand-in synthesizer replies");
        t.setDaemon(true);
        return t;
    });

    private volatile boolean open;

    private StandInSynthesizer() {
    }

    static StandInSynthesizer getInstance() {
        return INSTANCE;
    }

    @Override
    public MidiDevice.Info getDeviceInfo() {
        return INFO;
    }

    @Override
    public void open() {
        open = true;
    }

    @Override
    public void close() {
        open = false;
        for (StandInReceiver r : receivers) {
            r.close();
        }
        for (StandInTransmitter t : transmitters) {
            t.close();
        }
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public long getMicrosecondPosition() {
        return -1;
    }

    @Override
    public int getMaxReceivers() {
        return -1;
    }

    @Override
    public int getMaxTransmitters() {
        return -1;
    }

    @Override
    public Receiver getReceiver() {
        StandInReceiver r = new StandInReceiver();
        receivers.add(r);
        return r;
    }

    @Override
    public List<Receiver> getReceivers() {
        return new ArrayList<Receiver>(receivers);
    }

    @Override
    public Transmitter getTransmitter() {
        StandInTransmitter t = new StandInTransmitter();
        transmitters.add(t);
        return t;
    }

    @Override
    public List<Transmitter> getTransmitters() {
        return new ArrayList<Transmitter>(transmitters);
    }

    /** Hands a whole message to the memory and sends back its reply, if any. */
    private void received(byte[] message) {
        final byte[] reply = memory.handle(message);
        if (reply != null) {
            replies.execute(() -> transmit(reply));
        }
    }

    private void transmit(byte[] reply) {
        for (StandInTransmitter t : transmitters) {
            Receiver target = t.getReceiver();
            if (target != null) {
                try {
                    target.send(new SysexMessage(reply, reply.length), -1);
                } catch (InvalidMidiDataException e) {
                    System.err.println("Stand-in synthesizer: " + e.getMessage());
                }
            }
        }
    }

    /** What the program sends to the synthesizer comes in here. */
    private final class StandInReceiver implements Receiver {

        private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        private boolean inMessage;

        /**
         * A closed receiver keeps accepting messages here, whereas javax.sound.midi specifies that
         * Receiver.send throws IllegalStateException once the receiver is closed.
         */
        @Override
        public synchronized void send(MidiMessage message, long timeStamp) {
            if (!(message instanceof SysexMessage)) {
                return;
            }
            byte[] b = message.getMessage();
            if (b.length == 0) {
                return;
            }
            int first = b[0] & 0xFF;
            if (first == 0xF0) {
                buffer.reset();
                buffer.write(b, 0, b.length);
                inMessage = true;
            } else if (!inMessage) {
                return;
            } else if (first == 0xF7) {
                if (b.length == 1) {
                    buffer.write(0xF7);
                } else {
                    buffer.write(b, 1, b.length - 1);
                }
            } else {
                buffer.write(b, 0, b.length);
            }
            if ((b[b.length - 1] & 0xFF) == 0xF7 && buffer.size() > 1) {
                inMessage = false;
                byte[] whole = buffer.toByteArray();
                buffer.reset();
                received(whole);
            }
        }

        @Override
        public void close() {
            receivers.remove(this);
        }
    }

    /** What the synthesizer sends back goes out here. */
    private final class StandInTransmitter implements Transmitter {

        private volatile Receiver receiver;

        @Override
        public void setReceiver(Receiver receiver) {
            this.receiver = receiver;
        }

        @Override
        public Receiver getReceiver() {
            return receiver;
        }

        @Override
        public void close() {
            transmitters.remove(this);
        }
    }
}
