package cn.smssdk;

/**
 * Stand-in for the SMS-verification sign-in service's callback type (no registry serves it).
 * The app overrides afterEvent; SMSSDK calls it on the main thread.
 */
public class EventHandler {

	public void afterEvent(int event, int result, Object data) {
	}
}
