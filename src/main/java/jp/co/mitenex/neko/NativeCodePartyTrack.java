/*
 * Forwards a numeric event ID to the PartyTrack SDK's event tracking.
 */
package jp.co.mitenex.neko;

public class NativeCodePartyTrack {
	public static void sendEvent(int eventId) 
	{
		it.partytrack.sdk.Track.event(eventId);
	}
}
