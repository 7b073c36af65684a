/*
 * Holds a DX synth's voice banks and performance bank as one document, and moves them between
 * memory, MIDI and files. The constructors size a voice collection from the bank flags, and
 * rebuildItems then registers the collections as the document's children; setBank and refreshParts
 * keep the voiceBank and performanceBank fields pointing at those children. writeToDevice picks
 * the banks to send and runs writeVoices and writePerformances inside an EditBufferSession under a
 * ProgressMonitor; the read methods request dumps and parse them into new items. Voice slots are
 * numbered 0-63 across both banks, so when only bank 2 is enabled its 32 stored voices are matched
 * as slots 32-63.
 */
package alveVio;

import common.AppInfo;
import common.ErrorLog;
import common.FileType;
import common.MidiSupport;
import common.Selection;
import common.synth.Document;
import common.synth.Group;
import common.synth.Item;
import common.synth.SynthException;
import common.synth.Settings;
import common.synth.library.Multi;
import common.synth.library.Slots;
import common.synth.sysex.ChecksumException;
import common.synth.sysex.EditBufferSession;
import common.synth.sysex.EditBufferType;
import common.synth.sysex.LoadException;

import app.midi.events.VoiceBankDump;
import app.midi.events.SupplementBankRequest;
import app.midi.events.SingleVoiceRequest;
import app.midi.events.VoiceBankRequest;
import app.midi.events.PerformanceDump;
import app.midi.events.PerformanceRequest;
import app.midi.events.PerformanceBankRequest;
import app.midi.events.ParamRequest;
import app.midi.events.SendMessage;
import app.midi.events.SupplementBankDump;
import app.midi.events.VoiceDump;
import app.midi.events.PerformanceBankDump;
import app.midi.events.VoiceRequest;

import app.performance.Performance;
import app.performance.PerformanceCollection;
import app.performance.PerformancePart;
import app.synth.io.BankFiles;
import app.synth.io.SysexFile;
import app.synth.model.Voice;
import app.synth.model.VoiceCollection;
import dx.library.DxLibrary;
import dx.library.PerformanceEntry;
import dx.library.VoiceEntry;
import aldeNix.Fs1rSynth;
import riff.parser.BankFileReader;
import riff.parser.SqlbFileReader;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.sound.midi.MidiUnavailableException;
import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;

/**
 *
 * DxSynth is the main storage unit for a set of one or more DX voices.<p>
 * It is implemented as an entity which can contain zero or more tables.<br>
 * Each table is a class VoiceCollection or PerformanceCollection.<br>
 * To support different types, data is written to and read from the class with
 * method writeTo or readFrom.
 */
public class DxSynth extends Document {
    /**
     * Created once in the static block and placed first in flavors by both constructors, so every
     * instance offers the same flavor.
     */
    public static final DataFlavor flavor;

    /**
     * Default flag values; both constructors overwrite all three flags before any collection is
     * built.
     */
    private boolean bank1Enabled = true;
    private boolean bank2Enabled = false;
    private boolean performanceEnabled = false;
    /**
     * Holds 32 voices per enabled bank at creation, indexed from 0; bank 2 starts at index 32 only
     * when bank 1 is also enabled.
     */
    private VoiceCollection voiceBank;
    private PerformanceCollection performanceBank;

    static
    {
        flavor = new DataFlavor(DxSynth.class, "DX Synth");
    }

    /**
     * Counts the progress steps for the selected banks. Voice banks count
     * twice when supplement data is transferred.
     */
    private static int countSelectedBanks(boolean a, boolean b, boolean c)
    {
        // Used as the ProgressMonitor maximum in writeToDevice. For example, with both voice banks
        // and performances selected on device type 1, the count goes 2, then 4 after the doubling,
        // then 5.
        int cnt = 0;

        if(a)
            cnt++;
        if(b)
            cnt++;
        // The doubling happens before performances are counted, so it matches writeVoices
        // advancing two steps per bank on device type 1.
        if(Settings.deviceType == 1)
            cnt <<= 1;
        if(c)
            cnt++;

        return cnt;
    }

