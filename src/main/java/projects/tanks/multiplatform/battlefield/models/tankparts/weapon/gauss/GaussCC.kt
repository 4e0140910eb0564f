/*
 * Holds the Gauss weapon's constructor data: aiming timings, aimed-shot impact and kickback,
 * primary shell radius and speed, shot range, a power-shot reload value and a nested SplashCC for
 * the secondary splash. GaussModelBase registers its codec under the Gauss model id.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash.SplashCC

open class GaussCC() {
  var aimedShotImpact: Float = 0f

  var aimedShotKickback: Float = 0f

  var aimingGracePeriod: Int = 0

  var aimingTime: Int = 0

  var powerShotReloadDurationMs: Int = 0

  var primaryShellRadius: Float = 0f

  var primaryShellSpeed: Float = 0f

  /**
   * Has no default value. After the no-argument constructor it stays unset until assigned, and
   * reading it earlier, including through toString, throws UninitializedPropertyAccessException.
   */
  lateinit var secondarySplashParams: SplashCC

  var shotRange: Float = 0f
  constructor(aimedShotImpact: Float, aimedShotKickback: Float, aimingGracePeriod: Int, aimingTime: Int, powerShotReloadDurationMs: Int, primaryShellRadius: Float, primaryShellSpeed: Float, secondarySplashParams: SplashCC, shotRange: Float) : this() {
    this.aimedShotImpact = aimedShotImpact
    this.aimedShotKickback = aimedShotKickback
    this.aimingGracePeriod = aimingGracePeriod
    this.aimingTime = aimingTime
    this.powerShotReloadDurationMs = powerShotReloadDurationMs
    this.primaryShellRadius = primaryShellRadius
    this.primaryShellSpeed = primaryShellSpeed
    this.secondarySplashParams = secondarySplashParams
    this.shotRange = shotRange
  }

  override fun toString(): String {
    var s = "GaussCC ["
    s += "aimedShotImpact = $aimedShotImpact "
    s += "aimedShotKickback = $aimedShotKickback "
    s += "aimingGracePeriod = $aimingGracePeriod "
    s += "aimingTime = $aimingTime "
    s += "powerShotReloadDurationMs = $powerShotReloadDurationMs "
    s += "primaryShellRadius = $primaryShellRadius "
    s += "primaryShellSpeed = $primaryShellSpeed "
    // Embeds the nested SplashCC's own toString output.
    s += "secondarySplashParams = $secondarySplashParams "
    s += "shotRange = $shotRange "

    return "$s]"
  }
}
