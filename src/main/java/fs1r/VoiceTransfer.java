package fs1r;

import app.format.FS1RVoice;
import fs1r.performance.Performance;
import fs1r.performance.PerformancePart;
import app.synth.commands.ApplyPartControlLinks;
import common.Clipboard;
import common.edit.Edit;
import common.edit.NamedCompoundEdit;
import common.synth.Item;
import common.synth.ObjectList;
import common.synth.Settings;
import common.synth.library.Multi;
import common.synth.library.Patch;
import common.synth.library.Slots;
import aldeNix.Fs1rSynth;
import aldeNix.edit.PasteBase;
import aldeNix.transfer.VoiceSelection;

import java.awt.dnd.DnDConstants;

public final class VoiceTransfer extends PasteBase {

    /**
     * Utility function that is invoked during importPerformance().
     * <p>
     * If the Performance contains Performance Parts that reference a Synth Voice the function will ensure
     * that the Library has an identical Voice in its Voices Collection.
     * Voices that are not present will be added.
     * <p>
     * @param library The Library into which the Synth Voices MUST be placed.
     * @param performance The Performance from which the Voices reference will be obtained.
     * @param voices The slots receiving the ids of the Voices referenced by the Performance Parts.
     * @param multi The Multi the Voice will be linked to.
     *
     */
    public static void linkPerformanceVoices(FS1rLibrary library, Performance performance, Slots voices, Multi multi)
    {
        Fs1rSynth container = (Fs1rSynth)performance.getOwner();

        // Nothing is linked unless the source synth holds voices and the setting to import
        // referenced voices is on.
        if ((container.hasVoices()) && (Settings.copyReferenced)) {
            for (int i = 0; i < performance.getParts().getCount(); ++i) {
                PerformancePart part = performance.getParts().getPart(i);

                /* A Performance Part sourced from an internal Voice of the Synth */
                /* needs a matching Voice in the Library's Voices Collection.     */
                Item voiceItem;
                // Only parts whose source type is 1, meaning an internal voice, are handled here.
                if (part.getSourceType() == 1) {
                    voiceItem = container.getVoices().getVoice(part.getSourceIndex());
                    int voice = 0;
                    {
                        /* Find this Voice in the Library Voices Collection. */
                        Patch entry = library.getVoices().findEntry((FS1RVoice)voiceItem);
                        if (entry == null) {
                            entry = new VoiceEntry((FS1RVoice)voiceItem);
                            entry.setLinked(true);
                            library.addItem(library.getVoices(), entry);
                        } else {
                            if (!entry.isLinked()) {
                                // The slots are fetched before the entry is saved as linked.
                                entry.getSlots();
                                entry.setLinked(true);
                                library.updateEntry(entry);
                                library.notifyChanged(entry);
                            }
                        }
                        voice = entry.getId();

                        // Slot i matches part i. Parts that are not handled keep their earlier
                        // slot value.
                        voices.set(i, voice);

                        if (multi != null)
                            multi.setSlot(0 + ((FS1RVoice)voiceItem).getIndex(), voice);

                    }
                }
            }
        }
    }

