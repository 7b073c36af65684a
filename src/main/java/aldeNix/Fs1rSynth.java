package aldeNix;

import common.AppInfo;
import common.Environment;
import common.ErrorLog;
import common.FileType;
import common.Selection;
import common.synth.Document;
import common.synth.Group;
import common.synth.Item;
import common.synth.Settings;
import common.synth.SynthException;
import common.synth.library.Multi;
import common.synth.library.Slots;
import common.synth.sysex.ChecksumException;
import common.synth.sysex.EditBufferSession;
import common.synth.sysex.EditBufferType;
import common.synth.sysex.SysexException;

import app.midi.events.BulkMessage;
import app.midi.events.ChannelRequest;
import app.midi.events.ParameterChange;
import app.midi.events.VoiceBulkDump;
import app.midi.events.PerformanceExporter;
import app.midi.events.PerformanceReader;
import app.midi.events.PerformanceSlotReader;
import app.midi.events.SendMessage;
import app.midi.events.VoiceDump;
import app.midi.events.ThreadUtil;
import app.midi.events.SystemBulkDump;
import app.midi.events.VoiceExporter;
import app.midi.events.VoiceReader;
import app.midi.events.PerformanceBulkDump;

import app.format.FS1RVoice;
import app.format.FormantData;
import app.midi.MidiSongFile;
import app.midi.MidiSongStreamer;
import app.midi.MidiStreamBase;
import fs1r.performance.Performance;
import fs1r.performance.PerformanceCollection;
import fs1r.performance.PerformancePart;
import fs1r.preset.FormantSequenceBank;
import fs1r.preset.PresetSynthData;
import fs1r.system.ControlData;
import fs1r.userdata.UserSynthData;

import aldeNix.edit.SynthPaste;

import fs1r.FS1rLibrary;
import fs1r.PerformanceEntry;
import fs1r.VoiceEntry;

import app.synth.model.Voice;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiFileFormat;
import javax.sound.midi.MidiUnavailableException;
import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;
import javax.swing.undo.UndoableEditSupport;

/**
 * Root object for handling FS1R Voices and Performances. This document can be
 * loaded and saved from a sysex or standard midi file which contains voices,
 * performances and system data. An FS1R Synth document may also represent the
 * synthesizer itself.
 */

public class Fs1rSynth extends Document {
    /**
     * DataFlavor Object.
     */
    public static final DataFlavor flavor;

    /**
     * Voice storage.
     */
    FormantData voices;
    /**
     * Performance storage.
     */
    PerformanceCollection performances;

    /**
     * Static initialiser.
     */
    static {
        flavor = new DataFlavor(Fs1rSynth.class, "FS1R Synth");
    }
    // PRIVATE INSTANCE ATTRIBUTES
    /**
     * System parameters.
     */
    private ControlData system;
    private UserSynthData parts = null;
    private Vector selectedItems;
    private Vector pendingItems;
    private Vector midiEvents;
    private PresetSynthData controller = null;
    private MidiFileFormat midiFormat;
    private boolean initSystem;

    // PUBLIC CONSTRUCTOR

    /**
     * Constructor. This document may be called with a non-existent file stub
     * which would result in an empty document.
     *
     * @param file file reference
     * @param type file type
     */
    public Fs1rSynth(File file, FileType type) {
        this(file, type, true);
    }

    // CONSTRUCTOR

    /**
     * Constructor. This document may be called with a non-existent file stub
     * which would result in an empty document.
     *
     * @param file       file reference
     * @param type       file type
     * @param initSystem flag indicating system data is inited in empty files
     */
    public Fs1rSynth(File file, FileType type,
                     boolean initSystem) {
        // The document's own type is always FS1R_SYNTHESIZER, while fileType records the file
        // format it was opened from.
        super(null, 0, FileType.FS1R_SYNTHESIZER, file, type);
        title = "FS1R Synth Model";

        titleLength = title.length();

        // A synthesizer-backed model takes its voices, performances and system from the user data
        // parts. File-backed models build empty banks instead.
        if (fileType == FileType.FS1R_SYNTHESIZER) {
            controller = new PresetSynthData(this);
            parts = new UserSynthData(this);

            for (int i = 0; i < parts.getCount(); i++) {
                Item o = parts.getItem(i);

                if (o instanceof FormantData) {
                    voices = (FormantData) o;
                    createVoices();
                } else if (o instanceof PerformanceCollection) {
                    performances = (PerformanceCollection) o;
                    createPerformances();
                } else if (o instanceof ControlData) {
                    system = (ControlData) o;
                }
            }

            registerParts();
        } else {
            createVoices();
            createPerformances();

            if (initSystem) {
                createSystem();
            }

            registerParts();
        }

        // The first flavor slot identifies this document for clipboard and drag transfer.
        flavors[0] = flavor;
    }

