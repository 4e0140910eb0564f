/*
 * Lists the launch URL parameter names this integration knows about. The constants carry no values
 * or behaviour of their own.
 */
package projects.tanks.multiplatform.partners.impl.odnoklassniki

enum class OdnoklassnikiUrlParams {
    API_SERVER,

    APICONNECTION,

    APPLICATION_KEY,

    AUTH_SIG,

    AUTHORIZED,

    CONTAINER,

    CUSTOM_ARGS,

    FIRST_START,

    HEADER_WIDGET,

    LOGGED_USER_ID,

    REFERER,

    REFPLACE,

    SESSION_KEY,

    SESSION_SECRET_KEY,

    SIG
}
