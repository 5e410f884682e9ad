package com.cyravel.launcher.event;

/**
 * EventReceiver receives Event distributed through EventBus.
 */
public interface EventReceiver {

    /**
     * Called when an event with the registered action is dispatched.
     *
     * @param event the dispatched event
     */
    public void onEvent(Event event);
}
