// Stand-in for the SMS-verification sign-in service (no registry serves it; plain): its callback type. The app overrides
// afterEvent; SMSSDK calls it on the main thread.
package cn.smssdk;

public class EventHandler {

	public void afterEvent(int event, int result, Object data) {
	}
}
