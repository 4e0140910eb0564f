/*
 * Declares read-only timing and state values for a time-limited item period.
 */
package tanks.client.html5.lobby.models.garage.timeperiod

interface TimePeriod {
    val modelLoadingTimeInMillis: Long
    val timeLeftInSeconds: Int
    val timeToStartInSeconds: Int
    val isEnabled: Boolean
    val isTimeless: Boolean
}
