package com.cyravel.launcher.event;

import android.util.Pair;

import com.cyravel.launcher.util.HandlerUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * EventBus is a singleton which is used to distribute Events.
 */
public class EventBus {

    /**
     * Holds Pair(action, receiver) entries; the same receiver may appear under several actions or
     * twice under one.
     */
    private final static List<Pair<String, EventReceiver>> receivers = new ArrayList<Pair<String, EventReceiver>>();
    private final static Object receiversLock = new Object();

    private static EventBus instance;
    private final static Object instanceLock = new Object();

    private EventBus() {
    }

    /**
     * Get the singleton of EventBus
     *
     * @return EventBus
     */
    public static EventBus getInstance() {
        // Lazily created under a lock, so concurrent first callers all get the same instance.
        synchronized (instanceLock) {
            if (instance == null)
                instance = new EventBus();
            return instance;
        }
    }

    /**
     * Dispatch the event synchronously.
     *
     * @param event to be dispatched
     */
    public void dispatch(Event event) {
        // Receivers are called while the lock is still held, so an onEvent that registers or
        // unregisters on another thread waits until dispatch ends.
        synchronized (receiversLock) {
            // Matches are collected first so the receivers list is not being iterated while
            // onEvent runs.
            ArrayList<EventReceiver> temp = new ArrayList<EventReceiver>();
            for (Pair<String, EventReceiver> receiver : receivers)
                if (receiver.first.equals(event.getAction()))
                    temp.add(receiver.second);
            for (EventReceiver r : temp)
                r.onEvent(event);
        }
    }

    /**
     * Unregister an EventReceiver
     *
     * @param receiver to be unregistered
     */
    public void unregister(EventReceiver receiver) {
        // Removes every registration of this receiver, whatever its action, matched by identity;
        // null is ignored.
        if (receiver == null)
            return;
        synchronized (receiversLock) {
            for (Iterator<Pair<String, EventReceiver>> it = receivers.iterator(); it.hasNext(); )
                if (it.next().second == receiver)
                    it.remove();
        }
    }

    /**
     * Register an EventReceiver with the action
     *
     * @param action token for action
     * @param receiver to be registered
     */
    public void register(String action, EventReceiver receiver) {
        if (action == null || receiver == null)
            throw new IllegalArgumentException(
                    "EventDriver: action and receiver can't be null!");
        synchronized (receiversLock) {
            receivers.add(new Pair<String, EventReceiver>(action, receiver));
        }
    }

    /**
     * Post the event asynchronously through HandlerUtils.
     *
     * @param event to be posted
     */
    public void post(Event event) {
        // Returns at once; the dispatch runs later on whatever thread HandlerUtils posts to.
        HandlerUtils.post(new PostEventTask(this, event));
    }
}
