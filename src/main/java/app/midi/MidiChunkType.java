/*
 * Integer codes for the kinds of sysex chunk the readers tell apart: voice, performance and system
 * dumps, unrecognized data, and end of stream. values returns a copy of the full code list, so
 * callers cannot change the shared array.
 */
package app.midi;

public final class MidiChunkType {

	public static final int voiceDump		= 1;
	private static int unusedType2 	= 2;
	public static final int performanceDump		= 3;
	private static int unusedType4 	= 4;
	private static int unusedType5 	= 5;
	private static int unusedType6 	= 6;
	private static int unusedType7 	= 7;
	private static int unusedType8 	= 8;
	private static int unusedType9 	= 9;
	private static int unusedType10 	= 10;
	public static final int systemDump       = 11;
	public static final int unrecognizedData       = 12;
	public static final int endOfStream       = 13;

	private static final int[] allTypes = { voiceDump, unusedType2, performanceDump,
											unusedType4, unusedType5, unusedType6,
											unusedType7, unusedType8, unusedType9,
											unusedType10, systemDump, unrecognizedData,
											endOfStream };

	public static int[] values(){
		return allTypes.clone();
	}
}
