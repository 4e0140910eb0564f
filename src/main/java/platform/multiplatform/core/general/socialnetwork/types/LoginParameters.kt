/*
 * Holds a string-to-string map; the no-argument constructor leaves it unset until assigned.
 */
package platform.multiplatform.core.general.socialnetwork.types

class LoginParameters {
    lateinit var parameters: Map<String, String>

    constructor()

    constructor(parameters: Map<String, String>) {
        this.parameters = parameters
    }

    
    /**
     * Reads parameters, so it throws UninitializedPropertyAccessException if the map was never
     * set.
     */
    override fun toString(): String {
        return "LoginParameters [" + "parameters = " + parameters + " " + "]"
    }
}
