/*
 * Pause notification built on Notification, passing the timer as its time in milliseconds and a
 * no-op close listener.
 */
package tanks.client.lobby.redux.battle.hud

import tanks.client.lobby.redux.notification.Notification

class BattlePauseNotificationItem(text: String, timer: Long? = null, buttonYesListener: (() -> Unit)? = null) :
    Notification(
        text = text,
        timeInMs = timer,
        buttonYesListener = buttonYesListener,
        buttonCloseListener = {}
    )
