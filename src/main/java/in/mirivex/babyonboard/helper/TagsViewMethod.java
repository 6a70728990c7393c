/*
 * Turns words that start with '#' or '@' into clickable, colored, non-underlined spans and shows
 * the result in the given TextView. A click opens HashTagResultsActivity with the word as the
 * "action" extra, minus a leading '#'. One left-to-right scan tracks where the current tag began
 * and closes it at a space or at the string's end.
 */
package in.mirivex.babyonboard.helper;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import in.mirivex.babyonboard.fragment.recomendations.activity.HashTagResultsActivity;

public class TagsViewMethod {
    public static void setTags(TextView pTextView, String pTagString) {

        SpannableString string = new SpannableString(pTagString);
        int start = -1;
        // start holds the index of the latest '#' or '@', or -1 when no tag is open; a second
        // marker before a space restarts the tag, so "#a#b" links only "#b".
        for (int i = 0; i < pTagString.length(); i++) {
            if (pTagString.charAt(i) == '#' || pTagString.charAt(i) == '@') {
                start = i;
            } else if (pTagString.charAt(i) == ' ' || (i == pTagString.length() - 1 && start != -1)) {
                if (start != -1) {
                    // At the last character i is moved past it so substring includes it, which
                    // also ends the loop: for "hi #baby", start=3, i goes 7 to 8 and the tag is
                    // "#baby"; a closing space is excluded, so "#a b" gives "#a".
                    if (i == pTagString.length() - 1 && pTagString.charAt(i) != ' ') {
                        i++;
                    }

                    final String tag = pTagString.substring(start, i);
                    string.setSpan(new ClickableSpan() {

                        @Override
                        public void onClick(View widget) {
                            String firstChar = String.valueOf(String.format("%s", tag).charAt(0));
                            String action = String.valueOf(String.format("%s", tag));


                            // '@' tags are passed whole, '#' tags without the marker.
                            if (firstChar.equals("#")) {
                                action = String.valueOf(String.format("%s", tag)).substring(1);
                            }

                            Intent mIntent = new Intent(widget.getContext(), HashTagResultsActivity.class);
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            mIntent.putExtra("action", action);
                            widget.getContext().startActivity(mIntent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {// override updateDrawState
                            ds.setColor(Color.parseColor("#116189"));
                            ds.setUnderlineText(false); // set to false to remove underline
                        }
                    }, start, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start = -1;
                }
            }
        }

        // Without LinkMovementMethod the TextView does not route taps to ClickableSpan.onClick.
        pTextView.setMovementMethod(LinkMovementMethod.getInstance());
        pTextView.setText(string);
    }
}
