/*
 * On object load, the current UTC offset is formatted as text with the pattern Z and sent to the
 * server.
 */
package tanks.client.lobby.models.entrance

import alternativa.client.model.ObjectLoadListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import projects.tanks.multiplatform.entrance.model.entrance.timezone.TimeZoneOffsetModelBase

class TimeZoneOffsetModel : TimeZoneOffsetModelBase(), ObjectLoadListener {

    override fun objectLoaded() {
        val offset = getZoneOffset()
        server.setZoneOffset(offset)
    }

    /**
     * The Calendar's GMT zone only fixes the instant. SimpleDateFormat uses its own default zone,
     * so the result is the local offset, such as +0300.
     */
    private fun getZoneOffset(): String =
        SimpleDateFormat("Z").format(
            Calendar.getInstance(
                TimeZone.getTimeZone("GMT"),
                Locale.getDefault()
            ).time
        )
}
