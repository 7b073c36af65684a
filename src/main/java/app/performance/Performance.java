package app.performance;

import common.synth.Item;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/*
*   A DX performance
*/
public class Performance extends Item implements Transferable, Cloneable {
  public static final DataFlavor flavor = new DataFlavor( app.performance.Performance.class, "DX PERFORMANCE" );

  private byte version;
  private byte part0Level;
  private byte part1Level;
  private byte reserved0, reserved1, reserved2;
  private byte mode,pitch,bend, depth,reserved3,
      rate,reserved4,
      attack,release,level,cutoff,reserved5;
  private byte reserved6,reserved7,reserved8,reserved9,reserved10;
  private byte lfo1,lfo2,lfo3,lfo4;
  private byte mix1, mix2, mix3, mix4;

  public Performance( Item parent, int d ) {
    super( parent, d );
    nameLength = 20;
    flavors[0] = flavor;

    addItem(new PerformancePart(this, 0, part0Level ) );
    addItem(new PerformancePart(this, 1, part1Level ) );
    reset();
  }

  public final byte checksum() {
    int checksum = 585;                // fixed offset added before the data bytes
    checksum += version;
    checksum += part0Level+part1Level;
    checksum += reserved0+reserved1+reserved2;
    checksum += mode+pitch+bend+depth+reserved3+
                rate+reserved4+
                attack+release+level+cutoff+reserved5;
    checksum += reserved6+reserved7+reserved8+reserved9+reserved10;
    checksum += lfo1+lfo2+lfo3+lfo4;
    checksum += mix1+mix2+mix3+mix4;

    byte [] b = name.getBytes();
    for(int i = 0; i < b.length; i++ )
      checksum += b[i];
    for(int i = name.length(); i < 20; i++ )   // fill extra space with spaces
      checksum += 0x20;

    checksum = ((~checksum)+1)&0x7f;          // low 7 bits of 2's complement
    return (byte)checksum;
  }

  public final int rawChecksum(){
    int checksum = 0;           // same sum as checksum() without the fixed offset
    checksum += version;
    checksum += part0Level+part1Level;
    checksum += reserved0+reserved1+reserved2;
    checksum += mode+pitch+bend+depth+reserved3+
                rate+reserved4+
                attack+release+level+cutoff+reserved5;
    checksum += reserved6+reserved7+reserved8+reserved9+reserved10;
    checksum += lfo1+lfo2+lfo3+lfo4;
    checksum += mix1+mix2+mix3+mix4;

    byte[] b = name.getBytes();
    for( int i = 0; i < b.length; i++ )
      checksum += b[i];

    for( int i = name.length(); i < 20; i++ ) // fill rest of space with spaces
      checksum += 0x20;

    return checksum;
  }

  public Object clone() {
    Performance v = new Performance(parent,index);
    copyTo(v);
    return v;
  }

  /**
   * A performance copied into another item (Item.copyInto) is copied in full, as copyTo does.
   */
  @Override
  public final void copyInto(Item target) {
    copyTo((Performance) target);
  }

  public final void copyTo(Performance v) {
    super.copyInto(v);
    v.version = version;
    v.part0Level = part0Level;
    v.part1Level = part1Level;
    v.reserved0 = reserved0;
    v.reserved1 = reserved1;
    v.reserved2 = reserved2;
    v.mode = mode;
    v.pitch = pitch;
    v.bend = bend;
    v.depth = depth;
    v.reserved3 = reserved3;
    v.rate = rate;
    v.reserved4 = reserved4;
    v.attack = attack;
    v.release = release;
    v.level = level;
    v.cutoff = cutoff;
    v.reserved5 = reserved5;
    v.reserved6 = reserved6;
    v.reserved7 = reserved7;
    v.reserved8 = reserved8;
    v.reserved9 = reserved9;
    v.reserved10 = reserved10;
    v.lfo1 = lfo1;
    v.lfo2 = lfo2;
    v.lfo3 = lfo3;
    v.lfo4 = lfo4;
    v.mix1 = mix1;
    v.mix2 = mix2;
    v.mix3 = mix3;
    v.mix4 = mix4;
  }

  public final void write( OutputStream out ) throws IOException {
    out.write(version);
    out.write(part0Level);
    out.write(part1Level);
    out.write(reserved0);
    out.write(reserved1);
    out.write(reserved2);
    out.write(mode);
    out.write(pitch);
    out.write(bend);
    out.write(depth);
    out.write(reserved3);
    out.write(rate);
    out.write(reserved4);
    out.write(attack);
    out.write(release);
    out.write(level);
    out.write(cutoff);
    out.write(reserved5);
    out.write(reserved6);
    out.write(reserved7);
    out.write(reserved8);
    out.write(reserved9);
    out.write(reserved10);
    out.write(lfo1);
    out.write(lfo2);
    out.write(lfo3);
    out.write(lfo4);
    out.write(mix1);
    out.write(mix2);
    out.write(mix3);
    out.write(mix4);

    /*
    *   Append the name
    */
    out.write(name.getBytes());
    for( int c = name.length(); c < 20; c++ )
      out.write(' ');

    modified = false;
  }

  public final String label() {
    int index = this.index;
    char bank[] = new char[] {'A','B','C','D'};
    StringBuffer buffer = new StringBuffer(50);
    buffer.append(bank[index/16]);

    if ((index%16) < 9) buffer.append("0");
    buffer.append((index%16)+1);
    return buffer.toString();
  }

