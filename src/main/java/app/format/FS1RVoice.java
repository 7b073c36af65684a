/*
 * Holds one voice as a tree item: a name, a category byte, 101 single-byte parameters and two
 * child operator collections, and moves that state to and from a byte stream. save and load walk
 * the same fixed layout: 10 name bytes, parameters 01–04, the category, parameters 05–101, then
 * for each index 0 to 7 a voiced-operator block followed by an unvoiced-operator block. Because of
 * that shared layout, the two methods must always change together. The constructor adds the two
 * collections as child items 0 and 1, and copyInto relies on that order to re-point a copy's
 * fields at its own children. The label methods turn the item index into a letter prefix and a
 * number for display.
 */
package app.format;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import common.CategoryList;
import common.synth.Item;

/**
 * Instances come from the two-argument constructor, which takes a parent item and a position
 * index. That index drives both label methods, and their eight-letter prefix table covers indices
 * 0 to 127 only, since index / 16 must stay below 8.
 */
public class FS1RVoice extends Item
{
    /**
     * Shared transfer flavor whose representation class is this class. The constructor writes it
     * into slot 0 of the inherited flavors array.
     */
    public static final DataFlavor flavor = new DataFlavor(FS1RVoice.class, "FS1R Voice");
    /**
     * The parameters are kept as raw signed Java bytes. Each one is written as one byte by save,
     * read back as one byte by load, set by reset, copied by copyInto and compared by equals. In
     * the stream they come in the order 01–04, then the category, then 05–101.
     */
    private byte voiceParam01;
    private byte voiceParam02;
    private byte voiceParam03;
    private byte voiceParam04;
    private byte voiceParam05;
    private byte voiceParam06;
    private byte voiceParam07;
    private byte voiceParam08;
    private byte voiceParam09;
    private byte voiceParam10;
    private byte voiceParam11;
    private byte voiceParam12;
    private byte voiceParam13;
    private byte voiceParam14;
    private byte voiceParam15;
    private byte voiceParam16;
    private byte voiceParam17;
    private byte voiceParam18;
    private byte voiceParam19;
    private byte voiceParam20;
    private byte voiceParam21;
    private byte voiceParam22;
    private byte voiceParam23;
    private byte voiceParam24;
    private byte voiceParam25;
    private byte voiceParam26;
    private byte voiceParam27;
    private byte voiceParam28;
    private byte voiceParam29;
    private byte voiceParam30;
    private byte voiceParam31;
    private byte voiceParam32;
    private byte voiceParam33;
    private byte voiceParam34;
    private byte voiceParam35;
    private byte voiceParam36;
    private byte voiceParam37;
    private byte voiceParam38;
    private byte voiceParam39;
    private byte voiceParam40;
    private byte voiceParam41;
    private byte voiceParam42;
    private byte voiceParam43;
    private byte voiceParam44;
    private byte voiceParam45;
    private byte voiceParam46;
    private byte voiceParam47;
    private byte voiceParam48;
    private byte voiceParam49;
    private byte voiceParam50;
    private byte voiceParam51;
    private byte voiceParam52;
    private byte voiceParam53;
    private byte voiceParam54;
    private byte voiceParam55;
    private byte voiceParam56;
    private byte voiceParam57;
    private byte voiceParam58;
    private byte voiceParam59;
    private byte voiceParam60;
    private byte voiceParam61;
    private byte voiceParam62;
    private byte voiceParam63;
    private byte voiceParam64;
    private byte voiceParam65;
    private byte voiceParam66;
    private byte voiceParam67;
    private byte voiceParam68;
    private byte voiceParam69;
    private byte voiceParam70;
    private byte voiceParam71;
    private byte voiceParam72;
    private byte voiceParam73;
    private byte voiceParam74;
    private byte voiceParam75;
    private byte voiceParam76;
    private byte voiceParam77;
    private byte voiceParam78;
    private byte voiceParam79;
    private byte voiceParam80;
    private byte voiceParam81;
    private byte voiceParam82;
    private byte voiceParam83;
    private byte voiceParam84;
    private byte voiceParam85;
    private byte voiceParam86;
    private byte voiceParam87;
    private byte voiceParam88;
    private byte voiceParam89;
    private byte voiceParam90;
    private byte voiceParam91;
    private byte voiceParam92;
    private byte voiceParam93;
    private byte voiceParam94;
    private byte voiceParam95;
    private byte voiceParam96;
    private byte voiceParam97;
    private byte voiceParam98;
    private byte voiceParam99;
    private byte voiceParam100;
    private byte voiceParam101;
    /**
     * Reached only through getLastChangedTime and setLastChangedTime, and copied by copyInto. save
     * and load do not touch it, and equals does not compare it.
     */
    private long lastChangedTime;
    /**
     * Set through setSlot and copied by copyInto. Nothing else in this class reads it, and it is
     * not part of the saved bytes.
     */
    private int slot;
    /**
     * Child item 0 of the voice. It supplies the first block of each operator pair in save and
     * load, and attach can replace it.
     */
    private VoicedOperatorCollection operators;
    /**
     * Child item 1 of the voice. It supplies the second block of each pair, so the stream
     * alternates voiced and unvoiced blocks for indices 0 to 7.
     */
    private UnvoicedOperatorCollection formants;


