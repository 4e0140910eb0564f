/*
 * Carries an enabled flag, a timeless flag and two second counts, all defaulting to false or 0,
 * and toString lists them in declaration order.
 */
package platform.multiplatform.models.commons.periodtime

class TimePeriodModelCC(
    var isEnabled: Boolean = false,
    var isTimeless: Boolean = false,
    var timeLeftInSeconds: Int = 0,
    var timeToStartInSeconds: Int = 0
) {
    override fun toString(): String {
        var result = "TimePeriodModelCC ["
        result += "isEnabled = $isEnabled "
        result += "isTimeless = $isTimeless "
        result += "timeLeftInSeconds = $timeLeftInSeconds "
        result += "timeToStartInSeconds = $timeToStartInSeconds "
        return result + "]"
    }
}
