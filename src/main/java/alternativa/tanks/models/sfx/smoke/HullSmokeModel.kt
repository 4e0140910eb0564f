/*
 * Uses HullSmokeModelBase unchanged and adds no members of its own.
 */
package alternativa.tanks.models.sfx.smoke

import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.smoke.HullSmokeModelBase

class HullSmokeModel : HullSmokeModelBase()
