package alternativa.tanks.models.weapon.tesla

import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.tesla.TeslaShootSFXCC

/**
 * Gives access to the Tesla shot effect parameters.
 */
interface TeslaSfx {

    val sfxCC: TeslaShootSFXCC
}