    /**
     * Register loaded Parts with main object.
     */
    private void registerParts() {
        // Items are rebuilt from scratch so repeated registration after a load does not duplicate
        // entries.
        this.items.clear();

        // File documents list their banks directly. The synthesizer model lists only the preset
        // controller and the user parts container.
        if (fileType != FileType.FS1R_SYNTHESIZER) {
            if (voices != null) {
                addItem(voices);
            }

            if (performances != null) {
                addItem(performances);
            }

            if (system != null) {
                addItem(system);
            }
        } else {
            if (controller != null) {
                addItem(controller);
            }

            if (parts != null) {
                addItem(parts);
            }

        }
    }

    // PUBLIC INSTANCE METHODS

    /**
     * Factory Method for creating a function independent clone.
     *
     * @return clone of this object
     */
    @Override
    public Object clone() {
        Fs1rSynth clone;

        // make a new one
        clone = new Fs1rSynth(file, fileType);

        return clone;
    }

    // PRIVATE INSTANCE METHODS

    /**
     * Perform Create Performances Operation.
     */
    private void createPerformances() {
        if (performances == null) {
            performances = new PerformanceCollection(this);
        }

        // Always adds 128 performances, appending to any existing collection.
        for (int i = 0; i < 128; i++) {
            performances.addItem(new Performance(performances, i));
        }

        modified = true;
    }

    /**
     * Perform Create System Operation.
     */
    private void createSystem() {
        if (system == null) {
            system = new ControlData(this);
        }

        modified = true;
    }

    /**
     * Perform Create Voices Operation.
     */
    private void createVoices() {
        if (voices == null) {
            voices = new FormantData(this);
        }

        // Only the synthesizer model honours halfBank, giving 64 voices. File documents always get
        // 128.
        int count = 128;

        if (fileType == FileType.FS1R_SYNTHESIZER) {
            if (Settings.halfBank) {
                count = 128 / 2;
            }
        }

        for (int i = 0; i < count; i++) {
            voices.addItem(new FS1RVoice(voices, i));
        }

        modified = true;
    }

    /**
     * Write any modified items to the FS1R if so configured. The supplied
     * factory is used as the parent for any Dialogs.
     *
     * @param factory parent
     * @param buffer  edit buffer type (not used)
     */
    public final void writeTo(AldeNix factory,
                              EditBufferType buffer) {
        writeToDevice(factory, false);
    }

    /**
     * Write objects to the FS1R which have been modified since the last write.
     * The supplied Component is used as the parent for any messages.
     *
     * @param component parent component
     * @param force     force
     */
    @Override
    public final void writeToDevice(java.awt.Component component,
                                    boolean force) {
        // Only the synthesizer model is written to hardware, and only when the environment check
        // is enabled and writing is forced or always on.
        if (fileType != FileType.FS1R_SYNTHESIZER) {
            return;
        }

        boolean check = Settings.checkEnvironment && Environment.isEnabled();

        if (!check) {
            return;
        }

        force = Settings.alwaysWrite || force;

        if (!force) {
            return;
        }

        // check if any items modified for writing
        Vector v = new Vector();

        // Voices and performances are assumed non-null here, which holds for the synthesizer model
        // built by the constructor.
        for (int i = 0; i < voices.getCount(); i++) {
            FS1RVoice f = voices.getVoice(i);

            if (f.isModified()) {
                v.add(f);
            }
        }

        for (int i = 0; i < performances.getCount(); i++) {
            Performance f = performances.getPerformance(i);

            if (f.isModified()) {
                v.add(f);
            }
        }

        if (v.size() != 0) {
            // Modified flags are cleared only when every item was written.
            if (writeObjects(component, v.toArray()) == v.size()) {
                clearModified();
            }
        }
    }

