/*
 * Shared base for the MIDI file and raw sysex readers. It identifies each chunk by its sysex
 * header, decodes voice, performance and system bulk dumps into the synth context, and counts
 * which dump kinds a file holds. The found flags and counts are static, so every instance and
 * subclass shares them, and resetCounters clears them before each scan. modified and modCount
 * belong to each instance and record dumps whose checksum failed.
 */
package app.midi;

import app.format.FS1RVoice;
import fs1r.performance.Performance;
import fs1r.system.ControlData;
import app.midi.events.BulkMessage;
import app.midi.events.VoiceBulkDump;
import app.midi.events.ThreadUtil;
import app.midi.events.SystemBulkDump;
import app.midi.events.PerformanceBulkDump;
import aldeNix.Fs1rSynth;

import java.io.BufferedInputStream;
import java.io.IOException;

public class MidiStreamBase {

	protected Fs1rSynth context;
	private static boolean voicesFound = false;
	private static boolean performancesFound = false;
	private static boolean systemFound = false;
	private static int voiceCount = 0;
	private static int performanceCount = 0;
	private boolean modified = false;
	private int modCount = 0;
	private boolean flagged = false;
	
	public MidiStreamBase( Fs1rSynth parent ){
		context = parent;
	}

	/**
	 * A dump with a bad checksum is still loaded; it only marks this reader modified and is
	 * counted.
	 */
	private void recordChange( BulkMessage thisMessage ){
		if( !thisMessage.hasValidChecksum() ){
			modified = true;
			modCount += 1;
			if( !flagged ){
			}
		}
	}

	/**
	 * Discards bytes up to the next F0, then peeks 10 bytes with mark and reset, so the stream is
	 * left on the F0 for the dump readers. It returns endOfStream once no bytes remain.
	 */
	protected static int readChunkType( BufferedInputStream streamByte ) throws IOException {
		byte l_byte;
		boolean hasStart = false;
		byte[] tempBytes = new byte[10];
		
		while( !( hasStart ) ){
			if( streamByte.available() > 0 ){
				// mark and reset put the F0 back, so it stays the first byte of the message.
				streamByte.mark(1);
				l_byte = (byte) streamByte.read();
				if( ( l_byte ) == (byte)0xF0 ){
					hasStart = true;
					streamByte.reset();
				}
			}
			else
				return MidiChunkType.endOfStream;
		}

		streamByte.mark( 20 );
		streamByte.read( tempBytes, 0, 10 );
		streamByte.reset();
		
		// sysex header: manufacturer 0x43, model 0x5e
		if( ( tempBytes[0] == (byte)0xf0 ) && ( tempBytes[1] == (byte)0x43 ) && ( (tempBytes[2] & (byte)0xf0) == (byte)0x00 ) && ( (tempBytes[3] & (byte)0x7f) == (byte)0x5e ) ){
			// SysEx chunk types
			switch( tempBytes[6] ){
				// Once bytes 0 to 3 match, byte 6 selects the dump kind. Byte 2 may be any value
				// whose high four bits are zero. Any other byte 6 falls through to
				// unrecognizedData.
				case (byte)0x00:
					return MidiChunkType.systemDump;
				case (byte)0x11:
					return MidiChunkType.performanceDump;
				case (byte)0x51:
					return MidiChunkType.voiceDump;
			}
		}
		return MidiChunkType.unrecognizedData;
	}

	/**
	 * Parses a performance dump, then copies its data into the context's performance with the
	 * number carried in the dump. That stored object is updated in place and returned.
	 */
	protected final Performance readVoiceEvent( BufferedInputStream streamByte ) throws IOException {
		PerformanceBulkDump voices = new PerformanceBulkDump( streamByte );
		int voiceNum = voices.getNumber();
		recordChange( voices );
		// The number is checked before indexing. With a count of 4, numbers 0 to 3 pass, and 4 or
		// -1 raise an IOException.
		if( voiceNum < 0 || voiceNum >= context.getPerformances().getCount() ){
			throw new IOException( "Performance number out of range: " + voiceNum );
		}
		Performance thisPerformance = context.getPerformances().getPerformance( voiceNum );
		thisPerformance.readState( voices.getDataStream() );
		return thisPerformance;
	}

	/**
	 * A system dump carries no number; it always loads into the context's single system object.
	 */
	protected final ControlData readMetaEvent( BufferedInputStream streamByte ) throws IOException{
		SystemBulkDump bd = new SystemBulkDump( streamByte );
		recordChange( bd );
		context.getSystem().readState( bd.getDataStream() );
		return context.getSystem();
	}

	/**
	 * Parses a voice dump and loads its data into the context's voice with the dump's number,
	 * after the same range check.
	 */
	protected final FS1RVoice readFormatEvent( BufferedInputStream streamByte ) throws IOException{
		VoiceBulkDump vbd = new VoiceBulkDump( streamByte );
		recordChange( vbd );
		int voiceNum = vbd.getNumber();
		if( voiceNum < 0 || voiceNum >= context.getVoices().getCount() ){
			throw new IOException( "Voice number out of range: " + voiceNum );
		}
		FS1RVoice thisVoice = context.getVoices().getVoice( voiceNum );
		thisVoice.load( vbd.getDataStream() );
		return thisVoice;
	}

	/**
	 * Only the three dump kinds change the counters; unrecognized data and end of stream leave
	 * them as they are.
	 */
	protected static void tallyChunkType( BufferedInputStream streamByte ) throws IOException {
		int type = readChunkType( streamByte );
		
		switch( type ){
			case MidiChunkType.voiceDump:
				voicesFound = true;
				voiceCount += 1;
			break;
			case MidiChunkType.performanceDump:
				performancesFound = true;
				performanceCount += 1;
			break;
			case MidiChunkType.systemDump:
				systemFound = true;
			break;
		}
	}

	public final boolean isModified(){
		return modified;
	}

	protected static void resetCounters(){
		voiceCount = 0;
		performanceCount = 0;
		voicesFound = false;
		performancesFound = false;
		systemFound = false;
	}

	/**
	 * Moves past one message from its F0. After two bytes, the high four bits of byte 2 choose the
	 * length. A value of 0x10 means six more bytes, 9 in total. Otherwise byte 3 is skipped, bytes
	 * 4 and 5 form the data length, and that data plus two bytes is skipped. Example: a length of
	 * 10 skips 6 + 10 + 2 = 18 bytes.
	 */
	protected static void skipEvent( BufferedInputStream streamByte ) throws IOException {
		streamByte.skip( 2 );
		byte l_byte = (byte)( streamByte.read() & (byte)0xf0 );
		if( l_byte == (byte)0x10 ){
			streamByte.skip( 6 );
			return;
		}else{
			streamByte.skip( 1 );
			int dataLength = ThreadUtil.combine( (byte) streamByte.read(), (byte) streamByte.read() );
			streamByte.skip( dataLength );
			streamByte.skip( 2 );
		}
	}
	
	/**
	 * True when a scan found at least one voice, performance or system dump.
	 */
	public static boolean hasAnyType(){
		return !( !voicesFound && !performancesFound && !systemFound );
	}

	public static boolean foundVoices(){
		return voicesFound;
	}

	public static boolean foundPerformances(){
		return performancesFound;
	}

	public static boolean foundSystem(){
		return systemFound;
	}
}
