package stub.midi;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.spi.MidiDeviceProvider;

/**
 * Stand-in for the hardware synthesizers (a DX7II and an FS1R answering on one MIDI port), for
 * tests and runs; it is not part of the program.
 *
 * Offers the one {@link StandInSynthesizer} device to javax.sound.midi.MidiSystem; it is listed in
 * META-INF/services/javax.sound.midi.spi.MidiDeviceProvider, so MidiSystem finds it whenever these
 * classes are on the class path.
 */
public final class StandInSynthesizerProvider extends MidiDeviceProvider {

    @Override
    public MidiDevice.Info[] getDeviceInfo() {
        return new MidiDevice.Info[] {StandInSynthesizer.INFO};
    }

    @Override
    public MidiDevice getDevice(MidiDevice.Info info) {
        if (info != StandInSynthesizer.INFO) {
            throw new IllegalArgumentException("Unsupported device: " + info);
        }
        return StandInSynthesizer.getInstance();
    }
}
