/*
 * Thunk that goes through every item category and dispatches one action for each. It shows a NEW
 * notification if state lists the category among new-item notifications, otherwise DISCOUNT if it
 * is among discount notifications, and otherwise hides the notification, so NEW takes precedence.
 */
package tanks.client.lobby.redux.section

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import tanks.client.lobby.redux.Thunk

class UpdateCategoryNotifications : Thunk<Unit>({
      store ->
      for (category in ItemViewCategoryEnum.values()) {
          if (store.state.home.newItemNotifications.contains(category)) {
              store.dispatch(ShowGarageNotification(category, NotificationType.NEW))
          } else if (store.state.home.discountNotifications.contains(category)) {
              store.dispatch(ShowGarageNotification(category, NotificationType.DISCOUNT))
          } else {
              store.dispatch(HideGarageNotification(category))
          }
      }
  })
