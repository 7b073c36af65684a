/*
 * Background worker behind RouterDialog. It opens the input device named for the primary or
 * secondary buffer and takes the session's matching output port. It wires the input's transmitter
 * to a ChannelRemapReceiver using the dialog's channel. It then sleeps in 50 ms steps until the
 * dialog clears running, and finally closes the input device and the output port.
 */
package aldeNix.table;

import common.ComponentThread;
import common.ErrorLog;
import common.synth.Settings;
import common.synth.sysex.EditBufferSession;
import common.synth.sysex.EditBufferType;

import java.awt.Component;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Transmitter;

final class RouterThread extends ComponentThread {
    private EditBufferType type;

    private RouterDialog owner;

    RouterThread(RouterDialog owner, Component owningWindow, EditBufferType type) {
        super(owningWindow);
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void run() {
        // initialize the MIDI input device
        MidiDevice inputDevice = null;

        try {

            if (type == EditBufferType.PRIMARY) {
                inputDevice = RouterDialog.findMidiDevice(Settings.keyboardInputPort);
            } else {
                inputDevice = RouterDialog.findMidiDevice(Settings.secondaryInputName);
            }

            if (inputDevice != null) {
                inputDevice.open();
            }

        } catch (MidiUnavailableException mue) {
            ErrorLog.log("Application Error", mue);
        }

        // retrieve the output MIDI port
        if (type == EditBufferType.PRIMARY) {
            // Stored on the dialog, and the cleanup below closes it through that field. The
            // dialog's channel has already been set by showRouter.
            owner.receiver = EditBufferSession.getPrimaryPort();
        } else {
            owner.receiver = EditBufferSession.getSecondaryPort();
        }

        // The channel is read once here, so it stays fixed for the whole routing session.
        ChannelRemapReceiver outputReceiver = new ChannelRemapReceiver(
                owner.receiver, owner.channel);

        try {

            Transmitter transmitter = null;
            if (inputDevice != null) {
                transmitter = inputDevice.getTransmitter();
                transmitter.setReceiver(outputReceiver);
            }

            // The transmitter is wired before the output is opened. If opening fails, the input is
            // closed but the loop below still runs until the dialog closes.
            if (owner.receiver != null) {
                owner.receiver.open();
            }

        } catch (MidiUnavailableException mue) {
            ErrorLog.log("Application Error", mue);
            if (inputDevice != null) {
                inputDevice.close();
            }
        }

        // InterruptedException is ignored, so only running ends this loop.
        while (owner.running) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ie) {
                // Ignore this Exception
            }
        }

        if (inputDevice != null) {
            inputDevice.close();
        }
        if (owner.receiver != null) {
            owner.receiver.close();
        }

    }

    @Override
    public void finish() {
    }
}
