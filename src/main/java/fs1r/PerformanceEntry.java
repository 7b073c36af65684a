/*
 * Holds a database library entry for a performance, with the Performance object kept in
 * aPerformance. load() fills the entry from a result set row: the base row, then the performance
 * state from column 12 and the attributes from column 13. getPerformance() calls loadRecord() when
 * no performance is held yet. openStream() serialises the held performance back into a byte
 * stream.
 */
package fs1r;

import fs1r.performance.Performance;
import common.CategoryList;
import common.ErrorLog;
import common.synth.Item;

import java.awt.datatransfer.DataFlavor;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.sql.ResultSet;

public class PerformanceEntry extends PerformanceBase
{
    private Performance aPerformance;

    public static final DataFlavor flavor =
            new DataFlavor(PerformanceEntry.class, "FS1R Performance Database Entry");

    public PerformanceEntry(int index, String extra, String name, int flags, int attributes, int category, Performance performance, int voice, int transpose, String playMode, int note, boolean locked)
    {
        super(index, extra, name, flags, attributes, category, voice, transpose, playMode, note, locked);
        aPerformance = performance;
        // Puts this class's flavor in the first slot, so data transfers identify the object as a
        // performance entry.
        flavors[0] = flavor;
    }

    private PerformanceEntry(int index, Performance performance)
    {
        // The index argument is not forwarded. The entry always starts with index -1, with both
        // name fields set to the performance's name, its category, voice and transpose set to -1,
        // an empty play mode, and the entry unlocked.
        this(-1, performance.getName(), performance.getName(), 0, 0, performance.getCategory(), performance, -1, -1, "", 0, false);
    }

    public PerformanceEntry(Performance performance)
    {
        this(-1, performance);
    }

    @Override
    public final InputStream openStream()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // If writing fails, including when no performance is held, the error is logged and the
        // stream holds only what was written before the failure, possibly nothing.
        try {
            aPerformance.writeState(out);
        } catch (Exception ex) {
            ErrorLog.log("Application Error", ex);
        }
        return new ByteArrayInputStream(out.toByteArray());
    }

    /**
     * Loads the entry and its performance data from a database row.
     */
    @Override
    public final void load(ResultSet rs)
    {
        try {
            super.load(rs);

            InputStream blobAsStream = new BufferedInputStream(rs.getBinaryStream(12));
            // A blank Performance is created so that readState has an object to fill when the
            // entry was built without performance data.
            if (aPerformance == null)
                aPerformance = new Performance(null, 0);
            aPerformance.readState(blobAsStream);

            ObjectInputStream ois = new ObjectInputStream(rs.getBinaryStream(13));
            attributes.readFrom(ois);
        } catch (Exception ex) {
            ErrorLog.log("Application Error", ex);
        }
    }

    /**
     * Returns the performance, loading the record first if it has not been loaded.
     * <p>
     */
    public final Performance getPerformance()
    {
        if (aPerformance == null) {
            // Returns whatever aPerformance holds after loadRecord(), so the result can still be
            // null if loading fails.
            super.loadRecord();
        }
        return aPerformance;
    }

    /**
     * Return a reference to the patch data represented by the Item.
     * <p>
     */
    @Override
    public final Item getData()
    {
        return getPerformance();
    }

    @Override
    public final void copyInto(Item item)
    {
        super.copyInto(item);

        PerformanceEntry performanceEntry = (PerformanceEntry)item;
        // Requires item to be a PerformanceEntry and both performances to be present or loadable.
        // Otherwise a cast or null error occurs.
        getPerformance().copyPerformance(performanceEntry.getPerformance());
    }

    @Override
    public final boolean isEntry()
    {
        return true;
    }

    @Override
    public final String getTypeName()
    {
        return "Performance Database Entry";
    }

    public final String describe()
    {
        return CategoryList.getName(category);
    }

}
