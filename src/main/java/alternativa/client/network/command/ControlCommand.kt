package alternativa.client.network.command

/**
 * A command of the control channel; ControlRootCodec writes id as one byte before the body.
 * Client ids differ from SpaceCommand.PRODUCE_HASH (3), which opens a space channel.
 */
open class ControlCommand(val id: Byte, val name: String) {
    companion object {
        const val CL_HASH_REQUEST: Byte = 1
        const val CL_LOG: Byte = 2
        const val SV_HASH_RESPONSE: Byte = 32
        const val SV_OPEN_SPACE: Byte = 33
    }

    override fun toString(): String = "[ControlCommand id=$id, name=$name]"
}
