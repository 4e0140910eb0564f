/*
 * Lists the background tracks, each with its raw resource and the loop end point in milliseconds;
 * 0 is the default.
 */
package tanks.client.html5.mobile.lobby.components.lobby

import androidx.annotation.RawRes
import tanks.client.html5.mobile.lobby.components.R

enum class BackgroundSoundType(@RawRes val resource: Int, val loopEndInMs: Int = 0) {
    ENTRANCE(R.raw.entrance_background_sound, 82565),
    LOBBY(R.raw.lobby_sound)
}
