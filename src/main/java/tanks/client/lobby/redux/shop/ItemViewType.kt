/*
 * Maps each kind of shop item to its rendering strings: a style name, a button sprite and an extra
 * style.
 */
package tanks.client.lobby.redux.shop

/**
 * Entries giving only a style fall back to the grey button sprite and an empty additional style.
 */
enum class ItemViewType(
        val style: String = "",
        val buttonStyle: String = "sprite-atlas-embedded__dir__resources__dir__shop__dir__shopitembase__dir__grey__dir__button",
        val additionalStyle: String = "") {
    NONE(""),
    COIN("crystal", "sprite-atlas-embedded__dir__resources__dir__shop__dir__shopitembase__dir__green__dir__button_green"),
    CRYSTAL("crystal", "sprite-atlas-embedded__dir__resources__dir__shop__dir__shopitembase__dir__green__dir__button_green"),
    CRYSTAL_BONUS("crystal", "sprite-atlas-embedded__dir__resources__dir__shop__dir__shopitembase__dir__red__dir__button_red"),
    PREMIUM("premium"),
    LOOT_BOX("loot-box"),
    GOLD("gold"),
    PAINT("paint"),
    KIT("kit"),
    RENAME("rename"),
    /**
     * The default button is repeated here only because additionalStyle follows it positionally.
     */
    PROMO_CODE("promo-code",
            "sprite-atlas-embedded__dir__resources__dir__shop__dir__shopitembase__dir__grey__dir__button",
            "sprite-atlas-embedded__dir__resources__dir__shop__dir__promo__dir__promocode"),
    SMS("sms"),
    TERMINAL("terminal"),
    WALL_VC("wall-vc");
}