    /**
     * Write set of objects to the FS1R while showing a progress monitor. The
     * supplied Component is used as the parent for any messages.
     *
     * @param component parent component
     * @param list      objects to write
     * @return how many of the objects were sent before a cancel or an error
     */
    public final int writeObjects(java.awt.Component component,
                                  Object[] list) {
        ProgressMonitor dialog = null;
        int written = 0;

        try {
            int size = list.length;
            EditBufferSession.begin();
            // The progress maximum is the item count, so progress runs from 0 to size - 1 and the
            // dialog pops up at once.
            dialog = new ProgressMonitor(component,
                    "Writing Data to the FS1R. Please Wait ...", "", 0,
                    size);
            dialog.setProgress(0);
            dialog.setMillisToDecideToPopup(0);
            dialog.setMillisToPopup(0);

            for (int i = 0; i < list.length; i++) {
                dialog.setProgress(i);

                Item o = (Item) list[i];

                if (Settings.logTransmit) {
                    ErrorLog.log("Transmitting to Memory " +
                            o.getTypeName() + " " +
                            o.getNumberLabel());
                }

                try {
                    if (o instanceof FS1RVoice) {
                        FS1RVoice vc = (FS1RVoice) o;

                        dialog.setNote("Voices: " + vc.getNumberLabel() +
                                ": " + vc.getName());
                        sendVoice(vc);

                    } else if (o instanceof Performance) {
                        Performance pc = (Performance) o;
                        dialog.setNote("Performance: " + pc.getNumberLabel() +
                                ": " + pc.getName());
                        // Performances are sent through the slot writer, not the edit buffer
                        // exporter.
                        receivePerformance(pc);
                    }

                    written = i + 1;

                    // Cancellation is checked only after the current item is sent, so that item is
                    // always completed.
                    if (dialog.isCanceled()) {
                        break;
                    }

                    EditBufferSession.setProgress(EditBufferSession.getProgress());
                } catch (Exception e) {
                    ErrorLog.log("Application Error", e);
                    JOptionPane.showMessageDialog(component, e.getMessage(),
                            AppInfo.getAppName() + " Error",
                            JOptionPane.ERROR_MESSAGE);

                    break;
                }
            }
        } catch (Exception e) {
            ErrorLog.log("Application Error", e);
            JOptionPane.showMessageDialog(component, e.getMessage(),
                    AppInfo.getAppName() + " Error", JOptionPane.ERROR_MESSAGE);
        } finally {
            if (dialog != null) {
                dialog.close();
            }

            EditBufferSession.end();
            refreshViews();
        }
        return written;
    }

    /**
     * Get the Current Edit Item based on the selection.
     *
     * @return current Item
     */
    @Override
    public final Item getCurrentVoice() {
        Item o = null;

        // Kind 0 selects voices and kind 1 performances. The selection index is 1-based, hence the
        // - 1.
        switch (Selection.getKind()) {
            case 0:
                o = voices.getVoice(Selection.getIndex() - 1);

                break;

            case 1:
                o = performances.getPerformance(Selection.getIndex() - 1);

                break;

            default:
                o = null;
        }

        return o;
    }

    /**
     * Get the immediate dependents of an Object.
     *
     * @param o object
     * @return vector of children
     */
    @Override
    public final Vector getPartsUsingVoice(Item o) {
        assert o != null;

        Vector result = new Vector();

        return result;
    }

    /**
     * Get the Performance Library.
     *
     * @return performances
     */
    public final PerformanceCollection getPerformances() {
        return performances;
    }

    /**
     * Get instance type name.
     *
     * @return name string
     */
    @Override
    public final String getTypeName() {
        return "Synth";
    }

    /**
     * Get the System Parameters
     *
     * @return system object
     */
    public final ControlData getSystem() {
        // Edits replace the system block in the container that holds it, so it is looked up there.
        for (Item o : (parts != null ? parts : this).getItems()) {
            if (o instanceof ControlData) {
                system = (ControlData) o;
            }
        }
        return system;
    }

    /**
     * Get the Voice Library
     *
     * @return voices
     */
    public final FormantData getVoices() {
        return voices;
    }

