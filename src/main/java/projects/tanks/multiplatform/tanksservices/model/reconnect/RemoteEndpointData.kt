/*
 * Describes a remote endpoint with a host, a list of ports and a wsProto string;
 * ReconnectModelBase decodes it as the argument of reconnectFast.
 */
package projects.tanks.multiplatform.tanksservices.model.reconnect

class RemoteEndpointData {

    /**
     * All three fields stay unset after the no-argument constructor, so toString throws until each
     * is assigned.
     */
    lateinit var host: String
    lateinit var ports: List<Int>
    lateinit var wsProto: String

    constructor() : super()

    constructor(host: String, ports: List<Int>, wsProto: String) {
        this.host = host
        this.ports = ports
        this.wsProto = wsProto
    }

    override fun toString(): String {
        var res = "RemoteEndpointData [host = $host ";
        res += "ports = $ports ";
        res += "wsProto = $wsProto ";
        res += "]";

        return res
    }

}
