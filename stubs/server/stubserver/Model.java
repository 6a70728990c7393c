// Part of the replacement for the app's REST server, which can't be had here (see StubServer).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The records the server holds in memory. All fields are public so that tests can read and set them.
 */
public final class Model {

    private Model() {
    }

    public static final class User {
        public String id;
        public String name = "";
        public String phone = "";
        public String countryCode = "";
        public String email = "";
        public String facebookId = "";
        public String firebaseToken = "";
        public String signUpFrom = "DEFAULT";
        public String pic = "";
        public String title = "";
        public String feedback = "";
        public String rating = "";
        public JsonObject device = new JsonObject();
        /** True once an OTP was verified (or the user signed up with Facebook). */
        public boolean verified;
        /** Paid subscription. Nothing in the server sets this; a test may. */
        public boolean paid;
        public boolean tick;
        /** The OTP last sent by SMS and not yet used, or null. */
        public String otp;
        public String targetProductId;
        public int milesSpent;
        public int milesBonus;
    }

    /** A signed-in device: the token is sent as the authorisation header and the cookie value. */
    public static final class Session {
        public String token;
        public String userId;
        public boolean verified;
    }

    public static final class Child {
        public String id;
        public String name = "";
        public String dob = "";
        public String gender = "";
        public String thumbnailUrl = "";
        public String motherUserId = "";
        public String fatherUserId = "";
        public String createdBy;
        public final List<History> heights = new ArrayList<>();
        public final List<History> weights = new ArrayList<>();
    }

    public static final class History {
        public String id;
        public String value;
        public String historyDate;
    }

    /** An invitation by phone: type "spouse", "family" or "friend". userId is set once that phone has an account. */
    public static final class Invite {
        public String type;
        public String inviterId;
        public String name = "";
        public String phone;
        public String relationship = "";
        public String userId;
    }

    /** A baby diary post ("memory", "text-story", "collage", "milestone"). */
    public static final class Memory {
        public String id;
        public String childId;
        public String userId;
        public String postType = "memory";
        public List<String> tags = new ArrayList<>();
        public String title = "";
        public String description = "";
        public String pic = "";
        public String resizedImageUrl = "";
        public String fileType = "";
        public String picCreationDate = "";
        public String source = "";
        public long createdAt;
        public final Set<String> likes = new LinkedHashSet<>();
        public final List<Comment> comments = new ArrayList<>();
    }

    public static final class Comment {
        public String userId;
        public String comment;
        public long createdAt;
    }

    /** A social feed post: "article", "QA" or "poll". */
    public static final class Post {
        public String id;
        public String userId;
        public String postType;
        public List<String> tags = new ArrayList<>();
        public String title = "";
        public String description = "";
        public String pic = "";
        public String weburl = "";
        public String affUrl = "";
        public long createdAt;
        public final Set<String> likes = new LinkedHashSet<>();
        public final List<Comment> comments = new ArrayList<>();
        /** Answers of a question, options of a poll. */
        public final List<Answer> answers = new ArrayList<>();
    }

    public static final class Answer {
        public String id;
        public String userId;
        public String title = "";
        public String description = "";
        public String thumbnail = "";
        /** Thanks for an answer, votes for a poll option. */
        public final Set<String> likes = new LinkedHashSet<>();
    }

    public static final class UserMilestone {
        public String id;
        public String milestoneId;
        public String childId;
        public long date;
        public String memoriesId;
    }

    public static final class Notification {
        public String id;
        public String userId;
        /** "like", "comment", "answer" or "follow". */
        public String type;
        public String text;
        /** "babydiary", "reco" or "profile". */
        public String source;
        public String itemId;
        public long createdAt;
        public boolean read;
    }

    /** Album orders, book orders, subscription payments, reward redemptions, "want this" clicks. */
    public static final class Order {
        public String id;
        /** "album", "book", "subscription", "redeem" or "wantthis". */
        public String kind;
        public String userId;
        public JsonObject details;
        /** For payments always "unpaid": no payment is possible here. */
        public String status;
    }

    public static final class Referrer {
        public String referrer;
        public String userId;
    }

    public static final class StoredFile {
        public String contentType;
        public byte[] data;
    }
}
