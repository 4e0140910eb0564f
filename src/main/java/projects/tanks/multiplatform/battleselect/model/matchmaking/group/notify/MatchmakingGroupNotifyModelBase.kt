/*
 * Dispatches five server-to-client group notifications: invoke compares the method id with each
 * stored id, decodes the argument, and calls the matching abstract handler of a subclass. addUser
 * and userMountedItem decode whole objects through codecs made in initCodecs, while removeUser,
 * userNotReady and userReady read one raw Long from the buffer. Construction also registers a
 * MatchmakingGroupCC codec under modelId, then copies modelId into id. Unmatched ids do nothing.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class MatchmakingGroupNotifyModelBase : Model<MatchmakingGroupCC>() {
  lateinit var server: MatchmakingGroupNotifyModelServer

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  @JvmField
  var modelId: Long = 104562115846147942L

  val _addUserId: Long = 1965570026066462607L

  val _removeUserId: Long = 6330505994629167126L

  val _userMountedItemId: Long = 3422925135801547845L

  val _userNotReadyId: Long = 3896773663152684598L

  val _userReadyId: Long = 7344882059299080259L

  override var id: Long = 0

  init {
    initCodecs()
    id = modelId
  }

  fun initCodecs() {
    server = MatchmakingGroupNotifyModelServer(this)
    // modelId is already set here because its initializer sits above the init block.
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(MatchmakingGroupCC::class, false)))
    _addUser_userDataCodec = protocol.getCodec(TypeCodecInfo(MatchmakingUserData::class, false))
    _userMountedItem_userDataCodec = protocol.getCodec(TypeCodecInfo(MountItemsUserData::class, false))
  }

  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    when(methodId) {
      _addUserId -> {
        val userData: MatchmakingUserData = (_addUser_userDataCodec.decode(protocolBuffer) as MatchmakingUserData)
        addUser(userData)
      }
      _removeUserId -> {
        // These three calls skip codecs and read straight from the underlying buffer, so their
        // payload must be a bare Long.
        val userId: Long = protocolBuffer.buffer.readLong()
        removeUser(userId)
      }
      _userMountedItemId -> {
        // This uses MountItemsUserData, not MatchmakingUserData, so an item change carries its own
        // shape with an item category.
        val userData: MountItemsUserData = (_userMountedItem_userDataCodec.decode(protocolBuffer) as MountItemsUserData)
        userMountedItem(userData)
      }
      _userNotReadyId -> {
        val userId: Long = protocolBuffer.buffer.readLong()
        userNotReady(userId)
      }
      _userReadyId -> {
        val userId: Long = protocolBuffer.buffer.readLong()
        userReady(userId)
      }
    }
  }

  abstract fun addUser(userData: MatchmakingUserData)

  abstract fun removeUser(userId: Long)

  abstract fun userMountedItem(userData: MountItemsUserData)

  abstract fun userNotReady(userId: Long)

  abstract fun userReady(userId: Long)

  private lateinit var _addUser_userDataCodec: ICodec

  private lateinit var _userMountedItem_userDataCodec: ICodec
}
