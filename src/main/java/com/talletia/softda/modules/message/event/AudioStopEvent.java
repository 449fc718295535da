package com.talletia.softda.modules.message.event;

/**
 * Posted on the event bus when another screen takes the audio (a conference opens): voice
 * messages playing stop. The text says who asks (may be empty).
 */
public class AudioStopEvent
{
    private final String from;

    public AudioStopEvent(String from)
    {
        this.from = from;
    }

    public String getFrom()
    {
        return from;
    }
}
