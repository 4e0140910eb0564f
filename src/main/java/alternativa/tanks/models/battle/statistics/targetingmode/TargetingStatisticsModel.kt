/*
 * Declares the targeting statistics model, adding nothing to what TargetingStatisticsModelBase
 * provides.
 */
package alternativa.tanks.models.battle.statistics.targetingmode

import projects.tanks.multiplatform.battlefield.models.statistics.targetingmode.TargetingStatisticsModelBase

class TargetingStatisticsModel : TargetingStatisticsModelBase()
