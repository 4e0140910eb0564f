/*
 * Pairs an integer callbackId with a list of Resource objects. callbackId defaults to 0, while
 * resources must be assigned before it is read.
 */
package platform.multiplatform.core.general.spaces.loading.dispatcher.types

import alternativa.resources.Resource

class ObjectsDependencies {
    var callbackId: Int = 0
    lateinit var resources: List<Resource>

    constructor()

    constructor(callbackId: Int, resources: List<Resource>) {
        this.callbackId = callbackId
        this.resources = resources
    }

    override fun toString(): String {
        var result = "ObjectsDependencies ["
        result += "callbackId = $callbackId "
        result += "resources = $resources "
        return result + "]"
    }
}
