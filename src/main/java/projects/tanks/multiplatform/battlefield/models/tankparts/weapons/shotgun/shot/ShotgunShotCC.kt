package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.shot

/**
 * Public class on client.
 * Contains model data specific to the client.
 */
class ShotgunShotCC {

    /** Время перезарядки магазина. */
    var magazineReloadTime: Int = 0

    /** Размер магазина. */
    var magazineSize: Int = 0

    /**
     * No-arg constructor for serialization.
     */
    constructor()

    /**
     * Constructor for model interface for creating client-containers.
     *
     */
    constructor(
            magazineReloadTime: Int,
            magazineSize: Int
    ) {
        // Values are stored as given, with no range check. The no-arg constructor leaves both at
        // zero until the serializer fills them.
        this.magazineReloadTime = magazineReloadTime
        this.magazineSize = magazineSize
    }

    /**
     * For print to console.
     */
    override fun toString(): String = "ShotgunShotCC [magazineReloadTime = $magazineReloadTime " +
    "magazineSize = $magazineSize " +
    "]"

}