    public DxSynth(File f, FileType fType, boolean b1, boolean b2, boolean pf)
    {
        // Initialising both collections before rebuildItems lets it register them as children. A
        // performance bank of 32 is created even when pf is false.
        super(null, 0, FileType.DX_SYNTHESIZER, f, fType);
        title = "DX Synth Model";
        titleLength = title.length();
        flavors[0] = flavor;
        bank1Enabled = b1;
        bank2Enabled = b2;
        performanceEnabled = pf;
        initVoiceBank();
        initPerformanceBank();
        rebuildItems();
    }

    public DxSynth(File f, FileType fType)
    {
        // All flags are false, so the voice collection is empty and performanceBank stays null;
        // the voice and performance queries below then return empty results.
        super(null, 0, fType, f, fType);
        title = FileType.getLabel(fType) + " Synth Model";
        titleLength = title.length();
        flavors[0] = flavor;
        bank1Enabled = false;
        bank2Enabled = false;
        performanceEnabled = false;
        createVoices(0);
        rebuildItems();
    }

    @Override
    public Object clone()
    {
        // The copy is built through the five-argument constructor, so it already has collections
        // sized from the same flags. Each cloned item is then stored at the index it had in this
        // document.
        DxSynth copy = new DxSynth(file, fileType, bank1Enabled, bank2Enabled, performanceEnabled);

        if(voiceBank != null)
        {
            if(copy.voiceBank == null)
                copy.initVoiceBank();
            for(int i = 0; i < voiceBank.getCount(); i++)
            {
                Item voice = voiceBank.getVoice(i);
                copy.voiceBank.put((Voice)voice.clone(), i);
            }
        }
        if(performanceBank != null)
        {
            if(copy.performanceBank == null)
                copy.initPerformanceBank();
            for(int i = 0; i < performanceBank.getCount(); i++)
            {
                Item performance = performanceBank.getPerformance(i);
                copy.performanceBank.put((Performance)performance.clone(), i);
            }
        }

        return copy;
    }

    public final void writeTo(AlveVio parent, EditBufferType bufType)
    {
        // bufType is not used; passing false means the onlyModified rule in writeToDevice decides
        // which banks go out.
        writeToDevice(parent, false);
    }

    @Override
    public final void writeToDevice(Component c, boolean sendProgramNumber)
    {
        assert c != null;

        // Only the synth's own document is sent, and only while MIDI is enabled and available;
        // otherwise the call returns without any dialog.
        if (fileType != FileType.DX_SYNTHESIZER)
            return;
        if (!Settings.midiEnabled || !MidiSupport.isAvailable())
            return;

        boolean writeB1 = false;
        boolean writeB2 = false;
        boolean writePf = false;

        // When no program number is sent and onlyModified is set, a bank is written only if it
        // has changes. With onlyModified off, every enabled bank is written.
        if (bank1Enabled) {
            if (sendProgramNumber)
                writeB1 = true;
            else
                writeB1 = !Settings.onlyModified || isBankModified(0);
        }
        if (bank2Enabled) {
            if (sendProgramNumber)
                writeB2 = true;
            else
                writeB2 = !Settings.onlyModified || isBankModified(1);
        }
        // Performances are sent only when they are enabled for this document and
        // Settings.includePerformances is set as well.
        if (performanceEnabled)
            if (Settings.includePerformances) {
                if (sendProgramNumber)
                    writePf = true;
                else
                    writePf = !Settings.onlyModified || performanceBank.isModified();
            }

        ProgressMonitor progressMonitor = null;

        try {
            // total must equal the steps the write methods report, or the monitor never reaches
            // its end.
            int total = countSelectedBanks(writeB1, writeB2, writePf);
            int cnt = 0;

            // begin is paired with end in the finally block, so the session is closed even when a
            // send throws.
            EditBufferSession.begin();
            progressMonitor = new ProgressMonitor(
                c,
                "Writing Data to the DX7. Please Wait ...",
                "",
                0,
                total);
            progressMonitor.setProgress(0);
            // Zero delays make Swing show the monitor at once rather than waiting to estimate the
            // duration.
            progressMonitor.setMillisToDecideToPopup(0);
            progressMonitor.setMillisToPopup(0);

            // On device type 1 with sendSupplementRequest set, this message goes out before any
            // bank data.
            if (Settings.deviceType == 1)
                if (Settings.sendSupplementRequest) {
                    ParamRequest msg = new ParamRequest(2);
                    msg.send();
                }
            // cnt is threaded through each call so progress keeps rising across banks. The result
            // of writePerformances is not kept because it is the last step.
            if(writeB1)
                cnt = writeVoices(0, progressMonitor, cnt);
            if(writeB2)
                cnt = writeVoices(1, progressMonitor, cnt);
            if(writePf)
                writePerformances(progressMonitor, cnt);
            // Modified flags are cleared only when every selected bank was written.
            if(writeB1 || writeB2 || writePf)
                clearModified();
        }
        catch(Exception e)
        {
            // Any failure, including an interrupted sleep, is logged and shown to the user. The
            // clearModified call above is skipped, so unsent changes stay marked.
            ErrorLog.log("Application Error", e);
            JOptionPane.showMessageDialog(c, e.getMessage(),
                AppInfo.getAppName() + " Error",
                JOptionPane.ERROR_MESSAGE);
        }
        finally {
            if (progressMonitor != null)
                progressMonitor.close();
            EditBufferSession.end();
            // Views are refreshed only when at least one bank was selected. This also happens
            // after a failed write, since it runs in finally.
            if(writeB1 || writeB2 || writePf) {
                refreshViews();
            }
        }
    }

