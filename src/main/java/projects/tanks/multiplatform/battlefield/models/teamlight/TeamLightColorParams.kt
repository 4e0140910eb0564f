package projects.tanks.multiplatform.battlefield.models.teamlight

/**
 * Public class on client.
 * Contains model data specific to the client.
 */
class TeamLightColorParams {

    /** Цвет света. */
    lateinit var color: String

    /** Интенсивность света. */
    var intensity: Float = 0f

    /**
     * No-arg constructor for serialization.
     */
    constructor()

    /**
     * Constructor for model interface for creating client-containers.
     *
     */
    constructor(
            color: String,
            intensity: Float
    ) {
        // color is kept as a plain string and its format is not checked here. It is lateinit, so
        // reading it before it is set throws.
        this.color = color
        this.intensity = intensity
    }

    /**
     * For print to console.
     */
    override fun toString(): String = "TeamLightColorParams [color = $color " +
    "intensity = $intensity " +
    "]"

}
