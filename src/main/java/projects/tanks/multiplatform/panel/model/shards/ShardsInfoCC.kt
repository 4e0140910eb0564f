/*
 * Holds the shard amount carried as the model's constructor data.
 */
package projects.tanks.multiplatform.panel.model.shards

class ShardsInfoCC(var amount: Int = 0) {
    override fun toString(): String {
        return "ShardsInfoCC [amount = $amount ]"
    }
}