    @Override
    public final Item getCurrentVoice()
    {
        // Kind 0 is a voice and kind 1 a performance; any other kind yields null. Selection
        // indexes are 1-based.
        switch(Selection.getKind())
        {
            case 0:
                // With only bank 2 enabled, selection 33 maps to 33 - 32 - 1 = 0, the first stored
                // voice. Otherwise selection 40 maps to index 39.
                if(bank1Enabled == false && bank2Enabled == true)
                    return voiceBank.getVoice(Selection.getIndex() - 32- 1);
                else
                    return voiceBank.getVoice(Selection.getIndex() - 1);
            case 1:
                return performanceBank.getPerformance(Selection.getIndex() - 1);
        }

        return null;
    }

    @Override
    public final Vector getPartsUsingVoice(Item voice)
    {
        assert voice != null;
        int slot, value;
        Voice d;
        PerformancePart part;
        Item performance;
        Vector reference = new Vector();

        if(voice == null)
            return reference;
        if(!(voice instanceof Voice))
            return reference;
        if(performanceBank == null)
            return reference;

        d = (Voice)voice;
        slot = d.getIndex();
        // Converts the stored index to the global slot that parts refer to. For example, voice
        // index 5 with only bank 2 enabled becomes slot 37.
        if(bank1Enabled == false && bank2Enabled == true)
            slot += 32;
        for(int i = 0; i < performanceBank.getCount(); i++)
        {
            performance = performanceBank.getPerformance(i);
            for(int j = 0; j < performance.getCount(); j++)
            {
                part = (PerformancePart)performance.getItem(j);
                value = part.getValue();
                // Part values of 64 and above never match a voice slot, so those parts are
                // skipped.
                if(value < 64 && slot == value)
                    reference.add(part);
            }
        }

        return reference;
    }

    public final PerformanceCollection getPerformanceBank()
    {
        return performanceBank;
    }

    @Override
    public final String getSynthName()
    {
        return "Synth";
    }

    public final VoiceCollection getVoiceBank()
    {
        return voiceBank;
    }

    public final boolean isPerformanceEnabled()
    {
        return performanceEnabled;
    }

    public final boolean isBank1Enabled()
    {
        return bank1Enabled;
    }

    public final boolean isBank2Enabled()
    {
        return bank2Enabled;
    }

    @Override
    public final boolean readFrom(Component c, boolean sendProgramNumber)
            throws SynthException, IOException
    {
        // sendProgramNumber is not used; the file is read with checksums checked.
        return readFileInto(c, false);
    }