    /**
     * Builds a voice at the given position under parent and leaves it holding the defaults set by
     * reset.
     */
    public FS1RVoice(Item parent, int index)
    {
        super(parent, index);

        // The name occupies 10 bytes in the stream, the same width save pads to and load reads.
        nameLength = 10;
        // flavors is inherited from the base class. Slot 0 is overwritten with this class's
        // flavor.
        flavors[0] = FS1RVoice.flavor;
        operators = new VoicedOperatorCollection(this);
        formants = new UnvoicedOperatorCollection(this);
        // Adding operators before formants makes them children 0 and 1. copyInto reads the
        // children back by those positions, so swapping these two calls would make its casts fail.
        addItem(operators);
        addItem(formants);
        // reset runs only after both collections exist and are attached as children, and it ends
        // by calling the base reset.
        reset();
        // Cleared after reset, so a newly built voice ends up unmodified whatever reset did to the
        // flag.
        modified = false;
    }


    @Override
    public Object clone()
    {
        // The copy is built with the same parent and index, so it starts with its own fresh child
        // collections and defaults. copyInto then overwrites that state with this voice's.
        FS1RVoice copy = new FS1RVoice(parent, index);
        this.copyInto(copy);
        return copy;
    }


    /**
     * A voice copied into another item (Item.copyInto) is copied in full.
     */
    @Override
    public final void copyInto(Item target)
    {
        // The cast throws ClassCastException when target is not a voice, so a voice can only be
        // copied into another voice.
        copyInto((FS1RVoice) target);
    }

