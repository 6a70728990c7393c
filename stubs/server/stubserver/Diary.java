// Part of the replacement for the app's REST server, which can't be had here (see StubServer).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static stubserver.StubServer.Auth.NONE;
import static stubserver.StubServer.Auth.VERIFIED;

/**
 * The baby diary ("memory lane"): posts, likes, comments, cards, album themes and album orders.
 */
final class Diary {

    private final StubServer s;

    Diary(StubServer s) {
        this.s = s;
    }

    void register() {
        s.route("POST", "babydiary/create", VERIFIED, this::create);
        s.route("POST", "babydiary/changePicDate", VERIFIED, this::changeDate);
        s.route("POST", "babydiary/like", VERIFIED, this::like);
        s.route("POST", "babydiary/comment", VERIFIED, this::comment);
        s.route("DELETE", "babydiary", VERIFIED, this::delete);
        s.route("GET", "babydiary/likes/{post}", VERIFIED, this::likers);
        s.route("GET", "babydiary/getExtras/{baby}", VERIFIED, this::images);
        s.route("GET", "babydiary/cards/allcards/{baby}", NONE, this::cards);
        s.route("GET", "babydiary/{baby}", NONE, this::feed);
        s.route("GET", "babydiary/{baby}/{post}", VERIFIED, this::single);
        s.route("GET", "albums/themes", VERIFIED, this::themes);
        s.route("POST", "emailalbumorder", VERIFIED, this::orderAlbum);
    }

    static List<String> tags(String joined) {
        List<String> out = new ArrayList<>();
        if (joined != null) {
            for (String t : joined.split("<\\|>")) {
                String tag = t.trim().replaceFirst("^#", "");
                if (!tag.isEmpty() && !out.contains(tag)) {
                    out.add(tag);
                }
            }
        }
        return out;
    }

    private Model.Memory memory(Http.Req r, String id) {
        Model.Memory m = id == null ? null : s.memories.get(id);
        if (m == null) {
            throw new Http.Fail(404, "Memory not found");
        }
        Kids.visible(s, r.user, m.childId);
        return m;
    }

    // ---- JSON ----

    private static long picDate(Model.Memory m) {
        return StubServer.millis(m.picCreationDate, m.createdAt);
    }

    private static JsonObject postJson(Model.Memory m) {
        return Json.o("title", m.title, "description", m.description, "pic", m.pic,
                "resized_image_url", m.resizedImageUrl, "file_type", m.fileType, "pic_creation_date", m.picCreationDate);
    }

    JsonObject memoryJson(Model.Memory m, boolean withComments) {
        Model.User author = s.user(m.userId);
        return Json.o("_id", m.id, "user_id", m.userId, "post_type", m.postType, "tags", m.tags,
                "dateDifference", Math.max(0, System.currentTimeMillis() - picDate(m)),
                "counters", Json.o("likes", m.likes.size(), "comments", m.comments.size()),
                "user_info", Json.o("name", author == null ? "" : author.name, "pic", author == null ? "" : author.pic),
                "post", postJson(m), "comments", withComments ? s.commentsJson(m.comments) : null);
    }

    private List<Model.Memory> ofChild(String childId) {
        List<Model.Memory> out = new ArrayList<>();
        for (Model.Memory m : s.memories.values()) {
            if (childId.equals(m.childId)) {
                out.add(m);
            }
        }
        Collections.sort(out, (a, b) -> Long.compare(picDate(b), picDate(a)));
        return out;
    }

    // ---- posts ----

    private Object create(Http.Req r) {
        JsonObject b = r.partJson("babydiary");
        Model.Child child = Kids.visible(s, r.user, Json.str(b, "child_id"));
        JsonObject p = Json.obj(b, "post");
        Model.Memory m = new Model.Memory();
        m.id = s.newId();
        m.childId = child.id;
        m.userId = r.user.id;
        m.postType = Json.str(b, "post_type", "memory");
        m.tags = tags(Json.str(b, "tags"));
        m.title = Json.str(p, "title", "");
        m.description = Json.str(p, "description", "");
        m.fileType = Json.str(p, "file_type", "");
        m.source = Json.str(p, "source", "");
        m.createdAt = System.currentTimeMillis();
        // Dates are kept as epoch milliseconds; text that isn't one (the collage screen sends a pattern) becomes now.
        m.picCreationDate = String.valueOf(StubServer.millis(Json.str(p, "pic_creation_date"), m.createdAt));
        Http.Part image = r.file("image");
        if (image != null) {
            m.pic = s.store(image, "memory-" + m.id);
            if (m.fileType.isEmpty()) {
                m.fileType = StubServer.contentType(m.pic).startsWith("video/") ? "movie" : "image";
            }
            if (m.fileType.equals("movie")) {
                m.resizedImageUrl = s.fileUrl("art-video-poster.png");
            } else {
                byte[] small = Art.resized(image.data);
                m.resizedImageUrl = small == null ? m.pic : s.storeBytes("memory-" + m.id + "-small.jpg", small);
            }
        }
        if (m.pic.isEmpty() && m.title.isEmpty() && m.description.isEmpty()) {
            throw new Http.Fail(400, "Nothing to post");
        }
        s.memories.put(m.id, m);
        // The milestone screen reads the reply as MemoryID; the other screens read nothing of it.
        return Json.o("post_id", m.id);
    }