  public final byte getMode(){ return mode; }
  public final byte getAttack(){ return attack; }
  public final byte getRelease() { return release; }

  public final String getNumberLabel() {
    int index = this.index;
    StringBuffer buffer = new StringBuffer(50);

    if( index < 9 )
      buffer.append("0");

    buffer.append(index+1);

    return buffer.toString();
  }

  public final String getTypeName(){ return "Performance"; }
  public final byte getPitch(){ return pitch; }
  public final byte getCutoff() { return cutoff; }
  public final byte getVersion() { return version; }
  public final byte getPart0Level() { return part0Level; }
  public final byte getPart1Level() { return part1Level; }
  public final byte getLevel() { return level; }

  public final void read( InputStream in ) throws IOException {
    byte [] b = new byte[20];

    version   = (byte) in.read();
    part0Level= (byte) in.read();
    part1Level= (byte) in.read();
    reserved0 = (byte) in.read();
    reserved1 = (byte) in.read();
    reserved2 = (byte) in.read();

    mode = (byte) in.read();
    pitch = (byte) in.read();
    bend = (byte) in.read();
    depth = (byte) in.read();
    reserved3 = (byte) in.read();
    rate = (byte) in.read();
    reserved4 = (byte) in.read();
    attack = (byte) in.read();
    release = (byte) in.read();
    level = (byte) in.read();
    cutoff = (byte) in.read();
    reserved5 = (byte) in.read();

    reserved6 = (byte) in.read();
    reserved7 = (byte) in.read();
    reserved8 = (byte) in.read();
    reserved9 = (byte) in.read();
    reserved10 = (byte) in.read();

    lfo1 = (byte) in.read();
    lfo2 = (byte) in.read();
    lfo3 = (byte) in.read();
    lfo4 = (byte) in.read();

    mix1 = (byte) in.read();
    mix2 = (byte) in.read();
    mix3 = (byte) in.read();
    mix4 = (byte) in.read();

    /*
    *   Get name
    */
    in.read(b, 0, 20);
    name = new String(b, 0, 20 );
    name = name.replace('\u0000',' '); // null bytes in the name become spaces

    modified = false;

    ((PerformancePart)getItem(0)).setValue(part0Level);
    ((PerformancePart)getItem(1)).setValue(part1Level);
  }

  /*
  *   Create a default initial performance
  */
  public final void reset() {
    version = 1;
    part0Level = 0;
    part1Level = 0;
    reserved0 = 0;
    reserved1 = 0;
    reserved2 = 0;
    mode = 0;
    pitch = 60;
    bend = 0;
    depth = 3;
    reserved3 = 0;
    rate = 3;
    reserved4 = 0;
    attack = 24;
    release = 24;
    level = 0;
    cutoff = 99;
    reserved5 = 0;
    reserved6 = 0;
    reserved7 = 0;
    reserved8 = 1;
    reserved9 = 0;
    reserved10 = 0;
    lfo1 = 99;
    lfo2 = 99;
    lfo3 = 99;
    lfo4 = 99;
    mix1 = 50;
    mix2 = 50;
    mix3 = 50;
    mix4 = 50;
    name = "INIT PERF";
    super.reset();
  }

  public final boolean isEditable(){ return true; }
  public final boolean isPersistent() { return true; }

  public final void setPart0Level( int value ){
      part0Level = (byte)value;
      ((PerformancePart)(getItem( 0 ))).setValue(value);
      ((PerformancePart)getItem(0)).notifyChanged(this);
  }

  public final void setPart1Level(int value){
      part1Level = (byte)value;
      ((PerformancePart)getItem(1)).setValue(value);
      ((PerformancePart)getItem(1)).notifyChanged(this);
  }

  public String toString() {  return getNumberLabel()+": "+getName(); }

  public boolean equals(Object o) {
    if( !super.equals(o))
      return false;

    Performance p = (Performance)o;

    if( version   != p.version) return false;
    if( part0Level!= p.part0Level) return false;
    if( part1Level!= p.part1Level) return false;
    if( reserved0   != p.reserved0) return false;
    if( reserved1   != p.reserved1) return false;
    if( reserved2   != p.reserved2) return false;
    if( mode != p.mode) return false;
    if( pitch != p.pitch) return false;
    if( bend != p.bend) return false;
    if( depth != p.depth) return false;
    if( reserved3 != p.reserved3) return false;
    if( rate != p.rate) return false;
    if( reserved4 != p.reserved4) return false;
    if( attack != p.attack) return false;
    if( release != p.release) return false;
    if( level != p.level) return false;
    if( cutoff != p.cutoff) return false;
    if( reserved5 != p.reserved5) return false;
    if( reserved6 != p.reserved6) return false;
    if( reserved7 != p.reserved7) return false;
    if( reserved8 != p.reserved8) return false;
    if( reserved9 != p.reserved9) return false;
    if( reserved10 != p.reserved10) return false;
    if( lfo1 != p.lfo1) return false;
    if( lfo2 != p.lfo2) return false;
    if( lfo3 != p.lfo3) return false;
    if( lfo4 != p.lfo4) return false;
    if( mix1 != p.mix1) return false;
    if( mix2 != p.mix2) return false;
    if( mix3 != p.mix3) return false;
    if( mix4 != p.mix4) return false;
    return true;
  }
}
