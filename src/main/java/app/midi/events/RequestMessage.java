/*
 * Common type for the request message classes; it adds nothing to SysexRequest.
 */
package app.midi.events;

import common.synth.midi.SysexRequest;

public class RequestMessage extends SysexRequest
{
}
