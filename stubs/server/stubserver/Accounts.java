// Part of the replacement for the app's REST server, which can't be had here (see StubServer).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import static stubserver.StubServer.Auth.NONE;
import static stubserver.StubServer.Auth.SESSION;
import static stubserver.StubServer.Auth.VERIFIED;

/**
 * Sign-up, login, OTP, account updates, referrers, rewards, subscriptions and payments.
 */
final class Accounts {

    private final StubServer s;

    Accounts(StubServer s) {
        this.s = s;
    }

    void register() {
        s.route("POST", "authenticate/register", NONE, this::signUp);
        s.route("POST", "authenticate/login", NONE, this::login);
        s.route("POST", "authenticate/resend_otp", SESSION, this::resendOtp);
        s.route("POST", "authenticate/verify_otp", SESSION, this::verifyOtp);
        s.route("DELETE", "user/{phone}", SESSION, this::deleteUser);
        s.route("PUT", "user/changeName", VERIFIED, this::changeDetails);
        s.route("POST", "user/uploadUserDisplayPic", VERIFIED, this::uploadPicture);
        s.route("POST", "referrer", NONE, r -> saveReferrer(r, Json.str(r.json(), "device_id", "").trim()));
        s.route("PUT", "referrer/{device_id}", VERIFIED, r -> saveReferrer(r, r.param("device_id")));
        s.route("GET", "babymiles", VERIFIED, this::rewardCatalogue);
        s.route("POST", "userbabymiles", VERIFIED, this::chooseReward);
        s.route("POST", "userbabymiles/redeem", VERIFIED, this::redeem);
        s.route("GET", "babydiarysubscription", VERIFIED, this::packages);
        s.route("POST", "babydiarysubscription", VERIFIED, this::startSubscription);
        s.route("POST", "babydiary/buynowBookyboo", VERIFIED, this::orderBook);
        s.route("GET", "payment/{id}", NONE, this::paymentPage);
        s.route("GET", "files/{name}", NONE, this::file);
    }

    static JsonObject userModel(Model.User u) {
        return Json.o("name", u.name, "phone", u.phone, "countryCode", u.countryCode, "email", u.email);
    }

    /** Opens a session and answers it in the body and as the token cookie. */
    private Http.Resp signedIn(Model.User u, boolean verified, JsonObject body) {
        Model.Session session = new Model.Session();
        session.token = s.newToken();
        session.userId = u.id;
        session.verified = verified;
        s.sessions.put(session.token, session);
        body.addProperty("token", session.token);
        return Http.Resp.json(200, body).header("Set-Cookie", "token=" + session.token + "; Path=/");
    }

    private Object signUp(Http.Req r) {
        JsonObject b = r.json();
        String phone = Json.str(b, "phone", "").trim();
        String email = Json.str(b, "email", "").trim();
        boolean facebook = "FACEBOOK".equalsIgnoreCase(Json.str(b, "signUpFrom", ""));
        if (StubServer.digits(phone).isEmpty()) {
            return Json.o("success", false, "status", "Please enter a valid phone number!");
        }
        Model.User u = s.userByPhone(phone);
        if (u != null && u.verified) {
            return Json.o("success", false, "status", "This phone number is already registered! Please login.");
        }
        if (facebook && !email.isEmpty()) {
            for (Model.User other : s.users.values()) {
                if (other != u && email.equalsIgnoreCase(other.email)) {
                    return Json.o("success", false, "status", "This e-mail is already registered! Please login.");
                }
            }
        }
        if (u == null) {
            u = new Model.User();
            u.id = s.newId();
            s.users.put(u.id, u);
        }
        u.name = Json.str(b, "name", "").trim();
        u.phone = phone;
        u.countryCode = Json.str(b, "countryCode", "");
        u.email = email;
        u.facebookId = Json.str(b, "facebookId", "");
        u.firebaseToken = Json.str(b, "firebaseToken", "");
        u.signUpFrom = facebook ? "FACEBOOK" : "DEFAULT";
        if (Json.obj(b, "deviceDetails") != null) {
            u.device = Json.obj(b, "deviceDetails");
        }
        u.verified = facebook;
        boolean invited = People.acceptInvites(s, u);
        if (!facebook) {
            u.otp = s.newOtp();
            s.sendSms(u.phone, u.otp);
        }
        return signedIn(u, facebook, Json.o("success", true, "model", userModel(u), "invited", invited));
    }

