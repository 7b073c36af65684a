package fs1r.performance;

import common.synth.Container;
import java.awt.datatransfer.DataFlavor;

/** Collection of the four FS1R performance parts */
public class PerformancePartCollection extends Container {

	//--Variables------------------------------------------------------

	/** Item data flavor */
	public static final DataFlavor flavor = new DataFlavor(PerformancePartCollection.class,"FS1R Performance Part Collection");

	//--Constructor----------------------------------------------------

	/**
	 * Constructor
	 */
	public PerformancePartCollection(Performance p10) {

		// Call superclass
		super(p10, 0);

		// Set collection variable
		name = "Parts";
		// The length is cached at the time the name is set, so it must be updated whenever
		// collectionName changes.
		nameLength = name.length();

		// Setup flavor
		flavors[0] = flavor;

		// Add in four parts
		PerformancePart p11 = null;
		// Exactly four parts, indexed 0 to 3. Index 0 matters because PerformancePart.reset()
		// gives part 0 different defaults for parameters 4 and 5.
		for (int f=0; f<4; ++f) {
			p11 = new PerformancePart(this, f);
			// Items are added in index order, so getItem(f) returns the part whose index is f.
			super.addItem(p11);
		}

		// Setup initial settings
		reset();

	}

	//--Method---------------------------------------------------------

	/**
	 * Returns a copy of this object.
	 */
	@Override
	public Object clone() {
		PerformancePartCollection cloned;
		// The constructor already creates four default parts; copyTo then brings over the state of
		// this container.
		cloned = new PerformancePartCollection((Performance)parent);
		copyInto(cloned);
		return cloned;
	}

	/**
	 * Returns the part at the specified index.
	 *
	 * @param	index	Index of part.
	 */
	public final PerformancePart getPart(int index) {
		// The cast is valid because the constructor adds only PerformancePart items. An index
		// outside 0 to 3 is not checked here.
		PerformancePart part = (PerformancePart)super.getItem(index);
		return part;
	}

	/**
	 * Returns the name of this type of collection.
	 *
	 * @return	The name of this type.
	 */
	@Override
	public final String getTypeName() {
		return "Performance Parts";
	}

	/**
	 * Resets this object back to its default settings.
	 */
	@Override
	public final void reset() {

		// Reset parts
		for (int f=0; f<4; ++f) {
			// The count of 4 must match the constructor, or some parts would be missed or getItem
			// would run past the end.
			getItem(f).reset();
		}

		// Set changed to true
		modified = true;

	}

	/**
	 * Returns a text representation of this container.
	 */
	@Override
	public String toString() {
		return "Performance Parts";
	}
}
