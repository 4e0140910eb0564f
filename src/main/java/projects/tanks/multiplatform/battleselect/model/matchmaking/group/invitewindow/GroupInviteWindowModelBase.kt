/*
 * Receives the server call that shows a group invite window. invoke matches the method id against
 * _showId, decodes two lists of Long from the buffer, and passes them to the abstract show of a
 * subclass. Other method ids do nothing. Construction builds the outgoing-call object and both
 * codecs, then copies modelId into id.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.group.invitewindow

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class GroupInviteWindowModelBase : Model<Unit>() {
  lateinit var server: GroupInviteWindowModelServer

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  @JvmField
  var modelId: Long = 1903546604199321676L

  val _showId: Long = 5278663298164192098L

  override var id: Long = 0

  /**
   * Runs before any invoke, so the lateinit codecs are already set when decoding starts; reading
   * one while unset would throw.
   */
  init {
    initCodecs()
    id = modelId
  }

  fun initCodecs() {
    server = GroupInviteWindowModelServer(this)
    _show_allowedFromFriendsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
    _show_allowedFromClanCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
  }

  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    when(methodId) {
      _showId -> {
        // Both lists are read in sequence from one buffer, friends first, so swapping these two
        // reads would mix them up.
        val allowedFromFriends: List<Long> = (_show_allowedFromFriendsCodec.decode(protocolBuffer) as List<Long>)
        val allowedFromClan: List<Long> = (_show_allowedFromClanCodec.decode(protocolBuffer) as List<Long>)
        show(allowedFromFriends, allowedFromClan)
      }
    }
  }

  abstract fun show(allowedFromFriends: List<Long>, allowedFromClan: List<Long>)

  private lateinit var _show_allowedFromFriendsCodec: ICodec

  private lateinit var _show_allowedFromClanCodec: ICodec
}
