/*
 * Stores its owning model and a protocol buffer. The buffer is obtained from
 * Model.getModelProtocolBuffer() during construction and kept in a mutable property.
 */
package projects.tanks.multiplatform.partners.impl.china.partner7k7k

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class Partner7k7kModelServer(var model: IModel){

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    
  var protocolBuffer: ProtocolBuffer

  init { 
    protocolBuffer = Model.getModelProtocolBuffer()
  }
}
