/*
 * Lists the stages a user search can be in, from hidden to a result.
 */
package tanks.client.lobby.redux.friends

enum class UserSearchState {
    HIDDEN, SEARCHING, FOUND, NOT_FOUND
}
