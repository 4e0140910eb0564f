package projects.tanks.multiplatform.battlefield.models.teamlight

import projects.tanks.multiplatform.battleservice.BattleMode

/**
 * Public class on client.
 * Contains model data specific to the client.
 */
class TeamLightParams {

    /** Точка затухания света. */
    var attenuationBegin: Float = 0f

    /** Дистанция затухания света. */
    var attenuationEnd: Float = 0f

    /** Режим. */
    lateinit var battleMode: BattleMode

    /** Параметры света для команды синих. */
    lateinit var blueTeam: TeamLightColorParams

    /** Параметры света для команды зеленых. */
    lateinit var greenTeam: TeamLightColorParams

    /** Параметры света для нейтральной команды. */
    lateinit var neutralTeam: TeamLightColorParams

    /** Параметры света для команды красных. */
    lateinit var redTeam: TeamLightColorParams

    /**
     * No-arg constructor for serialization.
     */
    constructor()

    /**
     * Constructor for model interface for creating client-containers.
     *
     */
    constructor(
            attenuationBegin: Float,
            attenuationEnd: Float,
            battleMode: BattleMode,
            blueTeam: TeamLightColorParams,
            greenTeam: TeamLightColorParams,
            neutralTeam: TeamLightColorParams,
            redTeam: TeamLightColorParams
    ) {
        // battleMode and the four team params are lateinit. After the no-arg constructor, toString
        // or any read of them throws until all are set. The attenuation values are stored as
        // given, and nothing here checks that attenuationBegin does not exceed attenuationEnd.
        this.attenuationBegin = attenuationBegin
        this.attenuationEnd = attenuationEnd
        this.battleMode = battleMode
        this.blueTeam = blueTeam
        this.greenTeam = greenTeam
        this.neutralTeam = neutralTeam
        this.redTeam = redTeam
    }

    /**
     * For print to console.
     */
    override fun toString(): String = "TeamLightParams [attenuationBegin = $attenuationBegin " +
    "attenuationEnd = $attenuationEnd " +
    "battleMode = $battleMode " +
    "blueTeam = $blueTeam " +
    "greenTeam = $greenTeam " +
    "neutralTeam = $neutralTeam " +
    "redTeam = $redTeam " +
    "]"

}
