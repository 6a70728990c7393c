// Stand-in for Crashlytics Answers (com.crashlytics.android.answers, not served by any registry): a
// purchase, for Answers.logPurchase to log.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

public class PurchaseEvent {

    private BigDecimal itemPrice;
    private Currency currency;
    private String itemName;
    private String itemType;
    private String itemId;
    private boolean success;

    /**
     * Keeps the BigDecimal as given, whereas Answers logs the price converted to micros.
     */
    public PurchaseEvent putItemPrice(BigDecimal itemPrice) {
        this.itemPrice = itemPrice;
        return this;
    }

    public PurchaseEvent putCurrency(Currency currency) {
        this.currency = currency;
        return this;
    }

    public PurchaseEvent putItemName(String itemName) {
        this.itemName = itemName;
        return this;
    }

    public PurchaseEvent putItemType(String itemType) {
        this.itemType = itemType;
        return this;
    }

    public PurchaseEvent putItemId(String itemId) {
        this.itemId = itemId;
        return this;
    }

    public PurchaseEvent putSuccess(boolean success) {
        this.success = success;
        return this;
    }

    @Override
    public String toString() {
        return "Purchase{itemPrice=" + itemPrice + ", currency=" + currency + ", itemName=" + itemName
                + ", itemType=" + itemType + ", itemId=" + itemId + ", success=" + success + "}";
    }
}