    /**
     * Determine whether the clipboard Voices may be added to the synth's Voices starting at the target.<br>
     * @param type The paste operation type; only type 1 is accepted.
     * @param target The object that will receive the data in the operation.
     */
    public static boolean canAddVoice(Fs1rSynth synth, Item target, int type)
    {
        if (type != DnDConstants.ACTION_COPY)
            return false;

        if (Clipboard.isSourceSynth(synth))
            return false;

        if (target instanceof FS1RVoice) {
            VoiceSelection selection = (VoiceSelection)Clipboard.getContents();
            int location = ((FS1RVoice)target).getIndex();
            // The pasted run must fit inside the synth's voice list.
            if (location + selection.size() > synth.getVoices().getCount()) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Determine whether a Voice may be dropped onto a Voice under the specified
     * condition.<br>
     * @param type The paste operation type; only type 1 is accepted.
     * @param target The object that will receive the data in the operation.
     */
    public static boolean canDropVoice(Fs1rSynth synth, Item target, int type)
    {
        if (type != DnDConstants.ACTION_COPY)
            return false;

        if (Clipboard.isSourceSynth(synth))
            return false;

        if (target instanceof FS1RVoice) {
            return true;
        } else {
            return false;
        }
    }

    public static void pasteVoice(int type, VoiceEntry source, FS1RVoice target, NamedCompoundEdit undoManager)
    {
        addEditFor(type, source, target, undoManager);
    }

    public static void pasteVoices(int type, VoiceSelection source, FS1RVoice target, NamedCompoundEdit undoManager)
    {
        addEditFor(type, source, target, undoManager);
    }

    /**
     * Copies the Voices referenced by the given Performance entries to the synth
     * and applies the remapped Voice indices to the Performance Parts.
     */
    public static boolean copyPerformances(NamedCompoundEdit undoManager, FS1rLibrary library, Fs1rSynth synth, java.awt.datatransfer.Transferable information, boolean[] flags)
    {
        if (!Settings.copyUserVoices)
            return false;

        // Voices that must be copied to the synth.
        VoiceSelection selection = new VoiceSelection();
        selection.setSource(library);

        // Both maps cover 128 voice locations. The value -1 means no mapping.
        int[] srcToDst = newIndexMap(128);
        int[] dstToSrc = newIndexMap(128);

        if (information instanceof PerformanceEntry) {
            mapPerformanceParts(library, synth, selection, (PerformanceEntry) information, srcToDst, dstToSrc);
        } else {
            for (int i = 0; i < ((ObjectList) information).size(); ++i) {
                PerformanceEntry info = (PerformanceEntry)((ObjectList) information).get(i);
                mapPerformanceParts(library, synth, selection, info, srcToDst, dstToSrc);
            }
        }

        if (selection.size() != 0) {
            // Finds a run of unused "Init Voice" slots long enough for all the new voices. If
            // there is none, nothing is copied and the parts are left unchanged.
            FS1RVoice voice = (FS1RVoice)findRun(synth.getVoices(), selection.size(), 0, "Init Voice");

            if (voice == null) {
                return false;
            } else {
                addEditFor(DnDConstants.ACTION_COPY, selection, voice, undoManager);

                for (int i = 0; i < dstToSrc.length; ++i) {
                    if (dstToSrc[i] != -1) {
                        // Turns an index within the selection into a synth location. For example,
                        // a selection index of 2 with a run starting at 40 gives 42.
                        srcToDst[i] = dstToSrc[i] + voice.getIndex();
                    }
                }
            }
        }

        Edit edit;
        // This edit is applied straight away and then recorded, so undo reverses it after the
        // voice paste.
        edit = new ApplyPartControlLinks(synth, srcToDst, "copy Performances", flags);
        edit.redo();
        undoManager.addEdit((ApplyPartControlLinks)edit);

        return true;
    }

    private static void mapPerformanceParts(FS1rLibrary library, Fs1rSynth synth, VoiceSelection selection, PerformanceEntry info, int[] srcToDst, int[] dstToSrc)
    {
        Slots samples = info.getSlots();
        Performance performance = info.getPerformance();
        Item parts = performance.getParts();
        for (int j = 0; j < parts.getCount(); ++j) {
            int v = samples.get(j);
            PerformancePart part = (PerformancePart)parts.getItem(j);
            if (v != -1) {
                Item voiceItem;
                VoiceEntry copy = (VoiceEntry)library.getVoices().findById(v);
                if (copy != null) {
                    voiceItem = copy.getVoice();
                    // This changes the location of the library voice itself, so later lookups use
                    // the part's source index.
                    voiceItem.setIndex(part.getSourceIndex());

                    FS1RVoice dSample;
                    /* First, find out if the Synth already contains this Voice. If it does */
                    /* the index for the Performance Part can be set immediately.           */
                    dSample = (FS1RVoice)synth.getVoices().findByName(voiceItem.getName());
                    // The match is made by name only, so two different voices with the same name
                    // are treated as one.
                    if (dSample != null) {
                        srcToDst[voiceItem.getIndex()] = dSample.getIndex();
                    } else {
                        /* Otherwise add the Voice to the selection (once) and record its */
                        /* index within the selection.                                    */
                        if (selection.findByName(voiceItem.getName()) == null) {
                            selection.add(copy);
                        }
                        // If two parts share a location, the later one overwrites the earlier
                        // mapping.
                        dstToSrc[voiceItem.getIndex()] = selection.indexOfName(voiceItem.getName());
                    }
                }
            }
        }
    }

}