    /**
     * Copies the base item state, all 101 parameter bytes, slot and change time into copy. The
     * child fields are not taken from this voice; instead they are re-read from copy's own
     * children at the end.
     */
    public final void copyInto(FS1RVoice copy)
    {
        // The base copy runs first, before any field of this class is assigned, so the fields set
        // below are not overwritten by it afterwards.
        super.copyInto(copy);
        copy.voiceParam01         = this.voiceParam01;
        copy.voiceParam02         = this.voiceParam02;
        copy.voiceParam03         = this.voiceParam03;
        copy.voiceParam04         = this.voiceParam04;
        copy.voiceParam05         = this.voiceParam05;
        copy.voiceParam06         = this.voiceParam06;
        copy.voiceParam07         = this.voiceParam07;
        copy.voiceParam08         = this.voiceParam08;
        copy.voiceParam09         = this.voiceParam09;
        copy.voiceParam10         = this.voiceParam10;
        copy.voiceParam11         = this.voiceParam11;
        copy.voiceParam12         = this.voiceParam12;
        copy.voiceParam13         = this.voiceParam13;
        copy.voiceParam14         = this.voiceParam14;
        copy.voiceParam15         = this.voiceParam15;
        copy.voiceParam16         = this.voiceParam16;
        copy.voiceParam17         = this.voiceParam17;
        copy.voiceParam18         = this.voiceParam18;
        copy.voiceParam19         = this.voiceParam19;
        copy.voiceParam20         = this.voiceParam20;
        copy.voiceParam21         = this.voiceParam21;
        copy.voiceParam22         = this.voiceParam22;
        copy.voiceParam23         = this.voiceParam23;
        copy.voiceParam24         = this.voiceParam24;
        copy.voiceParam25         = this.voiceParam25;
        copy.voiceParam26         = this.voiceParam26;
        copy.voiceParam27         = this.voiceParam27;
        copy.voiceParam28         = this.voiceParam28;
        copy.voiceParam29         = this.voiceParam29;
        copy.voiceParam30         = this.voiceParam30;
        copy.voiceParam31         = this.voiceParam31;
        copy.voiceParam32         = this.voiceParam32;
        copy.voiceParam33         = this.voiceParam33;
        copy.voiceParam34         = this.voiceParam34;
        copy.voiceParam35         = this.voiceParam35;
        copy.voiceParam36         = this.voiceParam36;
        copy.voiceParam37         = this.voiceParam37;
        copy.voiceParam38         = this.voiceParam38;
        copy.voiceParam39         = this.voiceParam39;
        copy.voiceParam40         = this.voiceParam40;
        copy.voiceParam41         = this.voiceParam41;
        copy.voiceParam42         = this.voiceParam42;
        copy.voiceParam43         = this.voiceParam43;
        copy.voiceParam44         = this.voiceParam44;
        copy.voiceParam45         = this.voiceParam45;
        copy.voiceParam46         = this.voiceParam46;
        copy.voiceParam47         = this.voiceParam47;
        copy.voiceParam48         = this.voiceParam48;
        copy.voiceParam49         = this.voiceParam49;
        copy.voiceParam50         = this.voiceParam50;
        copy.voiceParam51         = this.voiceParam51;
        copy.voiceParam52         = this.voiceParam52;
        copy.voiceParam53         = this.voiceParam53;
        copy.voiceParam54         = this.voiceParam54;
        copy.voiceParam55         = this.voiceParam55;
        copy.voiceParam56         = this.voiceParam56;
        copy.voiceParam57         = this.voiceParam57;
        copy.voiceParam58         = this.voiceParam58;
        copy.voiceParam59         = this.voiceParam59;
        copy.voiceParam60         = this.voiceParam60;
        copy.voiceParam61         = this.voiceParam61;
        copy.voiceParam62         = this.voiceParam62;
        copy.voiceParam63         = this.voiceParam63;
        copy.voiceParam64         = this.voiceParam64;
        copy.voiceParam65         = this.voiceParam65;
        copy.voiceParam66         = this.voiceParam66;
        copy.voiceParam67         = this.voiceParam67;
        copy.voiceParam68         = this.voiceParam68;
        copy.voiceParam69         = this.voiceParam69;
        copy.voiceParam70         = this.voiceParam70;
        copy.voiceParam71         = this.voiceParam71;
        copy.voiceParam72         = this.voiceParam72;
        copy.voiceParam73         = this.voiceParam73;
        copy.voiceParam74         = this.voiceParam74;
        copy.voiceParam75         = this.voiceParam75;
        copy.voiceParam76         = this.voiceParam76;
        copy.voiceParam77         = this.voiceParam77;
        copy.voiceParam78         = this.voiceParam78;
        copy.voiceParam79         = this.voiceParam79;
        copy.voiceParam80         = this.voiceParam80;
        copy.voiceParam81         = this.voiceParam81;
        copy.voiceParam82         = this.voiceParam82;
        copy.voiceParam83         = this.voiceParam83;
        copy.voiceParam84         = this.voiceParam84;
        copy.voiceParam85         = this.voiceParam85;
        copy.voiceParam86         = this.voiceParam86;
        copy.voiceParam87         = this.voiceParam87;
        copy.voiceParam88         = this.voiceParam88;
        copy.voiceParam89         = this.voiceParam89;
        copy.voiceParam90         = this.voiceParam90;
        copy.voiceParam91         = this.voiceParam91;
        copy.voiceParam92         = this.voiceParam92;
        copy.voiceParam93         = this.voiceParam93;
        copy.voiceParam94         = this.voiceParam94;
        copy.voiceParam95         = this.voiceParam95;
        copy.voiceParam96         = this.voiceParam96;
        copy.voiceParam97         = this.voiceParam97;
        copy.voiceParam98         = this.voiceParam98;
        copy.voiceParam99         = this.voiceParam99;
        copy.voiceParam100        = this.voiceParam100;
        copy.voiceParam101        = this.voiceParam101;

        // slot and lastChangedTime are carried over here even though save and load never write or
        // read them.
        copy.slot = this.slot;
        copy.lastChangedTime = this.lastChangedTime;

        // copy.getItem(0) and getItem(1) are the children the constructor added in that order.
        // Assigning them keeps copy.operators and copy.formants bound to copy's own tree rather
        // than to this voice's collections.
        copy.operators = (VoicedOperatorCollection)copy.getItem(0);
        copy.formants  = (UnvoicedOperatorCollection)copy.getItem(1);

    }


