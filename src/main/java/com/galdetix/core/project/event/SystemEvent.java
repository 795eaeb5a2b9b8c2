package com.galdetix.core.project.event;

/**
 * Base for the events here. Each subclass sets evtName in its constructor.
 */
public class SystemEvent {
    /** Name of the system event*/
    public String evtName;
}