    /**
     * Load from file referenced through internal file reference. The supplied
     * component is used as the parent window for any dialogs that could be
     * displayed.
     *
     * @param component parent component
     * @param dialog    flag (not used)
     * @return true if succeeded
     * @throws IOException              I/O error
     * @throws SynthException           an error occurred
     * @throws InvalidMidiDataException Midi Exception
     */
    @Override
    public final boolean readFrom(Component component, boolean dialog)
            throws SynthException, IOException, InvalidMidiDataException {
        // Checksum errors are always treated as fatal when loading through this path.
        return loadFile(component, dialog, true);
    }

    public final boolean loadFile(java.awt.Component component,
                                  boolean noWarnings, boolean init)
            throws SynthException, IOException, InvalidMidiDataException {
        assert component != null;

        // package file types
        boolean result = false;

        if (fileType == FileType.DX7_SYX) {
            // DX7 files are converted on a separate task, so this returns true before the
            // conversion finishes.
            loadDx7(component);
            result = true;
        } else if (fileType == FileType.DX7_SQ) {
            loadDx7(component);
            result = true;
        } else if (fileType == FileType.FS1R_SYX) {
            // A file read with checksum errors (when they do not throw) is not a success.
            result = !loadSyx(init);
        } else if (fileType == FileType.FS1R_MID) {
            result = !loadMid(init);
        } else {
            System.out.println("Dummy");
        }

        return result;
    }

    /**
     * Load from DX7 format file. The supplied component is used as the parent
     * of any dialogs that may be displayed.
     *
     * @param parent parent component
     */
    private void loadDx7(Component parent) {
        ConvertTask task = new ConvertTask(this, parent, parent);
        task.execute();
    }

    /**
     * Load from System Exclusive format file.
     *
     * @param sysex flag indicating checksum errors are to be thrown
     * @return true if the file had checksum errors
     * @throws IOException    file error
     * @throws SynthException Exception
     */
    private boolean loadSyx(boolean sysex)
            throws SynthException, IOException {
        // The file type is reset before loading, so a save afterwards writes the same format back.
        this.fileType = FileType.FS1R_SYX;

        // pass 1 - check file
        MidiSongStreamer.processFile(file);

        // Existing banks are dropped so that data types missing from the new file do not keep old
        // contents.
        voices = null;
        performances = null;
        this.system = null;
        this.items.clear();

        if (MidiSongStreamer.foundVoices()) {
            createVoices();
        }

        if (MidiSongStreamer.foundPerformances()) {
            createPerformances();
        }

        if (MidiSongStreamer.foundSystem()) {
            createSystem();
        }

        // register loaded objects
        registerParts();

        // load from file
        MidiSongStreamer streamer;
        MidiStreamBase reader = streamer = new MidiSongStreamer(this);
        streamer.readFile(file);

        // The throw is made after the whole file is read, so the model already holds the data,
        // including any bad blocks.
        if (reader.isModified() && sysex) {
            throw new SynthException(
                    "File has Checksum Errors");
        }

        return reader.isModified();
    }

    /**
     * Load from standard midi file.
     *
     * @param sysex flag indicating checksum errors are to be thrown
     * @return true if the file had checksum errors
     * @throws IOException    file error
     * @throws SynthException Exception
     */
    private boolean loadMid(boolean sysex)
            throws SynthException, IOException,
            InvalidMidiDataException {
        this.fileType = FileType.FS1R_MID;

        // pass 1 - check file
        MidiSongFile.scanSysex(file);

        MidiSongFile reader = new MidiSongFile(this);
        this.voices = null;
        this.performances = null;
        this.system = null;
        this.items.clear();

        if (MidiSongFile.foundVoices()) {
            createVoices();
        }

        if (MidiSongFile.foundPerformances()) {
            createPerformances();
        }

        if (MidiSongFile.foundSystem()) {
            createSystem();
        }

        // register loaded objects
        registerParts();

        // load from file
        reader.loadFile(file);

        if (reader.isModified() && sysex) {
            throw new SynthException(
                    "File has Checksum Errors");
        }

        return reader.isModified();
    }

