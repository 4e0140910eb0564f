/*
 * Groups the rectangle holders for seven supply buttons laid out in one row. It does not extend
 * HudElementsParams itself. set gives all seven buttons a common y, width and height, and offsets
 * each button's x from a shared origin. Each holder then posts its update and notifies its own
 * listeners separately.
 */
package alternativa.tanks.services.hud.params

class SuppliesParams {

    val repairKitParams = HudRectParams()
    val armorParams = HudRectParams()
    val damageParams = HudRectParams()
    val nitroParams = HudRectParams()
    val mineParams = HudRectParams()
    val nuclearRechargeParams = HudRectParams()
    val droneParams = HudRectParams()

    fun set(
            x: Int,
            y: Int,
            width: Int,
            height: Int,
            repairKitX: Int,
            armorX: Int,
            damageX: Int,
            nitroX: Int,
            mineX: Int,
            nuclearRechargeX: Int,
            droneX: Int) {
        // Each per-button x is relative to x. For example, with x 100 and armorX 60, the armor
        // rectangle starts at 160 and its right edge is 160 plus width.
        listOf(
                repairKitParams to repairKitX,
                armorParams to armorX,
                damageParams to damageX,
                nitroParams to nitroX,
                mineParams to mineX,
                nuclearRechargeParams to nuclearRechargeX,
                droneParams to droneX
        ).forEach {
            it.first.set(it.second + x, y, width, height)
        }
    }

}
