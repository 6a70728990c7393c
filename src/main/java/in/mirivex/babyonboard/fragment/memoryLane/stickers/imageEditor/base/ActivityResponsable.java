/*
 * Declares the dialog, progress and toast calls that an implementing screen provides to the image
 * editor code.
 */
package in.mirivex.babyonboard.fragment.memoryLane.stickers.imageEditor.base;

import android.content.DialogInterface;

public interface ActivityResponsable {
    public void alert(String title, String msg, String yesTitle, DialogInterface.OnClickListener yesListener
            , String noTitle, DialogInterface.OnClickListener noListener);

    /**
     * Same as the six-argument alert, with a cancelable flag also passed.
     */
    public void alert(String title, String msg, String yesTitle, DialogInterface.OnClickListener yesListener
            , String noTitle, DialogInterface.OnClickListener noListener, Boolean cancelable);

    public void showProgressDialog(String msg);

    public void showProgressDialog(String msg, boolean cancelable, DialogInterface.OnCancelListener cancelListener);

    public void toast(String msg, int shortOrLong);

    public void dismissProgressDialog();


}
