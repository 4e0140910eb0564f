/*
 * Carries a category header row's name, description, optional bonus layout and probabilities flag;
 * its view type is always 1.
 */
package tanks.client.html5.mobile.lobby.components.shop.recycle.data

import androidx.annotation.LayoutRes

class ShopCategoryAdapterData(
    val id: Long,
    val name: String,
    val description: String,
    @LayoutRes val bonusLayout: Int? = null,
    val isShowContainersProbabilities: Boolean = false,
): ShopItemAdapterDataBase {

    override fun viewType(): Int = 1

}
