/*
 * Exposes the resistances from this model's init parameters through the TankResistances interface,
 * reading initParam again on every access.
 */
package tanks.client.html5.mobile.hud.model.resistance

import alternativa.tanks.models.tank.resistance.TankResistances
import projects.tanks.multiplatform.battlefield.models.user.resistance.TankResistance
import projects.tanks.multiplatform.battlefield.models.user.resistance.TankResistancesModelBase

class TankResistancesModel : TankResistancesModelBase(), TankResistances {

    override val resistances: List<TankResistance> get() {
        return initParam.resistances
    }

}
