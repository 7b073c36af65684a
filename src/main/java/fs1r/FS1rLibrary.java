package fs1r;

import app.format.FS1RVoice;
import fs1r.performance.Performance;
import common.FileType;
import common.synth.Group;
import common.synth.Item;
import common.synth.ObjectList;
import common.synth.Settings;
import common.synth.library.Bank;
import common.synth.library.Folder;
import common.synth.library.Library;
import common.synth.library.Multi;
import common.synth.library.Patch;
import common.synth.library.Slots;
import common.synth.SynthException;
import aldeNix.Fs1rSynth;
import app.midi.events.PerformanceExporter;
import app.midi.events.VoiceExporter;

import java.io.IOException;
import java.util.Vector;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiUnavailableException;
import javax.swing.JFrame;
import javax.swing.ProgressMonitor;

public class FS1rLibrary extends Library
{
    private VoiceCollection voices = null;

    private PerformanceCollection performances = null;

    public FS1rLibrary()
    {
        // Collections are added in a fixed order: voices, performances, multis, banks.
        super("fs.factory", FileType.FS1R_SYNTHESIZER_LIBRARY);

        title = "FS1R Library";

        voices = new VoiceCollection(this);
        performances = new PerformanceCollection(this);

        addItem(voices);
        addItem(performances);
        addItem(multis);
        addItem(banks);
    }

    public final VoiceCollection getVoices()
    {
        return voices;
    }

    public final PerformanceCollection getPerformances()
    {
        return performances;
    }

    // Import a single item into this Library.
    @Override
    protected final boolean processItem(JFrame parentFrame, ProgressMonitor monitor, Item sourceItem)
    {
        // Import options come from the global settings and apply to every item in the same import.
        boolean doReadOnly = Settings.promptAuthor;
        int slot = Settings.ifInLibrary;
        int part = Settings.ifSameName;

        monitor.setNote(sourceItem.getTypeName() + ": " + sourceItem.getNumberLabel() + ": " + sourceItem.getName());

        boolean ok = true;

        try {
            if (sourceItem instanceof FS1RVoice) {
                importVoice(parentFrame, (FS1RVoice)sourceItem, doReadOnly, slot, part);
            } else if (sourceItem instanceof Performance) {
                importPerformance(parentFrame, (Performance)sourceItem, doReadOnly, slot, part);
            }
        } catch (SynthException ex) {
            ok = false;
        }
        return ok;
    }

    /**
     * Returns a Vector of references to items which are dependant on the supplied item.
     * <p>
     * This implementation is only concerned with references to objects
     * of type Voice from the Performance Parts within this object.
     * <p>
     */
    @Override
    public final Vector getLinkedParts(Item item)
    {
        Vector usages = new Vector();

        if (item != null) {
            if (item instanceof VoiceEntry) {
                int voice = ((VoiceEntry)item).getId();
                if (performances != null) {
                    for (int i = 0; i < performances.getCount(); i++) {
                        PerformanceEntry performance = performances.getEntryAt(i);
                        Slots iv = performance.getSlots();
                        // Only parts 0 to 3 are checked; the slots answer -1 for a part they do not hold,
                        // so fewer than four slots are fine.
                        for (int j = 0; j < 4; ++j) {
                            if (iv.get(j) != voice)
                                continue;
                            // Adds the performance part itself, and this may load the performance
                            // record.
                            usages.add(performance.getPerformance().getPart(j));
                        }
                    }
                }
            }
        }
        return usages;
    }

    /**
     * Returns a Vector of descriptions of the items that refer to the supplied item,
     * or an empty Vector if none.
     * <p>
     * Supplied item may be of type Voice or of type Bank.
     * <p>
     * <li>References to a Voice from PerformanceParts of Performances.<li>
     * <li>References to a Bank from the entries of the collections.<li>
     * <p>
     */
    public final Vector getReferences(Item item)
    {
        // When assertions are off, a null item just gives an empty Vector.
        assert item != null;
        Vector usages = new Vector();

        if (item != null) {
            if (item instanceof VoiceEntry) {
                int voice = ((VoiceEntry)item).getId();
                if (performances != null) {
                    for (int i = 0; i < performances.getCount(); i++) {
                        PerformanceEntry performance = performances.getEntryAt(i);
                        Item usedItem = performance;
                        Slots map = performance.getSlots();
                        for (int j = 0; j < 4; ++j) {
                            if (map.get(j) != voice)
                                continue;
                            usages.add(new String("Performance: \"" + usedItem.getName() + "\", Part: " + (j + 1) + ""));
                        }
                    }
                }
            } else if (item instanceof Bank) {
                int bank = ((Bank)item).getId();
                for (int i = 0; i < getCount(); i++) {
                    // Every child is cast to Group. The Folder test below only decides whether
                    // that child is scanned.
                    Item child = (Group) getItem(i);
                    if (!(child instanceof Folder)) {
                        for (int j = 0; j < child.getCount(); j++) {
                            Patch patch = (Patch)child.getItem(j);
                            // Only direct children of each non-folder group are compared by bank
                            // id.
                            if (bank == patch.getBankId()) {
                                usages.add(new String(patch.getTypeName() + ": \"" + patch.getName() + "\""));
                            }
                        }
                    }
                }
            }
        }
        return usages;
    }

