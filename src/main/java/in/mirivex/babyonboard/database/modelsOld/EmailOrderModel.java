/*
 * Wraps one EmailOrder, set only at construction and never read back.
 */
package in.mirivex.babyonboard.database.modelsOld;

public class EmailOrderModel {

    private EmailOrder emailOrder;

    public EmailOrderModel(EmailOrder emailOrder) {
        this.emailOrder = emailOrder;
    }
}
