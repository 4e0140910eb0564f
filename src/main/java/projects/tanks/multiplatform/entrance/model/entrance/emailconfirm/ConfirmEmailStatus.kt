/*
 * Three outcomes that EmailConfirmModelBase decodes from the email-confirmation reply.
 */
package projects.tanks.multiplatform.entrance.model.entrance.emailconfirm

enum class ConfirmEmailStatus {
    OK_EXISTS,

    OK,

    ERROR,
}
