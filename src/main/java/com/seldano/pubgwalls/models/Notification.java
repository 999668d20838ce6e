package com.seldano.pubgwalls.models;

/**
 * One notification that the backend has sent.
 */
public class Notification {
    public String title = "";
    public String message = "";
    public String link = "";
}
