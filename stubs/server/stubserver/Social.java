// Part of the replacement for the app's REST server, which can't be had here (see StubServer).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stubserver.StubServer.Auth.VERIFIED;

/**
 * The social feed: articles, questions with answers, polls with options.
 */
final class Social {

    static final int PAGE_SIZE = 10;
    static final String BUTTON_NAME = "I want this";

    private final StubServer s;

    Social(StubServer s) {
        this.s = s;
    }

    void register() {
        s.route("POST", "posts/create", VERIFIED, this::create);
        s.route("POST", "posts/answer", VERIFIED, this::answer);
        s.route("POST", "posts/like", VERIFIED, this::like);
        s.route("POST", "posts/comment", VERIFIED, this::comment);
        s.route("POST", "posts/wantthis", VERIFIED, this::wantThis);
        s.route("GET", "posts/allLikes/me", VERIFIED, this::allLikes);
        s.route("GET", "posts/likes/{post}", VERIFIED, this::likers);
        s.route("GET", "posts", VERIFIED, this::feed);
        s.route("GET", "posts/{post}", VERIFIED, this::single);
    }

    static List<Model.Post> newestFirst(Collection<Model.Post> posts) {
        List<Model.Post> out = new ArrayList<>(posts);
        Collections.reverse(out);
        return out;
    }

    private Model.Post post(String id) {
        Model.Post p = id == null ? null : s.posts.get(id);
        if (p == null) {
            throw new Http.Fail(404, "Post not found");
        }
        return p;
    }

    private JsonObject userInfo(String userId) {
        Model.User u = s.user(userId);
        return Json.o("name", u == null ? "" : u.name, "title", u == null ? "" : u.title, "pic", u == null ? "" : u.pic);
    }

    private JsonObject postJson(Model.Post p, boolean withComments) {
        JsonArray answers = new JsonArray();
        for (Model.Answer a : p.answers) {
            answers.add(Json.o("answer_id", a.id, "user_id", a.userId, "likes", a.likes.size(),
                    "user_info", userInfo(a.userId),
                    "answer", Json.o("title", a.title, "description", a.description, "thumbnail", a.thumbnail)));
        }
        return Json.o("_id", p.id, "user_id", p.userId, "post_type", p.postType, "tags", p.tags,
                "user_info", userInfo(p.userId),
                "counters", Json.o("likes", p.likes.size(), "comments", p.comments.size()),
                "question", Json.o("title", p.title, "description", p.description, "pic", p.pic, "weburl", p.weburl,
                        "aff_url", p.affUrl),
                "answers", answers, "comments", withComments ? s.commentsJson(p.comments) : null);
    }

    /** A feed page with a cs and a tick for every author on it. */
    private JsonObject page(Model.User viewer, List<Model.Post> list) {
        JsonArray data = new JsonArray();
        Set<String> authors = new LinkedHashSet<>();
        for (Model.Post p : list) {
            data.add(postJson(p, false));
            authors.add(p.userId);
            for (Model.Answer a : p.answers) {
                authors.add(a.userId);
            }
        }
        JsonArray cs = new JsonArray();
        JsonArray ticks = new JsonArray();
        for (String id : authors) {
            Model.User u = s.user(id);
            cs.add(Json.o("user_id", id, "cs", s.cs(viewer, id)));
            ticks.add(Json.o("user_id", id, "tick", u != null && u.tick));
        }
        return Json.o("button_name", BUTTON_NAME, "data", data, "cs", cs, "ticks", ticks);
    }