    public final boolean readFileInto(Component c, boolean ignoreChecksum)
        throws SynthException, IOException
    {
        assert c != null;

        boolean included = false;

        // Formats are tried in a fixed order: sysex, BankFiles, BankFileReader, then
        // SqlbFileReader, and the first match wins. A file matching none returns false without
        // being read. Only the sysex path calls rebuildItems afterwards.
        if(SysexFile.isSysexFile(file))
        {
            SysexFile sysex = new SysexFile();
            included = sysex.readDump(file, this, ignoreChecksum);
            rebuildItems();
        }
        else
            if(BankFiles.isBankFile(file))
            {
                BankFiles bankFile = new BankFiles();
                included = bankFile.loadBank(file, this);
            }
            else if(BankFileReader.isBankFile(file))
            {
                BankFileReader bankFile = new BankFileReader();
                included = bankFile.loadInto(file, this);
            }
            else if(SqlbFileReader.isSqlbFile(file))
            {
                SqlbFileReader sqlb = new SqlbFileReader();
                included = sqlb.loadInto(file, this);
            }
        return included;
    }

    public final boolean containsVoice(Item voice)
    {
        assert voice != null;

        int slot;
        Voice d;
        Performance performance;

        if(voice == null)
            return false;
        if(!(voice instanceof Voice))
            return false;
        if(performanceBank == null)
            return false;

        d = (Voice)voice;
        // Uses the same global slot rule as getPartsUsingVoice. A performance matches when either
        // getPart0Level or getPart1Level equals the slot, with no below-64 filter.
        slot = d.getIndex();
        if(bank1Enabled == false && bank2Enabled == true)
            slot += 32;
        for(int i = 0; i < performanceBank.getCount(); i++) {
            performance = performanceBank.getPerformance(i);
            // Returns at the first matching performance rather than scanning the whole bank.
            if(performance.getPart0Level() == slot ||
                    performance.getPart1Level() == slot)
                return true;
        }

        return false;
    }

    private void initPerformanceBank()
    {
        // Fills 32 blank performances indexed 0-31 and marks the document modified.
        performanceBank = new PerformanceCollection(this);
        for(int i = 0; i < 32; i++)
            performanceBank.addItem(new Performance(performanceBank, i));

        modified = true;
    }

    private void initVoiceBank()
    {
        int slots = 0;

        // Both banks give 64 slots, one bank gives 32, and neither gives 0.
        if(bank1Enabled)
            slots += 32;
        if(bank2Enabled)
            slots += 32;
        createVoices(slots);
    }

    private void createVoices(int slots) {
        // Replaces any existing collection. bank1Enabled goes to setDisabled and bank2Enabled to
        // setEnabled, the same pairing the two setters below use.
        voiceBank = new VoiceCollection(this);
        voiceBank.setDisabled(bank1Enabled);
        voiceBank.setEnabled(bank2Enabled);
        for(int i = 0; i < slots; i++)
            voiceBank.addItem(new Voice(voiceBank, i));

        modified = true;
    }

    private boolean isBankModified(int bankNo)
    {
        assert bankNo == 0 || bankNo == 1;

        boolean modified = false;
        Item test;
        int start, stop;

        // Bank 2 occupies indexes 32-63 only when bank 1 is present; when it stands alone it
        // occupies 0-31. For example, with both banks, bankNo 1 checks 32..63.
        if(bankNo == 1 && bank1Enabled)
            start = bankNo * 32;
        else
            start = 0;
        stop = start + 32;
        // All 32 voices are checked without stopping early. The collection must hold at least
        // start + 32 voices.
        for(int i = start; i < stop; i++) {
            test = voiceBank.getVoice(i);
            modified |= test.isModified();
        }

        return modified;
    }

