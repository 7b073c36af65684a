/*
 * Holds one of a performance's eight controller assignments: which physical and MIDI controller
 * sources are active, which parameter they drive, how deeply, and which of four source slots are
 * flagged. PerformanceControllers fills and reads these fields directly when the controller block
 * is loaded or saved. On demand, hasChildren turns the active sources into ControllerDestination
 * children for display. Source fields matter only as zero or nonzero. reset returns every field to
 * its unassigned state and drops the children so they can be rebuilt later, and toString gives a
 * one-line summary of the assignment.
 */
package fs1r.performance;

import common.synth.Item;
import java.awt.datatransfer.DataFlavor;

public class ControllerSet extends Item {
    /**
     * Placed as the item's first data flavor in the constructor, so transfers identify the item as
     * a controller set.
     */
    public final static DataFlavor flavor = new DataFlavor (ControllerSet.class, "FS1R Controller Set");

    /**
     * Display names indexed by destination, where index 0 means unassigned; destination must stay
     * within 0 to 47 for toString to find a name.
     */
    private final static String parameterNames [] = {
        "Off",
        "(Insertion Parameter 1)",
        "(Insertion Parameter 2)",
        "(Insertion Parameter 3)",
        "(Insertion Parameter 4)",
        "(Insertion Parameter 5)",
        "(Insertion Parameter 6)",
        "(Insertion Parameter 7)",
        "(Insertion Parameter 8)",
        "(Insertion Parameter 9)",
        "(Insertion Parameter10)",
        "(Insertion Parameter11)",
        "(Insertion Parameter12)",
        "(Insertion Parameter13)",
        "(Insertion Parameter14)",
        "Send Insertion to Reverb",
        "Send Insertion to Variation",
        "Volume",
        "Panpot",
        "Reverb Send",
        "Variation Send",
        "Filter Cutoff",
        "Filter Resonance",
        "Filter EG Depth",
        "Attack Time",
        "Decay Time",
        "Release Time",
        "PEG Initial Level",
        "PEG Attack Time",
        "PEG Release Level",
        "PEG Release Time",
        "V/N Balance",
        "Formant",
        "FM",
        "Pitch Bias",
        "Amplitude EG Bias",
        "Frequency Bias",
        "Voiced Band Width",
        "Unvoiced Band Width",
        "LFO1 Pitch Mod",
        "LFO1 Amp Mod",
        "LFO1 Frequency Mod",
        "LFO1 Filter Mod ",
        "LFO1 Speed",
        "LFO2 Filter Mod",
        "LFO2 Speed",
        "Fseq Speed",
        "Formant Scratch"
    };

    /**
     * Controller source switches, where any nonzero value counts as assigned.
     * PerformanceControllers.readState stores the raw masked bit, so midi3 may hold 0x1000 rather
     * than 1.
     */
    private int knob1;
    private int knob2;
    private int knob3;
    private int knob4;
    private int midi1;
    private int midi2;
    private int midi3;
    private int midi4;
    private int footController;
    private int breathController;
    private int modWheel;
    private int channelAftertouch;
    private int polyAftertouch;
    private int pitchBend;
    /**
     * Package-visible so PerformanceControllers can read and write them without accessors. depth
     * carries an offset of 64, so 64 means zero depth; toString reads the low four bits of
     * sourceFlags as slots 1 to 4.
     */
    short depth;
    short destination;
    short sourceFlags;

    /**
     * Starts unassigned through reset: all sources off, destination Off and depth 64.
     */
    public ControllerSet (PerformanceControllers parent, int index) {
        super (parent, index);
        nameLength = 0;

        flavors [0] = flavor;
        reset ();
    }

    public Object clone () {
        // The copy is built with index -1, then super.copyInto copies the base item state before
        // every controller field is copied one by one.
        ControllerSet ctrlSet = new ControllerSet ((PerformanceControllers)parent, -1);

        super.copyInto (ctrlSet);

        ctrlSet.knob1 = knob1;
        ctrlSet.knob2 = knob2;
        ctrlSet.knob3 = knob3;
        ctrlSet.knob4 = knob4;
        ctrlSet.midi1 = midi1;
        ctrlSet.midi2 = midi2;
        ctrlSet.midi3 = midi3;
        ctrlSet.midi4 = midi4;
        ctrlSet.footController  = footController;
        ctrlSet.breathController  = breathController;
        ctrlSet.modWheel  = modWheel;
        ctrlSet.channelAftertouch  = channelAftertouch;
        ctrlSet.polyAftertouch  = polyAftertouch;
        ctrlSet.pitchBend  = pitchBend ;
        ctrlSet.depth  = depth;
        ctrlSet.destination  = destination;
        ctrlSet.sourceFlags  = sourceFlags;
        return ctrlSet;
    }

