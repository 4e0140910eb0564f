package tanks.client.html5.mobile.hud

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Debug view of the local tank's spawn log, one entry a line, newest last.
 */
class DebugLogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun setSpawnLog(log: List<String>) {
        text = log.joinToString("\n")
    }
}
