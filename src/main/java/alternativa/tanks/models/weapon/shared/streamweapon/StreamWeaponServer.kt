package alternativa.tanks.models.weapon.shared.streamweapon

import alternativa.client.type.IGameObject
import alternativa.math.Vector3

/**
 * Times are world physics time. The hitCommand lists are index-aligned, one entry per target.
 */
interface StreamWeaponServer {
    fun startFireCommand(time: Int)

    fun stopFireCommand(time: Int)

    /**
     * @param targets User-objects, representing target data
     * @param positions Local point on target tank hull, whether hit happened
     */
    fun hitCommand(
        time: Int,
        targets: List<IGameObject>,
        incarnations: List<Short>,
        positions: List<Vector3>,
        hitPointsWorld: List<Vector3>
    )
}
