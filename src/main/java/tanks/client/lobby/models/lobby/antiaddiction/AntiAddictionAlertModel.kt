/*
 * Shows anti-addiction notices from the server as centered long toasts that are shown again on a
 * timer. All three server callbacks go through showMessage, and the alert callback first maps
 * today's minutes to one of five fixed texts. The Context comes from ServiceDelegate.
 */
package tanks.client.lobby.models.lobby.antiaddiction

import alternativa.ServiceDelegate

import android.content.Context
import android.os.Handler
import android.view.Gravity
import android.widget.Toast

import projects.tanks.multiplatform.panel.model.antiaddiction.alert.AntiAddictionAlertModelBase

class AntiAddictionAlertModel : AntiAddictionAlertModelBase() {
    private val context: Context by ServiceDelegate(Context::class, null)

    override
    fun realNameAndIDNumberSetError(errorMessage: String) {
        showMessage(errorMessage, 10)
    }

    override fun realNameAndIDNumberSetSuccesfully(message: String) {
        showMessage(message, 10)
    }

    override fun showAntiAddictionAlert(minutesPlayedToday: Int, isCurrentIDNumberCorrect: Boolean) {
        showMessage(getMessage(minutesPlayedToday), 7)
    }

    /** Shows the toast and re-shows it [repeats] more times so the message stays on screen longer. */
    private fun showMessage(message: String, repeats: Int) {
        val toast = Toast.makeText(context, message, Toast.LENGTH_LONG)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()

        if (repeats > 0) {
            // Handler() binds to the calling thread's Looper, so this must run on a thread that
            // has one; with repeats = 10 the toast is shown 11 times, one every 1900 ms.
            Handler().postDelayed({ showMessage(message, repeats - 1) }, 1900)
        }
    }

    /**
     * Returns the alert text matching the total of all minutes played by the user today.
     */
    private fun getMessage(minutesPlayedToday: Int): String {
        // Bounds are inclusive and checked in order: 120 minutes gives the second text, and 301 or
        // more gives the last.
        return when {
            minutesPlayedToday <= 60 -> "您累计在线时间已满1小时。"
            minutesPlayedToday <= 120 -> "您累计在线时间已满2小时。"
            minutesPlayedToday <= 180 -> "您累计在线时间已满3小时，请您下线休息，做适当身体活动。"
            minutesPlayedToday <= 300 -> "您已经进入疲劳游戏时间，您的游戏收益将降为正常值的50%，为了您的健康，请尽快下线休息，做适当身体活动，合理安排学习生活。"
            else -> "您已进入不健康游戏时间，为了您的健康，请您立即下线休息。如不下线，您的身体将受到损害，您的收益已降为零，直到您的累计下线时间满5小时后，才能恢复正常。"
        }
    }
}
