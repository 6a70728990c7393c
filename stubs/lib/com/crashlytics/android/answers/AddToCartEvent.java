// Stand-in for Crashlytics Answers (com.crashlytics.android.answers, not served by any registry): an
// item put in the cart, for Answers.logAddToCart to log.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

public class AddToCartEvent {

    private BigDecimal itemPrice;
    private Currency currency;
    private String itemName;
    private String itemType;
    private String itemId;

    /**
     * Keeps the BigDecimal as given, whereas Answers logs the price converted to micros.
     */
    public AddToCartEvent putItemPrice(BigDecimal itemPrice) {
        this.itemPrice = itemPrice;
        return this;
    }

    public AddToCartEvent putCurrency(Currency currency) {
        this.currency = currency;
        return this;
    }

    public AddToCartEvent putItemName(String itemName) {
        this.itemName = itemName;
        return this;
    }

    public AddToCartEvent putItemType(String itemType) {
        this.itemType = itemType;
        return this;
    }

    public AddToCartEvent putItemId(String itemId) {
        this.itemId = itemId;
        return this;
    }

    @Override
    public String toString() {
        return "AddToCart{itemPrice=" + itemPrice + ", currency=" + currency + ", itemName=" + itemName
                + ", itemType=" + itemType + ", itemId=" + itemId + "}";
    }
}
