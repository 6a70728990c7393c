/*
 * Empty class with no fields or methods; Gson maps nothing into it.
 */
package in.mirivex.babyonboard.database.models.getMethods.login;

public class LoginModel {
}
