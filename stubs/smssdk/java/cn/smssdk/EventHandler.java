/*
 * A small stand-in for the SMS SDK's EventHandler, not the real library. Callers subclass it and
 * get every SMSSDK answer in afterEvent on the main thread.
 */
package cn.smssdk;

public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
