/*
 * Serves the tesla shoot effect parameters by returning this model's init parameters. TeslaModel
 * reads them through the TeslaSfx adapter.
 */
package alternativa.tanks.models.weapon.tesla

import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.tesla.TeslaShootSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.tesla.TeslaShootSFXModelBase

class TeslaSfxModel : TeslaShootSFXModelBase(), TeslaSfx {
    override val sfxCC: TeslaShootSFXCC
        get() = with(initParam) { this }
}
