/*
 * Sends a request to set a clan member's permission rank. Codecs for the long user id and the
 * ClanPermission value are built once in init. setPermissionForUser encodes both into the shared
 * buffer and sends a command for the current object.
 */
package projects.tanks.multiplatform.clans.clan.permissions

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

class ClanPermissionsModelServer(var model: IModel)
{
    val _setPermissionForUserId: Long = 1923257295373322726L
    private val protocol by ServiceDelegate<IProtocol>()
    var protocolBuffer: ProtocolBuffer = Model.getModelProtocolBuffer()
    lateinit var _setPermissionForUser_permissionCodec: ICodec
    lateinit var _setPermissionForUser_userIdCodec: ICodec
    init {
        _setPermissionForUser_userIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
        _setPermissionForUser_permissionCodec = protocol.getCodec(EnumCodecInfo(ClanPermission::class, false))
    }
    
    fun setPermissionForUser(userId: Long, permission: ClanPermission)
    {
        // The user id is encoded before the permission, matching the argument order of the call.
        _setPermissionForUser_userIdCodec.encode(protocolBuffer, userId)
        _setPermissionForUser_permissionCodec.encode(protocolBuffer, permission)
        val command = SpaceCommand(Model.getCurrentObject().id, _setPermissionForUserId, protocolBuffer)
        val space = Model.getCurrentObject().space
        // The buffer is flipped only after both values are encoded and is cleared once the command
        // is sent, so the shared buffer is reused on each call.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

}