    private Object changeDate(Http.Req r) {
        JsonObject b = r.json();
        Model.Memory m = memory(r, Json.str(b, "post_id"));
        String date = Json.str(b, "pic_date", "").trim();
        if (StubServer.millis(date, -1) < 0) {
            throw new Http.Fail(400, "pic_date must be epoch milliseconds");
        }
        m.picCreationDate = date;
        return null;
    }

    private Object like(Http.Req r) {
        JsonObject b = r.json();
        Model.Memory m = memory(r, Json.str(b, "post_id"));
        if (m.likes.add(r.user.id)) {
            s.notify(m.userId, r.user, "like", "liked your memory", "babydiary", m.id);
        }
        return null;
    }

    private Object comment(Http.Req r) {
        JsonObject b = r.json();
        Model.Memory m = memory(r, Json.str(b, "post_id"));
        m.comments.add(s.comment(r, b));
        s.notify(m.userId, r.user, "comment", "commented on your memory", "babydiary", m.id);
        return null;
    }

    /** DELETE babydiary: the app may send it twice, so a post already gone is fine. */
    private Object delete(Http.Req r) {
        String id = Json.str(r.json(), "post_id", "");
        Model.Memory m = s.memories.get(id);
        if (m == null) {
            return null;
        }
        Model.Child c = Kids.visible(s, r.user, m.childId);
        if (!r.user.id.equals(m.userId) && !Kids.isParent(c, r.user.id)) {
            throw new Http.Fail(403, "Only the author or a parent can delete this memory");
        }
        s.memories.remove(id);
        return null;
    }

    private Object likers(Http.Req r) {
        return Json.o("data", s.likersJson(r.user, memory(r, r.param("post")).likes));
    }

    /** The feed and its cards take no session from the router: the feed answers a lost one with response_code 403. */
    private static boolean signedOut(Http.Req r) {
        return r.user == null || !r.session.verified;
    }

    private Object feed(Http.Req r) {
        if (signedOut(r)) {
            return Json.o("response_code", 403);
        }
        Model.Child c = Kids.visible(s, r.user, r.param("baby"));
        List<Model.Memory> list = ofChild(c.id);
        JsonArray data = new JsonArray();
        for (Model.Memory m : list) {
            data.add(memoryJson(m, false));
        }
        JsonObject cards = cardsFor(r.user, c);
        int n = list.size();
        JsonObject positions = Json.o(
                "suggestions_cards", at(0, n, cards, "suggestions_cards"),
                "books_cards", Arrays.asList(Json.o("position", at(1, n, null, null)), Json.o("position", at(5, n, null, null))),
                "family_cards", at(2, n, cards, "family_cards"),
                "video_cards", at(3, n, null, null),
                "milestones_cards", at(4, n, cards, "milestones_cards"));
        return Json.o("response_code", 200, "cards_position", positions, "data", data);
    }

    /** The row a card goes to, or -1 when the feed is too short or the card list is empty. */
    private static int at(int row, int size, JsonObject cards, String key) {
        boolean empty = cards != null && Json.arr(cards, key).size() == 0;
        return row < size && !empty ? row : -1;
    }

    private Object single(Http.Req r) {
        return Json.o("data", memoryJson(memory(r, r.param("post")), true));
    }

    private List<Model.Memory> photos(String childId) {
        List<Model.Memory> out = new ArrayList<>();
        for (Model.Memory m : ofChild(childId)) {
            if (m.fileType.equals("image") && !m.resizedImageUrl.isEmpty()) {
                out.add(m);
            }
        }
        return out;
    }

    private Object images(Http.Req r) {
        Model.Child c = Kids.visible(s, r.user, r.param("baby"));
        JsonArray data = new JsonArray();
        for (Model.Memory m : photos(c.id)) {
            data.add(Json.o("_id", m.id, "resized_image_url", m.resizedImageUrl));
        }
        return Json.o("data", data);
    }

    // ---- cards ----

    private static JsonObject card(String title, String value, String secondary, String button, boolean showButton,
                                   String image, int action, Integer imagesRequired) {
        return Json.o("title", title, "value", value, "secondary_text", secondary, "button", button,
                "button_visibility", showButton ? 1 : 0, "image", image, "action", action,
                "extras", Json.o("images_required", imagesRequired == null ? 0 : imagesRequired));
    }

