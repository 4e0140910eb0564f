/*
 * Turns counts of days, hours, minutes and seconds into display text. One half picks grammatical
 * unit words by language and count: getTimeUnitNames reads the current language from localeService
 * and hands the counts to a per-language builder, and getLocalizedTimeString and the day-name
 * methods join counts with those words. The other half splits raw seconds into day, hour, minute
 * and second parts with the companion constants and passes them to formatDHMS or
 * formatDHMSThreeValues, which subclasses supply. formatMS instead yields a zero-padded
 * minutes:seconds clock.
 */
package alternativa.locale

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.Lang
import alternativa.osgi.service.locale.LocalizationService
import alternativa.types.TimeUnit

abstract class AbstractTimeUnitService : TimeUnitService {

    val localeService: LocalizationService by ServiceDelegate(LocalizationService::class)

    /**
     * Joins only the nonzero units in day, hour, minute order, each as number then name, with the
     * names taken from one getTimeUnitNames call that sees all three counts. In English, days=2,
     * hours=0, minutes=5 yields "2 days 5 minutes".
     */
    override fun getLocalizedTimeString(minutes: Int, hours: Int, days: Int): String {
        val timeUnitNames = getTimeUnitNames(minutes, hours, days)
        var timeStr = ""
        // Never returns an empty string: all zeros reads as one minute, using the name for a
        // count of one.
        if ((days == 0) && (hours == 0) && (minutes == 0)) {
            timeStr = "1 " + getTimeUnitNames(1, 0, 0).minuteName
            return timeStr
        }
        if (days != 0) {
            timeStr = days.toString() + " " + timeUnitNames.dayName
        }
        if (hours != 0) {
            timeStr += " " + hours.toString() + " " + timeUnitNames.hourName
        }
        if (minutes != 0) {
            timeStr += " " + minutes.toString() + " " + timeUnitNames.minuteName
        }
        return timeStr
    }

    override fun getLocalizedDaysString(days: Int): String {
        return days.toString() + " " + getLocalizedDaysName(days)
    }

    /**
     * Passes zero hours and minutes because only dayName is read; the !! relies on every language
     * builder here setting dayName on each path.
     */
    override open fun getLocalizedDaysName(days: Int): String {
        return getTimeUnitNames(0, 0, days).dayName!!
    }

    /**
     * Returns the first character of the day name for the count, e.g. English 3 gives "d" from
     * "days".
     */
    override fun getLocalizedShortDaysName(days: Int): String {
        val dayName: String = getLocalizedDaysName(days)
        return dayName.get(0).toString()
    }

    /**
     * RU and UK share the Russian rules, ZH ignores the counts, and any language not listed falls
     * back to English.
     */
    override fun getTimeUnitNames(minutes: Int, hours: Int, days: Int): TimeUnitNames {
        val language = localeService.language
        return when (language) {
            Lang.RU, Lang.UK -> getRuTimeUnitNames(minutes, hours, days)
            Lang.DE -> getDeTimeUnitNames(minutes, hours, days)
            Lang.PT -> getBrTimeUnitNames(minutes, hours, days)
            Lang.PL -> getPlTimeUnitNames(minutes, hours, days)
            Lang.ES -> getEsTimeUnitNames(minutes, hours, days)
            Lang.ZH -> getCnTimeUnitNames()
            else -> getEnTimeUnitNames(minutes, hours, days)
        }
    }

