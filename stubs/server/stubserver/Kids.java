// Part of the replacement for the app's REST server, which can't be had here (see StubServer).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stubserver.StubServer.Auth.VERIFIED;

/**
 * Children, their height and weight history, and milestones.
 */
final class Kids {

    private final StubServer s;

    Kids(StubServer s) {
        this.s = s;
    }

    void register() {
        s.route("GET", "child", VERIFIED, this::list);
        s.route("POST", "child", VERIFIED, this::save);
        s.route("GET", "child/mykids/{id}", VERIFIED, this::summary);
        s.route("POST", "childhistory/create", VERIFIED, this::addHistory);
        s.route("DELETE", "childhistory", VERIFIED, this::deleteHistory);
        s.route("GET", "childhistory/{id}/height", VERIFIED, r -> history(r, "height"));
        s.route("GET", "childhistory/{id}/weight", VERIFIED, r -> history(r, "weight"));
        s.route("GET", "milestone", VERIFIED, r -> Json.o("milestone", s.milestoneCatalogue));
        s.route("GET", "usermilestone", VERIFIED, this::achieved);
        s.route("POST", "usermilestone", VERIFIED, this::achieve);
        s.route("PUT", "usermilestone", VERIFIED, this::changeDate);
        s.route("DELETE", "usermilestone/{id}", VERIFIED, this::uncheck);
    }

    // ---- who sees which child ----

    static boolean isParent(Model.Child c, String userId) {
        return userId.equals(c.motherUserId) || userId.equals(c.fatherUserId) || userId.equals(c.createdBy);
    }

    static List<Model.Child> ownChildren(StubServer s, String userId) {
        List<Model.Child> out = new ArrayList<>();
        for (Model.Child c : s.children.values()) {
            if (isParent(c, userId)) {
                out.add(c);
            }
        }
        return out;
    }

    /** The children of everyone whose invitation the user accepted. */
    static List<Model.Child> invitersChildren(StubServer s, Model.User u) {
        Set<Model.Child> out = new LinkedHashSet<>();
        for (Model.Invite i : s.invites) {
            if (u.id.equals(i.userId) && s.users.containsKey(i.inviterId)) {
                out.addAll(ownChildren(s, i.inviterId));
            }
        }
        return new ArrayList<>(out);
    }

    static List<Model.Child> followedChildren(StubServer s, Model.User u) {
        List<Model.Child> out = invitersChildren(s, u);
        out.removeAll(ownChildren(s, u.id));
        return out;
    }

    static boolean canSee(StubServer s, Model.User u, Model.Child c) {
        return isParent(c, u.id) || invitersChildren(s, u).contains(c);
    }

    /** The child with this id, when the user may see it. */
    static Model.Child visible(StubServer s, Model.User u, String id) {
        Model.Child c = id == null ? null : s.children.get(id);
        if (c == null) {
            throw new Http.Fail(404, "Child not found");
        }
        if (!canSee(s, u, c)) {
            throw new Http.Fail(403, "This child is not in your family");
        }
        return c;
    }

    static void addParent(Model.Child c, String userId, String relation) {
        if ("Mom".equalsIgnoreCase(relation) && c.motherUserId.isEmpty()) {
            c.motherUserId = userId;
        } else if ("Dad".equalsIgnoreCase(relation) && c.fatherUserId.isEmpty()) {
            c.fatherUserId = userId;
        }
    }

    // ---- children ----

    private JsonObject childJson(Model.Child c) {
        return Json.o("baby_id", c.id, "name", c.name, "gender", c.gender, "thumbnailUrl", c.thumbnailUrl,
                "motherUserId", c.motherUserId, "fatherUserId", c.fatherUserId);
    }

