/*
 * Each fullness tier pairs a background image level with a text colour, and the fragment picks the
 * last tier whose minPercent is exceeded.
 */
package tanks.client.html5.mobile.lobby.components.moneybox

import androidx.annotation.ColorRes
import tanks.client.html5.mobile.lobby.components.R

enum class MoneyBoxFullnessState(
        val level: Int,
        val minPercent: Int,
        @ColorRes val textColorId: Int
) {
    EMPTY(0, 20, R.color.white),
    PROGRESS(1, 50, R.color.coin_price_color),
    FULL(2, 80, R.color.green)
}