    /**
     * Perform isVoiceUsed Operation.
     *
     * @param o voice
     * @return true if a performance uses the voice
     */
    public final boolean isVoiceUsed(Item o) {
        assert o != null;

        // Returns false for non-voices despite the assertion, since assertions may be disabled at
        // runtime.
        if (o == null
                || (o instanceof FS1RVoice == false)) {
            return false;
        }

        if (performances == null) {
            return false;
        }

        boolean result = false;
        FS1RVoice sv = (FS1RVoice) o;

        int key = sv.getIndex();

        for (int i = 0; i < performances.getCount(); i++) {
            Performance pc = performances.getPerformance(i);

            for (int j = 0; j < pc.getParts().getCount(); j++) {
                PerformancePart part = pc.getParts().getPart(j);

                // Only parts whose source type is 1 refer to a voice by index. The break leaves
                // only the part loop, so the outer search continues over all performances.
                if (part.getSourceType() == 1) {
                    if (part.getSourceIndex() == key) {
                        result = true;

                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Perform Which Performances Operation.
     *
     * @param o voice
     * @return vector of performances
     */
    public final Vector describeUsage(Item o) {
        assert o != null;

        Vector result = new Vector();

        if (o == null
                || (o instanceof FS1RVoice == false)) {
            return result;
        }

        if (performances == null) {
            return result;
        }

        FS1RVoice sv = (FS1RVoice) o;
        int key = sv.getIndex();

        for (int i = 0; i < performances.getCount(); i++) {
            Performance pc = performances.getPerformance(i);

            for (int j = 0; j < pc.getParts().getCount(); j++) {
                PerformancePart part = pc.getParts().getPart(j);

                // A performance appears once for each matching part, so it can occur more than
                // once in the result.
                if (part.getSourceType() == 1) {
                    if (part.getSourceIndex() == key) {
                        String text = "Performance " + pc.getNumberLabel() +
                                ": " + pc.getName() + "\", Part: " +
                                part.getNumberLabel();
                        result.add(new String(text));
                    }
                }
            }
        }

        return result;
    }

    /**
     * Read Performance from the FS1R into the internal model.
     *
     * @param index performance number
     * @return performance read
     * @throws SysexException           SysEx exception
     * @throws IOException              I/O error had occurred
     * @throws MidiUnavailableException midi exception
     */
    public final Performance readPerformance(int index)
            throws SysexException, IOException, MidiUnavailableException {
        Performance voice = new Performance(performances, index);
        PerformanceExporter observer;
        BulkMessage request = observer = new PerformanceExporter();
        PerformanceReader service = new PerformanceReader(EditBufferSession.getSysexChannel());
        service.receive(observer);

        if (!request.hasValidChecksum()) {
            throw new ChecksumException(
                    "Checksum Error importing Performance "
                            + Integer.toString(index));
        }

        voice.readState(request.getDataStream());

        return voice;
    }

    /**
     * Read Performance from the given FS1R slot into the internal model.
     *
     * @param index performance number
     * @return performance read
     * @throws SysexException           SysEx exception
     * @throws IOException              I/O error had occurred
     * @throws MidiUnavailableException midi exception
     */
    public final Performance readPerformanceSlot(int index)
            throws SysexException, IOException, MidiUnavailableException {
        BulkMessage request;
        BulkMessage command = request = new PerformanceBulkDump();
        PerformanceSlotReader service = new PerformanceSlotReader(EditBufferSession.getSysexChannel(),
                index);
        service.receive(command);

        if (!request.hasValidChecksum()) {
            throw new ChecksumException(
                    "Checksum Error importing Performance "
                            + Integer.toString(index));
        }

        // The performance is built at index 0 and then renumbered to the requested slot after its
        // state is read.
        Performance voice = new Performance(performances, 0);
        voice.readState(request.getDataStream());
        voice.setIndex(index);

        return voice;
    }

    /**
     * Read System data from the FS1R into a new system object.
     *
     * @return system
     * @throws SysexException           SysEx exception
     * @throws IOException              I/O error had occurred
     * @throws MidiUnavailableException midi exception
     */
    public static ControlData readSystem()
            throws SysexException, IOException, MidiUnavailableException {
        BulkMessage request;
        SystemBulkDump observer = (SystemBulkDump) (request = new SystemBulkDump());
        ChannelRequest service = new ChannelRequest(EditBufferSession.getSysexChannel());
        service.receive(observer);

        if (!request.hasValidChecksum()) {
            throw new ChecksumException("Checksum Error importing System Data");
        }

        // The system object has no parent document; the caller must attach it, for example with
        // addControl.
        ControlData sys = new ControlData(null);

        sys.readState(request.getDataStream());

        return sys;
    }

    /**
     * Read Voice of a part from the FS1R into the internal model.
     *
     * @param index voice number
     * @param part  part number
     * @return voice
     * @throws SysexException           SysEx exception
     * @throws IOException              I/O error had occurred
     * @throws MidiUnavailableException midi exception
     */
    public final FS1RVoice readVoice(int index, int part)
            throws SysexException, IOException, MidiUnavailableException {
        BulkMessage request;
        BulkMessage observer = request = new VoiceExporter();
        VoiceReader service = new VoiceReader(EditBufferSession.getSysexChannel(),
                part);
        service.receive(observer);

        if (!request.hasValidChecksum()) {
            throw new ChecksumException("Checksum Error importing Voice "
                    + Integer.toString(index));
        }

        FS1RVoice voice = new FS1RVoice(voices, index);
        voice.load(request.getDataStream());

        return voice;
    }

    /**
     * Read Voice from the FS1R voice bank into the internal model.
     *
     * @param index voice number
     * @return voice
     * @throws SysexException           SysEx exception
     * @throws IOException              I/O error had occurred
     * @throws MidiUnavailableException midi exception
     */
    public final FS1RVoice readVoiceFromBank(int index)
            throws SysexException, IOException, MidiUnavailableException {
        BulkMessage request;
        BulkMessage observer = request = new VoiceBulkDump();
        ParameterChange service = new ParameterChange(EditBufferSession.getSysexChannel(),
                index);
        service.receive(observer);

        if (!request.hasValidChecksum()) {
            throw new ChecksumException("Checksum Error importing Voice "
                    + Integer.toString(index));
        }

        FS1RVoice voice = new FS1RVoice(voices, index);
        voice.load(request.getDataStream());

        return voice;
    }

    /**
     * Save to file referenced through internal file reference.
     *
     * @throws IOException Exception
     */
    @Override
    public final void save() throws IOException {
        File file = this.file;
        FileType fileType = this.fileType;
        switch (fileType) {
            case FS1R_SYX: {
                MidiSongStreamer streamer = new MidiSongStreamer(this);
                streamer.exportFile(file);
                break;
            }

            case FS1R_MID: {
                MidiSongFile streamer = new MidiSongFile(this);
                streamer.saveFile(file);
                break;
            }

            default:
                break;
        }

        // Cleared even for formats with no save branch, where nothing is written.
        modified = false;
    }

    // PROTECTED INSTANCE METHODS

    /**
     * Insert item at specified position
     *
     * @param o     inserted item
     * @param index position index
     */
    @Override
    public final void insert(Item o, int index) {
        // Typed fields are updated after insertion so the bank accessors follow replaced banks.
        super.insert(o, index);

        if (o instanceof FormantData) {
            voices = (FormantData) o;
        } else if (o instanceof PerformanceCollection) {
            performances = (PerformanceCollection) o;
        } else if (o instanceof ControlData) {
            system = (ControlData) o;
        }
    }

    /**
     * Add control block to synth model and register.
     */
    public final void addControl(ControlData control) {
        if (fileType == FileType.FS1R_SYNTHESIZER) {
            // Position 2 places control data after voices and performances, either in the parts
            // container or in the document.
            parts.insert(control, 2);
        } else {
            insert(control, 2);
        }
    }

    /**
     * Force reference of parts in synth.
     */
    @Override
    public final void refreshParts(Component parent) {
        assert parent != null;

        Item parts;

        if (fileType == FileType.FS1R_SYNTHESIZER) {
            parts = this.parts;
        } else {
            parts = this;
        }

        // System data is not refreshed here, only voices and performances.
        for (int i = 0; i < parts.getCount(); i++) {
            Item o = parts.getItem(i);

            if (o instanceof FormantData) {
                voices = (FormantData) o;
            } else if (o instanceof PerformanceCollection) {
                performances = (PerformanceCollection) o;
            }
        }
    }

    /**
     * Get string representation.
     *
     * @return string
     */
    @Override
    public String toString() {
        return getLabel();
    }

    /**
     * Send Performance.
     *
     * @param performance performance to send
     * @throws IOException              Exception
     * @throws MidiUnavailableException Exception
     */
    public static void sendPerformance(Performance performance) throws IOException,
            MidiUnavailableException {

        PerformanceExporter op = new PerformanceExporter(performance);
        op.send();
    }

    /**
     * Transmit Performance using the slot writer.
     *
     * @param performance performance to transmit
     * @throws IOException              IO Exception
     * @throws MidiUnavailableException Midi Exception
     */
    private static void receivePerformance(Performance performance) throws IOException,
            MidiUnavailableException {

        PerformanceBulkDump op = new PerformanceBulkDump(performance);
        op.send();
    }

    /**
     * Send the given settings to the FS1R.
     *
     * @param settings     settings to send
     * @param includeVoice also send the voice message first
     * @throws MidiUnavailableException Exception
     */
    public static void sendSettings(Voice settings, boolean includeVoice)
            throws MidiUnavailableException {

        assert settings != null;
        if (includeVoice) {
            SendMessage command = new SendMessage(settings);
            command.send();
            // The pause gives the device time to take the voice message before the settings
            // follow.
            ThreadUtil.sleep(100);
        }

        VoiceDump op = new VoiceDump(settings);
        op.send();
        ThreadUtil.sleep(100);
    }

    /**
     * Send Single Voice to a Part.
     *
     * @param voice voice to send
     * @param index part index
     * @throws IOException              Exception
     * @throws MidiUnavailableException Exception
     */
    public static void addPart(FS1RVoice voice, int index) throws IOException,
            MidiUnavailableException {

        VoiceExporter op = new VoiceExporter(voice, index);
        op.send();
    }

    /**
     * Send Single Voice.
     *
     * @param voice voice to send
     * @throws IOException              Exception
     * @throws MidiUnavailableException Exception
     */
    private static void sendVoice(FS1RVoice voice) throws IOException,
            MidiUnavailableException {

        VoiceBulkDump op = new VoiceBulkDump(voice);
        op.send();
    }

    /**
     * Perform Convert Operation.
     *
     * @param t type
     * @return converted object
     */
    public final Document convertTo(FileType t) {
        Document doc = duplicate(t);
        return doc;
    }

    /**
     * Make duplicate Document.
     *
     * @param format file format
     * @return duplicate Document
     */
    @Override
    public final Fs1rSynth duplicate(FileType format) {
        Fs1rSynth document = new Fs1rSynth(file, format, initSystem);
        // A new document is built in the target format and filled by pasting, with a throwaway
        // undo support so the copy is not recorded.
        SynthPaste.pasteSynth(DnDConstants.ACTION_COPY, this, document, new UndoableEditSupport());

        return document;
    }

    /**
     * Detect file format given file reference.
     *
     * @param file file reference
     * @return file type
     * @throws IOException an I/O error occurred
     */
    public static FileType detectFormat(File file)
            throws IOException {
        FileType type = FileType.EMPTY;

        if (MidiSongStreamer.hasKnownHeader(file)) {
            type = FileType.FS1R_SYX;
        } else if (MidiSongFile.isSupportedFile(file)) {
            type = FileType.FS1R_MID;
        }

        return type;
    }

    /**
     * Perform Get Midi Format Operation.
     *
     * @return Midi File Format used on Open
     */
    public final javax.sound.midi.MidiFileFormat getMidiFormat() {
        if (midiFormat == null) {
            // Default format: type 1, PPQ division and 480 ticks per quarter note, length unknown.
            midiFormat = new MidiFileFormat(1, 0.0F, 480,
                    MidiFileFormat.UNKNOWN_LENGTH,
                    MidiFileFormat.UNKNOWN_LENGTH);
        }

        return midiFormat;
    }

    /**
     * Set Midi File Format used on Open
     *
     * @param format Midi File Format used on Open
     */
    public final void setMidiFormat(javax.sound.midi.MidiFileFormat format) {
        this.midiFormat = format;
    }

    /**
     * Get the events of the Standard MIDI File other than the dumps, kept for saving.
     *
     * @return vector of MidiEvents, or null
     */
    public final Vector getMidiEvents() {
        return midiEvents;
    }

    /**
     * Set the events of the Standard MIDI File other than the dumps.
     *
     * @param events vector of MidiEvents
     */
    public final void setMidiEvents(Vector events) {
        this.midiEvents = events;
    }

    /**
     * Replace the system data with a copy of the given one, adding the system block when this
     * document has none. Null leaves the document as it is.
     *
     * @param data system data to copy
     */
    public final void setSystemData(ControlData data) {
        if (data == null) {
            return;
        }

        system = (ControlData) data.clone();

        // The synthesizer model keeps its system block third in the user data; file documents
        // list it after their banks.
        if (parts != null) {
            parts.put(system, 2);
        } else {
            registerParts();
        }
    }

    /**
     * Indicate if formant sequences are held: the synthesizer model's preset bank.
     *
     * @return true if has formant sequences
     */
    public final boolean hasSequences() {
        return controller != null;
    }

    /**
     * Get the formant sequences of the synthesizer model.
     *
     * @return preset formant sequence bank, or null
     */
    public final FormantSequenceBank getSequences() {
        if (controller == null) {
            return null;
        }

        return (FormantSequenceBank) controller.getItem(1);
    }

    /**
     * Get Selected Items.
     *
     * @return vector of selected items
     */
    public final Vector getSelectedItems() {
        return selectedItems;
    }

    /**
     * Set Selected Items.
     *
     * @param items items to set
     */
    public final void setSelectedItems(Vector items) {
        this.selectedItems = items;
    }

    /**
     * Get Items that should be unselected.
     *
     * @return list of items
     */
    public final Vector getPendingItems() {
        return pendingItems;
    }

    /**
     * Set Items that should be unselected.
     *
     * @param pendingItems vector
     */
    public final void setPendingItems(Vector pendingItems) {
        this.pendingItems = pendingItems;
    }

    /**
     * Indicate if the System data is loaded.
     *
     * @return true if has system data
     */
    public final boolean hasSystem() {
        boolean result = false;

        if (system != null) {
            result = true;
        }

        return result;
    }

    /**
     * Indicate if Voices are loaded.
     *
     * @return true if has voices
     */
    public final boolean hasVoices() {
        boolean result = false;

        if (voices != null) {
            result = true;
        }

        return result;
    }

    /**
     * Indicate if Performances are loaded.
     *
     * @return true is has performances
     */
    public final boolean hasPerformances() {
        boolean result = false;

        if (performances != null) {
            result = true;
        }

        return result;
    }

    /**
     * Compare current file format to specified type.
     *
     * @param format file format type
     * @return true if matched
     */
    public final boolean isFormat(FileType format) {
        if (fileType == format) {
            return true;
        }

        return false;
    }

    /**
     * Copy instruments from a Synth Library into this FS1R Synth document using the provided mapping.
     *
     * @param library Fs1rLibrary
     * @param mapping mapping
     */
    public final void applyMapping(FS1rLibrary library, Multi mapping) {
        Slots slots = mapping.getSlots();

        if (hasVoices()) {
            Group group = library.getVoices();

            for (int i = 0; i < voices.getCount(); i++) {
                VoiceEntry entry;
                Item sv;
                // Voice positions map to slots 0 to 127 and performance positions are offset by
                // 128, so both share one slot space. A slot of -1 leaves the existing item in
                // place.
                int index = slots.get(i + 0);

                if (index != -1) {
                    if ((entry = (VoiceEntry) group.findById(index)) != null) {
                        sv = entry.getVoice();
                        // Library items are cloned so that edits to the document do not change the
                        // library entry.
                        voices.put((Item) sv.clone(),
                                i);
                    }
                }
            }
        }

        if (hasPerformances()) {
            Group group = library.getPerformances();

            for (int i = 0; i < performances.getCount(); i++) {
                PerformanceEntry entry;
                Item sp;
                int index = slots.get(i + 128);

                if (index != -1) {
                    if ((entry = (PerformanceEntry) group.findById(index)) != null) {
                        sp = entry.getPerformance();
                        performances.put((Item) sp.clone(),
                                i);
                    }
                }
            }
        }

        refreshViews();
    }
}
