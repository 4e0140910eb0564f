/*
 * Gathers the string resource ids for friend-request notifications under one object, so callers
 * refer to these messages by name.
 */
package tanks.client.lobby.redux.friends

import tanks.client.html5.lobby.redux.R

/**
 * Each property is a read-only alias of an R.string id, not the message text itself.
 */
object FriendsNotificationLocalized {
    val ALREADY_IN_ACCEPTED_FRIENDS = R.string.already_in_accepted_friends
    val ALREADY_IN_ICOMING_FRIENDS = R.string.already_in_incoming_friends
    val ALREADY_IN_OUTGOUNG_FRIENDS = R.string.already_in_outgoing_friends
    val INCOMING_LIMIT_EXCEEDED = R.string.incoming_limit_exceeded
    val ACCEPTED_LIMIT_EXCEEDED = R.string.accepted_limit_exceeded
    val YOUR_ACCEPTED_LIMIT_EXCEEDED = R.string.your_accepted_limit_exceeded
}