    public final Vector getPerformanceLabels(Item voice)
    {
        assert voice != null;

        int slot, value;
        Item performance;
        Voice v;
        Item part;
        PerformancePart p;
        String banks[] = {
            "A",
            "B"
        };
        Vector labels = new Vector();

        if(voice == null)
            return labels;
        if(!(voice instanceof Voice))
            return labels;
        if(performanceBank == null)
            return labels;

        v = (Voice)voice;
        slot = v.getIndex();
        // Same global slot rule as getPartsUsingVoice, and the same below-64 filter applies below.
        if(bank1Enabled == false && bank2Enabled == true)
            slot += 32;
        for(int i = 0; i < performanceBank.getCount(); i++)
        {
            performance = performanceBank.getPerformance(i);
            for(int j = 0; j < performance.getCount(); j++)
            {
                p = (PerformancePart)performance.getItem(j);
                part = p;
                value = p.getValue();
                if(value < 64 && slot == value)
                    labels.add(new String(
                        "Performance " + performance.getNumberLabel() +
                        ": " + performance.getName() + ", Part: " +
                        banks[part.getIndex()])
                    );
            }
        }

        return labels;
    }

    public final int readPerformances(
        ProgressMonitor progressMonitor, int cnt)
        throws LoadException, IOException, MidiUnavailableException
    {
        Performance item;
        InputStream is;
        PerformanceBankRequest req;
        // Fills the whole performance bank from one bulk dump, with no checksum test. The monitor
        // is set to cnt but not advanced, and cnt is returned unchanged.
        PerformanceBankDump msg1 = new PerformanceBankDump();
        progressMonitor.setNote("Performances 1 to 32");
        req = new PerformanceBankRequest();
        req.receive(msg1);
        progressMonitor.setProgress(cnt);
        is = msg1.getStream();
        // The first 16 bytes of the dump stream are skipped, and the 32 performances are then read
        // back to back from the stream.
        is.skip(16L);
        for(int i = 0; i < 32; i++) {
            item = new Performance(performanceBank, i);
            item.read(is);
            // Each slot gets a new Performance, replacing the previous object at that index.
            performanceBank.put(item, i);
        }

        return cnt;
    }

    public final Performance readPerformance(int bankIndex)
        throws LoadException, IOException, MidiUnavailableException
    {
        assert bankIndex >= 0;
        assert bankIndex < 32;

        // bankIndex sets the new item's index and the error text; the request itself is built
        // without it. The result is returned, not stored in performanceBank.
        Performance item = new Performance(performanceBank, bankIndex);
        PerformanceRequest req;
        PerformanceDump msg;
        msg = new PerformanceDump();

        req = new PerformanceRequest();
        req.receive(msg);
        if(msg.isChecksumValid()) {
            ByteArrayInputStream bais =
                new ByteArrayInputStream(msg.getMessage());
            BufferedInputStream is = new BufferedInputStream(bais, 0x30480);
            // The first 16 bytes are skipped, as in the bulk read.
            is.skip(16L);
            item.read(is);
        }
        else
            throw new ChecksumException(
                "Checksum Error importing Performance " +
                Integer.toString(bankIndex)
            );

        return item;
    }

    public final int readVoices(int voiceBankIndex, ProgressMonitor progressMonitor, int cnt)
            throws LoadException, IOException, MidiUnavailableException {
        assert voiceBankIndex == 0 || voiceBankIndex == 1;

        int start, stop;

        InputStream is = null;
        VoiceBankDump bulkRx;
        VoiceRequest bankRequest;
        SupplementBankDump supRx;

        // Uses the same start rule as isBankModified; the shift by 5 multiplies by 32. For
        // example, with both banks and index 1, slots 33 to 64 are shown and filled.
        if (voiceBankIndex == 1 && bank1Enabled)
            start = voiceBankIndex << 5;
        else
            start = 0;

        stop = start + 32;

        // The bank-select request is sent before the bulk receive so the dump comes from the
        // chosen bank.
        bankRequest = new VoiceRequest(voiceBankIndex);
        bankRequest.send();

        bulkRx = new VoiceBankDump();
        supRx = new SupplementBankDump();
        progressMonitor.setNote("Voices " + Integer.toString(start + 1) + " to " + Integer.toString(stop));

        VoiceBankRequest bulkRequest = new VoiceBankRequest();
        bulkRequest.receive(bulkRx);
        // Advanced once for the voice dump and again below whether or not supplement data arrives.
        // readVoices therefore always reports two steps per bank.
        cnt++;
        progressMonitor.setProgress(cnt);

        InputStream is2 = bulkRx.getStream();
        // The first 6 bytes of each dump stream are skipped before voice data. is stays null
        // unless device type is 1, and it is read only in that case.
        is2.skip(6L);
        if (Settings.deviceType == 1) {
            progressMonitor.setNote("Supplemental " + Integer.toString(start + 1) + " to " + Integer.toString(stop));
            SupplementBankRequest cfgRequest = new SupplementBankRequest();
            cfgRequest.receive(supRx);
            is = supRx.getStream();
            is.skip(6L);
        }

        cnt++;
        progressMonitor.setProgress(cnt);

        for (int i = start; i < stop; i++) {
            Voice voice = new Voice(voiceBank, i);
            // Full voice data and, on device type 1, packed supplement data are read in lockstep
            // from the two streams, one voice per slot.
            voice.readFull(is2);
            if (Settings.deviceType == 1)
                voice.readPacked(is);
            voiceBank.put(voice, i);
        }

        return cnt;

    }

