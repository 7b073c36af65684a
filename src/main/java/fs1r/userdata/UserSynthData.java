/*
 * Top-level container that, on construction and on every reset, runs the base reset and then adds
 * formant data, a performance collection and control data, in that order.
 */
package fs1r.userdata;

import app.format.FormantData;
import common.synth.Container;
import fs1r.system.ControlData;
import fs1r.performance.PerformanceCollection;
import aldeNix.Fs1rSynth;

public final class UserSynthData extends Container {
	private final boolean enabled = false;

	@Override
	public final String getTypeName() {
		// Returns the name that reset assigns.
		return name;
	}

	/*
	 * Construction
	 */
	public UserSynthData(final Fs1rSynth API) {
		super(API, 0);
		reset();
	}

	@Override
	public final void reset() {
		super.reset();
		name = "User Synth Data";
		nameLength = name.length();
		addItem(new FormantData(this));
		addItem(new PerformanceCollection(this));
		addItem(new ControlData(this));
	}
}
