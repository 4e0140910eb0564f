/*
 * Inclusive bounds on a user name's length, checked by the rename thunks.
 */
package tanks.client.lobby.redux.user

const val USER_NAME_MIN_LENGTH = 3

const val USER_NAME_MAX_LENGTH = 20