    public final Voice readVoice(int bankIndex)
        throws LoadException, IOException, MidiUnavailableException
    {
        assert bankIndex >= 0;
        assert bankIndex < 64;

        VoiceDump dmp;
        dmp = new VoiceDump();
        SingleVoiceRequest req = new SingleVoiceRequest();
        req.receive(dmp);
        // A bad checksum on either message throws ChecksumException naming bankIndex. The voice is
        // returned, not stored in voiceBank.
        if(dmp.isChecksumValid()) {
            Voice update = new Voice(voiceBank, bankIndex);
            ByteArrayInputStream _is = new ByteArrayInputStream(dmp.getMessage());
            BufferedInputStream nis = new BufferedInputStream(_is, 0x30480);
            // 6 bytes are skipped before the raw voice data, and again before the extras.
            nis.skip(6L);
            update.readRaw(nis);
            if(Settings.deviceType == 1)
            {
                // On device type 1 a second message is received, and its data is added to the same
                // Voice.
                SendMessage sdmp = new SendMessage();
                sdmp.receive();
                if(sdmp.isChecksumValid()) {
                    _is = new ByteArrayInputStream(sdmp.getMessage());
                    nis = new BufferedInputStream(_is, 0x30480);
                    nis.skip(6L);
                    update.readExtras(nis);
                } else
                    throw new ChecksumException(
                        "Checksum Error importing Voice " +
                        Integer.toString(bankIndex)
                    );
            }

            return update;
        } else
            throw new ChecksumException(
                "Checksum Error importing Voice " +
                Integer.toString(bankIndex)
            );
    }

    private void rebuildItems()
    {
        // Children are rebuilt with the voice bank first, then the performance bank. Null
        // collections are left out, so the second constructor registers only the empty voice
        // collection.
        items.clear();
        if(voiceBank != null)
            addItem(voiceBank);

        if(performanceBank != null)
            addItem(performanceBank);
    }

    @Override
    public final void save() throws IOException
    {
        SysexFile outputFile = new SysexFile();
        // The stream is opened first, so the file is created or truncated even when no bank is
        // enabled, leaving it empty.
        OutputStream os = new FileOutputStream(file);
        // On device type 0 with only bank 1, just the packed group is written, with no request
        // message.
        if(Settings.deviceType == 0 && bank1Enabled && !bank2Enabled && !performanceEnabled)
        {
            SysexFile.writeVoiceGroupPacked(os, voiceBank, 0);
            os.close();
            return;
        }
        if(bank1Enabled)
        {
            VoiceRequest request = new VoiceRequest(0);
            // Each enabled bank is written as a request, then its packed group, then its unpacked
            // group.
            request.writeTo2(os);
            SysexFile.writeVoiceGroupPacked(os, voiceBank, 0);
            SysexFile.writeVoiceGroup(os, voiceBank, 0);
        }
        if(bank2Enabled)
        {
            VoiceRequest request = new VoiceRequest(1);
            request.writeTo2(os);
            // Bank 2 is group 1 only when bank 1 is present, matching the index offset used
            // elsewhere.
            SysexFile.writeVoiceGroupPacked(os, voiceBank, bank1Enabled ? 1 : 0);
            SysexFile.writeVoiceGroup(os, voiceBank, bank1Enabled ? 1 : 0);
        }
        if(performanceEnabled)
            SysexFile.writeBank(os, performanceBank);
        os.close();
    }