    /**
     * Writes the voice in the order load reads it: 10 name bytes, parameters 01–04, the category,
     * parameters 05–101 (112 bytes so far), then eight operator pairs. IOExceptions from the
     * stream propagate unchanged, possibly after part of the record has been written.
     */
    public final void save(OutputStream outs) throws IOException
    {
        // voice name, padded with spaces to 10 bytes
        byte nameBytes[] = name.getBytes();
        // getBytes uses the platform default charset. Bytes past the tenth are dropped, so a
        // 13-byte name keeps only its first 10 bytes.
        outs.write(nameBytes, 0, Math.min(nameBytes.length, 10));
        // Padding is counted from the byte length, not the character count: "Pad" gives 3 bytes
        // plus 7 spaces (value 32). A name of 10 or more bytes gets no padding, so the field is
        // exactly 10 bytes in every case.
        for (int i = nameBytes.length ; i < 10 ; i ++)
            outs.write(32);

        // OutputStream.write(int) writes the low 8 bits, so a negative byte such as -1 goes out as
        // 0xFF. load's (byte) cast turns it back into -1.
        outs.write(voiceParam01);
        outs.write(voiceParam02);
        outs.write(voiceParam03);
        outs.write(voiceParam04);
        // The category sits between parameters 04 and 05, and load reads it at the same position.
        outs.write(category);
        outs.write(voiceParam05);
        outs.write(voiceParam06);
        outs.write(voiceParam07);
        outs.write(voiceParam08);
        outs.write(voiceParam09);
        outs.write(voiceParam10);
        outs.write(voiceParam11);
        outs.write(voiceParam12);
        outs.write(voiceParam13);
        outs.write(voiceParam14);
        outs.write(voiceParam15);
        outs.write(voiceParam16);
        outs.write(voiceParam17);
        outs.write(voiceParam18);
        outs.write(voiceParam19);
        outs.write(voiceParam20);
        outs.write(voiceParam21);
        outs.write(voiceParam22);
        outs.write(voiceParam23);
        outs.write(voiceParam24);
        outs.write(voiceParam25);
        outs.write(voiceParam26);
        outs.write(voiceParam27);
        outs.write(voiceParam28);
        outs.write(voiceParam29);
        outs.write(voiceParam30);
        outs.write(voiceParam31);
        outs.write(voiceParam32);
        outs.write(voiceParam33);
        outs.write(voiceParam34);
        outs.write(voiceParam35);
        outs.write(voiceParam36);
        outs.write(voiceParam37);
        outs.write(voiceParam38);
        outs.write(voiceParam39);
        outs.write(voiceParam40);
        outs.write(voiceParam41);
        outs.write(voiceParam42);
        outs.write(voiceParam43);
        outs.write(voiceParam44);
        outs.write(voiceParam45);
        outs.write(voiceParam46);
        outs.write(voiceParam47);
        outs.write(voiceParam48);
        outs.write(voiceParam49);
        outs.write(voiceParam50);
        outs.write(voiceParam51);
        outs.write(voiceParam52);
        outs.write(voiceParam53);
        outs.write(voiceParam54);
        outs.write(voiceParam55);
        outs.write(voiceParam56);
        outs.write(voiceParam57);
        outs.write(voiceParam58);
        outs.write(voiceParam59);
        outs.write(voiceParam60);
        outs.write(voiceParam61);
        outs.write(voiceParam62);
        outs.write(voiceParam63);
        outs.write(voiceParam64);
        outs.write(voiceParam65);
        outs.write(voiceParam66);
        outs.write(voiceParam67);
        outs.write(voiceParam68);
        outs.write(voiceParam69);
        outs.write(voiceParam70);
        outs.write(voiceParam71);
        outs.write(voiceParam72);
        outs.write(voiceParam73);
        outs.write(voiceParam74);
        outs.write(voiceParam75);
        outs.write(voiceParam76);
        outs.write(voiceParam77);
        outs.write(voiceParam78);
        outs.write(voiceParam79);
        outs.write(voiceParam80);
        outs.write(voiceParam81);
        outs.write(voiceParam82);
        outs.write(voiceParam83);
        outs.write(voiceParam84);
        outs.write(voiceParam85);
        outs.write(voiceParam86);
        outs.write(voiceParam87);
        outs.write(voiceParam88);
        outs.write(voiceParam89);
        outs.write(voiceParam90);
        outs.write(voiceParam91);
        outs.write(voiceParam92);
        outs.write(voiceParam93);
        outs.write(voiceParam94);
        outs.write(voiceParam95);
        outs.write(voiceParam96);
        outs.write(voiceParam97);
        outs.write(voiceParam98);
        outs.write(voiceParam99);
        outs.write(voiceParam100);
        outs.write(voiceParam101);

        // For each i = 0..7 the voiced block i is written before the unvoiced block i. load uses
        // the same interleaving, so writeParams must produce exactly what readParams consumes, and
        // writeTo exactly what readFrom consumes.
        for (int i = 0 ; i < 8 ; i++)
        {
            operators.getOperator(i).writeParams(outs);
            formants.getOperator(i).writeTo(outs);
        }
    }


    /**
     * Splits index into a letter for each group of 16 and a two-digit position within the group.
     * Index 0 gives "A01", 17 gives "B02" and 127 gives "H16". An index of 128 or more runs past
     * the eight-letter table and throws ArrayIndexOutOfBoundsException.
     */
    public final String getSlotLabel()
    {
      int n = index;
      char prefixes[] = { 'A','B','C','D','E','F','G','H' };
      StringBuffer sb = new StringBuffer(50);
      sb.append(prefixes[n / 16]);

      // n % 16 + 1 ranges from 1 to 16. Values 1–9 get a leading zero, so the number part is
      // always two digits.
      if ((n % 16) < 9) sb.append("0");
      sb.append((n % 16) + 1);

      return sb.toString();
    }


    /**
     * Looks up the stored category byte through CategoryList.
     */
    public final String getCategoryName()
    {
      return CategoryList.getName(category);
    }