    private Object list(Http.Req r) {
        JsonArray own = new JsonArray();
        for (Model.Child c : ownChildren(s, r.user.id)) {
            own.add(childJson(c));
        }
        JsonArray followed = new JsonArray();
        for (Model.Child c : followedChildren(s, r.user)) {
            followed.add(childJson(c));
        }
        return Json.o("listChild", own, "listSecondaryChild", followed,
                "is_notification_read", People.allRead(s, r.user.id), "is_prime_user", r.user.paid,
                "is_update_needed", Json.str(r.user.device, "versionCode") != null
                        && Integer.parseInt(Json.str(r.user.device, "versionCode")) < s.minVersionCode,
                "video_allowed_size_limit", r.user.paid ? s.paidVideoSizeLimitKb : s.videoSizeLimitKb);
    }

    /** POST child: creates the child, or updates it when the _id is known (only the keys present). */
    private Object save(Http.Req r) {
        JsonObject b = r.partJson("child");
        String id = Json.str(b, "_id", "");
        Model.Child c = s.children.get(id);
        if (c == null) {
            if (Json.str(b, "name", "").trim().isEmpty()) {
                throw new Http.Fail(400, "Please enter the baby's name");
            }
            c = new Model.Child();
            c.id = id;
            c.createdBy = r.user.id;
            addParent(c, r.user.id, Json.str(b, "relation", ""));
            for (Model.Invite i : s.invites) {
                if (i.type.equals("spouse") && i.userId != null) {
                    if (i.inviterId.equals(r.user.id)) {
                        addParent(c, i.userId, i.relationship);
                    } else if (i.userId.equals(r.user.id)) {
                        addParent(c, i.inviterId, "Mom".equalsIgnoreCase(i.relationship) ? "Dad" : "Mom");
                    }
                }
            }
            s.children.put(c.id, c);
        } else if (!isParent(c, r.user.id)) {
            throw new Http.Fail(403, "Only a parent can change this child");
        }
        String name = Json.str(b, "name");
        if (name != null && !name.trim().isEmpty()) {
            c.name = name.trim();
        }
        c.dob = Json.str(b, "dob", c.dob);
        c.gender = Json.str(b, "gender", c.gender);
        Http.Part picture = r.file("picture");
        if (picture != null) {
            c.thumbnailUrl = s.store(picture, "child-" + s.newId());
        }
        return null;
    }

    static String latest(List<Model.History> entries) {
        return entries.isEmpty() ? "" : entries.get(entries.size() - 1).value;
    }

    private Object summary(Http.Req r) {
        Model.Child c = visible(s, r.user, r.param("id"));
        int moments = 0;
        for (Model.Memory m : s.memories.values()) {
            moments += c.id.equals(m.childId) ? 1 : 0;
        }
        int milestones = 0;
        for (Model.UserMilestone m : s.userMilestones.values()) {
            milestones += c.id.equals(m.childId) ? 1 : 0;
        }
        JsonArray family = new JsonArray();
        for (Model.Invite i : s.invites) {
            if (s.users.containsKey(i.inviterId) && isParent(c, i.inviterId)) {
                Model.User member = s.user(i.userId);
                family.add(Json.o("user_id", member == null ? "" : member.id, "pic", member == null ? "" : member.pic,
                        "followerName", i.name.isEmpty() && member != null ? member.name : i.name,
                        "followerRelationship", i.relationship, "phone", i.phone));
            }
        }
        return Json.o("weight", latest(c.weights), "height", latest(c.heights), "moments", moments, "milestones", milestones,
                "child_info", Json.o("name", c.name, "dob", c.dob, "thumbnailUrl", c.thumbnailUrl,
                        "gender", c.gender),
                "family", family);
    }

    // ---- height and weight ----

    private Object addHistory(Http.Req r) {
        JsonObject b = r.json();
        Model.Child c = visible(s, r.user, Json.str(b, "child_id"));
        boolean weight = b.has("weight");
        String value = Json.str(b, weight ? "weight" : "height", "").trim();
        if (value.isEmpty()) {
            throw new Http.Fail(400, "height or weight missing");
        }
        try {
            Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new Http.Fail(400, "not a number: " + value);
        }
        Model.History h = new Model.History();
        h.id = s.newId();
        h.value = value;
        h.historyDate = Json.str(b, "history_date", "");
        (weight ? c.weights : c.heights).add(h);
        return null;
    }

