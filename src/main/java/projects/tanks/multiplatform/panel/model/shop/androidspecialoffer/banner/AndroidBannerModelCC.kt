/*
 * Holds the constructor data for a banner: its button icon, cooldown in hours, order and banner
 * type.
 */
package projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner

class AndroidBannerModelCC()  {
    var buttonIcon: alternativa.resources.types.ImageResource? = null

    var cooldownTimeInHour: kotlin.Int = 0

    var order: kotlin.Int = 0

    /**
     * The no-argument constructor leaves this unset, and reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var type: projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerType

    constructor(
        buttonIcon: alternativa.resources.types.ImageResource?,
        cooldownTimeInHour: kotlin.Int,
        order: kotlin.Int,
        type: projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerType
    ) : this() {
        this.buttonIcon = buttonIcon
        this.cooldownTimeInHour = cooldownTimeInHour
        this.order = order
        this.type = type
    }

    /**
     * With icon null, cooldown 24, order 1 and type BATTLE_PASS, this gives "AndroidBannerModelCC
     * [buttonIcon = null cooldownTimeInHour = 24 order = 1 type = BATTLE_PASS ]". It throws if
     * type was never set.
     */
    override fun toString(): String {
        var result = "AndroidBannerModelCC "
        result += "[buttonIcon = $buttonIcon" + " "
        result += "cooldownTimeInHour = $cooldownTimeInHour" + " "
        result += "order = $order" + " "
        result += "type = $type" + " "
        result += "]"
        return result
    }
}
