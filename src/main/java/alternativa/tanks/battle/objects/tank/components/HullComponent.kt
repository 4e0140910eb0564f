/*
 * Keeps two hull-local points, the turret mount and the origin used for the
 * TankUltimatePositionQuery answer. init sets both points. initComponent looks up the
 * TankPhysicsComponent and registers the query handler. The handler maps ultimateOriginPoint to
 * world space through the physics component's interpolated matrix on each query, so the result
 * follows the smoothed hull pose.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.math.Vector3
import alternativa.tanks.battle.objects.queries.TankUltimatePositionQuery
import alternativa.tanks.entity.EntityComponent

class HullComponent : EntityComponent() {

    /**
     * Точка крепления поворотной платформы.
     */
    val turretMountPoint = Vector3()

    /**
     * Hull-local point that the query handler transforms, read afresh on every query.
     */
    val ultimateOriginPoint = Vector3()

    /**
     * It is set in initComponent, so any query before that call would touch an uninitialised
     * field.
     */
    private lateinit var tankPhysicsComponent: TankPhysicsComponent

    /**
     * Both fields are vals, so Vector3.init updates the existing instances instead of replacing
     * them.
     */
    fun init(turretMountPoint: Vector3, ultimateOriginPoint: Vector3) {
        this.turretMountPoint.init(turretMountPoint)
        this.ultimateOriginPoint.init(ultimateOriginPoint)
    }

    override fun initComponent() {
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)

        entity.on(TankUltimatePositionQuery::class) {
            // Переводит точку ultimateOriginPoint в мировые координаты по интерполированной матрице корпуса
            val matrix = tankPhysicsComponent.interpolatedMatrix
            // Writes straight into the query's own position vector, which the sender then reads.
            val position = it.position
            // Each axis is a matrix row dotted with the point plus the translation entry (m03,
            // m13, m23). For example, with an identity rotation and m03 = 5, a local x of 1
            // becomes a world x of 6.
            position.x = matrix.m00 * ultimateOriginPoint.x + matrix.m01 * ultimateOriginPoint.y +
                matrix.m02 * ultimateOriginPoint.z + matrix.m03
            position.y = matrix.m10 * ultimateOriginPoint.x + matrix.m11 * ultimateOriginPoint.y +
                matrix.m12 * ultimateOriginPoint.z + matrix.m13
            position.z = matrix.m20 * ultimateOriginPoint.x + matrix.m21 * ultimateOriginPoint.y +
                matrix.m22 * ultimateOriginPoint.z + matrix.m23
        }
    }
}