    private Object feed(Http.Req r) {
        List<Model.Post> list = new ArrayList<>();
        String tag = r.query("tag_search");
        if (tag != null) {
            tag = tag.trim().replaceFirst("^#", "");
            for (Model.Post p : newestFirst(s.posts.values())) {
                for (String t : p.tags) {
                    if (t.equalsIgnoreCase(tag) && !list.contains(p)) {
                        list.add(p);
                    }
                }
            }
            return page(r.user, list);
        }
        String type = r.query("post_type");
        for (Model.Post p : newestFirst(s.posts.values())) {
            if (type.isEmpty() || type.equals(p.postType)) {
                list.add(p);
            }
        }
        int pageNo = (int) Math.max(0, StubServer.millis(r.query("load_more"), 0));
        int from = Math.min(list.size(), pageNo * PAGE_SIZE);
        return page(r.user, list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
    }

    private Object single(Http.Req r) {
        return Json.o("button_name", BUTTON_NAME, "data", postJson(post(r.param("post")), true));
    }

    private Object create(Http.Req r) {
        JsonObject b = r.partJson("recommendation");
        String type = Json.str(b, "post_type", "");
        if (!type.equals("article") && !type.equals("QA") && !type.equals("poll")) {
            throw new Http.Fail(400, "post_type must be article, QA or poll");
        }
        JsonObject q = Json.obj(b, "question");
        if (q == null || Json.str(q, "title", "").trim().isEmpty()) {
            throw new Http.Fail(400, "A title is needed");
        }
        Model.Post p = new Model.Post();
        p.id = s.newId();
        p.userId = r.user.id;
        p.postType = type;
        p.tags = Diary.tags(Json.str(b, "tags"));
        p.title = Json.str(q, "title").trim();
        p.description = Json.str(q, "description", "");
        p.createdAt = System.currentTimeMillis();
        Http.Part image = r.file("image");
        if (image != null) {
            p.pic = s.store(image, "post-" + p.id);
        }
        if (type.equals("poll")) {
            for (JsonElement e : Json.arr(b, "answer")) {
                p.answers.add(option(r.user, e.getAsJsonObject()));
            }
            if (p.answers.size() < 2) {
                throw new Http.Fail(400, "A poll needs at least two options");
            }
        }
        s.posts.put(p.id, p);
        return null;
    }

    /** An answer to a question or an option of a poll, by the user, from the app's details. */
    private Model.Answer newAnswer(Model.User u, JsonObject details) {
        Model.Answer a = new Model.Answer();
        a.id = s.newId();
        a.userId = u.id;
        a.title = Json.str(details, "title", "");
        a.description = Json.str(details, "description", "");
        return a;
    }

    private Model.Answer option(Model.User u, JsonObject o) {
        Model.Answer a = newAnswer(u, o);
        a.title = a.title.trim();
        if (a.title.isEmpty()) {
            throw new Http.Fail(400, "An option needs a title");
        }
        return a;
    }

    /** The post's answer (or poll option) with this id. */
    private static Model.Answer answerOf(Model.Post p, String id) {
        for (Model.Answer a : p.answers) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        throw new Http.Fail(404, "Answer not found");
    }

    /** posts/answer: an answer to a question (with an optional image) or an extra poll option. */
    private Object answer(Http.Req r) {
        JsonObject b = r.partJson("answer");
        Model.Post p = post(Json.str(b, "post_id"));
        JsonObject details = Json.obj(b, "answer");
        if (details == null) {
            throw new Http.Fail(400, "answer details missing");
        }
        Model.Answer a;
        if (p.postType.equals("poll")) {
            a = option(r.user, details);
        } else if (p.postType.equals("QA")) {
            a = newAnswer(r.user, details);
            if (a.title.trim().isEmpty() && a.description.trim().isEmpty()) {
                throw new Http.Fail(400, "The answer is empty");
            }
            Http.Part image = r.file("image");
            if (image != null) {
                a.thumbnail = s.store(image, "answer-" + a.id);
            }
            s.notify(p.userId, r.user, "answer", "answered your question", "reco", p.id);
        } else {
            throw new Http.Fail(400, "Articles take comments, not answers");
        }
        p.answers.add(a);
        return null;
    }

    /** posts/like: likes the post, or with answer_id thanks an answer / votes for a poll option. */
    private Object like(Http.Req r) {
        JsonObject b = r.json();
        Model.Post p = post(Json.str(b, "post_id"));
        String answerId = Json.str(b, "answer_id", "");
        if (answerId.isEmpty()) {
            if (p.likes.add(r.user.id)) {
                s.notify(p.userId, r.user, "like", "liked your post", "reco", p.id);
            }
        } else {
            Model.Answer target = answerOf(p, answerId);
            if (p.postType.equals("poll")) {
                for (Model.Answer a : p.answers) {
                    a.likes.remove(r.user.id);
                }
            }
            if (target.likes.add(r.user.id)) {
                s.notify(target.userId, r.user, "like",
                        p.postType.equals("poll") ? "voted in your poll" : "thanked you for your answer", "reco", p.id);
            }
        }
        return null;
    }

    private Object comment(Http.Req r) {
        JsonObject b = r.json();
        Model.Post p = post(Json.str(b, "post_id"));
        p.comments.add(s.comment(r, b));
        s.notify(p.userId, r.user, "comment", "commented on your post", "reco", p.id);
        return null;
    }

    /** "I want this" clicks are only noted. */
    private Object wantThis(Http.Req r) {
        post(Json.str(r.json(), "post_id"));
        new Accounts(s).order("wantthis", r.user, r.json(), "noted");
        return null;
    }

    private Object likers(Http.Req r) {
        Model.Post p = post(r.param("post"));
        String answerId = r.query("subpost_id");
        Set<String> ids = answerId == null || answerId.isEmpty() ? p.likes : answerOf(p, answerId).likes;
        return Json.o("data", s.likersJson(r.user, ids));
    }

    /** Everything the user has liked, worked out from the like sets. */
    private Object allLikes(Http.Req r) {
        String me = r.user.id;
        JsonArray data = new JsonArray();
        for (Model.Post p : s.posts.values()) {
            if (p.likes.contains(me)) {
                data.add(Json.o("source", "reco", "item_type", p.postType, "item_id", p.id, "subitem_id", ""));
            }
            for (Model.Answer a : p.answers) {
                if (a.likes.contains(me)) {
                    data.add(Json.o("source", "reco", "item_type", p.postType, "item_id", p.id, "subitem_id", a.id));
                }
            }
        }
        for (Model.Memory m : s.memories.values()) {
            if (m.likes.contains(me)) {
                data.add(Json.o("source", "babydiary", "item_type", m.postType, "item_id", m.id, "subitem_id", ""));
            }
        }
        return Json.o("data", data);
    }
}
