/*
 * Carries chat settings in one object with fourteen fields. The no-arg constructor leaves the
 * flags false, the numbers 0 and the lateinit fields unset, while the secondary constructor
 * assigns every field at once. The lateinit fields (channels, chatModeratorLevel, hashTags,
 * linksWhiteList, selfName) throw UninitializedPropertyAccessException if read before they are
 * assigned.
 */
package projects.tanks.multiplatform.chat.models.chat.chat

import projects.tanks.multiplatform.users.services.chatmoderator.ChatModeratorLevel

class ChatCC() {
  var admin: Boolean = false

  var antifloodEnabled: Boolean = false

  var bufferSize: Int = 0

  lateinit var channels: List<ChannelSidAndName>

  var chatEnabled: Boolean = false

  lateinit var chatModeratorLevel: ChatModeratorLevel

  lateinit var hashTags: List<HashTagData>

  lateinit var linksWhiteList: List<String>

  var minChar: Int = 0

  var minWord: Int = 0

  var privateMessagesEnabled: Boolean = false

  lateinit var selfName: String

  var showLinks: Boolean = false

  var typingSpeedAntifloodEnabled: Boolean = false

  /**
   * Assigns every field from its matching parameter, so an instance built this way has no unset
   * lateinit field and toString can read all of them.
   */
  constructor(admin: Boolean, antifloodEnabled: Boolean, bufferSize: Int, channels: List<ChannelSidAndName>, chatEnabled: Boolean, chatModeratorLevel: ChatModeratorLevel, hashTags: List<HashTagData>, linksWhiteList: List<String>, minChar: Int, minWord: Int, privateMessagesEnabled: Boolean, selfName: String, showLinks: Boolean, typingSpeedAntifloodEnabled: Boolean): this() {
    this.admin = admin
    this.antifloodEnabled = antifloodEnabled
    this.bufferSize = bufferSize
    this.channels = channels
    this.chatEnabled = chatEnabled
    this.chatModeratorLevel = chatModeratorLevel
    this.hashTags = hashTags
    this.linksWhiteList = linksWhiteList
    this.minChar = minChar
    this.minWord = minWord
    this.privateMessagesEnabled = privateMessagesEnabled
    this.selfName = selfName
    this.showLinks = showLinks
    this.typingSpeedAntifloodEnabled = typingSpeedAntifloodEnabled
  }

  /**
   * Reads every field in declaration order, so on a no-arg instance it throws at channels unless
   * the lateinit fields were set first. Each entry ends with a space, as in "ChatCC [admin = false
   * ... typingSpeedAntifloodEnabled = false ]".
   */
  override fun toString(): String {
    var res = "ChatCC [" 
    res += "admin = ${admin} "
    res += "antifloodEnabled = ${antifloodEnabled} "
    res += "bufferSize = ${bufferSize} "
    res += "channels = ${channels} "
    res += "chatEnabled = ${chatEnabled} "
    res += "chatModeratorLevel = ${chatModeratorLevel} "
    res += "hashTags = ${hashTags} "
    res += "linksWhiteList = ${linksWhiteList} "
    res += "minChar = ${minChar} "
    res += "minWord = ${minWord} "
    res += "privateMessagesEnabled = ${privateMessagesEnabled} "
    res += "selfName = ${selfName} "
    res += "showLinks = ${showLinks} "
    res += "typingSpeedAntifloodEnabled = ${typingSpeedAntifloodEnabled} "
    return res + "]"
  }
}
