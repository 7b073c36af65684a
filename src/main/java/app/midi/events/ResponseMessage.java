package app.midi.events;

/**
 * An empty DX message that takes the synthesizer's reply to a request.
 */
public final class ResponseMessage extends DxMessage
{
	/**
	 * Sets nothing, so the message keeps DxMessage's initial state until a reply fills it.
	 */
	public ResponseMessage()
	{
	}
}
