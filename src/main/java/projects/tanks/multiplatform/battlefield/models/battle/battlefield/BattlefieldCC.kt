/*
 * Holds the construction parameters of a battlefield model instance. BattlefieldModelBase
 * registers a codec for this class as its constructor codec, so decoding fills these fields,
 * either through the full constructor or through the empty one followed by property writes. The
 * class only stores values and builds a debug string.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield

import alternativa.client.type.IGameObject
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.types.BattlefieldSounds
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battleservice.Range
import projects.tanks.multiplatform.battleservice.model.createparams.BattleOption

/**
 * All fields are mutable and no equals or hashCode is defined, so two instances holding the same
 * values still compare by identity.
 */
class BattlefieldCC {

    var active: Boolean = false

    var battleDebug: Boolean = false

    /**
     * battleOptions, battlefieldSounds, map, mineExplosionLighting and range are the five lateinit
     * fields and have no default. Reading one of them before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var battleOptions: List<BattleOption>

    lateinit var battlefieldSounds: BattlefieldSounds

    var colorTransformMultiplier: Float = 0.0f

    /**
     * Unlike the lateinit references, this field is nullable. Null is a valid value here, and
     * toString prints it as "null".
     */
    var customBattleName: String? = null

    var deadPhantomOnFieldDurationMs: Int = 0

    var formatName: String? = null

    var idleKickPeriodMsec: Int = 0

    lateinit var map: IGameObject

    var matchmakingMark: Boolean = false

    lateinit var mineExplosionLighting: LightingSFXEntity

    var parkourMode: Boolean = false

    var proBattle: Boolean = false

    lateinit var range: Range

    var respawnCameraDelayMs: Int = 0

    var respawnDuration: Int = 0

    var shadowMapCorrectionFactor: Float = 0.0f

    var showAddressLink: Boolean = false

    var spectator: Boolean = false

    var wreckOnFieldDurationMs: Int = 0

    /**
     * This constructor leaves every primitive at its declared default (false, 0 or 0.0f) and both
     * strings null. All five lateinit fields stay unset, so they must be written before they are
     * read.
     */
    constructor()

    /**
     * Assigns each of the 21 fields in declaration order, so an instance built here has no unset
     * lateinit field.
     */
    constructor(
        active: Boolean,
        battleDebug: Boolean,
        battleOptions: List<BattleOption>,
        battlefieldSounds: BattlefieldSounds,
        colorTransformMultiplier: Float,
        customBattleName: String?,
        deadPhantomOnFieldDurationMs: Int,
        formatName: String?,
        idleKickPeriodMsec: Int,
        map: IGameObject,
        matchmakingMark: Boolean,
        mineExplosionLighting: LightingSFXEntity,
        parkourMode: Boolean,
        proBattle: Boolean,
        range: Range,
        respawnCameraDelayMs: Int,
        respawnDuration: Int,
        shadowMapCorrectionFactor: Float,
        showAddressLink: Boolean,
        spectator: Boolean,
        wreckOnFieldDurationMs: Int
    ) {
        this.active = active
        this.battleDebug = battleDebug
        this.battleOptions = battleOptions
        this.battlefieldSounds = battlefieldSounds
        this.colorTransformMultiplier = colorTransformMultiplier
        this.customBattleName = customBattleName
        this.deadPhantomOnFieldDurationMs = deadPhantomOnFieldDurationMs
        this.formatName = formatName
        this.idleKickPeriodMsec = idleKickPeriodMsec
        this.map = map
        this.matchmakingMark = matchmakingMark
        this.mineExplosionLighting = mineExplosionLighting
        this.parkourMode = parkourMode
        this.proBattle = proBattle
        this.range = range
        this.respawnCameraDelayMs = respawnCameraDelayMs
        this.respawnDuration = respawnDuration
        this.shadowMapCorrectionFactor = shadowMapCorrectionFactor
        this.showAddressLink = showAddressLink
        this.spectator = spectator
        this.wreckOnFieldDurationMs = wreckOnFieldDurationMs

    }

    /**
     * Appends "name = value " for each field, so the result ends with a space before the closing
     * bracket, as in "...wreckOnFieldDurationMs = 0 ]". On an instance from the empty constructor,
     * reading battleOptions in its template throws before any text is returned.
     */
    override fun toString(): String {
        var res: String = "BattlefieldCC ["
        res += "active = $active "
        res += "battleDebug = $battleDebug "
        res += "battleOptions = $battleOptions "
        res += "battlefieldSounds = $battlefieldSounds "
        res += "colorTransformMultiplier = $colorTransformMultiplier "
        res += "customBattleName = $customBattleName "
        res += "deadPhantomOnFieldDurationMs = $deadPhantomOnFieldDurationMs "
        res += "formatName = $formatName "
        res += "idleKickPeriodMsec = $idleKickPeriodMsec "
        res += "map = $map "
        res += "matchmakingMark = $matchmakingMark "
        res += "mineExplosionLighting = $mineExplosionLighting "
        res += "parkourMode = $parkourMode "
        res += "proBattle = $proBattle "
        res += "range = $range "
        res += "respawnCameraDelayMs = $respawnCameraDelayMs "
        res += "respawnDuration = $respawnDuration "
        res += "shadowMapCorrectionFactor = $shadowMapCorrectionFactor "
        res += "showAddressLink = $showAddressLink "
        res += "spectator = $spectator "
        res += "wreckOnFieldDurationMs = $wreckOnFieldDurationMs "
        res += "]"
        return res
    }
}
