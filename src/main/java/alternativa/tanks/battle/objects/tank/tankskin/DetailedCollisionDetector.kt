package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.math.Vector3
import alternativa.physics.collision.CollisionShape
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent

/**
 * Детектор взаимодействия с детализированной геометрией препятствий.
 */
class DetailedCollisionDetector : EntityComponent() {

    private val geometries = ArrayList<DetailedCollisionGeometry>()

    /**
     * Scratch objects reused on every raycast call, not kept by callers.
     */
    private val rayHit = RayHit()
    private val raycastResult = RaycastResult()

    /**
     * Добавляет геометрию в список для проверки столкновений.
     */
    fun addGeometry(geometry: DetailedCollisionGeometry) {
        // Duplicates are skipped so one geometry is never tested twice per ray.
        if (geometry !in geometries) geometries.add(geometry)
    }

    /**
     * Удаляет геометрию из списка для проверки столкновений.
     */
    fun removeGeometry(geometry: DetailedCollisionGeometry) {
        geometries.remove(geometry)
    }

    /**
     * Выполняет луч в заданном направлении. Результат помещается в объект [result].
     *
     * @param rayOrigin стартовая точка луча
     * @param rayDirection направление луча
     * @param rayLength максимальная длина
     * @param result раскастинг использует этот объект для помещения результата, метод не сохраняет ссылку
     * @param filter фильтр для проверяемой геометрии из списка зарегистрированных детекторов в мире
     * @return true, если луч попал в объект, иначе false
     */
    fun raycast(rayOrigin: Vector3, rayDirection: Vector3, rayLength: Float, result: RaycastResult, filter: DetailedGeometryRaycastFilter): Boolean {
        var minRayLength = rayLength

        // Сначала проверяется статическая геометрия мира (маска 16)
        if (world.collisionDetector.raycastStatic(rayOrigin, rayDirection, minRayLength, 16, rayHit)) {
            minRayLength = rayHit.t
            // Static world hits carry no entity and a NULL shape.
            result.set(rayHit.position, rayHit.normal, rayHit.t, CollisionShape.NULL, null)
            rayHit.clear()
        }

        for (index in 0 until geometries.size) {
            val geometry = geometries[index]
            // Each geometry is tested only up to the nearest hit so far, so a later geometry
            // overwrites result only when strictly closer; result ends with the nearest hit.
            if (filter(geometry.entity) && geometry.raycast(rayOrigin, rayDirection, minRayLength, raycastResult)) {
                minRayLength = raycastResult.distance
                result.set(raycastResult.point, raycastResult.normal, raycastResult.distance, raycastResult.collisionShape, geometry.entity)
            }
        }

        // True only if a hit shortened the ray; when false, result is left untouched.
        return minRayLength < rayLength
    }

    class RaycastResult {
        val point = Vector3()
        val normal = Vector3()
        var distance = 0f
        var collisionShape: CollisionShape = CollisionShape.NULL
        var entity: BattleEntity? = null

        fun set(point: Vector3, normal: Vector3, distance: Float, collisionShape: CollisionShape, entity: BattleEntity?) {
            this.point.init(point)
            this.normal.init(normal)
            this.distance = distance
            this.collisionShape = collisionShape
            this.entity = entity
        }

        /**
         * Only entity and shape are reset; point, normal and distance keep their last values.
         */
        fun clear() {
            entity = null
            collisionShape = CollisionShape.NULL
        }
    }
}
