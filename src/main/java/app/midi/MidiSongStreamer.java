/*
 * Reads and writes raw sysex dump files, which are streams of bulk dump messages with no MIDI file
 * wrapper. exportFile writes every voice, then every performance, then the system dump, in that
 * order. readFile walks a file chunk by chunk and loads recognized dumps into the context.
 * hasKnownHeader checks only the first sysex message, and processFile fills the static counters
 * shared through MidiStreamBase.
 */
package app.midi;

import app.format.FS1RVoice;
import fs1r.performance.Performance;
import app.midi.events.VoiceBulkDump;
import app.midi.events.SystemBulkDump;
import app.midi.events.PerformanceBulkDump;
import aldeNix.Fs1rSynth;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class MidiSongStreamer extends MidiStreamBase{

	/**
	 * Stream over the file being read; it is opened and closed within readFile.
	 */
	private BufferedInputStream input;
	
	public MidiSongStreamer( Fs1rSynth parent ){
		super( parent );
	}

	public final boolean exportFile( File output ) throws IOException {
		FileOutputStream fill = new FileOutputStream( output );
		
		if( context.hasVoices() )
		for( int i = 0; i < context.getVoices().getCount(); i++ ){
			FS1RVoice thisVoice = context.getVoices().getVoice( i );
			VoiceBulkDump thisBulkDump = new VoiceBulkDump( thisVoice );
			thisBulkDump.writeTo( fill );
		}

		if( context.hasPerformances() )
		for( int i = 0; i < context.getPerformances().getCount(); i++ ){
			Performance slot = context.getPerformances().getPerformance( i );
			PerformanceBulkDump slotDump = new PerformanceBulkDump( slot );
			slotDump.writeTo( fill );
		}

		if( context.hasSystem() ){
			SystemBulkDump bd = new SystemBulkDump( context.getSystem() );
			bd.writeTo( fill );
		}
		fill.close();

		return true;
	}

	public final boolean readFile( File input ) throws IOException {
		int chunkType;
		boolean found = false;

		// The buffer is as large as the file, so available() counts the bytes left and the peeks
		// in readChunkType stay inside the buffer.
		this.input = new BufferedInputStream( new FileInputStream(input ), (int)input.length() );
		while( this.input.available() > 0 ){
			chunkType = readChunkType( this.input );
			switch( chunkType ){
				case MidiChunkType.voiceDump:{
					readFormatEvent( this.input );
					found = true;
					break;
				}
				case MidiChunkType.performanceDump:{
					readVoiceEvent( this.input );
					found = true;
					break;
				}
				case MidiChunkType.systemDump:{
					readMetaEvent( this.input );
					found = true;
					break;
				}
				// readChunkType returns this only after consuming every byte, so available() is
				// zero and the loop ends.
				case MidiChunkType.endOfStream:{
					break; // no next event
				}
				default:{
					// Any other message (edit buffers, other models and makers) is skipped up to
					// its F7, and reading goes on with the next one.
					int b;
					do{
						b = this.input.read();
					}while( b != -1 && b != 0xF7 );
					break;
				}
			}
		}

		this.input.close();
		// True when at least one voice, performance or system dump was read.
		return found;
	}

	/**
	 * readChunkType skips any bytes before the first F0, and only that first message decides the
	 * result.
	 */
	public static boolean hasKnownHeader( File input ) throws IOException {
		boolean isKnown = false;
		BufferedInputStream inStream = new BufferedInputStream( new FileInputStream( input ), 10000 );
		int chunk = readChunkType( inStream );

		switch( chunk ){
			case MidiChunkType.voiceDump: {
				isKnown = true;
				break;
				}
			case MidiChunkType.performanceDump: {
				isKnown = true;
				break;
				}
			case MidiChunkType.systemDump: {
				isKnown = true;
				break;
				}
			default: {
				break;
				}
		}

		inStream.close();
		return isKnown;
	}

	public static void processFile( File input ) throws IOException {
		resetCounters();

		// An empty file returns early, because BufferedInputStream rejects a buffer size of zero.
		if( input.length() == 0 ) return;
		BufferedInputStream inStream = new BufferedInputStream( new FileInputStream( input ), (int)input.length() );
		// Each pass tallies the message at the next F0, then skipEvent moves past it; the results
		// stay in the static counters.
		while( inStream.available() > 0 ){
			tallyChunkType( inStream );
			skipEvent( inStream ); // advance stream
		}
		inStream.close();
	}
}
