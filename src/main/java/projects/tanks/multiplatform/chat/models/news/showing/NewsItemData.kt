/*
 * Holds one news item: two Int date fields, a header and description, an id and an image URL. The
 * full constructor sets all six fields at once.
 */
package projects.tanks.multiplatform.chat.models.news.showing

class NewsItemData {
    var dateInSeconds : Int = 0

    lateinit var description : String

    var endDate : Int = 0

    lateinit var header : String

    var id : Long = 0L

    lateinit var imageUrl : String

    /**
     * The empty constructor leaves the four lateinit strings unset, and toString throws until
     * every one of them has been assigned.
     */
    constructor()

    constructor(dateInSeconds : Int, description : String, endDate : Int, header : String, id : Long, imageUrl : String) {
        this.dateInSeconds = dateInSeconds
        this.description = description
        this.endDate = endDate
        this.header = header
        this.id = id
        this.imageUrl = imageUrl
    }

    override fun toString(): String {
        var string = "NewsItemData [dateInSeconds = "+ dateInSeconds+ " "
        string += "description = "+ description+ " "
        string += "endDate = "+ endDate+ " "
        string += "header = "+ header+ " "
        string += "id = "+ id+ " "
        string += "imageUrl = "+ imageUrl+ " "
        return string+ "]"
    }
}
