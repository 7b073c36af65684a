/*
 * Groups voices in a container item named "User Voices", and getVoice casts child n to a voice.
 * clone builds a new container under the same parent and copies this one into it.
 */
package app.format;

import java.awt.datatransfer.DataFlavor;
import common.synth.Container;
import common.synth.Item;

public class FormantData extends Container {
    public static final DataFlavor flavor = new DataFlavor(FormantData.class, "FS1R Voice Collection");

    public FormantData(Item parent)
    {
        super(parent, 0);
        this.reset();
        this.flavors[0] = flavor;
    }


    @Override
    public Object clone()
    {
        FormantData copy = new FormantData(parent);
        copyInto(copy);
        return copy;
    }


    @Override
    public final String getTypeName()
    {
        return "Voices";
    }


    public final FS1RVoice getVoice(int n)
    {
        return (FS1RVoice)super.getItem(n);
    }


    @Override
    public final void reset()
    {
        super.reset();
        name = "User Voices";
        // Set after the name is assigned, so it becomes 11, the length of "User Voices".
        nameLength = name.length();
    }


    @Override
    public final boolean isCopyable()
    {
        return true;
    }
}
