/*
 * Declares time formatting: seconds or milliseconds to text, unit words chosen by count and
 * language, and localized day and time strings. The abstract base supplies most members, leaving
 * the two formatDHMS variants to platform classes.
 */
package alternativa.locale

interface TimeUnitService {
    /**
     * dayWithHours defaults to false, so callers may leave it out.
     */
    public fun shortFormatTime(_seconds: Int, dayWithHours: Boolean = false): String
    public fun formatTimeFromMillis(milliSeconds: Long): String
    public fun formatTime(_seconds: Int): String
    public fun formatTimeThreeValues(milliSeconds: Long): String
    public fun formatMSfromMillis(milliSeconds: Long): String
    public fun add(value: Int, caption: String, _result: String): String
    public fun formatMS(_seconds: Int): String
    public fun formatDHMS(days: Int, hours: Int, minutes: Int, seconds: Int): String
    public fun formatDHMSThreeValues(days: Int, hours: Int, minutes: Int, seconds: Int): String
    public fun getTimeUnitNames(minutes: Int, hours: Int, days: Int): TimeUnitNames
    fun getLocalizedDaysName(days: Int): String
    public fun getLocalizedDaysString(days: Int): String
    public fun getLocalizedShortDaysName(days: Int): String
    public fun getLocalizedTimeString(minutes: Int, hours: Int, days: Int): String
}