    /**
     * Combines a three-digit, 1-based number with the slot label in parentheses. Index 0 gives
     * "001 (A01)", 20 gives "021 (B05)" and 99 gives "100 (G04)". The same 128-index limit applies
     * as in getSlotLabel.
     */
    @Override
    public final String getNumberLabel()
    {
      int n = index;
      char prefixes[] = { 'A','B','C','D','E','F','G','H' };
      StringBuffer sb = new StringBuffer(50);

      // The two checks stack. For n below 9 both add a zero (8 gives "009"), for n from 9 to 98
      // only the second does (9 gives "010"), and for 99 or more neither does.
      if ((n) < 9) sb.append("0");
      if ((n) < 99) sb.append("0");
      sb.append((n) + 1);

      sb.append(" (");
      // Repeats the letter and two-digit position logic of getSlotLabel inline rather than calling
      // it.
      sb.append(prefixes[n / 16]);

      if ((n % 16) < 9) sb.append("0");
      sb.append((n % 16) + 1);
      sb.append(")");
            
      return sb.toString();
    }


    @Override
    public final String getTypeName()
    {
      return "Voice";
    }


    /**
     * Returns whatever formants holds: child 1 after construction or copyInto, or an unvoiced
     * collection that attach stored.
     */
    public final UnvoicedOperatorCollection getUnvoicedOperators() { return formants;     }


    public final VoicedOperatorCollection getVoicedOperators() { return operators;        }


    /**
     * Reads one record in exactly the layout save writes. It overwrites this voice's name,
     * category and parameters in place, and the collections load their own operator data. After
     * the name there is no end-of-stream check: each ins.read() past the end returns -1, which the
     * (byte) cast stores as -1.
     */
    public final void load(InputStream ins) throws IOException
    {
        int len = 10;
        byte temp[] = new byte[10];
        // Reads until the 10-byte name field is filled or the stream ends; the name is then always
        // built from all 10 bytes of the buffer.
        int got = 0;
        while (got < len)
        {
            // Each pass asks for the remaining len - got bytes at offset got. If the first read
            // returns 4 bytes, the next asks for 6 starting at index 4.
            int r = ins.read(temp, got, len - got);
            if (r < 0) break;
            got += r;
        }
        // The name is built from all 10 bytes, so trailing spaces written by save stay part of it.
        // new String uses the platform default charset, matching getBytes in save.
        name = new String(temp, 0, len);
        // Zero bytes become spaces, including any left unfilled when the stream ends early. For
        // example, "Lead01" followed by end of stream yields "Lead01" plus four spaces.
        name = name.replace((char)0, ' ');
        // The single-byte fields follow the name in save's order, with the category read fifth,
        // between parameters 04 and 05.
        voiceParam01         = (byte)ins.read();
        voiceParam02         = (byte)ins.read();
        voiceParam03         = (byte)ins.read();
        voiceParam04         = (byte)ins.read();
        category = (byte)ins.read();
        voiceParam05         = (byte)ins.read();
        voiceParam06         = (byte)ins.read();
        voiceParam07         = (byte)ins.read();
        voiceParam08         = (byte)ins.read();
        voiceParam09         = (byte)ins.read();
        voiceParam10         = (byte)ins.read();
        voiceParam11         = (byte)ins.read();
        voiceParam12         = (byte)ins.read();
        voiceParam13         = (byte)ins.read();
        voiceParam14         = (byte)ins.read();
        voiceParam15         = (byte)ins.read();
        voiceParam16         = (byte)ins.read();
        voiceParam17         = (byte)ins.read();
        voiceParam18         = (byte)ins.read();
        voiceParam19         = (byte)ins.read();
        voiceParam20         = (byte)ins.read();
        voiceParam21         = (byte)ins.read();
        voiceParam22         = (byte)ins.read();
        voiceParam23         = (byte)ins.read();
        voiceParam24         = (byte)ins.read();
        voiceParam25         = (byte)ins.read();
        voiceParam26         = (byte)ins.read();
        voiceParam27         = (byte)ins.read();
        voiceParam28         = (byte)ins.read();
        voiceParam29         = (byte)ins.read();
        voiceParam30         = (byte)ins.read();
        voiceParam31         = (byte)ins.read();
        voiceParam32         = (byte)ins.read();
        voiceParam33         = (byte)ins.read();
        voiceParam34         = (byte)ins.read();
        voiceParam35         = (byte)ins.read();
        voiceParam36         = (byte)ins.read();
        voiceParam37         = (byte)ins.read();
        voiceParam38         = (byte)ins.read();
        voiceParam39         = (byte)ins.read();
        voiceParam40         = (byte)ins.read();
        voiceParam41         = (byte)ins.read();
        voiceParam42         = (byte)ins.read();
        voiceParam43         = (byte)ins.read();
        voiceParam44         = (byte)ins.read();
        voiceParam45         = (byte)ins.read();
        voiceParam46         = (byte)ins.read();
        voiceParam47         = (byte)ins.read();
        voiceParam48         = (byte)ins.read();
        voiceParam49         = (byte)ins.read();
        voiceParam50         = (byte)ins.read();
        voiceParam51         = (byte)ins.read();
        voiceParam52         = (byte)ins.read();
        voiceParam53         = (byte)ins.read();
        voiceParam54         = (byte)ins.read();
        voiceParam55         = (byte)ins.read();
        voiceParam56         = (byte)ins.read();
        voiceParam57         = (byte)ins.read();
        voiceParam58         = (byte)ins.read();
        voiceParam59         = (byte)ins.read();
        voiceParam60         = (byte)ins.read();
        voiceParam61         = (byte)ins.read();
        voiceParam62         = (byte)ins.read();
        voiceParam63         = (byte)ins.read();
        voiceParam64         = (byte)ins.read();
        voiceParam65         = (byte)ins.read();
        voiceParam66         = (byte)ins.read();
        voiceParam67         = (byte)ins.read();
        voiceParam68         = (byte)ins.read();
        voiceParam69         = (byte)ins.read();
        voiceParam70         = (byte)ins.read();
        voiceParam71         = (byte)ins.read();
        voiceParam72         = (byte)ins.read();
        voiceParam73         = (byte)ins.read();
        voiceParam74         = (byte)ins.read();
        voiceParam75         = (byte)ins.read();
        voiceParam76         = (byte)ins.read();
        voiceParam77         = (byte)ins.read();
        voiceParam78         = (byte)ins.read();
        voiceParam79         = (byte)ins.read();
        voiceParam80         = (byte)ins.read();
        voiceParam81         = (byte)ins.read();
        voiceParam82         = (byte)ins.read();
        voiceParam83         = (byte)ins.read();
        voiceParam84         = (byte)ins.read();
        voiceParam85         = (byte)ins.read();
        voiceParam86         = (byte)ins.read();
        voiceParam87         = (byte)ins.read();
        voiceParam88         = (byte)ins.read();
        voiceParam89         = (byte)ins.read();
        voiceParam90         = (byte)ins.read();
        voiceParam91         = (byte)ins.read();
        voiceParam92         = (byte)ins.read();
        voiceParam93         = (byte)ins.read();
        voiceParam94         = (byte)ins.read();
        voiceParam95         = (byte)ins.read();
        voiceParam96         = (byte)ins.read();
        voiceParam97         = (byte)ins.read();
        voiceParam98         = (byte)ins.read();
        voiceParam99         = (byte)ins.read();
        voiceParam100        = (byte)ins.read();
        voiceParam101        = (byte)ins.read();

        // Uses the same index-by-index interleaving as save. Reading the blocks in any other order
        // would shift every later field.
        for (int i = 0 ; i < 8 ; i++)
        {
            operators.getOperator(i).readParams(ins);
            formants.getOperator(i).readFrom(ins);
        }
    }


