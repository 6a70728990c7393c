/*
 * Response wrapper that maps the JSON data array to a list of AlbumThemesModel themes.
 */
package in.mirivex.babyonboard.database.models.getMethods.Babyart;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AlbumThemesListModel {

    @SerializedName("data")
    List<AlbumThemesModel> themes;

    public List<AlbumThemesModel> getThemes() {
        return themes;
    }
}
