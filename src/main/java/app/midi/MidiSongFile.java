/*
 * Reads and writes standard MIDI files for a synth context. loadFile walks every event of every
 * track and rebuilds sysex messages that arrive in pieces. It hands each complete message to
 * processChunk, which loads voice, performance and system dumps into the context and keeps every
 * other event with its track index. isSupportedFile and scanSysex only tally chunk kinds in the
 * static counters inherited from MidiStreamBase, so hasAnyType and the found methods reflect the
 * last scan. saveFile writes the kept events and the context's current dumps to one track.
 */
package app.midi;

import app.format.FS1RVoice;
import app.format.FormantData;
import fs1r.performance.Performance;
import fs1r.performance.PerformanceCollection;
import fs1r.system.ControlData;
import common.ErrorLog;
import app.midi.events.VoiceBulkDump;
import app.midi.events.SystemBulkDump;
import app.midi.events.PerformanceBulkDump;
import aldeNix.Fs1rSynth;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.SysexMessage;
import javax.sound.midi.Track;

public final class MidiSongFile extends MidiStreamBase{

	/**
	 * Parallel lists: entry k of eventTracks is the track index of entry k of otherEvents. Both
	 * are handed to the context at the end of loadFile.
	 */
	private Vector otherEvents, eventTracks;
	/**
	 * Set once any complete sysex message is assembled, even one processChunk then keeps as an
	 * ordinary event; loadFile returns it.
	 */
	private boolean hasDataChunk;
	
	/**
	 * Reads the first 10 bytes; only a file starting with the standard MIDI header is scanned. As
	 * a side effect, the scan leaves the static counters describing this file.
	 */
	public static boolean isSupportedFile( File input ) throws IOException {
		boolean isType = false;

		BufferedInputStream fileName = new BufferedInputStream( new FileInputStream( input ) );
		byte[] header = new byte[10];
		fileName.read( header );
		fileName.close();

		// check midi magic header
		if( header[0] == 0x4d && header[1] == 0x54 && header[2] == 0x68 && header[3] == 0x64 ){
			scanSysex( input );
			return hasAnyType();
		}
		
		return isType;
	}

	public MidiSongFile( Fs1rSynth parent ){
		super( parent );
	}

	/**
	 * Every call starts with fresh lists and flag. sysexItem holds the byte length the joined
	 * message will have once all its parts are in.
	 */
	public final boolean loadFile( File input ) throws IOException, InvalidMidiDataException {
		hasDataChunk = false;
		otherEvents = new Vector();
		eventTracks = new Vector();
		Vector sysexParts = new Vector();
		int sysexItem = 0;
		Sequence seq = null;

		try{
			seq = MidiSystem.getSequence( input );
			// The file format is stored so that saveFile can reuse its division type, resolution
			// and file type.
			context.setMidiFormat( MidiSystem.getMidiFileFormat( input ) );
		}catch( InvalidMidiDataException e ){
			// A file Java Sound cannot parse is logged and reported as false; I/O errors still
			// propagate.
			ErrorLog.log( "Application Error", e );
			return false;
		}

		if( seq != null ){
			Track trk[] = seq.getTracks();
			// Loop through all tracks.
			for( int i = 0; i < trk.length; i++ ){
				Track t = trk[i];
				// Loop through all events on current track.
				for( int j = 0; j < t.size(); j++ ){
					MidiEvent event = t.get( j );
					MidiMessage message = event.getMessage();

					if( message instanceof SysexMessage ){
						// single event midi file, handle it here..
						if( message.getStatus() == 0xf0 && ((message.getMessage()[message.getLength() -1] & 0xff) == 0xf7)){
							hasDataChunk = true;
							BufferedInputStream streamByte = new BufferedInputStream(new ByteArrayInputStream( ((SysexMessage) message).getMessage() ));
							processChunk( streamByte, i, event );
							continue;
						}
						else{
							if( message.getStatus() == 0xf0 ){
								// A new F0 start drops any unfinished parts collected before it.
								sysexParts.clear();
								byte[] sysexStatus = message.getMessage();
								sysexParts.add( sysexStatus );
								sysexItem = sysexStatus.length;
								continue;
							}
							else if( message.getStatus() == 0xf7 ){
								// handle broken up sysex events
								byte[] continued = message.getMessage();
								// Each later part loses its leading F7 status byte when joined, so
								// it adds one less than its length. Example: a 5-byte start and a
								// 4-byte continuation give 5 + 3 = 8. A continuation with no start
								// before it is kept whole and counts in full.
								sysexItem = sysexParts.isEmpty() ? continued.length : sysexItem + (continued.length - 1);
								sysexParts.add( continued );
								// A part that does not end in F7 means more parts follow, so
								// joining waits for them.
								if( ( (message.getMessage()[message.getLength() - 1]) & 0xff) != 0xf7 ){
									continue;
								}
							}
							else{
								// Any other status is dropped and not kept.
								continue;
							}
						}

						byte[] partBytes = null;
						// sysexParts is never empty at this point, because every path that reaches
						// it has added a part (a whole message was handled above). Otherwise
						// partBytes would be null and setMessage would fail.
						if( sysexParts.size() != 0 ){
							// Joining example: [F0 a b c] and [F7 d e F7] give sysexItem 4 + 3 =
							// 7, and the result is F0 a b c d e F7.
							partBytes = new byte[sysexItem];
							int writtenBytes = 0;
							for( int p = 0; p < sysexParts.size(); p++ ){
								byte[] parts = (byte[])sysexParts.get( p );
								if( p == 0 ){
									System.arraycopy( parts, 0, partBytes, writtenBytes, parts.length );
									writtenBytes += parts.length;
								}else{
									System.arraycopy( parts, 1, partBytes, writtenBytes, (parts.length - 1) );
									writtenBytes += (parts.length - 1);
								}
							}
							// Cleared so the next split message starts from nothing.
							sysexParts.clear();
						}

						SysexMessage partMessage = new SysexMessage();
						partMessage.setMessage( partBytes, partBytes.length );

						hasDataChunk = true;
						BufferedInputStream streamByte = new BufferedInputStream( new ByteArrayInputStream( partMessage.getMessage() ) );
						// The event passed in carries the joined message at the final part's tick,
						// so that tick becomes the timestamp and an unknown message is kept whole.
						processChunk( streamByte, i, new MidiEvent( partMessage, event.getTick() ) );
					}
					else{
						// Non-sysex events are kept with their track so they can be handed to the
						// context.
						otherEvents.add( event );
						eventTracks.add( Integer.valueOf( i ) );
					}
				}
			}

			// pass the remaining events to the synth
			context.setMidiEvents( otherEvents );
			context.setPendingItems( eventTracks );
		}
		return hasDataChunk;
	}

