/*
 * Holds a fixed lookup from resistance garage properties to the drawable resource used as their
 * icon. Callers index garagePropertyToIconRes by property. Any property not listed, including
 * every non-resistance property, gets null from a map lookup.
 */
package tanks.client.html5.mobile.lobby.components.garage

import projects.tanks.multiplatform.commons.types.ItemGarageProperty
import tanks.client.html5.mobile.lobby.components.R

object ProtectionIcons {
    /**
     * Drawable names do not always follow the property name: SHOTGUN_RESISTANCE uses
     * hammer_resistance and MACHINE_GUN_RESISTANCE uses vulcan_resistance, so new entries cannot
     * be derived by pattern. The map is read-only and keeps the listed order of its 19 entries.
     */
    val garagePropertyToIconRes = mapOf(
        ItemGarageProperty.ARTILLERY_RESISTANCE to R.drawable.artillery_resistance,
        ItemGarageProperty.SMOKY_RESISTANCE to R.drawable.smoky_resistance,
        ItemGarageProperty.SCORPIO_RESISTANCE to R.drawable.scorpio_resistance,
        ItemGarageProperty.FIREBIRD_RESISTANCE to R.drawable.firebird_resistance,
        ItemGarageProperty.TWINS_RESISTANCE to R.drawable.twins_resistance,
        ItemGarageProperty.RAILGUN_RESISTANCE to R.drawable.railgun_resistance,
        ItemGarageProperty.ISIS_RESISTANCE to R.drawable.isis_resistance,
        ItemGarageProperty.THUNDER_RESISTANCE to R.drawable.thunder_resistance,
        ItemGarageProperty.FREEZE_RESISTANCE to R.drawable.freeze_resistance,
        ItemGarageProperty.SHAFT_RESISTANCE to R.drawable.shaft_resistance,
        ItemGarageProperty.MINE_RESISTANCE to R.drawable.mine_resistance,
        ItemGarageProperty.SHOTGUN_RESISTANCE to R.drawable.hammer_resistance,
        ItemGarageProperty.MACHINE_GUN_RESISTANCE to R.drawable.vulcan_resistance,
        ItemGarageProperty.ROCKET_LAUNCHER_RESISTANCE to R.drawable.rocket_launcher_resistance,
        ItemGarageProperty.RICOCHET_RESISTANCE to R.drawable.ricochet_resistance,
        ItemGarageProperty.GAUSS_RESISTANCE to R.drawable.gauss_resistance,
        ItemGarageProperty.CRITICAL_RESISTANCE to R.drawable.critical_resistance,
        ItemGarageProperty.TESLA_RESISTANCE to R.drawable.tesla_resistance,
        ItemGarageProperty.ALL_RESISTANCE to R.drawable.all_resistance
    )
}