    public final int getPitchBend (){
        return pitchBend;
    }

    public final int getBreathController (){
        return breathController;
    }

    public final int getChannelAftertouch (){
        return channelAftertouch;
    }

    public final int getFootController (){
        return footController;
    }

    public final int getKnob1 (){
        return knob1;
    }

    public final int getKnob2 (){
        return knob2;
    }

    public final int getKnob3 (){
        return knob3;
    }

    public final int getKnob4 (){
        return knob4;
    }

    public final int getMidi1 (){
        return midi1;
    }

    public final int getMidi2 (){
        return midi2;
    }

    public final int getMidi3 (){
        return midi3;
    }

    public final int getMidi4 (){
        return midi4;
    }

    public final int getModWheel (){
        return modWheel;
    }

    public final int getPolyAftertouch (){
        return polyAftertouch;
    }

    public final String getTypeName() {
        return "Controller Set";
    }

    // builds one destination child per assigned controller source when there are none yet
    public final boolean hasChildren () {
        // Children are built only once: while any exist, later changes to the source fields do not
        // rebuild them until reset removes them.
        if (getCount() != 0)
            return super.hasChildren ();
        // The sum only tests whether any source is set. Values stored by
        // PerformanceControllers.readState are single non-negative bits, so a zero sum means all
        // are off, no child is added and the base answer is returned.
        int sum = 0;
        sum += pitchBend ;
        sum += breathController;
        sum += channelAftertouch;
        sum += footController;
        sum += knob1;
        sum += knob2;
        sum += knob3;
        sum += knob4;
        sum += midi1;
        sum += midi2;
        sum += midi3;
        sum += midi4;
        sum += modWheel;
        sum += polyAftertouch;
        if ((sum != 0) == true) {
            // Destinations are added in a fixed order, knob 1 through pitch bend, and each takes
            // the current child count as its index; with knob2 and pitch bend set, Knob 2 gets
            // index 0 and Pitch Bend index 1.
            children.clear();
            if (knob1 != 0) {
                children.add(new ControllerDestination(this, children.size(), "Knob 1"));
            }
            if (knob2 != 0) {
                children.add(new ControllerDestination(this, children.size(), "Knob 2"));
            }
            if (knob3 != 0) {
                children.add(new ControllerDestination(this, children.size(), "Knob 3"));
            }
            if (knob4 != 0) {
                children.add(new ControllerDestination(this, children.size(), "Knob 4"));
            }
            if (midi1 != 0) {
                children.add(new ControllerDestination(this, children.size(), "Midi Control 1"));
            }
            if (midi2 != 0) {
                children.add(new ControllerDestination(this, children.size(), "Midi Control 2"));
            }
            if (midi3 != 0) {
                children.add(new ControllerDestination(this, children.size(), "Midi Control 3"));
            }
            if (midi4 != 0) {
                children.add(new ControllerDestination(this, children.size(), "Midi Control 4"));
            }
            if (footController != 0) {
                children.add(new ControllerDestination(this, children.size(), "Foot Controller"));
            }
            if (breathController != 0) {
                children.add(new ControllerDestination(this, children.size(), "Breath Controller"));
            }
            if (modWheel != 0) {
                children.add(new ControllerDestination(this, children.size(), "Mod Wheel"));
            }
            if (channelAftertouch != 0) {
                children.add(new ControllerDestination(this, children.size(), "Channel After Touch"));
            }
            if (polyAftertouch != 0) {
                children.add(new ControllerDestination(this, children.size(), "Poly After Touch"));
            }
            if (pitchBend != 0) {  
                children.add(new ControllerDestination(this, children.size(), "Pitch Bend"));
            }
        }
        return super.hasChildren();
    }

    public final void reset () {
        knob1 = 0;
        knob2 = 0;
        knob3 = 0;
        knob4 = 0;
        midi1 = 0;
        midi2 = 0;
        midi3 = 0;
        midi4 = 0;
        footController = 0;
        breathController = 0;
        modWheel = 0;
        channelAftertouch = 0;
        polyAftertouch = 0;
        pitchBend  = 0;
        depth = 64;
        destination = 0;
        sourceFlags = 0;
        // Clearing the destination children lets the next hasChildren call rebuild them from the
        // current sources.
        children.removeAllElements ();
    }

