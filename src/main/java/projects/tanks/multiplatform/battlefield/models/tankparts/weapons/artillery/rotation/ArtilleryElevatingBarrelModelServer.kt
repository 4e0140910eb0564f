/*
 * Sends barrel elevation updates. updateBarrel encodes client time, incarnation id and the barrel
 * command into the shared buffer, wraps them in a SpaceCommand for the current object, and sends
 * it through that object's space. The three codecs are fetched once in init.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class ArtilleryElevatingBarrelModelServer (model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    var model: IModel = model
     
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
     
    
    /**
     * Assigned only in the init block below, which Kotlin accepts for non-lateinit properties.
     */
    var _updateBarrel_clientTimeCodec : ICodec
    var _updateBarrel_incarnationIdCodec : ICodec
    var _updateBarrel_barrelStateCodec : ICodec

    /**
     * Encodes the arguments and sends them to the server for the current object.
     */
    fun updateBarrel(
    `clientTime`: Int, 
`incarnationId`: Short, 
`barrelState`: BarrelElevationCommand
) {
    _updateBarrel_clientTimeCodec.encode(protocolBuffer, clientTime)
    _updateBarrel_incarnationIdCodec.encode(protocolBuffer, incarnationId)
    _updateBarrel_barrelStateCodec.encode(protocolBuffer, barrelState)

    var command : SpaceCommand = SpaceCommand (

    Model.currentObject.id,
    _updateBarrelId,
    protocolBuffer
    )
    val space = Model.currentObject.space
    // Flips only after all three encodes and before sending. Clear follows the send, because this
    // buffer is the shared Model.modelProtocolBuffer.
    protocolBuffer.flip()
    space.commandSender.sendCommand (
    command
    )
    protocolBuffer.clear()
    }
        
    /**
     * Differs from the id ArtilleryElevatingBarrelModelBase matches for incoming updateBarrel
     * calls.
     */
    val _updateBarrelId: Long = 2984232593304587499
    init {
        _updateBarrel_clientTimeCodec = protocol.getCodec(
        TypeCodecInfo(Int::class, false)
    )
_updateBarrel_incarnationIdCodec = protocol.getCodec(
        TypeCodecInfo(Short::class, false)
    )
_updateBarrel_barrelStateCodec = protocol.getCodec(
        TypeCodecInfo(BarrelElevationCommand::class, false)
    )
    }
    
}
