/*
 * Declares three receive modes with no data or behaviour attached.
 */
package projects.tanks.multiplatform.chat.models.chat.users.personalmessagereceiver

enum class PersonalMessageReceiveMode {
    ALL,

    FRIENDS_ONLY,

    NONE
}
