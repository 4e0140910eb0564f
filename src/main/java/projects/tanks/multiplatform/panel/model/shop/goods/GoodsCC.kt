/*
 * Constructor data shared by both goods models: a list of GoodsInfoData.
 */
package projects.tanks.multiplatform.panel.model.shop.goods

import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData

class GoodsCC() {

    /**
     * Unset after the no-argument constructor, so reading it, toString included, throws.
     */
    lateinit var goods: List<GoodsInfoData>

    constructor(
        goods: List<GoodsInfoData>,
    ) : this() {
        this.goods = goods
    }

    override fun toString(): String {
        return "GoodsCC [goods = $goods ]"
    }
}
