/*
 * Plain holder for a hash tag with its text and url, printed by toString.
 */
package projects.tanks.multiplatform.chat.models.chat.chat

open class HashTagData {
    lateinit var tag: String
    lateinit var text: String
    lateinit var url: String

    /**
     * Fields stay unset here, so reading any of them, toString included, throws until all three
     * are assigned.
     */
    constructor() {}

    constructor(tag: String, text: String, url: String) {
        this.tag = tag
        this.text = text
        this.url = url
    }

    override fun toString(): String {
        var result = ""
        result += "HashTagData [" + "tag = " + tag + " "
        result += "text = " + text + " "
        result += "url = " + url + " " + "]"
        return result
    }
}
