/*
 * Constructor data for the indemnity model, one integer size; the no-argument constructor leaves
 * it 0.
 */
package projects.tanks.multiplatform.panel.model.shop.indemnity

class IndemnityCC() {

    var indemnitySize: Int = 0

    constructor(
        indemnitySize: Int,
    ) : this() {
        this.indemnitySize = indemnitySize
    }

    override fun toString(): String {
        return "IndemnityCC [indemnitySize = $indemnitySize ]"
    }
}
