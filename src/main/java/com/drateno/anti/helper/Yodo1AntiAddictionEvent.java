package com.drateno.anti.helper;

/** A notice to the game: its code, what the game must do, and the text to show. */
public class Yodo1AntiAddictionEvent {

    public enum EventAction {
        ResumeGame,
        EndGame
    }

    /**
     * Every field starts as 0 or null until it is set. NotifierPostman passes the title and
     * content on as they are.
     */
    private int eventCode;
    private EventAction action;
    private String title;
    private String content;

    public int getEventCode() {
        return eventCode;
    }

    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }

    public EventAction getAction() {
        return action;
    }

    public void setAction(EventAction action) {
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
