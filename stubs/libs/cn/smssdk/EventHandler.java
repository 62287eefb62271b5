// Stand-in for Mob SMSSDK's cn.smssdk.EventHandler (no registry serves SMSSDK here): what SMSSDK
// reports each step to, on SMSSDK's own background thread.
package cn.smssdk;

public class EventHandler {

	public void afterEvent(int event, int result, Object data) {
	}
}