    /**
     * Restores the name, category 0 and a fixed default byte for every parameter, then calls the
     * base reset last. Whatever the base reset does therefore runs after these fields already hold
     * their defaults.
     */
    @Override
    public final void reset()
    {
        // "Init Voice" is exactly 10 characters, so it fills the name field with no padding when
        // saved.
        name = new String("Init Voice");
        voiceParam01          = 0;
        voiceParam02          = 0;
        voiceParam03          = 0;
        voiceParam04          = 0;
        // Set here in the same position it has in the stream, between parameters 04 and 05.
        category = 0;
        voiceParam05          = 0;
        voiceParam06          = 0;
        voiceParam07          = 20;
        voiceParam08          = 0;
        voiceParam09          = 0;
        voiceParam10          = 0;
        voiceParam11          = 0;
        voiceParam12          = 0;
        voiceParam13          = 0;
        voiceParam14          = 0;
        voiceParam15          = 20;
        voiceParam16          = 0;
        voiceParam17          = 0;
        voiceParam18          = 0;
        voiceParam19          = 0;
        voiceParam20          = 24;
        voiceParam21          = 50;
        voiceParam22          = 50;
        voiceParam23          = 50;
        voiceParam24          = 50;
        voiceParam25          = 20;
        voiceParam26          = 20;
        voiceParam27          = 20;
        voiceParam28          = 20;
        voiceParam29          = 0;
        voiceParam30          = 0;
        voiceParam31          = 0;
        voiceParam32          = 0;
        voiceParam33          = 0;
        voiceParam34          = 0;
        voiceParam35          = 0;
        voiceParam36          = 0;
        voiceParam37          = 0;
        voiceParam38          = 0;
        voiceParam39          = 0;
        voiceParam40          = 0;
        voiceParam41          = 0;
        voiceParam42          = 0;
        voiceParam43          = 0;
        voiceParam44          = 1;
        voiceParam45          = 0;
        voiceParam46          = 1;
        voiceParam47          = 0;
        voiceParam48          = 1;
        voiceParam49          = 0;
        voiceParam50          = 0;
        voiceParam51          = 0;
        voiceParam52          = 50;
        voiceParam53          = 0;
        voiceParam54          = 0;
        voiceParam55          = 0;
        voiceParam56          = 0;
        voiceParam57          = 0;
        voiceParam58          = 0;
        voiceParam59          = 64;
        voiceParam60          = 64;
        voiceParam61          = 64;
        voiceParam62          = 64;
        voiceParam63          = 64;
        voiceParam64          = 0;
        voiceParam65          = 0;
        voiceParam66          = 0;
        voiceParam67          = 0;
        voiceParam68          = 0;
        voiceParam69          = 64;
        voiceParam70          = 64;
        voiceParam71          = 64;
        voiceParam72          = 64;
        voiceParam73          = 64;
        voiceParam74          = 0;
        voiceParam75          = 36;
        voiceParam76          = 7;
        voiceParam77          = 85;
        voiceParam78          = 7;
        voiceParam79          = 0;
        voiceParam80          = 0;
        voiceParam81          = 69;
        voiceParam82          = 60;
        voiceParam83          = 12;
        voiceParam84          = 0;
        voiceParam85          = 0;
        voiceParam86          = 0;
        voiceParam87          = 0;
        voiceParam88          = 0;
        voiceParam89          = 0;
        voiceParam90          = 64;
        voiceParam91          = 50;
        voiceParam92          = 100;
        voiceParam93          = 75;
        voiceParam94          = 75;
        voiceParam95          = 30;
        voiceParam96          = 30;
        voiceParam97          = 30;
        voiceParam98          = 99;
        voiceParam99          = 0;
        voiceParam100         = 0;
        voiceParam101         = 0;

        super.reset();
    }


