/*
 * Background worker for WaitDialog. It opens the transmitting input device whose name equals
 * Settings.inputPort and attaches a WaitReceiver built with the dialog. It then polls the dialog's
 * waiting flag every 50 ms and closes the device once OK, Cancel, Escape or the window's close
 * clears it. If no device matches, it still waits but receives nothing.
 */
package aldeNix.table;

import common.ComponentThread;
import common.ErrorLog;
import common.synth.Settings;

import java.awt.Component;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Transmitter;

final class MidiWaitThread extends ComponentThread {
    private WaitDialog owner;

    MidiWaitThread(WaitDialog owner, Component owningWindow) {
        super(owningWindow);
        this.owner = owner;
    }

    @Override
    public void run() {
        // initialize the MIDI input device
        MidiDevice inputDevice = null;

        try {

            String deviceName = Settings.inputPort;
            MidiDevice.Info[] infoArray = MidiSystem.getMidiDeviceInfo();
            for (MidiDevice.Info info : infoArray) {
                MidiDevice device = MidiSystem.getMidiDevice(info);
                // getMaxTransmitters returns -1 for unlimited, so a nonzero value admits any
                // device that can send. The first name match in MidiSystem order wins.
                if (device.getMaxTransmitters() != 0
                        && device.getDeviceInfo().getName().equals(deviceName)) {
                    inputDevice = device;
                    break;
                }
            }
            if (inputDevice != null) {
                inputDevice.open();
            }

        } catch (MidiUnavailableException mue) {
            ErrorLog.log("Application Error", mue);
        }

        // initialize the receiver
        WaitReceiver waitReceiver = new WaitReceiver(owner);

        try {

            Transmitter transmitter = null;
            if (inputDevice != null) {
                transmitter = inputDevice.getTransmitter();
                transmitter.setReceiver(waitReceiver);
            }

        } catch (MidiUnavailableException mue) {

            ErrorLog.log("Application Error", mue);

            inputDevice.close();
        }

        // Polling ends only when a dialog handler on the event thread sets waiting to false. An
        // interrupt is logged and the loop continues.
        while (owner.waiting) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ie) {
                ErrorLog.log("Application Error", ie);
            }
        }

        if (inputDevice != null) {
            inputDevice.close();
        }
    }

    @Override
    public void finish() {
    }
}
