package com.seldano.pubgwalls.callbacks;

import com.seldano.pubgwalls.models.Notification;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the notifications API response, shaped as CallbackCategory.
 */
public class CallbackNotification {
    public String status = "";
    public int count = -1;
    public List<Notification> notifications = new ArrayList<>();
}
