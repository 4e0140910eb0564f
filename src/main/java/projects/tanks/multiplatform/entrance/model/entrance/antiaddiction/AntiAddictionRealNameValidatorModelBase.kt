/*
 * Routes two argument-less server calls about real-name validation to abstract handlers that a
 * subclass implements. Construction first sets the id fields, then builds the outgoing server
 * proxy, then copies modelId into id.
 */
package projects.tanks.multiplatform.entrance.model.entrance.antiaddiction

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class AntiAddictionRealNameValidatorModelBase : Model<Unit>()
{
  lateinit var server: AntiAddictionRealNameValidatorModelServer
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
  var modelId = 7838366943662257567L
  val _validationFailedId = 8772037395462480246L
  val _validationOkId = 8913529222878673239L

  init 
  {
    initCodecs()
  }

  override var id: Long = modelId

  fun initCodecs()
  {
    // The proxy gets this model as its IModel.
    server = AntiAddictionRealNameValidatorModelServer(this)
  }

  // dispatches an incoming server call by its method id
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer)
  {
    // Any method id other than the two stored ones is ignored, and no branch reads the buffer.
    when (methodId) 
    {
      _validationFailedId -> validationFailed()
      _validationOkId -> validationOk()
    }
  }

  abstract fun validationFailed()

  abstract fun validationOk()
}
