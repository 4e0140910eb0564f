package tanks.client.lobby.redux

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.minofen.redux.RState
import com.minofen.redux.Store

/**
 * A connected activity that keeps the screen on and hides the status and navigation bars.
 */
abstract class FullScreenConnectedActivity<S : RState>(mapStore: (Store<TOState>, S?) -> S) : ConnectedActivity<S>(mapStore) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        hideSystemUI()
    }

    /**
     * Full screen: content is laid out behind the bars, and the bars are hidden.
     */
    fun hideSystemUI() {
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    /**
     * Hides the navigation buttons (and the status bar) again once they were shown.
     */
    fun hideSystemNavigationButtons() {
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }
}
