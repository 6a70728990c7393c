// Part of the replacement for the app's REST server, which can't be had here (see StubServer).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stubserver.StubServer.Auth.VERIFIED;

/**
 * Profiles, the follow graph, invitations and notifications.
 */
final class People {

    private final StubServer s;

    People(StubServer s) {
        this.s = s;
    }

    void register() {
        s.route("GET", "profile", VERIFIED, r -> profile(r.user, r.user));
        s.route("GET", "profile/followers", VERIFIED, this::followers);
        s.route("GET", "profile/meFollowing", VERIFIED, this::meFollowing);
        s.route("GET", "profile/{id}", VERIFIED, r -> profile(r.user, known(r.param("id"))));
        s.route("POST", "followerFollowing", VERIFIED, this::follow);
        s.route("POST", "spouse", VERIFIED, this::inviteSpouse);
        s.route("POST", "sendemail/invitefriend", VERIFIED, r -> invite(r, "family"));
        s.route("POST", "invitefriends", VERIFIED, r -> invite(r, "friend"));
        s.route("GET", "followers", VERIFIED, this::invitedBy);
        s.route("GET", "usernotifications", VERIFIED, this::notifications);
        s.route("POST", "usernotifications", VERIFIED, this::markNotification);
    }

    private Model.User known(String id) {
        Model.User u = s.user(id);
        if (u == null) {
            throw new Http.Fail(404, "User not found!");
        }
        return u;
    }

    // ---- profiles ----

    JsonObject personJson(Model.User viewer, Model.User u) {
        return Json.o("user_id", u.id, "name", u.name, "pic", u.pic, "babymiles", s.miles(u.id), "cs", s.cs(viewer, u.id));
    }

    private JsonArray people(Model.User viewer, List<String> ids) {
        JsonArray a = new JsonArray();
        for (String id : ids) {
            a.add(personJson(viewer, s.user(id)));
        }
        return a;
    }

    private Object profile(Model.User viewer, Model.User u) {
        Accounts accounts = new Accounts(s);
        JsonObject target = accounts.target(u);
        JsonObject product = Json.o("name", Json.str(target, "product_name"),
                "milesRequired", accounts.milesStillRequired(u), "pic", Json.str(target, "pic"),
                "description", Json.str(target, "description"));
        JsonArray postsData = new JsonArray();
        for (Model.Post p : Social.newestFirst(s.posts.values())) {
            if (u.id.equals(p.userId)) {
                postsData.add(Json.o("_id", p.id, "post_type", p.postType, "title", p.title));
            }
        }
        List<String> followingIds = new ArrayList<>(s.followingOf(u.id));
        followingIds.retainAll(s.users.keySet());
        List<String> followerIds = s.followersOf(u.id);
        JsonObject data = Json.o(
                "user", Json.o("name", u.name, "pic", u.pic, "title", u.title, "cs", s.cs(viewer, u.id)),
                "babymiles_data", Json.o("babymiles", s.miles(u.id), "product_details", product),
                "posts_data", postsData,
                "me_following", Json.o("count", followingIds.size(), "data", people(viewer, followingIds)),
                "my_followers", Json.o("count", followerIds.size(), "data", people(viewer, followerIds)),
                "tick", u.tick);
        return Json.o("data", data);
    }

    private Model.User subject(Http.Req r) {
        String id = r.query("user_id");
        return id == null || id.isEmpty() ? r.user : known(id);
    }

    private Object followers(Http.Req r) {
        return Json.o("data", people(r.user, s.followersOf(subject(r).id)));
    }

    private Object meFollowing(Http.Req r) {
        List<String> ids = new ArrayList<>(s.followingOf(subject(r).id));
        ids.retainAll(s.users.keySet());
        return Json.o("data", people(r.user, ids));
    }

    /** Follows a user. The cs must be the one this viewer was handed for that user; "" means already following. */
    private Object follow(Http.Req r) {
        JsonObject b = r.json();
        Model.User target = known(Json.str(b, "user_id"));
        Set<String> mine = s.followingOf(r.user.id);
        // Your own profile shows a Follow button too: following yourself does nothing.
        if (!target.id.equals(r.user.id) && !mine.contains(target.id)) {
            if (!Json.str(b, "cs", "").equals(s.checksum(r.user.id, target.id))) {
                throw new Http.Fail(400, "Invalid checksum");
            }
            mine.add(target.id);
            s.notify(target.id, r.user, "follow", "started following you", "profile", r.user.id);
        }
        return null;
    }

    // ---- invitations ----

    private Object inviteSpouse(Http.Req r) {
        JsonObject spouse = Json.obj(r.json(), "spouse");
        if (spouse == null) {
            throw new Http.Fail(400, "spouse missing");
        }
        record(r.user, "spouse", Json.str(spouse, "user2Phone"), Json.str(spouse, "followerName", ""),
                Json.str(spouse, "followerRelationship", ""));
        return null;
    }

