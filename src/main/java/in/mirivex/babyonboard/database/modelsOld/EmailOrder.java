/*
 * Plain holder of five private String fields: memories id, email ids, album type, theme name and
 * _id, each behind a getter and setter. No field has a @SerializedName, so a Gson mapping of this
 * class would use the field names themselves as keys.
 */
package in.mirivex.babyonboard.database.modelsOld;

public class EmailOrder {

    private String memoriesId;
    private String emailIds;
    private String typeOfAlbum;
    private String _id;
    private String themeName;

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getMemoriesId() {
        return memoriesId;
    }

    public void setMemoriesId(String memoriesId) {
        this.memoriesId = memoriesId;
    }

    public String getEmailIds() {
        return emailIds;
    }

    public void setEmailIds(String emailIds) {
        this.emailIds = emailIds;
    }

    public String getTypeOfAlbum() {
        return typeOfAlbum;
    }

    public void setTypeOfAlbum(String typeOfAlbum) {
        this.typeOfAlbum = typeOfAlbum;
    }

}
