/*
 * Overrides the tips callback with an empty body, so received tip data and its hash code are
 * ignored.
 */
package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.panel.model.tips.TipsClientData
import projects.tanks.multiplatform.panel.model.tips.TipsLoaderModelBase

class TipsLoaderModel : TipsLoaderModelBase() {
    override fun tips(tipsClientData: List<TipsClientData>, hashCode: Int) {
    }
}
