/*
 * Holds a channel name and sid as two lateinit strings that stay unset after the no-arg
 * constructor.
 */
package projects.tanks.multiplatform.chat.models.chat.chat

class ChannelSidAndName() {
  lateinit var name: String

  lateinit var sid: String

  constructor(name: String, sid: String): this() {
    this.name = name
    this.sid = sid
  }

  /**
   * With name "a" and sid "b" this gives "ChannelSidAndName [name = a sid = b ]".
   */
  override fun toString(): String {
    var res = "ChannelSidAndName [" 
    res += "name = ${name} "
    res += "sid = ${sid} "
    return res + "]"
  }
}