    private Object login(Http.Req r) {
        JsonObject b = r.json();
        boolean facebook = Json.bool(b, "facebookLogin");
        Model.User found = null;
        if (facebook) {
            String email = Json.str(b, "email", "").trim();
            for (Model.User u : s.users.values()) {
                if (!email.isEmpty() && email.equalsIgnoreCase(u.email)) {
                    found = u;
                }
            }
        } else {
            found = s.userByPhone(Json.str(b, "phone", ""));
        }
        if (found == null || (!facebook && !found.verified)) {
            return Json.o("success", false, "status", "User not found!");
        }
        String token = Json.str(b, "firebaseToken");
        if (token != null) {
            found.firebaseToken = token;
        }
        if (Json.obj(b, "deviceDetails") != null) {
            found.device = Json.obj(b, "deviceDetails");
        }
        // A phone login is confirmed by the OTP the app asks for next; Facebook vouches for its own.
        return signedIn(found, facebook, Json.o("success", true, "model", userModel(found)));
    }

    private Object resendOtp(Http.Req r) {
        r.user.otp = s.newOtp();
        s.sendSms(r.user.phone, r.user.otp);
        return Json.o("success", true);
    }

    private Object verifyOtp(Http.Req r) {
        String otp = Json.str(r.json(), "otp", "").trim();
        if (r.user.otp == null || !r.user.otp.equals(otp)) {
            return Json.o("success", false);
        }
        r.user.otp = null;
        r.user.verified = true;
        r.session.verified = true;
        return Json.o("success", true);
    }

    /** Removes an account whose sign-up was never finished ("change number"). */
    private Object deleteUser(Http.Req r) {
        if (!StubServer.samePhone(r.user.phone, r.param("phone"))) {
            throw new Http.Fail(403, "You can only delete your own account");
        }
        if (r.user.verified) {
            throw new Http.Fail(403, "Only an unfinished sign-up can be deleted");
        }
        String id = r.user.id;
        s.users.remove(id);
        s.sessions.values().removeIf(x -> x.userId.equals(id));
        s.following.remove(id);
        for (java.util.Set<String> f : s.following.values()) {
            f.remove(id);
        }
        for (Model.Child c : s.children.values()) {
            c.motherUserId = id.equals(c.motherUserId) ? "" : c.motherUserId;
            c.fatherUserId = id.equals(c.fatherUserId) ? "" : c.fatherUserId;
        }
        for (Model.Invite i : s.invites) {
            if (id.equals(i.userId)) {
                i.userId = null;
            }
        }
        return null;
    }

    /** PUT user/changeName: every update model goes here; only the keys present change. */
    private Object changeDetails(Http.Req r) {
        applyDetails(r.user, r.json());
        return null;
    }

