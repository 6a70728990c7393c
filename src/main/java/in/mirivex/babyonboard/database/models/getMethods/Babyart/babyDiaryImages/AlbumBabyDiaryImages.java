/*
 * Response wrapper; Gson maps its data array to AlbumBabyDiaryImagesData entries, and the list is
 * null when the key is absent.
 */
package in.mirivex.babyonboard.database.models.getMethods.Babyart.babyDiaryImages;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AlbumBabyDiaryImages {

    @SerializedName("data")
    List<AlbumBabyDiaryImagesData> albumBabyDiaryImagesDataList;

    public List<AlbumBabyDiaryImagesData> getAlbumBabyDiaryImagesDataList() {
        return albumBabyDiaryImagesDataList;
    }
}
