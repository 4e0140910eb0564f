/*
 * Pairs an arbitrary data object with a Long id, and toString yields e.g. "ModelData [data = x id
 * = 5 ]", trailing space included.
 */
package platform.multiplatform.core.general.spaces.loading.modelconstructors

class ModelData {
    lateinit var data: Any
    var id: Long = 0

    constructor()

    constructor(data: Any, id: Long) {
        this.data = data
        this.id = id
    }

    override fun toString(): String {
        var result = "ModelData ["
        result += "data = $data "
        result += "id = $id "
        return result + "]"
    }
}
