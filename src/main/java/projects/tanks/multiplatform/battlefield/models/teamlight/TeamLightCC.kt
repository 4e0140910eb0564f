package projects.tanks.multiplatform.battlefield.models.teamlight

/**
 * Public class on client.
 * Contains model data specific to the client.
 */
class TeamLightCC {

    /** Параметры света для каждого из режимов. */
    lateinit var lightModes: List<TeamLightParams>

    /**
     * No-arg constructor for serialization.
     */
    constructor()

    /**
     * Constructor for model interface for creating client-containers.
     *
     */
    constructor(
            lightModes: List<TeamLightParams>
    ) {
        // The no-arg path leaves lightModes unset. Reading it, or calling toString, before it is
        // filled throws UninitializedPropertyAccessException.
        this.lightModes = lightModes
    }

    /**
     * For print to console.
     */
    override fun toString(): String = "TeamLightCC [lightModes = $lightModes " +
    "]"

}