    @Override
    public final boolean isEditable()
    {
        return true;
    }


    @Override
    public final boolean isCopyable()
    {
        return true;
    }


    /**
     * Passes the new parent and index to the base class. When the parent is one of the two
     * operator collection types, it is stored in the matching field; any other parent leaves both
     * fields unchanged.
     */
    @Override
    public final void attach(Item parent, int index)
    {
        super.attach(parent, index);
        if (parent instanceof VoicedOperatorCollection)
        {
            this.operators = (VoicedOperatorCollection)parent;
        } else if (parent instanceof UnvoicedOperatorCollection) {
            this.formants  = (UnvoicedOperatorCollection)parent;
        }
    }


    /**
     * Produces the number label, two spaces, the category name, a colon and the base class's
     * getValueText(), for example "001 (A01)  " followed by the category name.
     */
    @Override
    public String toString()
    {
        return this.getNumberLabel() + "  " + CategoryList.getName(category) + ": " + getValueText();
    }


    /**
     * Defers to the base class first and continues only when it reports equality. The 101
     * parameter bytes are then compared one by one, returning false at the first difference. This
     * method does not compare the category, slot, change time or the operator collections.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (!super.equals(obj)) return false;
        FS1RVoice voice = (FS1RVoice)obj;
        if (voiceParam01 != voice.voiceParam01) return false;
        if (voiceParam02 != voice.voiceParam02) return false;
        if (voiceParam03 != voice.voiceParam03) return false;
        if (this.voiceParam04 != voice.voiceParam04) return false;
        if (voiceParam05 != voice.voiceParam05) return false;
        if (voiceParam06 != voice.voiceParam06) return false;
        if (voiceParam07 != voice.voiceParam07) return false;
        if (voiceParam08 != voice.voiceParam08) return false;
        if (voiceParam09 != voice.voiceParam09) return false;
        if (voiceParam10 != voice.voiceParam10) return false;
        if (voiceParam11 != voice.voiceParam11) return false;
        if (voiceParam12 != voice.voiceParam12) return false;
        if (voiceParam13 != voice.voiceParam13) return false;
        if (voiceParam14 != voice.voiceParam14) return false;
        if (voiceParam15 != voice.voiceParam15) return false;
        if (voiceParam16 != voice.voiceParam16) return false;
        if (voiceParam17 != voice.voiceParam17) return false;
        if (voiceParam18 != voice.voiceParam18) return false;
        if (voiceParam19 != voice.voiceParam19) return false;
        if (voiceParam20 != voice.voiceParam20) return false;
        if (voiceParam21 != voice.voiceParam21) return false;
        if (voiceParam22 != voice.voiceParam22) return false;
        if (voiceParam23 != voice.voiceParam23) return false;
        if (voiceParam24 != voice.voiceParam24) return false;
        if (voiceParam25 != voice.voiceParam25) return false;
        if (voiceParam26 != voice.voiceParam26) return false;
        if (voiceParam27 != voice.voiceParam27) return false;
        if (voiceParam28 != voice.voiceParam28) return false;
        if (voiceParam29 != voice.voiceParam29) return false;
        if (voiceParam30 != voice.voiceParam30) return false;
        if (voiceParam31 != voice.voiceParam31) return false;
        if (voiceParam32 != voice.voiceParam32) return false;
        if (voiceParam33 != voice.voiceParam33) return false;
        if (voiceParam34 != voice.voiceParam34) return false;
        if (voiceParam35 != voice.voiceParam35) return false;
        if (voiceParam36 != voice.voiceParam36) return false;
        if (voiceParam37 != voice.voiceParam37) return false;
        if (voiceParam38 != voice.voiceParam38) return false;
        if (voiceParam39 != voice.voiceParam39) return false;
        if (voiceParam40 != voice.voiceParam40) return false;
        if (voiceParam41 != voice.voiceParam41) return false;
        if (voiceParam42 != voice.voiceParam42) return false;
        if (voiceParam43 != voice.voiceParam43) return false;
        if (voiceParam44 != voice.voiceParam44) return false;
        if (voiceParam45 != voice.voiceParam45) return false;
        if (voiceParam46 != voice.voiceParam46) return false;
        if (voiceParam47 != voice.voiceParam47) return false;
        if (voiceParam48 != voice.voiceParam48) return false;
        if (voiceParam49 != voice.voiceParam49) return false;
        if (voiceParam50 != voice.voiceParam50) return false;
        if (voiceParam51 != voice.voiceParam51) return false;
        if (voiceParam52 != voice.voiceParam52) return false;
        if (voiceParam53 != voice.voiceParam53) return false;
        if (voiceParam54 != voice.voiceParam54) return false;
        if (voiceParam55 != voice.voiceParam55) return false;
        if (voiceParam56 != voice.voiceParam56) return false;
        if (voiceParam57 != voice.voiceParam57) return false;
        if (voiceParam58 != voice.voiceParam58) return false;
        if (voiceParam59 != voice.voiceParam59) return false;
        if (voiceParam60 != voice.voiceParam60) return false;
        if (voiceParam61 != voice.voiceParam61) return false;
        if (voiceParam62 != voice.voiceParam62) return false;
        if (voiceParam63 != voice.voiceParam63) return false;
        if (voiceParam64 != voice.voiceParam64) return false;
        if (voiceParam65 != voice.voiceParam65) return false;
        if (voiceParam66 != voice.voiceParam66) return false;
        if (voiceParam67 != voice.voiceParam67) return false;
        if (voiceParam68 != voice.voiceParam68) return false;
        if (voiceParam69 != voice.voiceParam69) return false;
        if (voiceParam70 != voice.voiceParam70) return false;
        if (voiceParam71 != voice.voiceParam71) return false;
        if (voiceParam72 != voice.voiceParam72) return false;
        if (voiceParam73 != voice.voiceParam73) return false;
        if (voiceParam74 != voice.voiceParam74) return false;
        if (voiceParam75 != voice.voiceParam75) return false;
        if (voiceParam76 != voice.voiceParam76) return false;
        if (voiceParam77 != voice.voiceParam77) return false;
        if (voiceParam78 != voice.voiceParam78) return false;
        if (voiceParam79 != voice.voiceParam79) return false;
        if (voiceParam80 != voice.voiceParam80) return false;
        if (voiceParam81 != voice.voiceParam81) return false;
        if (voiceParam82 != voice.voiceParam82) return false;
        if (voiceParam83 != voice.voiceParam83) return false;
        if (voiceParam84 != voice.voiceParam84) return false;
        if (voiceParam85 != voice.voiceParam85) return false;
        if (voiceParam86 != voice.voiceParam86) return false;
        if (voiceParam87 != voice.voiceParam87) return false;
        if (voiceParam88 != voice.voiceParam88) return false;
        if (voiceParam89 != voice.voiceParam89) return false;
        if (voiceParam90 != voice.voiceParam90) return false;
        if (voiceParam91 != voice.voiceParam91) return false;
        if (voiceParam92 != voice.voiceParam92) return false;
        if (voiceParam93 != voice.voiceParam93) return false;
        if (voiceParam94 != voice.voiceParam94) return false;
        if (voiceParam95 != voice.voiceParam95) return false;
        if (voiceParam96 != voice.voiceParam96) return false;
        if (voiceParam97 != voice.voiceParam97) return false;
        if (voiceParam98 != voice.voiceParam98) return false;
        if (voiceParam99 != voice.voiceParam99) return false;
        if (voiceParam100 != voice.voiceParam100) return false;
        if (voiceParam101 != voice.voiceParam101) return false;

        return true;
    }


    public final long getLastChangedTime()
    {
        return lastChangedTime;
    }


    /**
     * Only stores the value. Neither load nor the parameter setters in this class update it on
     * their own.
     */
    public final void setLastChangedTime(long time)
    {
        lastChangedTime = time;
    }


    /**
     * Stores the value only; both label methods are computed from index, not from slot.
     */
    public final void setSlot(int slot)
    {
        this.slot = slot;
    }
}
