/*
 * Reports through IActiveAfterDeath whether the active-after-death effect is enabled, read
 * directly from the model's initial parameter.
 */
package alternativa.tanks.models.effects.activeafetrdeath

import projects.tanks.multiplatform.battlefield.models.effects.activeafterdeath.ActiveAfterDeathModelBase

class ActiveAfterDeathModel : ActiveAfterDeathModelBase(), IActiveAfterDeath {

    override fun isEnabled(): Boolean {
        return initParam.enabled
    }
}