    private static void applyDetails(Model.User u, JsonObject b) {
        String name = Json.str(b, "userName");
        if (name != null && !name.trim().isEmpty()) {
            u.name = name.trim();
        }
        u.email = Json.str(b, "email", u.email);
        u.firebaseToken = Json.str(b, "firebaseToken", u.firebaseToken);
        u.feedback = Json.str(b, "feedback", u.feedback);
        u.rating = Json.str(b, "rating", u.rating);
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            if (e.getKey().startsWith("device") || e.getKey().startsWith("version")) {
                u.device.add(e.getKey(), e.getValue());
            }
        }
    }

    private Object uploadPicture(Http.Req r) {
        applyDetails(r.user, r.partJson("user"));
        Http.Part picture = r.file("picture");
        if (picture != null) {
            r.user.pic = s.store(picture, "user-" + s.newId());
        }
        return null;
    }

    /** POST referrer (maybe before login) and PUT referrer/{device_id}: the install's referrer, and its user once known. */
    private Object saveReferrer(Http.Req r, String device) {
        if (device.isEmpty()) {
            throw new Http.Fail(400, "device_id missing");
        }
        Model.Referrer ref = s.referrers.computeIfAbsent(device, d -> new Model.Referrer());
        ref.referrer = Json.str(r.json(), "referrer_str", ref.referrer);
        if (r.user != null) {
            ref.userId = r.user.id;
        }
        return null;
    }

    // ---- baby miles rewards ----

    JsonObject product(String id) {
        for (JsonElement e : s.rewardProducts) {
            if (Json.str(e.getAsJsonObject(), "_id", "").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The chosen reward, or the cheapest one while none is chosen. */
    JsonObject target(Model.User u) {
        JsonObject chosen = product(u.targetProductId);
        if (chosen != null) {
            return chosen;
        }
        JsonObject cheapest = null;
        for (JsonElement e : s.rewardProducts) {
            JsonObject p = e.getAsJsonObject();
            if (cheapest == null || p.get("miles_required").getAsInt() < cheapest.get("miles_required").getAsInt()) {
                cheapest = p;
            }
        }
        return cheapest;
    }

    int milesStillRequired(Model.User u) {
        return Math.max(0, target(u).get("miles_required").getAsInt() - s.miles(u.id));
    }

    private Object rewardCatalogue(Http.Req r) {
        return Json.o("data", Json.o("products", s.rewardProducts, "faq", s.rewardFaq));
    }

    private Object chooseReward(Http.Req r) {
        String id = Json.str(r.json(), "product_id");
        if (product(id) == null) {
            throw new Http.Fail(404, "No such reward");
        }
        r.user.targetProductId = id;
        return null;
    }

    private Object redeem(Http.Req r) {
        String email = Json.str(r.json(), "email", "").trim();
        JsonObject target = target(r.user);
        int missing = milesStillRequired(r.user);
        if (missing > 0) {
            throw new Http.Fail(400, "You need " + missing + " more baby miles for " + Json.str(target, "product_name"));
        }
        if (!email.contains("@")) {
            throw new Http.Fail(400, "Invalid email address");
        }
        r.user.milesSpent += target.get("miles_required").getAsInt();
        Model.Order o = order("redeem", r.user, Json.o("email", email, "product_id", Json.str(target, "_id"),
                "product_name", Json.str(target, "product_name"), "miles", target.get("miles_required")), "requested");
        s.sendEmail(email, "Your " + Json.str(target, "product_name") + " reward is on its way (request " + o.id + ")");
        return Json.o("response", "We have received your request for " + Json.str(target, "product_name")
                + ". Details have been sent to " + email + ".");
    }

    Model.Order order(String kind, Model.User u, JsonObject details, String status) {
        Model.Order o = new Model.Order();
        o.id = s.newId();
        o.kind = kind;
        o.userId = u.id;
        o.details = details;
        o.status = status;
        s.orders.add(o);
        return o;
    }

    // ---- subscriptions and payments ----

    private Object packages(Http.Req r) {
        return Json.o("data", s.subscriptionPackages);
    }

    private Object startSubscription(Http.Req r) {
        JsonObject b = r.json();
        String packageId = Json.str(b, "package_id", "");
        JsonObject pack = null;
        for (JsonElement e : s.subscriptionPackages) {
            JsonObject p = e.getAsJsonObject();
            if (packageId.equals(Json.str(p, "package_id"))) {
                pack = p;
            }
        }
        if (pack == null) {
            throw new Http.Fail(404, "No such subscription package");
        }
        b.add("package", pack);
        return payment(order("subscription", r.user, b, "unpaid"));
    }

    private Object orderBook(Http.Req r) {
        return payment(order("book", r.user, r.json(), "unpaid"));
    }

    private Object payment(Model.Order o) {
        return Json.o("url", s.baseUrl() + "payment/" + o.id);
    }

    /** The page a payment URL opens: no payment can be taken here, so the order stays unpaid. */
    private Object paymentPage(Http.Req r) {
        Model.Order found = null;
        for (Model.Order o : s.orders) {
            if (o.id.equals(r.param("id"))) {
                found = o;
            }
        }
        String what = found == null ? "This payment link is unknown."
                : "Order " + found.id + " (" + found.kind + ") is " + found.status + ".";
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment</title></head><body>"
                + "<h1>Payment isn't available here</h1><p>This test server takes no payments. " + what
                + " Nothing was charged and no subscription or purchase was activated.</p></body></html>";
        Http.Resp resp = Http.Resp.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        resp.code = found == null ? 404 : 200;
        return resp;
    }

    private Object file(Http.Req r) {
        Model.StoredFile f = s.files.get(r.param("name"));
        if (f == null) {
            f = Art.placeholder(s, r.param("name"));
        }
        if (f == null) {
            throw new Http.Fail(404, "No such file");
        }
        return Http.Resp.bytes(f.contentType, f.data);
    }
}
