/*
 * Name and thumbnail URL of a child with getters only; Gson fills them by field name.
 */
package in.mirivex.babyonboard.database.modelsOld;

public class ChildModel {

    private String name;
    private String thumbnailUrl;

    public String getName() {
        return name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