    @Override
    public final void setBank(Item newBank, int which)
    {
        // After the base class stores the bank, the typed field is updated so later reads and
        // writes use the new collection. Other item types only reach the base class.
        super.setBank(newBank, which);
        if(newBank instanceof VoiceCollection)
            voiceBank = (VoiceCollection)newBank;
        else if(newBank instanceof PerformanceCollection)
            performanceBank = (PerformanceCollection)newBank;
    }

    public final void setPerformanceEnabled(boolean state)
    {
        performanceEnabled = state;
    }

    /**
     * The flag and the collection are updated, but the collection is not resized. Slot arithmetic
     * elsewhere reads the new flag immediately.
     */
    public final void setBank1Enabled(boolean state)
    {
        bank1Enabled = state;
        voiceBank.setDisabled(state);
    }

    public final void setBank2Enabled(boolean state)
    {
        bank2Enabled = state;
        voiceBank.setEnabled(state);
    }

    @Override
    public final void refreshParts(Component parent)
    {
        // parent is only asserted. The fields are re-read from the document's children; if several
        // children share a type, the last one wins.
        assert parent != null;

        for(int i = 0; i < getCount(); i++)
        {
            Item tab = getItem(i);
            if(tab instanceof VoiceCollection)
                voiceBank = (VoiceCollection)tab;
            else
                if(tab instanceof PerformanceCollection)
                    performanceBank = (PerformanceCollection)tab;
        }

    }

    @Override
    public String toString()
    {
        return getLabel();
    }

    private int writePerformances(ProgressMonitor progressMonitor, int cnt)
        throws IOException, InterruptedException, MidiUnavailableException
    {
        // The bank is sent only on device type 1, with 100 ms sleeps around the send; progress
        // advances there only. The closing pause runs for every device type.
        if(Settings.deviceType == 1)
        {
            progressMonitor.setNote("Performances 1 to 32");
            Thread.sleep(100L);
            PerformanceBankDump msg = new PerformanceBankDump(this);
            msg.send();
            cnt++;
            progressMonitor.setProgress(cnt);
            Thread.sleep(100L);
        }
        EditBufferSession.pause(100);
        return cnt;
    }

    public static void writePerformance(Performance performance)
        throws MidiUnavailableException
    {
        // Sends a single performance dump without opening an EditBufferSession and without pausing
        // afterwards.
        assert performance != null;

        PerformanceDump msg = new PerformanceDump(performance);
        msg.send();
    }

    /**
     * Writes a Voice bank of 32 voices to the DX7.
     *
     * @param voiceBankIndex Bank index, <b>must</b> be 0 (BANK1) or 1 (BANK2).
     * @param progressMonitor progressMonitor to indicate progress.
     * @param cnt progress indicator.
     *
     * @return last progress number.
     *
     * @throws IOException
     * @throws InterruptedException
     * @throws MidiUnavailableException
     */
    private int writeVoices(int voiceBankIndex,
        ProgressMonitor progressMonitor, int cnt)
        throws IOException, InterruptedException, MidiUnavailableException
    {
        assert voiceBankIndex == 0 || voiceBankIndex == 1;

        int start, stop;

        // Uses the same start rule as readVoices, so bank 2 is read from index 32 only when bank 1
        // is enabled.
        if(voiceBankIndex == 1 && bank1Enabled)
            start = voiceBankIndex << 5;
        else
            start = 0;
        stop = start + 32;

        progressMonitor.setNote(
            "Voices " + Integer.toString(start + 1) +
            " to " + Integer.toString(stop));
        Thread.sleep(100L);

        // On device type 1 the bank is selected before its dump, and bank 0 is selected again
        // after the supplement is sent.
        if(Settings.deviceType == 1) {
            VoiceRequest reqVoice = new VoiceRequest(voiceBankIndex);
            reqVoice.send();
        }

        VoiceBankDump bulkTx = new VoiceBankDump(this, voiceBankIndex);
        bulkTx.send();
        // Advanced once for the voice dump and once more for the supplement on device type 1. With
        // both banks on device type 1, cnt goes 0 to 4.
        cnt++;
        progressMonitor.setProgress(cnt);
        Thread.sleep(100L);

        if (Settings.deviceType == 1) {
            SupplementBankDump supTx = new SupplementBankDump(this, voiceBankIndex);
            supTx.send();
            cnt++;
            progressMonitor.setProgress(cnt);
            Thread.sleep(100L);
            VoiceRequest reqVoice = new VoiceRequest(0);
            reqVoice.send();
        }

        EditBufferSession.pause(100);

        return cnt;
    }

