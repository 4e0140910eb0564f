/*
 * Holds the single constructor value of the composite-partner model, a nullable forceSocialNetwork
 * string.
 */
package projects.tanks.multiplatform.entrance.model.entrance.partners

// Model's client context 
open class CompositePartnerCC (
    public var forceSocialNetwork: String? = null,
) {

    override fun toString(): String {
        return "CompositePartnerCC [forceSocialNetwork = $forceSocialNetwork ]"
    }

}
