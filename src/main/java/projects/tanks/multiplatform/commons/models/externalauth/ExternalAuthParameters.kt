/*
 * Carries the string map that is sent with an external-auth request.
 */
package projects.tanks.multiplatform.commons.models.externalauth

class ExternalAuthParameters {

    lateinit var parameters: Map<String, String>

    /**
     * Leaves parameters unset, so reading it, including through toString, throws until it is
     * assigned.
     */
    constructor() { }

    constructor(parameters: Map<String, String>) {
        this.parameters = parameters
    }
    override fun toString(): String {
        return "ExternalAuthParameters [" +
            "parameters = " + parameters + " " +
        "]"
    }

}
