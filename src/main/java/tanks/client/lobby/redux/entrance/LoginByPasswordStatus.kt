/*
 * Login attempt states; NONE is the idle value that edits and resets restore.
 */
package tanks.client.lobby.redux.entrance

enum class LoginByPasswordStatus {
    NONE, LOGGING_IN, WRONG_PASSWORD, WRONG_CAPTCHA
}
