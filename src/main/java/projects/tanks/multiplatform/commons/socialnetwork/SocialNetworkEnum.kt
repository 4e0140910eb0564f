/*
 * Names three social network values: two internal ones plus MAIN.
 */
package projects.tanks.multiplatform.commons.socialnetwork

enum class SocialNetworkEnum {

    VKONTAKTE_INTERNAL,

    ODNOKLASSNIKI_INTERNAL,

    MAIN
}
