package com.cyravel.launcher.event;

/**
 * PostEventTask dispatches an Event through EventBus when run.
 */

class PostEventTask implements Runnable {

    final EventBus eventBus;
    final Event event;

    PostEventTask(EventBus eventBus, Event event) {
        this.eventBus = eventBus;
        this.event = event;
    }

    @Override
    public void run() {
        eventBus.dispatch(event);
    }
}
