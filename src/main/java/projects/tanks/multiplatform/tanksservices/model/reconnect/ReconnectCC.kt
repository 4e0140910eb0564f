/*
 * Carries the reconnect model's construction data: a config URL template and a server number.
 * After the no-argument constructor, serverNumber is 0 and configUrlTemplate stays unset until
 * assigned.
 */
package projects.tanks.multiplatform.tanksservices.model.reconnect

class ReconnectCC {

    lateinit var configUrlTemplate: String
    var serverNumber: Int = 0

    constructor() : super()

    constructor(configUrlTemplate: String, serverNumber: Int) {
        this.configUrlTemplate = configUrlTemplate
        this.serverNumber = serverNumber
    }

    override fun toString(): String {
        var res = "ReconnectCC [configUrlTemplate = $configUrlTemplate ";
        res += "serverNumber = $serverNumber ";
        res += "]";

        return res
    }

}
