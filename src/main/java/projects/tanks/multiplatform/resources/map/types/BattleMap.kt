/*
 * Holds the parts of a battle map as one mutable record. The full constructor fills it all at
 * once, or fields are set one by one after the empty constructor. Atlases, batches and spawn
 * points may stay null. The other four fields are lateinit and must be assigned before any read.
 */
package projects.tanks.multiplatform.resources.map.types

public open class BattleMap {
    public var atlases: Atlases? = null
    public var batches: Batches? = null
    public lateinit var collisionGeometry: CollisionGeometry
    public lateinit var collisionGeometryOutsideGamingZone: CollisionGeometry
    public lateinit var materials: Materials
    public var spawnPoints: SpawnPoints? = null
    public lateinit var staticGeometry: StaticGeometry

    public constructor() {

    }

    public constructor(atlases: Atlases?, batches: Batches?, collisionGeometry: CollisionGeometry, collisionGeometryOutsideGamingZone: CollisionGeometry, materials: Materials, spawnPoints: SpawnPoints?, staticGeometry: StaticGeometry) {
        this.atlases = atlases
        this.batches = batches
        this.collisionGeometry = collisionGeometry
        this.collisionGeometryOutsideGamingZone = collisionGeometryOutsideGamingZone
        this.materials = materials
        this.spawnPoints = spawnPoints
        this.staticGeometry = staticGeometry
    }

    /**
     * Reading an unassigned lateinit field here throws. An instance from the empty constructor can
     * only be printed once all four required fields are set, and null optional fields print as
     * "null".
     */
    public override fun toString(): String {
        var result = "BattleMap "
        result += "[atlases = " + atlases + " "
        result += "batches = " + batches + " "
        result += "collisionGeometry = " + collisionGeometry + " "
        result += "collisionGeometryOutsideGamingZone = " + collisionGeometryOutsideGamingZone + " "
        result += "materials = " + materials + " "
        result += "spawnPoints = " + spawnPoints + " "
        result += "staticGeometry = " + staticGeometry + " "
        result += "]"
        return result
    }
}
