/*
 * Holds one question-and-answer pair, filled by Gson from the "qun" and "ans" keys of each element
 * of the "faq" array; either string is null if its key is absent.
 */
package in.mirivex.babyonboard.database.models.getMethods.MilesRewards.response.faq;

import com.google.gson.annotations.SerializedName;

public class MilesQandA {
    @SerializedName("qun")
    String qun;
    @SerializedName("ans")
    String ans;

    public String getQun() {
        return qun;
    }

    public void setQun(String qun) {
        this.qun = qun;
    }

    public String getAns() {
        return ans;
    }

    public void setAns(String ans) {
        this.ans = ans;
    }
}
