/*
 * Defines no client-to-server calls for MatchmakingGroupNotify. It only holds the protocol service
 * and a model protocol buffer; the notify model base creates one in initCodecs.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

/**
 * Клиент-серверные вызовы для модели MatchmakingGroupNotify
 */
@Suppress("RedundantVisibilityModifier")
public class MatchmakingGroupNotifyModelServer(private var model: IModel) {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  @JvmField
  var protocolBuffer: ProtocolBuffer = Model.getModelProtocolBuffer()
}
