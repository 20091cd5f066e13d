package app.model;

/**
 * Every state the screen and AdManager pass around.
 */
public enum ConnectionState {
    OnCreate, Resume, Connect, Disconnect, Connected, Disconnected, NotificationTap, Disconnecting,
    DummyPreLoad, Updated, Idle, Pause, Updating, Update, Connecting, Destroy
}
