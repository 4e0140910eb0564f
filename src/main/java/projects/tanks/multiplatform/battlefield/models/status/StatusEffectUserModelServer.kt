/*
 * Created by StatusEffectUserModelBase.initCodecs with the model it serves; it keeps that model
 * and the shared Model.modelProtocolBuffer and declares no methods.
 */
package projects.tanks.multiplatform.battlefield.models.status

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class StatusEffectUserModelServer(
  var model: IModel
) {


  private val protocol: IProtocol by ServiceDelegate() 

  
  public var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
  
}
