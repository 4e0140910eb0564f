/*
 * Carries one user's rank in the lists that RankNotifierModelBase.setRank receives, and also
 * serves as that model's constructor data.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.rank

import projects.tanks.multiplatform.tanksservices.model.notifier.AbstractNotifier

open class RankNotifierData() : AbstractNotifier() {
    var rank: Int = 0
    constructor(rank: Int) : this() {
        this.rank = rank
    }
    override fun toString(): String {
        return "RankNotifierData [rank = " + rank + " " + super.toString() + "]"
    }
}
