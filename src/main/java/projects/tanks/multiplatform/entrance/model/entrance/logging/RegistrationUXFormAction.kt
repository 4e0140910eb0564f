/*
 * Registration form outcomes reported through logFormAction. They cover password, username,
 * username-offer, social-button and user-agreement events.
 */
package projects.tanks.multiplatform.entrance.model.entrance.logging

enum class RegistrationUXFormAction {
    CORRECT_PASSWORD_TYPED,
    CORRECT_PASSWORD_CONFIRMATION_TYPED,
    CORRECT_USERNAME_TYPED,
    BUSY_USERNAME_TYPED,
    FORBIDDEN_USERNAME_TYPED,
    FORBIDDEN_CHARACTERS_TYPED,
    FORBIDDEN_LETTERS_TYPED,
    USERNAME_OFFER_ACCEPTED,
    SOCIAL_BUTTON_CLICKED,
    USER_AGREEMENT_ACCEPTED
    
}
