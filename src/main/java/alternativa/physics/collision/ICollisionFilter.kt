package alternativa.physics.collision

interface ICollisionFilter {
    /*
     * Возвращает признак, что коллизия с примитивом должна учитываться.
     */
    fun considerCollision(primitive: CollisionShape): Boolean
}