    /** The swipe cards for a child, worked out from what is known about the child and the user. */
    JsonObject cardsFor(Model.User u, Model.Child c) {
        JsonArray suggestions = new JsonArray();
        suggestions.add(c.weights.isEmpty()
                ? card("Track " + c.name + "'s weight", "No weight recorded yet", "Add the first entry", "Add weight", true, "", 2, null)
                : card(c.name + "'s weight", Kids.latest(c.weights) + " kg", "Last entry " + c.weights.get(c.weights.size() - 1).historyDate,
                "Update weight", true, "", 2, null));
        suggestions.add(c.heights.isEmpty()
                ? card("Track " + c.name + "'s height", "No height recorded yet", "Add the first entry", "Add height", true, "", 3, null)
                : card(c.name + "'s height", Kids.latest(c.heights) + " cm", "Last entry " + c.heights.get(c.heights.size() - 1).historyDate,
                "Update height", true, "", 3, null));
        JsonObject theme = null;
        for (JsonElement e : s.albumThemes) {
            if (theme == null && "photoAlbum".equals(Json.str(e.getAsJsonObject(), "albumType"))) {
                theme = e.getAsJsonObject();
            }
        }
        if (theme != null) {
            int required = theme.get("defaultImagesCount").getAsInt();
            int have = photos(c.id).size();
            suggestions.add(have >= required
                    ? card("Make a photo album", Json.str(theme, "name"), have + " photos of " + c.name + " to choose from",
                    "Choose photos", true, Json.str(theme, "displayPic"), 4, required)
                    : card("Make a photo album", Json.str(theme, "name"), "Add " + (required - have) + " more photos to start",
                    "Needs " + required + " photos", false, Json.str(theme, "displayPic"), 4, required));
        }
        Accounts accounts = new Accounts(s);
        int missing = accounts.milesStillRequired(u);
        suggestions.add(card("You have " + s.miles(u.id) + " baby miles",
                Json.str(accounts.target(u), "product_name"),
                missing == 0 ? "Ready to redeem" : missing + " more miles needed", "See rewards", true,
                Json.str(accounts.target(u), "pic"), 1, null));

        JsonArray family = new JsonArray();
        for (Model.Invite i : s.invites) {
            if (s.users.containsKey(i.inviterId) && Kids.isParent(c, i.inviterId)) {
                Model.User member = s.user(i.userId);
                family.add(card(i.name.isEmpty() && member != null ? member.name : i.name, i.relationship,
                        member == null ? "Invited" : "Following " + c.name, "Family", false,
                        member == null ? "" : member.pic, 5, null));
            }
        }
        family.add(card("Invite family", "Share " + c.name + "'s moments", family.size() == 0
                ? "Nobody follows " + c.name + " yet" : family.size() + " in " + c.name + "'s family", "Add family", true, "", 5, null));

        JsonArray milestones = new JsonArray();
        List<String> types = new ArrayList<>();
        for (JsonElement e : s.milestoneCatalogue) {
            String type = Json.str(e.getAsJsonObject(), "milestoneType");
            if (!types.contains(type)) {
                types.add(type);
            }
        }
        for (String type : types) {
            int total = 0;
            int done = 0;
            for (JsonElement e : s.milestoneCatalogue) {
                JsonObject ms = e.getAsJsonObject();
                if (type.equals(Json.str(ms, "milestoneType"))) {
                    total++;
                    for (Model.UserMilestone um : s.userMilestones.values()) {
                        done += um.childId.equals(c.id) && um.milestoneId.equals(Json.str(ms, "_id")) ? 1 : 0;
                    }
                }
            }
            milestones.add(card(type, type + " Milestone", done + " of " + total + " achieved", "See milestones", true,
                    "", 6, null));
        }
        return Json.o("suggestions_cards", suggestions, "family_cards", family,
                "milestones_cards", milestones, "books_cards", s.bookCards, "video_cards", s.videoCard);
    }

    private Object cards(Http.Req r) {
        // Signed out, the app still needs a 200 here to go on to the feed, whose 403 signs it out.
        if (signedOut(r)) {
            return null;
        }
        Model.Child c = Kids.visible(s, r.user, r.param("baby"));
        return cardsFor(r.user, c);
    }

    // ---- albums ----

    private Object themes(Http.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.albumThemes) {
            if (Json.str(e.getAsJsonObject(), "albumType", "").equals(r.query("albumType"))) {
                out.add(e);
            }
        }
        return Json.o("data", out);
    }

    private Object orderAlbum(Http.Req r) {
        JsonObject b = Json.obj(r.json(), "emailOrder");
        if (b == null) {
            throw new Http.Fail(400, "emailOrder missing");
        }
        List<String> ids = new ArrayList<>();
        for (String id : Json.str(b, "memoriesId", "").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(memory(r, id.trim()).id);
            }
        }
        if (ids.isEmpty()) {
            throw new Http.Fail(400, "No photos chosen");
        }
        List<String> emails = new ArrayList<>();
        for (String e : Json.str(b, "emailIds", "").split("[,\\s]+")) {
            if (e.contains("@")) {
                emails.add(e.trim().toLowerCase(Locale.ROOT));
            }
        }
        if (emails.isEmpty()) {
            throw new Http.Fail(400, "No e-mail address");
        }
        Model.Order o = new Accounts(s).order("album", r.user, b, "ordered");
        s.sendEmail(String.join(",", emails), Json.str(b, "typeOfAlbum", "album") + " \"" + Json.str(b, "themeName", "")
                + "\" with " + ids.size() + " photos, order " + o.id);
        return null;
    }
}