    public final boolean isSelectable () {
        return true;
    }

    public final void setPitchBend (int pitchBend) {
        this.pitchBend = pitchBend;
    }

    public final void setBreathController (int breathController) {
        this.breathController = breathController;
    }

    public final void setChannelAftertouch (int channelAftertouch) {
        this.channelAftertouch = channelAftertouch;
    }

    public final void setFootController (int footController) {
        this.footController = footController;
    }

    public final void setKnob1 (int knob1) {
        this.knob1 = knob1;
    }

    public final void setKnob2 (int knob2) {
        this.knob2 = knob2;
    }

    public final void setKnob3 (int knob3) {
        this.knob3 = knob3;
    }

    public final void setKnob4 (int knob4) {
        this.knob4 = knob4;
    }

    public final void setMidi1 (int midi1) {
        this.midi1 = midi1;
    }

    public final void setMidi2 (int midi2) {
        this.midi2 = midi2;
    }

    public final void setMidi3 (int midi3) {
        this.midi3 = midi3;
    }

    public final void setMidi4 (int midi4) {
        this.midi4 = midi4;
    }

    public final void setModWheel (int modWheel) {
        this.modWheel = modWheel;
    }

    public final void setPolyAftertouch (int polyAftertouch) {
        this.polyAftertouch = polyAftertouch;
    }

    public String toString () {
        StringBuffer buf = new StringBuffer (100);
        // Numbers are shown one-based and padded to two digits: index 0 gives 01 and index 9 gives
        // 10.
        if (index < 9) {
            buf.append ("0");
        }
        buf.append (index + 1);
        buf.append (": ");
        // Example: destination 17, sourceFlags 5 and depth 70 give Volume (1,3), Depth = 6.
        if (destination != 0) {
            boolean isComa = false;
            buf.append (parameterNames [destination]);
            buf.append (" (");
            if ((sourceFlags & 1) != 0) {
                buf.append ("1,");
                isComa = true;
            }
            if ((sourceFlags & 2) != 0) {
                buf.append ("2,");
                isComa = true;
            }
            if ((sourceFlags & 4) != 0) {
                buf.append ("3,");
                isComa = true;
            }
            if ((sourceFlags & 8) != 0) {
                buf.append ("4,");
                isComa = true;
            }
            // Each flagged slot leaves a trailing comma, which becomes the closing parenthesis.
            // With no slot flagged, the space and opening parenthesis are deleted instead, giving
            // Volume, Depth = 6.
            if (isComa == true) {
                buf.setCharAt (buf.length () - 1, ')');
            } else {
                buf.delete (buf.length () - 2, buf.length ());
            }
            buf.append (", Depth = ");
            buf.append (depth - 64);
        } else {
            buf.append ("Unassigned");
        }
        return buf.toString ();
    }

    public boolean equals (Object obj) {
        // After the base item comparison, every source field, depth, destination and sourceFlags
        // must match; ControllerDestination children are not compared here.
        if (!super.equals (obj)) {
            return(false);
        }
        ControllerSet con = (ControllerSet) obj;
        if (knob1 != con.knob1) {
            return(false);
        }
        if (knob2 != con.knob2) {
            return(false);
        }
        if (knob3 != con.knob3) {
            return(false);
        }
        if (knob4 != con.knob4) {
            return(false);
        }
        if (midi1 != con.midi1) {
            return(false);
        }
        if (midi2 != con.midi2) {
            return(false);
        }
        if (midi3 != con.midi3) {
            return(false);
        }
        if (midi4 != con.midi4) {
            return(false);
        }
        if (footController != con.footController) {
            return(false);
        }
        if (breathController != con.breathController){
            return(false);
        }
        if (modWheel != con.modWheel) {
            return(false);
        }
        if (channelAftertouch != con.channelAftertouch){
            return(false);
        }
        if (polyAftertouch != con.polyAftertouch){
            return(false);
        }
        if (pitchBend != con.pitchBend ) {
            return(false);
        }
        if (depth != con.depth) {
            return(false);
        }
        if (destination != con.destination) {
            return(false);
        }
        if (sourceFlags != con.sourceFlags) {
            return(false);
        }
        return(true);
    }
}