    private Object invite(Http.Req r, String type) {
        JsonObject b = r.json();
        record(r.user, type, Json.str(b, "phone"), Json.str(b, "name", ""),
                Json.str(b, "relationShip", type.equals("friend") ? "Friend" : ""));
        return null;
    }

    private void record(Model.User inviter, String type, String phone, String name, String relationship) {
        if (StubServer.digits(phone).isEmpty()) {
            throw new Http.Fail(400, "Phone number missing");
        }
        if (StubServer.samePhone(phone, inviter.phone)) {
            throw new Http.Fail(400, "You can't invite yourself");
        }
        Model.Invite i = null;
        for (Model.Invite old : s.invites) {
            if (old.inviterId.equals(inviter.id) && old.type.equals(type) && StubServer.samePhone(old.phone, phone)) {
                i = old;
            }
        }
        if (i == null) {
            i = new Model.Invite();
            i.type = type;
            i.inviterId = inviter.id;
            s.invites.add(i);
        }
        i.phone = StubServer.digits(phone);
        i.name = name;
        i.relationship = relationship;
        System.out.println("INVITE to " + i.phone + ": " + inviter.name + " invites you (" + type + ")");
        Model.User existing = s.userByPhone(phone);
        if (existing != null && existing.verified && i.userId == null) {
            link(s, i, existing);
        }
    }

    /** Run at sign-up: accepts every open invitation for the phone. True when invitations bring children to follow. */
    static boolean acceptInvites(StubServer s, Model.User u) {
        for (Model.Invite i : s.invites) {
            if (i.userId == null && StubServer.samePhone(i.phone, u.phone) && s.users.containsKey(i.inviterId)
                    && !i.inviterId.equals(u.id)) {
                link(s, i, u);
            }
        }
        return !Kids.invitersChildren(s, u).isEmpty();
    }

    private static void link(StubServer s, Model.Invite i, Model.User u) {
        i.userId = u.id;
        s.followingOf(u.id).add(i.inviterId);
        if (i.type.equals("spouse")) {
            for (Model.Child c : Kids.ownChildren(s, i.inviterId)) {
                Kids.addParent(c, u.id, i.relationship);
            }
        }
    }

    /** GET followers?phone=&isFollower=true: whose children the user follows because they were invited. */
    private Object invitedBy(Http.Req r) {
        Model.User u = r.user;
        JsonArray follower = new JsonArray();
        Set<String> inviters = new LinkedHashSet<>();
        for (Model.Invite i : s.invites) {
            Model.User inviter = s.user(i.inviterId);
            if (u.id.equals(i.userId) && inviter != null) {
                inviters.add(inviter.id);
                follower.add(Json.o("followerName", i.name));
            }
        }
        JsonArray child = new JsonArray();
        for (Model.Child c : Kids.invitersChildren(s, u)) {
            child.add(Json.o("name", c.name, "thumbnailUrl", c.thumbnailUrl));
        }
        JsonArray user = new JsonArray();
        for (String id : inviters) {
            user.add(Accounts.userModel(s.user(id)));
        }
        return Json.o("child", child, "follower", follower, "user", user);
    }

    // ---- notifications ----

    private Object notifications(Http.Req r) {
        JsonArray data = new JsonArray();
        List<Model.Notification> mine = new ArrayList<>();
        for (Model.Notification n : s.notifications) {
            if (n.userId.equals(r.user.id)) {
                mine.add(0, n);
            }
        }
        for (Model.Notification n : mine) {
            // flag: where a tap leads (1 a memory, 2 a feed post, 3 a profile), post_id: what it opens there.
            String flag = n.source.equals("babydiary") ? "1" : n.source.equals("reco") ? "2" : "3";
            data.add(Json.o("_id", n.id, "flag", flag, "message", n.text, "post_id", n.itemId,
                    "created_at", StubServer.iso(n.createdAt)));
        }
        return Json.o("data", data);
    }

    /** The app marks one notification read (is_read is always 1). */
    private Object markNotification(Http.Req r) {
        String id = Json.str(r.json(), "notification_id", "");
        boolean found = false;
        for (Model.Notification n : s.notifications) {
            if (n.userId.equals(r.user.id) && n.id.equals(id)) {
                n.read = true;
                found = true;
            }
        }
        if (!found) {
            throw new Http.Fail(404, "No such notification");
        }
        return null;
    }

    static boolean allRead(StubServer s, String userId) {
        for (Model.Notification n : s.notifications) {
            if (n.userId.equals(userId) && !n.read) {
                return false;
            }
        }
        return true;
    }
}
