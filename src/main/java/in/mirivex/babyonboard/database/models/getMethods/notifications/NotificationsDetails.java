/*
 * Empty class with no fields or methods; nothing is mapped into it.
 */
package in.mirivex.babyonboard.database.models.getMethods.notifications;

public class NotificationsDetails {
}
