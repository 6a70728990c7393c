/*
 * Request body for posting an article, made of post_type, tags and a nested PostArticleDetails
 * object. The nested object goes out under the question key, the same key PostQuestion and
 * PollModel use, so the server receives the article details there and not under an article key.
 */
package in.mirivex.babyonboard.database.models.postMethods.recomendations.article;

import com.google.gson.annotations.SerializedName;

public class PostArticle {

    @SerializedName("post_type")
    String post_type;

    @SerializedName("tags")
    String tags;

    @SerializedName("question")
    PostArticleDetails postArticleDetails;


    public String getPost_type() {
        return post_type;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public PostArticleDetails getPostArticleDetails() {
        return postArticleDetails;
    }

    public void setPostArticleDetails(PostArticleDetails postArticleDetails) {
        this.postArticleDetails = postArticleDetails;
    }
}
