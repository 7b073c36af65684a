/*
 * Holds one synthesizer voice: six operators in an OperatorCollection child, plus global
 * pitch-envelope, algorithm, LFO and transpose bytes and a block of extra flag and setting bytes.
 * Reading and writing come in matched pairs. readFull/writeFull pack several small fields into
 * shared bytes, while readRaw/writeRaw keep one field per byte. readPacked/writePacked and
 * readExtras/writeExtras do the same for the extra block, and every one of these clears the
 * inherited modified flag. checksum and unpackedChecksum fold field sums into a 7-bit
 * two's-complement value, while rawSum and packedSum return unclipped sums of the packed bytes.
 */
package app.synth.model;

import common.synth.Item;
import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Voice extends Item implements Cloneable {
    /**
     * The constructor places this flavor in slot 0 of the inherited flavors array, so a Voice on
     * the clipboard is identified by it.
     */
    public static final DataFlavor flavor = new DataFlavor(Voice.class, "DX VOICE");

    /**
     * Added as this item's first child in the constructor, and copyTo re-points the field at
     * children.get(0), so it has to stay the first child added.
     */
    private OperatorCollection operators;
    /** Pitch envelope rate 1 value. */
    private byte pitchRate1;
    /** Pitch envelope rate 2 value. */
    private byte pitchRate2;
    /** Pitch envelope rate 3 value. */
    private byte pitchRate3;
    /** Pitch envelope rate 4 value. */
    private byte pitchRate4;
    /** Pitch envelope level 1 value. */
    private byte pitchLevel1;
    /** Pitch envelope level 2 value. */
    private byte pitchLevel2;
    /** Pitch envelope level 3 value. */
    private byte pitchLevel3;
    /** Pitch envelope level 4 value. */
    private byte pitchLevel4;
    /** Algorithm ranges from 0-31. */
    private byte algorithm;
    /** Feedback ranges from 0-7. */
    private byte feedback;
    /** Oscillator sync. */
    private byte oscSync;
    /** LFO speed. */
    private byte lfoSpeed;
    /** LFO delay. */
    private byte lfoDelay;
    /** LFO pitch modulation depth. */
    private byte lfoPitchDepth;
    /** LFO amplitude modulation depth. */
    private byte lfoAmpDepth;
    /** LFO sync. */
    private byte lfoSync;
    /** LFO wave. */
    private byte lfoWave;
    /** Pitch modulation sensitivity ranges from 0-7. */
    private byte pitchModSens;
    /** Transpose, 24 by default. */
    private byte transpose;
    /** Whether extra parameters have been read into this Voice. */
    private boolean loaded;
    /** Extra parameter flags and settings. */
    private byte flag0, flag1, flag2, flag3, flag4, flag5;
    /**
     * Bit widths follow from readPacked: opSetting0 to opSetting5 are 3 bits, opSetting7,
     * opSetting8, opSetting14 and opSetting43 are 1 bit, opSetting6, opSetting9 and opSetting12
     * are 2 bits, opSetting10, opSetting11 and opSetting15 are 4 bits, and opSetting16 to
     * opSetting41 take a whole byte each.
     */
    private byte opSetting0, opSetting1, opSetting2, opSetting3, opSetting4, opSetting5, opSetting6,
        opSetting7, opSetting8, opSetting9, opSetting10, opSetting11, opSetting12, opSetting13, opSetting14,
        opSetting15, opSetting16, opSetting17, opSetting18, opSetting19, opSetting20, opSetting21, opSetting22,
        opSetting23, opSetting24, opSetting25, opSetting26, opSetting27, opSetting28, opSetting29, opSetting30,
        opSetting31, opSetting32, opSetting33, opSetting34, opSetting35, opSetting36, opSetting37, opSetting38,
        opSetting39, opSetting40, opSetting41, opSetting42, opSetting43;
    /** Whether this voice is in the upper bank. */
    private boolean upperBank = false;

    /** Bits stored above the algorithm in packed form. */
    private byte oscSyncBits;
    /** Bits stored above oscillator sync in packed form. */
    private byte feedbackBits;

    /**
     * Creates a voice at the given index under parent, builds its operator collection and then
     * fills every field through reset.
     */
    public Voice(Item parent, int id) {
        super(parent, id);

        // Ten matches the name handling elsewhere: the writers pad the name with spaces to ten
        // characters and the readers take exactly ten bytes.
        nameLength = 10;
        flavors[0] = flavor;

        // The collection must exist and be added before reset runs, because reset ends with
        // operators.reset().
        operators = new OperatorCollection(this);

        super.addItem(operators);

        reset();
    }
    
    /**
     * Sums the unpacked values, one per field: each operator's parameterSum, the 19 global bytes,
     * the name bytes and a space for each missing name position. It then negates and keeps 7 bits,
     * so sum plus result is a multiple of 128.
     */
    public final byte checksum() {
        int sum = 0;
        
        for (int i = 0; i < 6; i++) {
            sum += operators.getOperator(i).parameterSum();
        }

        sum += pitchRate1;
        sum += pitchRate2;
        sum += pitchRate3;
        sum += pitchRate4;
        sum += pitchLevel1;
        sum += pitchLevel2;
        sum += pitchLevel3;
        sum += pitchLevel4;
        sum += algorithm;
        sum += feedback;
        sum += oscSync;
        sum += lfoSpeed;
        sum += lfoDelay;
        sum += lfoPitchDepth;
        sum += lfoAmpDepth;
        sum += lfoSync;
        sum += lfoWave;
        sum += pitchModSens;
        sum += transpose;

        // Name bytes come from String.getBytes in the platform default charset, the same call the
        // writers use.
        byte[] strBytes = name.getBytes();

        for (int i = 0; i < strBytes.length; i++) {
            sum += strBytes[i];
        }

        int length = name.length();

        // Padding is counted from name.length() characters, mirroring the spaces writeFull and
        // writeRaw emit; a five-character name such as "PIANO" adds 5 × 32 = 160.
        for (int i = length; i < 10; i++) {
            sum += 32;
        }

        // Two's-complement negation followed by the 7-bit mask: a sum of 300 gives -300, and -300
        // & 0x7f is 84, since 300 + 84 = 384 = 3 × 128.
        sum = ~sum + 1;

        return (byte)(sum & 0x7f);
    }

    /** Unclipped raw sum including name of bytes as they exist in packed form. */
    public final int rawSum() {
        // Walks the same fields as checksum, but combines the small ones with the shifts writeFull
        // uses, so each term is a byte as it appears in the packed stream.
        int sum = 0;
        for (int i = 0; i < 6; i++) {
            // Uses packedParameterSum rather than parameterSum so operator bytes are also counted
            // in their packed form.
            sum += operators.getOperator(i).packedParameterSum();
        }

        sum += pitchRate1;
        sum += pitchRate2;
        sum += pitchRate3;
        sum += pitchRate4;
        sum += pitchLevel1;
        sum += pitchLevel2;
        sum += pitchLevel3;
        sum += pitchLevel4;
        // Same layout as flags1byte in writeFull: algorithm 4 with oscSyncBits 1 adds 4 | 32 = 36.
        sum += algorithm|(oscSyncBits<<5);
        // Same layout as flags2byte: feedback 7, oscSync 1 and feedbackBits 0 add 7 | 8 = 15.
        sum += feedback|(oscSync<<3)|(feedbackBits<<4);
        sum += lfoSpeed;
        sum += lfoDelay;
        sum += lfoPitchDepth;
        sum += lfoAmpDepth;
        // Same layout as flags3byte: lfoSync 1, lfoWave 2 and pitchModSens 3 add 1 | 4 | 48 = 53.
        sum += (lfoSync | (lfoWave<<1) | (pitchModSens<<4));
        sum += transpose;

        byte[] strBytes = name.getBytes();

        for (int i = 0; i < strBytes.length; i++) {
            sum += strBytes[i];
        }

        int length = name.length();

        for (int i = length; i < 10; i++) {
            sum += 32;
        }

        // Returned without negation or masking; the caller receives the full int total.
        return sum;
    }

    /** Checksum over the unpacked extra parameters. */
    public final byte unpackedChecksum() {
        // Adds the extra fields one value per field, then applies the same negate-and-mask step as
        // checksum. With a sum of 100, ~100 + 1 = -100 and -100 & 0x7F = 28, since 100 + 28 = 128.
        int sum = 0;
        sum += flag5; sum += flag4; sum += flag3; sum += flag2; sum += flag1; sum += flag0;
        sum += opSetting5; sum += opSetting4; sum += opSetting3; sum += opSetting2; sum += opSetting1; sum += opSetting0;
        sum += opSetting6; sum += opSetting7; sum += opSetting8; sum += opSetting13; sum += opSetting9; sum += opSetting10;
        sum += opSetting11; sum += opSetting12; sum += opSetting14; sum += opSetting15;
        sum += opSetting16; sum += opSetting17; sum += opSetting18; sum += opSetting19; sum += opSetting20;
        sum += opSetting21; sum += opSetting22; sum += opSetting23; sum += opSetting24; sum += opSetting25;
        sum += opSetting26; sum += opSetting27; sum += opSetting28; sum += opSetting29; sum += opSetting30;
        sum += opSetting31; sum += opSetting32; sum += opSetting34;
        sum += opSetting35; sum += opSetting36; sum += opSetting37; sum += opSetting38; sum += opSetting39;
        sum += opSetting40; sum += opSetting41; sum += opSetting42; sum += opSetting43;

        sum = ~sum + 0x1;

        return (byte)(sum & 0x7F);
    }

    /** Sum of the extra parameter bytes in packed form. */
    public final int packedSum() {
        // Groups the extra fields with exactly the shifts writePacked uses, so each term is one of
        // the bytes that method emits.
        int sum = 0;
        // Six one-bit flags fill bits 0 to 5: flag0 = 1 and flag3 = 1 give 1 | 8 = 9.
        sum += (flag5<<5 | flag4<<4 | flag3<<3 | flag2<<2 | flag1<<1 | flag0);
        sum += (opSetting0 | opSetting1<<3);
        sum += (opSetting2 | opSetting3<<3);
        sum += (opSetting4 | opSetting5<<3);
        // opSetting6 takes bits 0-1, opSetting7 bit 2, opSetting8 bit 3 and opSetting13 bits 4-6,
        // the same split readPacked undoes.
        sum += (opSetting6 | opSetting7<<2 | opSetting8<<3 | opSetting13<<4);
        sum += (opSetting9 | opSetting10<<2);
        sum += (opSetting11 | opSetting12<<4);
        sum += (opSetting14 | opSetting15<<1);
        sum += opSetting16; sum += opSetting17; sum += opSetting18; sum += opSetting19;
        sum += opSetting20; sum += opSetting21; sum += opSetting22; sum += opSetting23; sum += opSetting24;
        sum += opSetting25; sum += opSetting26; sum += opSetting27; sum += opSetting28; sum += opSetting29;
        sum += opSetting30; sum += opSetting31; sum += opSetting32; sum += opSetting33;
        sum += opSetting34; sum += opSetting35; sum += opSetting36; sum += opSetting37; sum += opSetting38;
        sum += opSetting39; sum += opSetting40; sum += opSetting41;
        sum += (opSetting42 | opSetting43<<3);
        return sum;
    }

    @Override
    public Object clone() {
        // The new voice builds its own operators and defaults in the constructor; copyTo then
        // overwrites them with this voice's state.
        Voice v = new Voice(parent, index);

        copyTo(v);

        return v;
    }

    /**
     * A voice copied into another item (Item.copyInto) is copied in full, as copyTo does.
     */
    @Override
    public final void copyInto(Item target) {
        // target must be a Voice; any other Item makes the cast throw ClassCastException.
        copyTo((Voice) target);
    }

    /**
     * Copies inherited state first through Item.copyInto, then every voice byte, loaded and the
     * two packed-bit holders. upperBank is left as the target already has it.
     */
    public final void copyTo(Voice v) {
        super.copyInto(v);

        v.pitchRate1 = this.pitchRate1;
        v.pitchRate2 = this.pitchRate2;
        v.pitchRate3 = this.pitchRate3;
        v.pitchRate4 = this.pitchRate4;
        v.pitchLevel1 = this.pitchLevel1;
        v.pitchLevel2 = this.pitchLevel2;
        v.pitchLevel3 = this.pitchLevel3;
        v.pitchLevel4 = this.pitchLevel4;
        v.algorithm = this.algorithm;
        v.feedback = this.feedback;
        v.oscSync = this.oscSync;
        v.lfoSpeed = this.lfoSpeed;
        v.lfoDelay = this.lfoDelay;
        v.lfoPitchDepth = this.lfoPitchDepth;
        v.lfoAmpDepth = this.lfoAmpDepth;
        v.lfoSync = this.lfoSync;
        v.lfoWave = this.lfoWave;
        v.pitchModSens = this.pitchModSens;
        v.transpose = this.transpose;
        v.loaded = this.loaded;

        v.flag0 = this.flag0;
        v.flag1 = this.flag1;
        v.flag2 = this.flag2;
        v.flag3 = this.flag3;
        v.flag4 = this.flag4;
        v.flag5 = this.flag5;

        v.opSetting0 = this.opSetting0;
        v.opSetting1 = this.opSetting1;
        v.opSetting2 = this.opSetting2;
        v.opSetting3 = this.opSetting3;
        v.opSetting4 = this.opSetting4;
        v.opSetting5 = this.opSetting5;
        v.opSetting6 = this.opSetting6;
        v.opSetting7 = this.opSetting7;
        v.opSetting8 = this.opSetting8;
        v.opSetting9 = this.opSetting9;
        v.opSetting10 = this.opSetting10;
        v.opSetting11 = this.opSetting11;
        v.opSetting12 = this.opSetting12;
        v.opSetting13 = this.opSetting13;
        v.opSetting14 = this.opSetting14;
        v.opSetting15 = this.opSetting15;
        v.opSetting16 = this.opSetting16;
        v.opSetting17 = this.opSetting17;
        v.opSetting18 = this.opSetting18;
        v.opSetting19 = this.opSetting19;
        v.opSetting20 = this.opSetting20;
        v.opSetting21 = this.opSetting21;
        v.opSetting22 = this.opSetting22;
        v.opSetting23 = this.opSetting23;
        v.opSetting24 = this.opSetting24;
        v.opSetting25 = this.opSetting25;
        v.opSetting26 = this.opSetting26;
        v.opSetting27 = this.opSetting27;
        v.opSetting28 = this.opSetting28;
        v.opSetting29 = this.opSetting29;
        v.opSetting30 = this.opSetting30;
        v.opSetting31 = this.opSetting31;
        v.opSetting32 = this.opSetting32;
        v.opSetting33 = this.opSetting33;
        v.opSetting34 = this.opSetting34;
        v.opSetting35 = this.opSetting35;
        v.opSetting36 = this.opSetting36;
        v.opSetting37 = this.opSetting37;
        v.opSetting38 = this.opSetting38;
        v.opSetting39 = this.opSetting39;
        v.opSetting40 = this.opSetting40;
        v.opSetting41 = this.opSetting41;
        v.opSetting42 = this.opSetting42;
        v.opSetting43 = this.opSetting43;

        v.oscSyncBits = this.oscSyncBits;
        v.feedbackBits = this.feedbackBits;

        // Re-reads the operator field from the target's first child after Item.copyInto has run,
        // so the field and the children list agree in the copy.
        v.operators = (OperatorCollection)v.children.get(0);
    }

    /**
    * Write the extra parameters to OutputStream in packed form.
    */
    public final void writePacked(OutputStream out) throws java.io.IOException {
        // Packs the extra block into 35 bytes in this order: the flag byte, seven combined bytes,
        // opSetting16 to opSetting41 one byte each, and a final combined byte. readPacked reads
        // them back in the same order.
        int packedFlags = (flag5<<5 | flag4<<4 | flag3<<3 | flag2<<2 | flag1<<1 | flag0);
        // opSetting0 fills bits 0-2 and opSetting1 bits 3-5: values 5 and 2 give 5 | 16 = 21.
        int packedOper7 = (opSetting0 | opSetting1<<3);
        int packedOper6 = (opSetting2 | opSetting3<<3);
        int packedOper5 = (opSetting4 | opSetting5<<3);
        int packedOper4 = (opSetting6 | opSetting7<<2 | opSetting8<<3 | opSetting13<<4);
        int packedOper3 = (opSetting9 | opSetting10<<2);
        int packedOper2 = (opSetting11 | opSetting12<<4);
        int packedOper1 = (opSetting14 | opSetting15<<1);
        int packedGlobal = (opSetting42 | opSetting43<<3);

        // OutputStream.write(int) sends only the low 8 bits of each value.
        out.write(packedFlags);
        out.write(packedOper7);
        out.write(packedOper6);
        out.write(packedOper5);
        out.write(packedOper4);
        out.write(packedOper3);
        out.write(packedOper2);
        out.write(packedOper1);
        out.write(opSetting16);
        out.write(opSetting17);
        out.write(opSetting18);
        out.write(opSetting19);
        out.write(opSetting20);
        out.write(opSetting21);
        out.write(opSetting22);
        out.write(opSetting23);
        out.write(opSetting24);
        out.write(opSetting25);
        out.write(opSetting26);
        out.write(opSetting27);
        out.write(opSetting28);
        out.write(opSetting29);
        out.write(opSetting30);
        out.write(opSetting31);
        out.write(opSetting32);
        out.write(opSetting33);
        out.write(opSetting34);
        out.write(opSetting35);
        out.write(opSetting36);
        out.write(opSetting37);
        out.write(opSetting38);
        out.write(opSetting39);
        out.write(opSetting40);
        out.write(opSetting41);
        out.write(packedGlobal);
        // A successful write marks the voice as matching what was sent.
        modified = false;
    }


    /**
    * Write this voice to OutputStream with packed bitfields.
    */
    public final void writeFull(OutputStream out) throws java.io.IOException {
        // Operators go out from index 5 down to 0, the order readFull reads them back; changing
        // either loop would hand each operator another's data.
        for (int i = 5; i >= 0; i--) {
            operators.getOperator(i).writePacked(out);
        }

        // Algorithm fills bits 0-4, which readFull masks with 0x1f, and oscSyncBits fills bits
        // 5-6.
        int flags1byte = 0;
        flags1byte |= algorithm;
        flags1byte |= oscSyncBits<<5;

        // Feedback takes bits 0-2, oscSync bit 3 and feedbackBits bits 4-6: feedback 6, oscSync 1
        // and feedbackBits 1 give 6 | 8 | 16 = 30.
        int flags2byte = 0;
        flags2byte |= feedback;
        flags2byte |= (oscSync<<3);
        flags2byte |= (feedbackBits<<4);

        // lfoSync takes bit 0, lfoWave bits 1-3 and pitchModSens bits 4-6.
        int flags3byte = 0;
        flags3byte |= lfoSync;
        flags3byte |= (lfoWave<<1);
        flags3byte |= (pitchModSens<<4);

        // Write global params
        out.write(pitchRate1);
        // Sixteen global bytes follow the operators: eight pitch values, two flag bytes, four LFO
        // values, the third flag byte and transpose.
        out.write(pitchRate2);
        out.write(pitchRate3);
        out.write(pitchRate4);
        out.write(pitchLevel1);
        out.write(pitchLevel2);
        out.write(pitchLevel3);
        out.write(pitchLevel4);
        out.write(flags1byte);
        out.write(flags2byte);
        out.write(lfoSpeed);
        out.write(lfoDelay);
        out.write(lfoPitchDepth);
        out.write(lfoAmpDepth);
        out.write(flags3byte);
        out.write(transpose);
        // The name is written as its bytes without truncation, and the loop below pads it with
        // spaces up to ten characters.
        out.write(name.getBytes());

        for (int i = name.length(); i < 10; i++) {
            out.write(32);
        }

        modified = false;
    }


    /**
    * Write the extra parameters to OutputStream in unpacked order.
    */
    public final void writeExtras(OutputStream out) throws java.io.IOException {
        // One byte per value in the order readExtras reads them back, with no bit packing.
        out.write(flag0);
        out.write(flag1);
        out.write(flag2);
        out.write(flag3);
        out.write(flag4);
        out.write(flag5);

        out.write(opSetting0);
        out.write(opSetting1);
        out.write(opSetting2);
        out.write(opSetting3);
        out.write(opSetting4);
        out.write(opSetting5);
        out.write(opSetting6);
        out.write(opSetting7);
        out.write(opSetting8);
        out.write(opSetting9);
        out.write(opSetting10);
        out.write(opSetting11);
        out.write(opSetting12);
        out.write(opSetting13);
        out.write(opSetting14);
        out.write(opSetting15);
        out.write(opSetting16);
        out.write(opSetting17);
        out.write(opSetting18);
        out.write(opSetting19);
        out.write(opSetting20);
        out.write(opSetting21);
        out.write(opSetting22);
        out.write(opSetting23);
        out.write(opSetting24);
        out.write(opSetting25);
        out.write(opSetting26);
        out.write(opSetting27);
        out.write(opSetting28);
        out.write(opSetting29);
        out.write(opSetting30);
        out.write(opSetting31);
        out.write(opSetting32);
        out.write(opSetting34);
        out.write(opSetting35);
        out.write(opSetting36);
        out.write(opSetting37);
        out.write(opSetting38);
        out.write(opSetting39);
        out.write(opSetting40);
        out.write(opSetting41);
        out.write(opSetting42);
        out.write(opSetting43);
        modified = false;
    }


    /**
    * Write this voice to OutputStream, in raw Voice output format.
    */
    public final void writeRaw(OutputStream out) throws java.io.IOException {
        // Writes the unpacked form: operators from index 5 down to 0, then 19 global bytes one
        // field each, then the padded name, matching readRaw.
        for (int i = 5; i >= 0; i--) {
            operators.getOperator(i).writeUnpacked(out);
        }

        out.write(pitchRate1);
        out.write(pitchRate2);
        out.write(pitchRate3);
        out.write(pitchRate4);
        out.write(pitchLevel1);
        out.write(pitchLevel2);
        out.write(pitchLevel3);
        out.write(pitchLevel4);
        out.write(algorithm);
        out.write(feedback);
        out.write(oscSync);
        out.write(lfoSpeed);
        out.write(lfoDelay);
        out.write(lfoPitchDepth);
        out.write(lfoAmpDepth);
        out.write(lfoSync);
        out.write(lfoWave);
        out.write(pitchModSens);
        out.write(transpose);
        out.write(name.getBytes());

        for (int i = name.length(); i < 10; i++) {
            out.write(32);
        }

        modified = false;
    }


    /**
    * Returns a string of this Voice's slot, such as A01 or B16.
    */
    public final String getSlotLabel() {
        // Voices in the upper bank are offset by 32, so indexes 0-31 label as A and B and
        // upper-bank ones as C and D. The slot must stay below 64, or the letter lookup throws
        // ArrayIndexOutOfBoundsException.
        int slot = index;

        if (upperBank) {
            slot += 32;
        }

        char slice[] = new char[] { 'A', 'B', 'C', 'D' };
        StringBuffer sb = new StringBuffer(50);
        // The letter comes from slot / 16 and the number from slot % 16 + 1: index 5 in the upper
        // bank gives slot 37, letter C, number 6, and so "C06".
        sb.append(slice[slot/16]);
        // Zero-padding applies only to numbers 1 to 9; index 15 in the lower bank gives "A16".
        if ((slot % 16) < 9) {
            sb.append("0");
        }
        sb.append((slot % 16) + 1);
        return sb.toString();
    }


    /**
    * Returns a string of this Voice's number, counted from 01.
    */
    @Override
    public final String getNumberLabel() {
        // Counts across both banks from 01: index 0 in the lower bank gives "01", and index 3 in
        // the upper bank gives slot 35 and "36".
        int slot = index;

        if (upperBank) {
            slot += 32;
        }

        StringBuffer sb = new StringBuffer(50);
        if (slot < 9) {
            sb.append("0");
        }
        sb.append(slot + 1);
        return sb.toString();
    }

    public final OperatorCollection getOperators() {
        return operators;
    }

    @Override
    public final String getTypeName() {
        return "Voice";
    }

    /**
    * Read the extra parameters in packed form.
    */
    public final void readPacked(InputStream in) throws java.io.IOException {
        // Sets loaded before reading. InputStream.read returns -1 at end of stream, and the casts
        // store that as byte -1, so a short stream leaves fields at -1 rather than throwing.
        loaded = true;
        // Reads the 35 bytes in writePacked's order first, then splits the combined bytes below.
        byte packedFlags = (byte)in.read();
        byte packedOper7 = (byte)in.read();
        byte packedOper6 = (byte)in.read();
        byte packedOper5 = (byte)in.read();
        byte packedOper4 = (byte)in.read();
        byte packedOper3 = (byte)in.read();
        byte packedOper2 = (byte)in.read();
        byte packedOper1 = (byte)in.read();
        opSetting16 = (byte)in.read();
        opSetting17 = (byte)in.read();
        opSetting18 = (byte)in.read();
        opSetting19 = (byte)in.read();
        opSetting20 = (byte)in.read();
        opSetting21 = (byte)in.read();
        opSetting22 = (byte)in.read();
        opSetting23 = (byte)in.read();
        opSetting24 = (byte)in.read();
        opSetting25 = (byte)in.read();
        opSetting26 = (byte)in.read();
        opSetting27 = (byte)in.read();
        opSetting28 = (byte)in.read();
        opSetting29 = (byte)in.read();
        opSetting30 = (byte)in.read();
        opSetting31 = (byte)in.read();
        opSetting32 = (byte)in.read();
        opSetting33 = (byte)in.read();
        opSetting34 = (byte)in.read();
        opSetting35 = (byte)in.read();
        opSetting36 = (byte)in.read();
        opSetting37 = (byte)in.read();
        opSetting38 = (byte)in.read();
        opSetting39 = (byte)in.read();
        opSetting40 = (byte)in.read();
        opSetting41 = (byte)in.read();
        byte packedGlobal = (byte)in.read();

        // Each shift is followed by a mask, so bits from the byte's sign extension never reach the
        // stored value.
        flag5 = (byte)((packedFlags>>5)&1);
        flag4 = (byte)((packedFlags>>4)&1);
        flag3 = (byte)((packedFlags>>3)&1);
        flag2 = (byte)((packedFlags>>2)&1);
        flag1 = (byte)((packedFlags>>1)&1);
        flag0 = (byte)((packedFlags)&1);
        opSetting5 = (byte)((packedOper5>>3)&7);
        opSetting4 = (byte)((packedOper5)&7);
        opSetting3 = (byte)((packedOper6>>3)&7);
        opSetting2 = (byte)((packedOper6)&7);
        opSetting1 = (byte)((packedOper7>>3)&7);
        opSetting0 = (byte)((packedOper7)&7);
        // Example: packedOper4 = 91 (binary 1011011) gives opSetting6 = 3, opSetting7 = 0,
        // opSetting8 = 1 and opSetting13 = 5.
        opSetting6 = (byte)((packedOper4)&3);
        opSetting7 = (byte)((packedOper4>>2)&1);
        opSetting8 = (byte)((packedOper4>>3)&1);
        opSetting13 = (byte)((packedOper4>>4)&7);
        opSetting9 = (byte)((packedOper3)&3);
        opSetting10 = (byte)((packedOper3>>2)&0xF);
        opSetting11 = (byte)((packedOper2)&0xF);
        opSetting12 = (byte)((packedOper2>>4)&3);
        opSetting14 = (byte)((packedOper1)&1);
        opSetting15 = (byte)((packedOper1>>1)&0xF);
        // The last byte of the block carries opSetting42 in bits 0-2 and opSetting43 in bit 3.
        opSetting42 = (byte)((packedGlobal)&7);
        opSetting43 = (byte)((packedGlobal>>3)&1);
        modified = false;
    }

    /**
     * Read in a voice with packed bitfields and unpack them.
     */
    public final void readFull(InputStream in) throws java.io.IOException {
        // Reads the layout writeFull produces: operators from index 5 down to 0, the sixteen
        // global bytes, then ten name bytes. The three flag bytes are split last.
        byte[] nameStr = new byte[10];
        int idx = 0;

        // read all of the 6 operators
        for (int i = 5; i >= 0; i--) {
            operators.getOperator(i).readPacked(in);
        }

        // read the global params
        pitchRate1 = (byte)in.read();
        pitchRate2 = (byte)in.read();
        pitchRate3 = (byte)in.read();
        pitchRate4 = (byte)in.read();
        pitchLevel1 = (byte)in.read();
        pitchLevel2 = (byte)in.read();
        pitchLevel3 = (byte)in.read();
        pitchLevel4 = (byte)in.read();

        byte flags1byte = (byte)in.read();
        byte flags2byte = (byte)in.read();

        lfoSpeed = (byte)in.read();
        lfoDelay = (byte)in.read();
        lfoPitchDepth = (byte)in.read();
        lfoAmpDepth = (byte)in.read();
        byte flags3byte = (byte)in.read();
        transpose = (byte)in.read();
        // The bulk read may fill fewer than ten bytes; positions it leaves untouched stay 0 and
        // become spaces through the replace below.
        in.read(nameStr, idx, nameStr.length);
        // Decodes all ten bytes with the platform default charset, so the resulting name is at
        // most ten characters for single-byte text.
        name = new String(nameStr, 0, 10);
        name = name.replace((char)0, ' ');

        // Example: flags1byte = 69 gives algorithm 69 & 31 = 5 and oscSyncBits (69 >> 5) & 3 = 2.
        algorithm = (byte)(flags1byte & 0x1f);
        oscSyncBits = (byte)((flags1byte>>5) & 3);
        // Example: flags2byte = 30 gives feedback 6, oscSync 1 and feedbackBits 1, the reverse of
        // the writeFull trace.
        feedback = (byte)(flags2byte & 7);
        oscSync = (byte)(flags2byte>>3 & 1);
        feedbackBits = (byte)((flags2byte>>4) & 7);
        // lfoSync comes from bit 0, lfoWave from bits 1-3 and pitchModSens from bits 4-6.
        lfoSync = (byte)(flags3byte & 1);
        lfoWave = (byte)((flags3byte>>1) & 7);
        pitchModSens = (byte)((flags3byte>>4) & 7);
        modified = false;
    }


    /**
     * Read in the extra parameters in unpacked order.
     */
    public final void readExtras(InputStream in) throws java.io.IOException {
        // Reads the extra block one byte per value in the order writeExtras writes it, and marks
        // the voice loaded.
        loaded = true;

        flag0 = (byte)in.read();
        flag1 = (byte)in.read();
        flag2 = (byte)in.read();
        flag3 = (byte)in.read();
        flag4 = (byte)in.read();
        flag5 = (byte)in.read();

        opSetting0 = (byte)in.read();
        opSetting1 = (byte)in.read();
        opSetting2 = (byte)in.read();
        opSetting3 = (byte)in.read();
        opSetting4 = (byte)in.read();
        opSetting5 = (byte)in.read();
        opSetting6 = (byte)in.read();
        opSetting7 = (byte)in.read();
        opSetting8 = (byte)in.read();
        opSetting9 = (byte)in.read();
        opSetting10 = (byte)in.read();
        opSetting11 = (byte)in.read();
        opSetting12 = (byte)in.read();
        opSetting13 = (byte)in.read();
        opSetting14 = (byte)in.read();
        opSetting15 = (byte)in.read();
        opSetting16 = (byte)in.read();
        opSetting17 = (byte)in.read();
        opSetting18 = (byte)in.read();
        opSetting19 = (byte)in.read();
        opSetting20 = (byte)in.read();
        opSetting21 = (byte)in.read();
        opSetting22 = (byte)in.read();
        opSetting23 = (byte)in.read();
        opSetting24 = (byte)in.read();
        opSetting25 = (byte)in.read();
        opSetting26 = (byte)in.read();
        opSetting27 = (byte)in.read();
        opSetting28 = (byte)in.read();
        opSetting29 = (byte)in.read();
        opSetting30 = (byte)in.read();
        opSetting31 = (byte)in.read();
        opSetting32 = (byte)in.read();
        opSetting34 = (byte)in.read();
        opSetting35 = (byte)in.read();
        opSetting36 = (byte)in.read();
        opSetting37 = (byte)in.read();
        opSetting38 = (byte)in.read();
        opSetting39 = (byte)in.read();
        opSetting40 = (byte)in.read();
        opSetting41 = (byte)in.read();
        opSetting42 = (byte)in.read();
        opSetting43 = (byte)in.read();
        modified = false;
    }

    /**
    * Read in a voice in raw storage order.
    */
    public final void readRaw(InputStream in) throws java.io.IOException {
        // Reads the layout writeRaw produces, one byte per field with no masking, so out-of-range
        // values are stored as read. oscSyncBits and feedbackBits are not set here.
        byte[] nameStr = new byte[10];
        int idx = 0;

        for (int i = 5; i >= 0; i--) {
            // Operators use their unpacked reader, matching writeUnpacked in writeRaw.
            operators.getOperator(i).readUnpacked(in);
        }

        // read the global params
        pitchRate1 = (byte)in.read();
        pitchRate2 = (byte)in.read();
        pitchRate3 = (byte)in.read();
        pitchRate4 = (byte)in.read();
        pitchLevel1 = (byte)in.read();
        pitchLevel2 = (byte)in.read();
        pitchLevel3 = (byte)in.read();
        pitchLevel4 = (byte)in.read();
        algorithm = (byte)in.read();
        feedback = (byte)in.read();
        oscSync = (byte)in.read();
        lfoSpeed = (byte)in.read();
        lfoDelay = (byte)in.read();
        lfoPitchDepth = (byte)in.read();
        lfoAmpDepth = (byte)in.read();
        lfoSync = (byte)in.read();
        lfoWave = (byte)in.read();
        pitchModSens = (byte)in.read();
        transpose = (byte)in.read();
        in.read(nameStr, idx, nameStr.length);
        name = new String(nameStr, 0, 10);
        name = name.replace((char)0, ' ');
        modified = false;
    }

    @Override
    public final void reset() {
        // Restores the values a new voice starts with, including the name "INIT VOICE" and loaded
        // = false. oscSyncBits and feedbackBits are not touched, so they keep any values from an
        // earlier readFull or copyTo.
        pitchRate1 = 99;
        pitchRate2 = 99;
        pitchRate3 = 99;
        pitchRate4 = 99;
        pitchLevel1 = 50;
        pitchLevel2 = 50;
        pitchLevel3 = 50;
        pitchLevel4 = 50;
        algorithm = 0;
        feedback = 0;
        oscSync = 1;
        lfoSpeed = 35;
        lfoDelay = 0;
        lfoPitchDepth = 0;
        lfoAmpDepth = 0;
        lfoSync = 1;
        lfoWave = 0;
        pitchModSens = 3;
        transpose = 24;
        name = "INIT VOICE";
        loaded = false;

        flag0 = 0;
        flag1 = 0;
        flag2 = 0;
        flag3 = 0;
        flag4 = 0;
        flag5 = 0;
        opSetting0 = 0;
        opSetting1 = 0;
        opSetting2 = 0;
        opSetting3 = 0;
        opSetting4 = 0;
        opSetting5 = 0;
        opSetting6 = 0;
        opSetting7 = 0;
        opSetting8 = 0;
        opSetting9 = 0;
        opSetting10 = 2;
        opSetting11 = 0;
        opSetting12 = 0;
        opSetting13 = 0;
        opSetting14 = 0;
        opSetting15 = 0;
        opSetting16 = 0;
        opSetting17 = 0;
        opSetting18 = 0;
        opSetting19 = 0;
        opSetting20 = 0;
        opSetting21 = 0;
        opSetting22 = 0;
        opSetting23 = 0;
        opSetting24 = 0;
        opSetting25 = 0;
        opSetting26 = 0;
        opSetting27 = 50;
        opSetting28 = 0;
        opSetting29 = 0;
        opSetting30 = 0;
        opSetting31 = 50;
        opSetting32 = 0;
        opSetting33 = 0;
        opSetting34 = 0;
        opSetting35 = 0;
        opSetting36 = 0;
        opSetting37 = 0;
        opSetting38 = 0;
        opSetting39 = 0;
        opSetting40 = 0;
        opSetting41 = 0;
        opSetting42 = 0;
        opSetting43 = 0;

        // Runs last, after the voice's own fields, and depends on the collection created in the
        // constructor.
        operators.reset();
    }

    @Override
    public final boolean isVoice() {
        return true;
    }

    @Override
    public final boolean isSendable() {
        return true;
    }

    /**
     * Only changes the offset used by getSlotLabel and getNumberLabel; the voice's data is
     * unchanged.
     */
    public final void setUpperBank(boolean upper) {
        upperBank = upper;
    }

    @Override
    public String toString() {
        // Gives, for example, "06: INIT VOICE" for a lower-bank voice at index 5.
        return getNumberLabel() + ": " + getName();
    }

    public final boolean isLoaded() {
        return loaded;
    }

    @Override
    public boolean equals(final Object obj) {
        // Item.equals is checked first. The cast below assumes any object it accepts is a Voice,
        // and a different type would throw ClassCastException.
        if (!super.equals(obj)) {
            return false;
        }

        final Voice v = (Voice)obj;

        // Compares the voice bytes, flags, settings and both packed-bit holders; loaded and
        // upperBank take no part in equality.
        if (pitchRate1 != v.pitchRate1) return false;
        if (pitchRate2 != v.pitchRate2) return false;
        if (pitchRate3 != v.pitchRate3) return false;
        if (pitchRate4 != v.pitchRate4) return false;
        if (pitchLevel1 != v.pitchLevel1) return false;
        if (pitchLevel2 != v.pitchLevel2) return false;
        if (pitchLevel3 != v.pitchLevel3) return false;
        if (pitchLevel4 != v.pitchLevel4) return false;
        if (algorithm != v.algorithm) return false;
        if (feedback != v.feedback) return false;
        if (oscSync != v.oscSync) return false;
        if (lfoSpeed != v.lfoSpeed) return false;
        if (lfoDelay != v.lfoDelay) return false;
        if (lfoPitchDepth != v.lfoPitchDepth) return false;
        if (lfoAmpDepth != v.lfoAmpDepth) return false;
        if (lfoSync != v.lfoSync) return false;
        if (lfoWave != v.lfoWave) return false;
        if (pitchModSens != v.pitchModSens) return false;
        if (transpose != v.transpose) return false;

        if (flag0 != v.flag0) return false;
        if (flag1 != v.flag1) return false;
        if (flag2 != v.flag2) return false;
        if (flag3 != v.flag3) return false;
        if (flag4 != v.flag4) return false;
        if (flag5 != v.flag5) return false;

        if (opSetting0 != v.opSetting0) return false;
        if (opSetting1 != v.opSetting1) return false;
        if (opSetting2 != v.opSetting2) return false;
        if (opSetting3 != v.opSetting3) return false;
        if (opSetting4 != v.opSetting4) return false;
        if (opSetting5 != v.opSetting5) return false;
        if (opSetting6 != v.opSetting6) return false;
        if (opSetting7 != v.opSetting7) return false;
        if (opSetting8 != v.opSetting8) return false;
        if (opSetting9 != v.opSetting9) return false;
        if (opSetting10 != v.opSetting10) return false;
        if (opSetting11 != v.opSetting11) return false;
        if (opSetting12 != v.opSetting12) return false;
        if (opSetting13 != v.opSetting13) return false;
        if (opSetting14 != v.opSetting14) return false;
        if (opSetting15 != v.opSetting15) return false;
        if (opSetting16 != v.opSetting16) return false;
        if (opSetting17 != v.opSetting17) return false;
        if (opSetting18 != v.opSetting18) return false;
        if (opSetting19 != v.opSetting19) return false;
        if (opSetting20 != v.opSetting20) return false;
        if (opSetting21 != v.opSetting21) return false;
        if (opSetting22 != v.opSetting22) return false;
        if (opSetting23 != v.opSetting23) return false;
        if (opSetting24 != v.opSetting24) return false;
        if (opSetting25 != v.opSetting25) return false;
        if (opSetting26 != v.opSetting26) return false;
        if (opSetting27 != v.opSetting27) return false;
        if (opSetting28 != v.opSetting28) return false;
        if (opSetting29 != v.opSetting29) return false;
        if (opSetting30 != v.opSetting30) return false;
        if (opSetting31 != v.opSetting31) return false;
        if (opSetting32 != v.opSetting32) return false;
        if (opSetting33 != v.opSetting33) return false;
        if (opSetting34 != v.opSetting34) return false;
        if (opSetting35 != v.opSetting35) return false;
        if (opSetting36 != v.opSetting36) return false;
        if (opSetting37 != v.opSetting37) return false;
        if (opSetting38 != v.opSetting38) return false;
        if (opSetting39 != v.opSetting39) return false;
        if (opSetting40 != v.opSetting40) return false;
        if (opSetting41 != v.opSetting41) return false;
        if (opSetting42 != v.opSetting42) return false;
        if (opSetting43 != v.opSetting43) return false;

        if (oscSyncBits != v.oscSyncBits) return false;
        if (feedbackBits != v.feedbackBits) return false;

        return true;
    }
}
