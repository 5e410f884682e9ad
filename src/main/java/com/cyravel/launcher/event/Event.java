package com.cyravel.launcher.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Event denotes an event to be distributed through EventBus.
 */
public class Event {

    /**
     * Immutable after construction, and never null, so dispatch can call equals on it safely.
     */
    private final String action;
    /**
     * Unsynchronized HashMap: volatile covers only the reference, so concurrent putData calls need
     * outside locking.
     */
    private volatile Map data = new HashMap();

    /**
     * Constructs an Event with a action string
     *
     * @param action action token
     */
    public Event(String action) {
        if (action == null)
            throw new IllegalArgumentException("Event: action can't be null!");
        this.action = action;
    }

    /**
     * Get data with the data key.
     *
     * @param dataKey data key
     * @return data value
     */
    public Object getData(String dataKey) {
        return data.get(dataKey);
    }

    /**
     * Get the action token
     *
     * @return action
     */
    public String getAction() {
        return action;
    }

    /**
     * Put data with key and value
     *
     * @param dataKey  data key
     * @param dataItem data value
     */
    public void putData(String dataKey, Object dataItem) {
        // Null keys are refused; null values are accepted and read back as null, the same as an
        // absent key.
        if (dataKey == null)
            throw new IllegalArgumentException("Event: key can't be null!");
        data.put(dataKey, dataItem);
    }
}