    private Object history(Http.Req r, String kind) {
        Model.Child c = visible(s, r.user, r.param("id"));
        JsonArray data = new JsonArray();
        List<Model.History> entries = kind.equals("height") ? c.heights : c.weights;
        for (int i = entries.size() - 1; i >= 0; i--) {
            Model.History h = entries.get(i);
            data.add(Json.o("_id", h.id, kind, h.value, "created_at", h.historyDate));
        }
        return Json.o("data", data);
    }

    /** DELETE childhistory: history is "height" or "weight"; an entry already gone is fine. */
    private Object deleteHistory(Http.Req r) {
        JsonObject b = r.json();
        Model.Child c = visible(s, r.user, Json.str(b, "child_id"));
        String id = Json.str(b, "historyId", "");
        (Json.str(b, "history", "").equals("weight") ? c.weights : c.heights).removeIf(h -> h.id.equals(id));
        return null;
    }

    // ---- milestones ----

    private JsonObject milestone(String id) {
        for (JsonElement e : s.milestoneCatalogue) {
            if (Json.str(e.getAsJsonObject(), "_id", "").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject userMilestoneJson(Model.UserMilestone m) {
        Model.Memory memory = s.memories.get(m.memoriesId);
        return Json.o("_id", m.id, "milestoneId", m.milestoneId, "date", StubServer.format(m.date, "MMM dd yyyy"),
                "isDeleted", false, "imageUrl", memory == null ? "" : memory.resizedImageUrl);
    }

    private Object achieved(Http.Req r) {
        Model.Child c = visible(s, r.user, r.query("childId"));
        JsonArray list = new JsonArray();
        for (Model.UserMilestone m : s.userMilestones.values()) {
            if (c.id.equals(m.childId)) {
                list.add(userMilestoneJson(m));
            }
        }
        return Json.o("milestoneList", list);
    }

    private Object achieve(Http.Req r) {
        JsonObject b = Json.obj(r.json(), "milestone");
        if (b == null) {
            throw new Http.Fail(400, "milestone missing");
        }
        Model.Child c = visible(s, r.user, Json.str(b, "childId"));
        String milestoneId = Json.str(b, "milestoneId", "");
        if (milestone(milestoneId) == null) {
            throw new Http.Fail(404, "No such milestone");
        }
        s.userMilestones.values().removeIf(m -> m.childId.equals(c.id) && m.milestoneId.equals(milestoneId));
        Model.UserMilestone m = new Model.UserMilestone();
        // The app files the milestone under the id of the memory it posted for it.
        m.id = Json.str(b, "_id");
        m.milestoneId = milestoneId;
        m.childId = c.id;
        m.date = StubServer.millis(Json.str(b, "date"), System.currentTimeMillis());
        m.memoriesId = m.id;
        s.userMilestones.put(m.id, m);
        return null;
    }

    private Model.UserMilestone mine(Http.Req r, String id) {
        Model.UserMilestone m = s.userMilestones.get(id);
        if (m != null) {
            visible(s, r.user, m.childId);
        }
        return m;
    }

    private Object changeDate(Http.Req r) {
        JsonObject b = r.json();
        Model.UserMilestone m = mine(r, Json.str(b, "_id"));
        if (m == null) {
            throw new Http.Fail(404, "No such milestone");
        }
        m.date = StubServer.millis(Json.str(b, "dateinmil"), m.date);
        Model.Memory memory = s.memories.get(m.memoriesId);
        if (memory != null) {
            memory.picCreationDate = String.valueOf(m.date);
        }
        return null;
    }

    private Object uncheck(Http.Req r) {
        Model.UserMilestone m = mine(r, r.param("id"));
        if (m != null) {
            s.userMilestones.remove(m.id);
        }
        return null;
    }
}