    /**
     * Day endings follow Russian plural rules on days mod 100: 11 to 19 always take the many form,
     * otherwise the last digit decides. Example: 112 leaves 12, the many form; 21 leaves 1, the
     * singular; 23 leaves 3, the few form.
     */
    fun getRuTimeUnitNames(minutes: Int, hours: Int, days: Int): TimeUnitNames {
        val names = TimeUnitNames()
        var tmpDay = days % 100
        if ((tmpDay < 11) || (tmpDay >= 20)) {
            tmpDay = tmpDay % 10
            if (tmpDay == 1) {
                names.dayName = "день"
            } else if ((tmpDay >= 2) && (tmpDay < 5)) {
                names.dayName = "дня"
            } else {
                names.dayName = "дней"
            }
        } else {
            names.dayName = "дней"
        }
        // Hour forms are assigned for 1 to 24 only: 1 and 21 singular, 2 to 4 and 22 to 24 few, 5
        // to 20 many; any other value leaves hourName null.
        if ((hours == 1) || (hours == 21)) {
            names.hourName = "час"
        } else if (((hours >= 2) && (hours < 5)) || ((hours >= 22) && (hours < 25))) {
            names.hourName = "часа"
        } else if ((hours >= 5) && (hours < 21)) {
            names.hourName = "часов"
        }
        // Minute ranges cover 0 to 60 with the last-digit pattern repeated per ten, minus the
        // teens: 31 is singular, 43 few, 47 many.
        if ((minutes == 1) || (minutes == 21) || (minutes == 31) || (minutes == 41) || (minutes == 51)) {
            names.minuteName = "минуту"
        } else if (((minutes >= 2) && (minutes < 5)) || ((minutes >= 22) && (minutes < 25)) || ((minutes >= 32) && (minutes < 35)) || ((minutes >= 42) && (minutes < 45)) || ((minutes >= 52) && (minutes < 55))) {
            names.minuteName = "минуты"
        } else if ((minutes == 0) || ((minutes >= 5) && (minutes < 21)) || ((minutes >= 25) && (minutes < 31)) || ((minutes >= 35) && (minutes < 41)) || ((minutes >= 45) && (minutes < 51)) || ((minutes >= 55) && (minutes < 61))) {
            names.minuteName = "минут"
        }
        return names
    }

    /**
     * Only exactly 1 day or hour is singular, while minutes also take the singular for 0.
     */
    fun getEnTimeUnitNames(minutes: Int, hours: Int, days: Int): TimeUnitNames {
        val names = TimeUnitNames()
        if (days == 1) {
            names.dayName = "day"
        } else {
            names.dayName = "days"
        }
        if (hours == 1) {
            names.hourName = "hour"
        } else {
            names.hourName = "hours"
        }
        if ((minutes == 0) || (minutes == 1)) {
            names.minuteName = "minute"
        } else {
            names.minuteName = "minutes"
        }
        return names
    }

    /**
     * Chinese unit words do not change with count, so no counts are taken.
     */
    fun getCnTimeUnitNames(): TimeUnitNames {
        val names = TimeUnitNames()
        names.dayName = "天"
        names.hourName = "小时"
        names.minuteName = "分钟"
        return names
    }

    /**
     * Same count rules as the English builder.
     */
    fun getDeTimeUnitNames(minutes: Int, hours: Int, days: Int): TimeUnitNames {
        val names = TimeUnitNames()
        if (days == 1) {
            names.dayName = "Tag"
        } else {
            names.dayName = "Tage"
        }
        if (hours == 1) {
            names.hourName = "Stunde"
        } else {
            names.hourName = "Stunden"
        }
        if ((minutes == 0) || (minutes == 1)) {
            names.minuteName = "Minute"
        } else {
            names.minuteName = "Minuten"
        }
        return names
    }

    /**
     * Same count rules as the English builder.
     */
    fun getBrTimeUnitNames(minutes: Int, hours: Int, days: Int): TimeUnitNames {
        val names = TimeUnitNames()
        if (days == 1) {
            names.dayName = "dia"
        } else {
            names.dayName = "dias"
        }
        if (hours == 1) {
            names.hourName = "hora"
        } else {
            names.hourName = "horas"
        }
        if ((minutes == 0) || (minutes == 1)) {
            names.minuteName = "minuto"
        } else {
            names.minuteName = "minutos"
        }
        return names
    }

    /**
     * Same count rules as the English builder.
     */
    fun getEsTimeUnitNames(minutes: Int, hours: Int, days: Int): TimeUnitNames {
        val names = TimeUnitNames()
        if (days == 1) {
            names.dayName = "día"
        } else {
            names.dayName = "días"
        }
        if (hours == 1) {
            names.hourName = "hora"
        } else {
            names.hourName = "horas"
        }
        if ((minutes == 0) || (minutes == 1)) {
            names.minuteName = "minuto"
        } else {
            names.minuteName = "minutos"
        }
        return names
    }