    // Export a Voice to the synthesiser.
    public static void exportVoice(FS1RVoice voice, int option) throws IOException, MidiUnavailableException
    {
        VoiceExporter exporter = new VoiceExporter(voice, option);
        exporter.send();
    }

    // Export a Performance to the synthesiser.
    public static void exportPerformance(Performance performance) throws IOException, MidiUnavailableException
    {
        PerformanceExporter exporter = new PerformanceExporter(performance);
        exporter.send();
    }

    @Override
    public final Fs1rSynth createSynth(FileType format)
    {
        return new Fs1rSynth(null, format);
    }

    /**
     * Imports the FS1R file set as the library's file (a .syx or .mid file): its voices and
     * performances are added with the duplicate and author settings, and the file is stored with
     * them. Returns false when the file holds no FS1R data. Checksum errors in the file stop the
     * import (SynthException) unless ignoreChecksum is set.
     */
    public final boolean importData(JFrame parentFrame, boolean ignoreChecksum) throws SynthException, IOException, InvalidMidiDataException
    {
        FileType type = Fs1rSynth.detectFormat(getFile());
        if (type == FileType.EMPTY) {
            return false;
        }

        Fs1rSynth synth = new Fs1rSynth(getFile(), type, false);
        synth.loadFile(parentFrame, false, !ignoreChecksum);

        // Only the banks found in the file are made when it is read.
        ObjectList items = new ObjectList();
        if (synth.getVoices() != null) {
            items.add(synth.getVoices());
        }
        if (synth.getPerformances() != null) {
            items.add(synth.getPerformances());
        }
        if (items.isEmpty()) {
            return false;
        }

        addItems(parentFrame, items);
        return true;
    }

    //-------------------------------------------------------------------------

    /**
     * Imports a Voice into this Library. The imported entry is also linked to a Multi object.
     */
    public final void importVoice(JFrame parentFrame, FS1RVoice item, boolean doReadOnly, int multiSlot, int offset) throws SynthException
    {
        Multi multi = getImportMulti(parentFrame, item, doReadOnly);

        // An entry named "Init Voice" is not added, but getImportMulti has already been run for it.
        if (!item.getName().equals("Init Voice")) {
            VoiceEntry iVice = new VoiceEntry((FS1RVoice)item.clone());
            int voice = importEntry(parentFrame, voices, iVice, multiSlot, offset);
            if (multi != null) {
                // Voices take slots 0 to 127 of the multi. Performances start at slot 128.
                multi.setSlot(0 + item.getIndex(), voice);
            }
        }
    }

    /**
     * Imports a Performance into this Library, together with the Voices its Parts refer to.
     * The imported entry is also linked to a Multi object.
     */
    public final void importPerformance(JFrame parentFrame, Performance item, boolean doReadOnly, int multiSlot, int offset) throws SynthException
    {
        Multi multi = getImportMulti(parentFrame, item, doReadOnly);

        // An entry named "InitPerfrmnc" is skipped, in the same way as the init voice.
        if (!item.getName().equals("InitPerfrmnc")) {
            Patch iPerformance = new PerformanceEntry((Performance)item.clone());
            // The referenced voices are linked before the performance entry is stored, so its
            // slots already hold their ids.
            VoiceTransfer.linkPerformanceVoices(this, item, iPerformance.getSlots(), multi);
            int performance = importEntry(parentFrame, performances, iPerformance, multiSlot, offset);
            if (multi != null) {
                multi.setSlot(128 + item.getIndex(), performance);
            }
        }
    }

    /**
     * Scan the Multi objects for unallocated slots in suitable positions,
     * return a Vector of Multis which contain at least one suitable slot.
     * <p>
     * @return a Vector of Multi objects with at least one suitable slot.
     */
    public final Vector findCompatibleParts(Patch item)
    {
        Vector multis = new Vector();

        int offset = 0;
        int number = 0;

        if (item instanceof VoiceEntry) {
            offset = 0;
            // Voice range: slots 0 to 127. Performance range: slots 128 to 255. Any other type
            // keeps a count of 0.
            number = 128;
        } else if (item instanceof PerformanceEntry) {
            offset = 128;
            number = 128;
        }

        for (int i = 0; i < this.multis.getCount(); i++) {
            Multi multi = (Multi)this.multis.getItem(i);
            if (multi.usesEntry(item, offset, number)) {
                multis.add(multi);
            }
        }
        return multis;
    }

    /**
     * Utility function which allocates memory for the data members.
     * <p>
     * This implementation also adds a "Yamaha" Bank if the banks do not contain one.
     */
    @Override
    protected final void createDefaults()
    {
        super.createDefaults();

        // Ensures a bank named "Yamaha" exists after the collections are initialised.
        if (banks.findByName("Yamaha") == null) {
            addItem(banks, new Bank("Yamaha"));
        }
    }

}
