package com.belrozo.videobox.events;

/**
 * Posted on the EventBus after the chats list has sorted its sessions anew.
 */
public class SessionUpdateEvent {
}