    public static void writeVoice(Voice voice) throws MidiUnavailableException
    {
        // On device type 1 a loaded voice gets its extra message first, then the voice dump, then
        // a 100 ms pause.
        assert voice != null;

        if (Settings.deviceType == 1)
            if (voice.isLoaded())
            {
                SendMessage smdump = new SendMessage(voice);
                smdump.send();
            }
        VoiceDump dmp = new VoiceDump(voice);
        dmp.send();

        EditBufferSession.pause(100);
    }

    @Override
    public Fs1rSynth duplicate(FileType fileType)
    {
        // Returns null for every file type, so callers must handle a null result.
        return null;
    }

    public final void loadFromLibrary(DxLibrary library, Multi multi)
    {
        // Slot entries 0-63 hold voice library ids and entries from 64 hold performance ids; -1
        // marks an empty slot.
        Slots slots = multi.getSlots();

        if(bank1Enabled || bank2Enabled)
        {
            Group items = library.getVoices();

            for(int i = 0; i < voiceBank.getCount(); i++)
            {
                int offset = 0;
                // offset is 0 for voices, so voice i reads slots.get(i); performance 3 reads
                // slots.get(67) below.
                int slot = slots.get(i + offset);
                if(slot != -1)
                {
                    VoiceEntry voiceEntry = (VoiceEntry)items.findById(slot);
                    // An id not found in the library leaves that bank entry unchanged. A found
                    // entry is cloned, so the bank does not share items with the library.
                    if(voiceEntry != null)
                    {
                        Item voice = (Item)voiceEntry.getVoice().clone();
                        voiceBank.put(voice, i);
                    }
                }
            }
        }

        if(performanceEnabled)
        {
            Group items = library.getPerformances();
            for(int i = 0; i < performanceBank.getCount(); i++)
            {
                int offset = 64;
                int slot = slots.get(i + offset);
                if(slot != -1)
                {
                    PerformanceEntry performanceEntry = (PerformanceEntry)items.findById(slot);
                    if(performanceEntry != null)
                    {
                        Item performance = (Item)performanceEntry.getPerformance().clone();
                        performanceBank.put(performance, i);
                    }
                }
            }
        }

        // sendToSynth passes sendProgramNumber true, so every enabled bank is written regardless
        // of onlyModified.
        sendToSynth();

        return;
    }

    /**
     * Writes every enabled bank to the synth when this is the synth's own document; a file
     * document is not sent. Dialogs are parented on the shared root frame.
     */
    private void sendToSynth()
    {
        if (fileType == FileType.DX_SYNTHESIZER)
            writeToDevice(JOptionPane.getRootFrame(), true);
    }

    public static FileType detectFormat(File f) throws IOException
    {
        // Only sysex and BankFiles formats are recognised here; anything else, including files
        // readFileInto loads through BankFileReader or SqlbFileReader, reports EMPTY.
        FileType fType = FileType.EMPTY;
        if(SysexFile.isSysexFile(f))
            fType = FileType.SYX;
        else if(BankFiles.isBankFile(f))
            fType = FileType.DX7_BULK;

        return fType;
    }

}
