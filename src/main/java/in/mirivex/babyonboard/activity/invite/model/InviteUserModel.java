/*
 * A data object for one contact in the invite flow: number, name, a file path, a Uri, an id, a
 * selection flag and a relation-to-baby text. The selection flag can be changed, and adapters
 * change it in place, so every list holding the same instance sees the change. anySelected is a
 * helper that checks a whole list for at least one ticked contact.
 */
package in.mirivex.babyonboard.activity.invite.model;

import android.net.Uri;

import java.util.List;

public class InviteUserModel {

    /**
     * The empty constructor leaves every field at its default: null references, an id of 0 and a
     * selection flag of false.
     */
    public InviteUserModel(){}

    public InviteUserModel(String number, String name, String fileUrlPath, Uri uri, long _id, boolean isSelected, String relationToBaby) {
        this.number = number;
        this.name = name;
        this.fileUrlPath = fileUrlPath;
        this.uri = uri;
        this._id = _id;
        this.isSelected = isSelected;
        this.relationToBaby = relationToBaby;
    }

    private String number;

    private String name;

    private String fileUrlPath;

    private Uri uri;

    private long _id;

    /**
     * The only field the contact list changes directly, through setSelected when a tick box is
     * toggled.
     */
    private boolean isSelected;

    private String relationToBaby;

    public String getRelationToBaby() {
        return relationToBaby;
    }

    public void setRelationToBaby(String relationToBaby) {
        this.relationToBaby = relationToBaby;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Whether any of the contacts is ticked.
     */
    public static boolean anySelected(List<InviteUserModel> contacts) {
        for (InviteUserModel contact : contacts) {
            if (contact.isSelected())
                return true;
        }
        return false;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileUrlPath() {
        return fileUrlPath;
    }

    public void setFileUrlPath(String fileUrlPath) {
        this.fileUrlPath = fileUrlPath;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }
}
