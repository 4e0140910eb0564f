/*
 * Holds the seven sound resources a rugby battle plays: negative and positive variants for ball
 * drop, ball take and goal, plus one face-off sound. An instance is built either empty through the
 * no-argument constructor or filled in one step through the secondary constructor, which delegates
 * to the empty one and then assigns every field.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby

import alternativa.resources.types.SoundResource

open class RugbySoundFX() {
    /**
     * Every property is lateinit, so after the no-argument constructor each must be assigned
     * before it is read, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var ballDropNegativeSound: SoundResource
    lateinit var ballDropPositiveSound: SoundResource
    lateinit var ballFaceOffSound: SoundResource
    lateinit var ballTakeNegativeSound: SoundResource
    lateinit var ballTakePositiveSound: SoundResource
    lateinit var goalNegativeSound: SoundResource
    lateinit var goalPositiveSound: SoundResource

    constructor(
        ballDropNegativeSound: SoundResource,
        ballDropPositiveSound: SoundResource,
        ballFaceOffSound: SoundResource,
        ballTakeNegativeSound: SoundResource,
        ballTakePositiveSound: SoundResource,
        goalNegativeSound: SoundResource,
        goalPositiveSound: SoundResource,
    ):this() {
        this.ballDropNegativeSound = ballDropNegativeSound
        this.ballDropPositiveSound = ballDropPositiveSound
        this.ballFaceOffSound = ballFaceOffSound
        this.ballTakeNegativeSound = ballTakeNegativeSound
        this.ballTakePositiveSound = ballTakePositiveSound
        this.goalNegativeSound = goalNegativeSound
        this.goalPositiveSound = goalPositiveSound
    }
    /**
     * Reads all seven properties, so calling it on a partly filled instance throws that same
     * exception; each entry ends with a space, leaving one before the closing bracket.
     */
    override fun toString(): String {
        var str: String = "RugbySoundFX ["
        str += "ballDropNegativeSound = $ballDropNegativeSound "
        str += "ballDropPositiveSound = $ballDropPositiveSound "
        str += "ballFaceOffSound = $ballFaceOffSound "
        str += "ballTakeNegativeSound = $ballTakeNegativeSound "
        str += "ballTakePositiveSound = $ballTakePositiveSound "
        str += "goalNegativeSound = $goalNegativeSound "
        str += "goalPositiveSound = $goalPositiveSound "
        str += "]"
        return str
    }
}
