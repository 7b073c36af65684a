/*
 * Maps the type code read at offset 6 of a bulk message to a constant, and fromCode returns ERROR
 * for any unlisted code. getDescription matches the same codes in decimal, 81 and 17.
 */
package app.midi.events;

public enum BulkType
{
	SYSTEM(0x00), VOICE_BULK(0x51),
	PERFORMANCE_BULK(0x11), ERROR(-1);

	private int code;
	private BulkType(int code){
		this.code = code;
	}
	public static BulkType fromCode(int code){
		switch(code){
		case 0x00: return SYSTEM;
		case 0x51: return VOICE_BULK;
		case 0x11: return PERFORMANCE_BULK;
		default: return ERROR;
		}
	}
	public final String getDescription(){
		switch(code){
		case 0: return "System";
		case 81: return "Voice Bulk";
		case 17: return "Performance Bulk";
		default: return "** Error!";
		}
	}
}