	/**
	 * readChunkType leaves the stream on the F0 byte, so the dump readers parse the whole message.
	 * The track index becomes the loaded item's slot, and the event tick becomes its time.
	 */
	private void processChunk( BufferedInputStream streamByte, int currentTrack, MidiEvent metaEvent ) throws IOException {
		int chunkType = readChunkType( streamByte );

		switch( chunkType ){
			// readFormatEvent loads into the context's own voice, chosen by the number inside the
			// dump, so setting slot and time here changes that stored voice.
			case MidiChunkType.voiceDump: {
				hasDataChunk = true;
				FS1RVoice formatData = readFormatEvent( streamByte );
				formatData.setSlot( currentTrack );
				formatData.setLastChangedTime( metaEvent.getTick() );
				return;
			}
			case MidiChunkType.performanceDump: {
				hasDataChunk = true;
				Performance slotData = readVoiceEvent( streamByte );
				slotData.setSlot( currentTrack );
				slotData.setTimestamp( metaEvent.getTick() );
				return;
			}
			case MidiChunkType.systemDump: {
				hasDataChunk = true;
				ControlData metaData = readMetaEvent( streamByte );
				metaData.setSlot( currentTrack );
				metaData.setTimestamp( metaEvent.getTick() );
				return;
			}
			// Unrecognized sysex is kept like any other event, so saveFile writes it back
			// unchanged.
			default: {
				otherEvents.add( metaEvent );
				eventTracks.add( Integer.valueOf( currentTrack ) );
				return;
			}
		}
	}

	public static void scanSysex( File songFile ) throws IOException {
		Sequence seq = null;

		// The counters are static and shared by all readers; they are reset so the results
		// describe only this file.
		resetCounters();

		try{
			seq = MidiSystem.getSequence( songFile );
		}catch( InvalidMidiDataException e ){
			ErrorLog.log( "Application Error", e );
			return;
		}

		if( seq != null ){
			Track trk[] = seq.getTracks(); // Obtain the track array.
			// Loop through all tracks.
			for( int i = 0; i < trk.length; i++ ){
				Track t = trk[i];
				// Loop through all events on current track.
				for( int j = 0; j < t.size(); j++ ){
					MidiEvent event = t.get( j );
					MidiMessage message = event.getMessage();

					if( message instanceof SysexMessage ){
						// Each message gets its own stream, so it is tallied once, by the first F0
						// chunk it holds.
						BufferedInputStream streamByte = new BufferedInputStream(new ByteArrayInputStream( ((SysexMessage) message).getMessage() ));
						tallyChunkType( streamByte );
						MidiStreamBase.skipEvent( streamByte ); // advance stream
					}
				}
			}
		}
	}

	/**
	 * Relies on the format stored in the context by loadFile. Kept events go first, then the
	 * system dump, every voice and every performance, each at its stored tick.
	 */
	public final boolean saveFile( File output ) throws IOException {
		try{
			Sequence seq = new Sequence( context.getMidiFormat().getDivisionType(), context.getMidiFormat().getResolution() );
			Track trackOne = seq.createTrack();

			Vector eventList = context.getMidiEvents();
			if( eventList != null ){
				for( int i = 0; i < eventList.size(); i++ ){
					trackOne.add( (MidiEvent)eventList.get( i ) );
				}
			}

			if( context.hasSystem() ){
				SystemBulkDump sysData = new SystemBulkDump( context.getSystem() );
				trackOne.add( new MidiEvent( sysData, context.getSystem().getTimestamp() ) );
			}

			if( context.hasVoices() ){
				FormantData formatData = context.getVoices();
				for( int i = 0; i < formatData.getCount(); i++ ){
					FS1RVoice thisVoice = formatData.getVoice( i );
					VoiceBulkDump thisBulkDump = new VoiceBulkDump( thisVoice );
					trackOne.add( new MidiEvent( thisBulkDump, thisVoice.getLastChangedTime() ) );
				}
			}

			if( context.hasPerformances() ){
				PerformanceCollection slotData = context.getPerformances();
				for( int i = 0; i < slotData.getCount(); i++ ){
					Performance slot = slotData.getPerformance( i );
					PerformanceBulkDump slotDump = new PerformanceBulkDump( slot );
					trackOne.add( new MidiEvent( slotDump, slot.getTimestamp() ) );
				}
			}

			// The output uses the loaded file's type. An InvalidMidiDataException is logged and
			// gives false.
			MidiSystem.write( seq, context.getMidiFormat().getType(), output );
		}catch( InvalidMidiDataException e ){
			ErrorLog.log( "Application Error", e );
			return false;
		}
		return true;
	}
}
