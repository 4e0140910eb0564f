/*
 * Holds eleven sound resources: one for activation, negative and positive pairs for capture start,
 * capture stop, captured and neutralized, and one each for score decrease and increase. It can
 * also render them as text. An instance is either filled at once by the full constructor, or
 * created empty and then filled by assigning each property. Every lateinit property must be
 * assigned before it or toString is read.
 */
package projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources

import alternativa.resources.types.SoundResource

open class DominationSounds {
        /**
         * This is the only nullable sound. It starts as null and may stay absent, so code reading
         * it must handle null; toString prints it as "null".
         */
        var pointActivationSound: SoundResource? = null // Звук активации точки
        /**
         * Reading this or any of the other nine lateinit sounds before assignment throws
         * UninitializedPropertyAccessException.
         */
        lateinit var pointCaptureStartNegativeSound: SoundResource
        lateinit var pointCaptureStartPositiveSound: SoundResource
        lateinit var pointCaptureStopNegativeSound: SoundResource
        lateinit var pointCaptureStopPositiveSound: SoundResource
        lateinit var pointCapturedNegativeSound: SoundResource
        lateinit var pointCapturedPositiveSound: SoundResource
        lateinit var pointNeutralizedNegativeSound: SoundResource
        lateinit var pointNeutralizedPositiveSound: SoundResource
        lateinit var pointScoreDecreasingSound: SoundResource // Звук уменьшения очков точки
        lateinit var pointScoreIncreasingSound: SoundResource // Звук увеличения очков точки

    /**
     * Leaves all ten lateinit sounds unassigned and pointActivationSound null, so each lateinit
     * one must be set before use.
     */
    constructor()

    /**
     * Assigns all eleven sounds in one step, so the instance is usable right after construction.
     * Only pointActivationSound may be passed as null.
     */
    constructor(
        pointActivationSound: SoundResource?,
        pointCaptureStartNegativeSound: SoundResource,
        pointCaptureStartPositiveSound: SoundResource,
        pointCaptureStopNegativeSound: SoundResource,
        pointCaptureStopPositiveSound: SoundResource,
        pointCapturedNegativeSound: SoundResource,
        pointCapturedPositiveSound: SoundResource,
        pointNeutralizedNegativeSound: SoundResource,
        pointNeutralizedPositiveSound: SoundResource,
        pointScoreDecreasingSound: SoundResource,
        pointScoreIncreasingSound: SoundResource
    ) {
        this.pointActivationSound = pointActivationSound
        this.pointCaptureStartNegativeSound = pointCaptureStartNegativeSound
        this.pointCaptureStartPositiveSound = pointCaptureStartPositiveSound
        this.pointCaptureStopNegativeSound = pointCaptureStopNegativeSound
        this.pointCaptureStopPositiveSound = pointCaptureStopPositiveSound
        this.pointCapturedNegativeSound = pointCapturedNegativeSound
        this.pointCapturedPositiveSound = pointCapturedPositiveSound
        this.pointNeutralizedNegativeSound = pointNeutralizedNegativeSound
        this.pointNeutralizedPositiveSound = pointNeutralizedPositiveSound
        this.pointScoreDecreasingSound = pointScoreDecreasingSound
        this.pointScoreIncreasingSound = pointScoreIncreasingSound
    }

    /**
     * Builds the text by appending "name = value " for each property in declaration order, giving
     * for example "DominationSounds [pointActivationSound = null pointCaptureStartNegativeSound =
     * … ]" with a space before the closing bracket. It reads every lateinit property, so it throws
     * if any is still unset.
     */
    override fun toString(): String {
        var result = "DominationSounds ["
        result += "pointActivationSound = $pointActivationSound "
        result += "pointCaptureStartNegativeSound = $pointCaptureStartNegativeSound "
        result += "pointCaptureStartPositiveSound = $pointCaptureStartPositiveSound "
        result += "pointCaptureStopNegativeSound = $pointCaptureStopNegativeSound "
        result += "pointCaptureStopPositiveSound = $pointCaptureStopPositiveSound "
        result += "pointCapturedNegativeSound = $pointCapturedNegativeSound "
        result += "pointCapturedPositiveSound = $pointCapturedPositiveSound "
        result += "pointNeutralizedNegativeSound = $pointNeutralizedNegativeSound "
        result += "pointNeutralizedPositiveSound = $pointNeutralizedPositiveSound "
        result += "pointScoreDecreasingSound = $pointScoreDecreasingSound "
        result += "pointScoreIncreasingSound = $pointScoreIncreasingSound "
        result += "]"
        return result
    }
}
