/*
 * Encodes the client-side calls of the clan info model and sends them as space commands addressed
 * to Model.currentObject. Each method writes its arguments, using codecs fetched once in init,
 * into the shared Model.modelProtocolBuffer. It wraps that buffer in a SpaceCommand with the
 * method's fixed id, flips it for reading, sends it through the current object's space, then
 * clears it. Because the buffer is shared, calls must finish one at a time, and each reads the
 * current object at the moment it runs.
 */
package projects.tanks.multiplatform.clans.clan.info

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class ClanInfoModelServer(private val model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    /**
     * Each id becomes the method identifier of its SpaceCommand; changing one changes which call
     * the receiver sees.
     */
    val _buyAdditionalPlaceId: Long = 8414904802770944911
    val _changeMinRankForAddClanId: Long = 3815490292930435163
    val _incomingRequestEnableId: Long = 8007488344758565803
    val _makeUserClanOwnerId: Long = 2299643224668059251
    val _updateClanId: Long = 33814410174015370

    private val _changeMinRankForAddClan_rankIndexCodec: ICodec
    private val _incomingRequestEnable_enabledCodec: ICodec
    private val _makeUserClanOwner_userIdCodec: ICodec
    private val _updateClan_descriptionCodec: ICodec
    private val _updateClan_flagIdCodec: ICodec
    private val _updateClan_nameCodec: ICodec
    private val _updateClan_tagCodec: ICodec
    /**
     * Shared with other models rather than owned here, so bytes left in it before a call would be
     * sent along with this call's arguments.
     */
    private val protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    /**
     * The three single-argument codecs are non-nullable, while all four updateClan codecs are
     * fetched as nullable, so updateClan accepts null for any field.
     */
    init {
        this._changeMinRankForAddClan_rankIndexCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
        this._incomingRequestEnable_enabledCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        this._makeUserClanOwner_userIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
        this._updateClan_nameCodec = protocol.getCodec(TypeCodecInfo(String::class, true))
        this._updateClan_tagCodec = protocol.getCodec(TypeCodecInfo(String::class, true))
        this._updateClan_flagIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, true))
        this._updateClan_descriptionCodec = protocol.getCodec(TypeCodecInfo(String::class, true))
    }

    fun buyAdditionalPlace() {
        // With no arguments, the command carries an empty buffer.
        val __command = SpaceCommand(Model.currentObject.id, _buyAdditionalPlaceId, this.protocolBuffer)

        val space = Model.currentObject.space
        // flip switches the buffer from writing to reading so the sender sees the bytes just
        // encoded; clear afterwards resets it, otherwise the next call would append to these
        // bytes.
        protocolBuffer.flip()
        space.commandSender.sendCommand(__command)
        protocolBuffer.clear()
    }

    fun changeMinRankForAddClan(rankIndex: Int) {
        _changeMinRankForAddClan_rankIndexCodec.encode(this.protocolBuffer, rankIndex)
        val __command = SpaceCommand(Model.currentObject.id, _changeMinRankForAddClanId, this.protocolBuffer)

        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(__command)
        protocolBuffer.clear()
    }

    fun incomingRequestEnable(enabled: Boolean) {
        _incomingRequestEnable_enabledCodec.encode(this.protocolBuffer, enabled)
        val __command = SpaceCommand(Model.currentObject.id, _incomingRequestEnableId, this.protocolBuffer)

        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(__command)
        protocolBuffer.clear()
    }

    fun makeUserClanOwner(userId: Long) {
        _makeUserClanOwner_userIdCodec.encode(this.protocolBuffer, userId)
        val __command = SpaceCommand(Model.currentObject.id, _makeUserClanOwnerId, this.protocolBuffer)

        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(__command)
        protocolBuffer.clear()
    }

    /**
     * Encoding order name, tag, flagId, description fixes the layout of the command. For example,
     * updateClan(null, "TAG", null, null) still writes four values, three of them through the
     * nullable path.
     */
    fun updateClan(name: String?, tag: String?, flagId: Long?, description: String?) {
        _updateClan_nameCodec.encode(this.protocolBuffer, name)
        _updateClan_tagCodec.encode(this.protocolBuffer, tag)
        _updateClan_flagIdCodec.encode(this.protocolBuffer, flagId)
        _updateClan_descriptionCodec.encode(this.protocolBuffer, description)
        val __command = SpaceCommand(Model.currentObject.id, _updateClanId, this.protocolBuffer)

        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(__command)
        protocolBuffer.clear()
    }

}