    /**
     * Days have two forms; hours use the few form for 2 to 4 and 22 to 24, minutes for those
     * ranges plus 32 to 34, 42 to 44 and 52 to 54, and 0 or any other value takes the many form.
     */
    fun getPlTimeUnitNames(minutes: Int, hours: Int, days: Int): TimeUnitNames {
        val names = TimeUnitNames()
        if (days == 1) {
            names.dayName = "dzień"
        } else {
            names.dayName = "dni"
        }
        if (hours == 1) {
            names.hourName = "godzina"
        } else if (((hours >= 2) && (hours < 5)) || ((hours >= 22) && (hours < 25))) {
            names.hourName = "godziny"
        } else {
            names.hourName = "godzin"
        }
        if (minutes == 0) {
            names.minuteName = "minut"
        } else if (minutes == 1) {
            names.minuteName = "minuta"
        } else if (((minutes >= 2) && (minutes < 5)) || ((minutes >= 22) && (minutes < 25)) || ((minutes >= 32) && (minutes < 35)) || ((minutes >= 42) && (minutes < 45)) || ((minutes >= 52) && (minutes < 55))) {
            names.minuteName = "minuty"
        } else {
            names.minuteName = "minut"
        }
        return names
    }

    /**
     * Keeps only the largest nonzero unit, plus hours when dayWithHours is set and there is at
     * least one day. Example: 90061 seconds is 1 day with 3661 left, so h=1; with dayWithHours
     * false only the day is passed on.
     */
    override fun shortFormatTime(_seconds: Int, dayWithHours: Boolean): String {
        val d = _seconds / DAY
        var h = _seconds % DAY / HOUR
        if (d > 0) {
            return if (dayWithHours) {
                formatDHMS(d, h, 0, 0)
            } else {
                formatDHMS(d, 0, 0, 0)
            }
        }
        if (h > 0) {
            return formatDHMS(0, h, 0, 0)
        }
        var min = _seconds % HOUR / MINUTE
        if (min > 0) {
            return formatDHMS(0, 0, min, 0)
        }
        // Reached only when d, h and min are all zero, so just the seconds remain.
        return formatDHMS(d, h, min, _seconds % MINUTE)
    }

    /**
     * Converts to whole seconds through TimeUnit, narrows to Int, then formats as formatTime does.
     */
    override fun formatTimeFromMillis(milliSeconds: Long): String {
        return formatTime(TimeUnit.MILLISECONDS.toSeconds(milliSeconds).toInt())
    }

    /**
     * Splits seconds into all four units, e.g. 3725 gives 0 days, 1 hour, 2 minutes, 5 seconds;
     * which of them appear is left to formatDHMS.
     */
    override fun formatTime(_seconds: Int): String {
        var d = _seconds / DAY
        var h = _seconds % DAY / HOUR
        var min = _seconds % HOUR / MINUTE
        return formatDHMS(d, h, min, _seconds % MINUTE)
    }

    /**
     * Same split as formatTime, from a millisecond count, but the parts go to
     * formatDHMSThreeValues.
     */
    override fun formatTimeThreeValues(milliSeconds: Long): String {
        val secs = TimeUnit.MILLISECONDS.toSeconds(milliSeconds).toInt()
        val d = secs / DAY
        val h = secs % DAY / HOUR
        val min = secs % HOUR / MINUTE
        val sec = secs % MINUTE
        return formatDHMSThreeValues(d, h, min, sec)
    }

    override fun formatMSfromMillis(milliSeconds: Long): String {
        return formatMS(TimeUnit.MILLISECONDS.toSeconds(milliSeconds).toInt())
    }

    /**
     * Appends value and caption with no space between them, separated from earlier text by one
     * space; values of zero or below leave the text unchanged. Example: add(5, "m", "1h") returns
     * "1h 5m".
     */
    override fun add(value: Int, caption: String, _result: String): String {
        var result = _result
        if (value > 0) {
            if (result.length > 0) {
                result += " "
            }
            result += value.toString() + caption
        }
        return result
    }

    /**
     * Both fields are padded to at least two digits but never cut: 125 gives "02:05", 6000 gives
     * "100:00".
     */
    override fun formatMS(_seconds: Int): String {
        val minutes = _seconds / MINUTE
        val seconds = _seconds % MINUTE
        return minutes.toString().padStart(2, '0') + ":" + seconds.toString().padStart(2, '0')
    }

    /**
     * Seconds per day, hour and minute, used by every split above.
     */
    companion object {
        const val DAY: Int = 86400
        const val HOUR: Int = 3600
        const val MINUTE: Int = 60
    }
}
