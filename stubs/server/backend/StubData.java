// Stands in for the app's web backend: the kept state (users, check-ins, conventions, interests,
// posts, suggestions) seeded from stubs/server/seed.json, and the JSON answers of every API call.
package backend;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Answers the app's REST calls (the {lang}/ segment and an optional v2/ are already cut off) and the
 * beacon SDK's API. Dates go out as "yyyy-MM-dd'T'HH:mm:ss+hhmm"; seed dates are offsets from today.
 */
final class StubData {

    /** Venues within this distance of the asked point are "near". */
    private static final double NEAR_METERS = 10000;
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx");
    private static final Gson SEED = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    /** A user; the seed's "users" entries use the same keys (facebook_id, hotel_id, ...). */
    static final class User {
        int id;
        String token;
        String name = "";
        String email = "";
        String facebookId = "";
        String image = "";
        boolean blocked;
        Set<Integer> interests = new LinkedHashSet<>();
        int hotelId;
        List<String> conventions = new ArrayList<>();
        double lat;
        double lng;
        String gcmRegistrationId;
        String pcCaddieToken;
        boolean checkedInByEvent;

        boolean isRegistered() {
            return !name.isEmpty() && !email.isEmpty();
        }
    }

    /** A pinboard post or answer; the seed's "posts" entries use the same keys plus hours_ago. */
    static final class Post {
        int id;
        int parentId;
        String author;
        String title = "";
        String text;
        int hoursAgo;
        transient ZonedDateTime date;
        boolean open = true;
        Set<String> subscribers = new HashSet<>();
        Set<String> reporters = new HashSet<>();
    }

    private final JsonObject mSeed;
    private final StubMedia mMedia;
    private final Map<String, User> mUsers = new LinkedHashMap<>();
    private final Map<Integer, Post> mPosts = new TreeMap<>();
    private final List<String> mSuggestions = new ArrayList<>();
    private final Set<String> mBeaconTokens = new HashSet<>();
    private int mNextUserId;
    private int mNextPostId;

    StubData(JsonObject seed, StubMedia media) {
        mSeed = seed;
        mMedia = media;
        for (JsonElement element : seed.getAsJsonArray("users")) {
            User user = SEED.fromJson(element, User.class);
            mUsers.put(user.token, user);
            mNextUserId = Math.max(mNextUserId, user.id);
        }
        for (JsonElement element : seed.getAsJsonArray("posts")) {
            Post post = SEED.fromJson(element, Post.class);
            post.date = ZonedDateTime.now().minusHours(post.hoursAgo).withNano(0);
            mPosts.put(post.id, post);
            mNextPostId = Math.max(mNextPostId, post.id);
        }
    }

    // ============================================= routing ======================================================

    StubServer.Answer answer(StubServer.Request request, List<String> path) {
        String first = path.isEmpty() ? "" : path.get(0);
        if (first.equals("venues") && path.size() == 5 && path.get(1).equals("suggest")) {
            mSuggestions.add(path.get(2) + ", " + path.get(3) + ", " + path.get(4));
            return json("message", "Thank you for the suggestion");
        } else if (first.equals("venues") && path.size() == 3) {
            return venues(parseDouble(path.get(1)), parseDouble(path.get(2)));
        } else if (first.equals("users") && path.size() == 2 && path.get(1).equals("new")) {
            User user = new User();
            user.id = ++mNextUserId;
            user.token = UUID.randomUUID().toString().replace("-", "");
            user.gcmRegistrationId = request.param("gcm_registration_id");
            mUsers.put(user.token, user);
            return userAnswer(user);
        } else if (path.size() < (first.equals("posts") ? 2 : 3) || !(first.equals("users") || first.equals("posts"))) {
            return error(404, "Not found");
        }
        User user = mUsers.get(path.get(1));
        if (user == null) {
            return error(200, "Unknown user token");
        } else if (first.equals("posts")) {
            String action = path.size() > 2 ? path.get(2) : "new";
            String verb = path.size() > 3 ? path.get(3) : request.param("action");
            return posts(request, user, action, verb == null ? "show" : verb);
        }
        String action = path.get(2);
        List<String> rest = path.subList(3, path.size());
        Hotel hotel = checkedHotel(user);
        switch (action) {
            case "activate":
                user.lat = rest.size() == 2 ? parseDouble(rest.get(0)) : user.lat;
                user.lng = rest.size() == 2 ? parseDouble(rest.get(1)) : user.lng;
                user.gcmRegistrationId = request.param("gcm_registration_id");
                return userAnswer(user);
            case "show":
                return userAnswer(user);
            case "update":
                return updateUser(request, user);
            case "external_url":
                return externalUrl(request, user);
            case "pc_caddie_login":
                return pcCaddieLogin(request, user);
            case "weather":
                return StubServer.Answer.text(200, "text/xml; charset=utf-8", hotel == null ? mMedia.weatherXml(user.lat, user.lng)
                        : mMedia.weatherXml(hotel.json.get("lat").getAsDouble(), hotel.json.get("lng").getAsDouble()));
            case "checkin":
            case "checkout":
                if (request.method.equals("DELETE")) {
                    user.hotelId = 0;
                    return json("message", "Checked out");
                }
                return action.equals("checkin") ? checkIn(request, user) : error(404, "Not found");
            case "hotel":
                return hotel == null ? error(200, "No venue checked in") : json(user.checkedInByEvent ? "event" : "property", hotel.out(user));
            case "conventions":
                return conventions(request, user, rest);
            case "messages":
                if (hotel == null) {
                    return error(200, "No venue checked in");
                }
                JsonArray messages = new JsonArray();
                for (JsonElement activity : mSeed.getAsJsonArray("activities")) {
                    JsonObject seed = activity.getAsJsonObject();
                    if (seed.get("_hotel_id").getAsInt() == hotel.id && inPlaces(seed, request)) {
                        messages.add(wrap("message", message(seed, user)));
                    }
                }
                return json("messages", messages);
            case "nodes":
                return json("nodes", nodes(mSeed.getAsJsonArray("nodes"), request));
            case "offers":
                return json("offers", out(mSeed.get("offers")));
            case "interests":
                return interests(request, user, rest.isEmpty() ? null : rest.get(0));
            default:
                return error(404, "Not found");
        }
    }

    // ============================================= users ========================================================

    private StubServer.Answer updateUser(StubServer.Request request, User user) {
        String name = request.param("user[name]");
        String email = request.param("user[email]");
        if (isEmpty(name) || isEmpty(email)) {
            return error(200, "Name and e-mail are required");
        } else if (!email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return error(200, "Email is invalid");
        }
        user.name = name;
        user.email = email;
        if (request.param("user[facebook_id]") != null) {
            user.facebookId = request.param("user[facebook_id]");
        }
        StubServer.Part image = request.files.get("user[image]");
        if (image != null && image.bytes.length > 0) {
            user.image = mMedia.storeUpload(image);
        }
        return userAnswer(user);
    }

    private StubServer.Answer userAnswer(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("token", user.token);
        json.addProperty("name", user.name);
        json.addProperty("email", user.email);
        json.addProperty("facebook_id", user.facebookId);
        if (!user.image.isEmpty()) {
            json.addProperty("image", user.image);
        }
        json.addProperty("is_registered", user.isRegistered());
        return json("user", json);
    }

    private StubServer.Answer externalUrl(StubServer.Request request, User user) {
        String extId = request.param("ext_id");
        if (isEmpty(extId)) {
            return error(200, "ext_id is required");
        } else if (extId.startsWith("pc_caddie") && (user.pcCaddieToken == null || !user.pcCaddieToken.equals(request.param("options[token]")))) {
            return error(200, "PC Caddie login required");
        }
        return json("external_url", StubServer.BASE + "/media/external/" + extId.replaceAll("[^A-Za-z0-9_.:-]", "_"));
    }

    private StubServer.Answer pcCaddieLogin(StubServer.Request request, User user) {
        for (JsonElement element : mSeed.getAsJsonArray("pc_caddie_accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("email").getAsString().equalsIgnoreCase(String.valueOf(request.param("email")))
                    && account.get("password").getAsString().equals(request.param("password"))) {
                user.pcCaddieToken = account.get("token").getAsString();
                JsonObject json = status("success", null);
                json.addProperty("token", user.pcCaddieToken);
                json.addProperty("iv", account.get("iv").getAsString());
                return StubServer.Answer.json(json);
            }
        }
        return error(200, "Wrong e-mail or password");
    }

    // ============================================= venues =======================================================

    /** A seed venue. */
    private static final class Hotel {
        final int id;
        final JsonObject json;

        Hotel(JsonElement json) {
            this.json = json.getAsJsonObject();
            this.id = this.json.get("id").getAsInt();
        }

        double distance(double lat, double lng) {
            return meters(lat, lng, json.get("lat").getAsDouble(), json.get("lng").getAsDouble());
        }

        JsonObject out(double lat, double lng) {
            JsonObject hotel = StubData.out(json).getAsJsonObject();
            hotel.add("checkin_is_internal", json.get("check_in_is_internal"));
            hotel.addProperty("distance", Math.round(distance(lat, lng)));
            return hotel;
        }

        JsonObject out(User user) {
            return out(user.lat, user.lng);
        }
    }

    private List<Hotel> hotels() {
        List<Hotel> hotels = new ArrayList<>();
        for (JsonElement element : mSeed.getAsJsonArray("hotels")) {
            hotels.add(new Hotel(element));
        }
        return hotels;
    }

    private Hotel checkedHotel(User user) {
        for (Hotel hotel : hotels()) {
            if (hotel.id == user.hotelId) {
                return hotel;
            }
        }
        return null;
    }

    private StubServer.Answer venues(double lat, double lng) {
        List<Hotel> hotels = hotels();
        hotels.sort((a, b) -> Double.compare(a.distance(lat, lng), b.distance(lat, lng)));
        JsonObject venues = new JsonObject();
        venues.add("near", new JsonArray());
        venues.add("other", new JsonArray());
        for (Hotel hotel : hotels) {
            venues.getAsJsonArray(hotel.distance(lat, lng) <= NEAR_METERS ? "near" : "other").add(wrap("property", hotel.out(lat, lng)));
        }
        return json("venues", venues);
    }

    private StubServer.Answer checkIn(StubServer.Request request, User user) {
        String eventToken = request.param("event_token");
        String id = eventToken != null ? eventToken : request.param("property_id");
        if (isEmpty(id)) {
            return error(200, "property_id or event_token is required");
        }
        for (Hotel hotel : hotels()) {
            if (id.equals(String.valueOf(hotel.id)) || (eventToken != null && id.equalsIgnoreCase(hotel.json.get("_event_token").getAsString()))) {
                user.hotelId = hotel.id;
                user.checkedInByEvent = eventToken != null;
                if (request.param("lat") != null && request.param("lng") != null) {
                    user.lat = parseDouble(request.param("lat"));
                    user.lng = parseDouble(request.param("lng"));
                }
                if (request.param("gcm_registration_id") != null) {
                    user.gcmRegistrationId = request.param("gcm_registration_id");
                }
                return json(user.checkedInByEvent ? "event" : "property", hotel.out(user));
            }
        }
        return error(200, "Unknown venue");
    }

    // ============================================= messages, conventions, nodes =================================

    private JsonObject message(JsonObject seed, User user) {
        JsonObject message = out(seed).getAsJsonObject();
        // A user who has chosen no interests is not narrowed: the app filters by "relevant" by default.
        boolean relevant = user.interests.isEmpty();
        for (JsonElement interest : seed.getAsJsonArray("_interests")) {
            relevant |= user.interests.contains(interest.getAsInt());
        }
        message.addProperty("relevant_for_user", relevant);
        // in km, as the app shows it and filters by it
        message.addProperty("distance", Math.round(meters(user.lat, user.lng, seed.get("lat").getAsDouble(), seed.get("lng").getAsDouble()) / 100) / 10.0);
        return message;
    }

    /** Items with a "_place_id" other than 0 are kept only when places[] is absent or names it. */
    private static boolean inPlaces(JsonObject seed, StubServer.Request request) {
        List<String> places = request.params("places[]");
        int place = seed.has("_place_id") ? seed.get("_place_id").getAsInt() : 0;
        return places.isEmpty() || place == 0 || places.contains(String.valueOf(place));
    }

    private JsonObject convention(String code) {
        for (JsonElement element : mSeed.getAsJsonArray("conventions")) {
            if (element.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private StubServer.Answer conventions(StubServer.Request request, User user, List<String> rest) {
        JsonObject convention = convention(rest.isEmpty() ? request.param("convention_code") : rest.get(0));
        if (rest.isEmpty() && !request.method.equals("POST")) {
            return user.conventions.isEmpty() ? error(200, "No conventions") : StubServer.Answer.json(conventionList(user));
        } else if (rest.isEmpty() && isEmpty(request.param("convention_code"))) {
            return error(200, "convention_code is required");
        } else if (convention == null) {
            return error(200, "Unknown convention code");
        }
        String code = convention.get("code").getAsString();
        if (rest.isEmpty()) {
            if (!user.conventions.contains(code)) {
                user.conventions.add(code);
            }
            JsonObject json = conventionList(user);
            json.add("convention", conventionOut(convention));
            return StubServer.Answer.json(json);
        } else if (!user.conventions.contains(code)) {
            return error(200, "Not signed in to this convention");
        } else if (rest.size() == 1 && request.method.equals("DELETE")) {
            user.conventions.remove(code);
            return StubServer.Answer.json(conventionList(user));
        } else if (rest.size() == 2 && rest.get(1).equals("messages")) {
            JsonArray messages = new JsonArray();
            for (JsonElement element : convention.getAsJsonArray("messages")) {
                if (inPlaces(element.getAsJsonObject(), request)) {
                    JsonObject message = message(element.getAsJsonObject(), user);
                    message.addProperty("convention_id", code);
                    messages.add(wrap("message", message));
                }
            }
            return json("messages", messages);
        }
        return error(404, "Not found");
    }

    private JsonObject conventionList(User user) {
        JsonArray list = new JsonArray();
        for (String code : user.conventions) {
            list.add(conventionOut(convention(code)));
        }
        JsonObject json = status("success", null);
        json.add("conventions", list);
        return json;
    }

    private static JsonObject conventionOut(JsonObject convention) {
        JsonObject json = out(convention).getAsJsonObject();
        json.remove("messages");
        return json;
    }

    /** The directory tree without the leaves outside places[]; documents get their file's size. */
    private JsonArray nodes(JsonArray seedNodes, StubServer.Request request) {
        JsonArray nodes = new JsonArray();
        for (JsonElement element : seedNodes) {
            Map.Entry<String, JsonElement> node = element.getAsJsonObject().entrySet().iterator().next();
            JsonObject seed = node.getValue().getAsJsonObject();
            if (!inPlaces(seed, request)) {
                continue;
            }
            JsonObject json = out(seed).getAsJsonObject();
            // Folders and recipes are named by "name", the other kinds by "title": both keys go out.
            json.add(json.has("name") ? "title" : "name", json.has("name") ? json.get("name") : json.get("title"));
            if (node.getKey().equals("folder")) {
                json.add("children", nodes(seed.getAsJsonArray("children"), request));
            } else if (json.has("data_url")) {
                String url = json.get("data_url").getAsString();
                byte[] file = mMedia.file(url.substring(url.lastIndexOf('/') + 1));
                json.addProperty("size", file == null ? 0 : file.length);
            }
            nodes.add(wrap(node.getKey(), json));
        }
        return nodes;
    }

    // ============================================= interests ====================================================

    private StubServer.Answer interests(StubServer.Request request, User user, String next) {
        if (next == null && (request.method.equals("PUT") || request.method.equals("POST"))) {
            // PUT users/{t}/interests with interests[]: the new choice (none sent clears it).
            user.interests.clear();
            for (String id : request.params("interests[]")) {
                if (parseInt(id) != 0) {
                    user.interests.add(parseInt(id));
                }
            }
        }
        boolean all = "all".equals(next);
        JsonArray list = new JsonArray();
        for (JsonElement element : mSeed.getAsJsonArray("interests")) {
            JsonObject seed = element.getAsJsonObject();
            JsonArray interests = new JsonArray();
            for (JsonElement interest : seed.getAsJsonArray("interests")) {
                JsonObject json = interest.getAsJsonObject().deepCopy();
                json.addProperty("value", user.interests.contains(json.get("id").getAsInt()));
                if (all || json.get("value").getAsBoolean()) {
                    (all ? interests : list).add(json);
                }
            }
            if (all) {
                JsonObject group = new JsonObject();
                group.add("id", seed.get("id"));
                group.add("name", seed.get("name"));
                group.add("interests", interests);
                list.add(wrap("group", group));
            }
        }
        return next == null || all ? json("interests", list) : error(404, "Not found");
    }

    // ============================================= pinboard =====================================================

    private StubServer.Answer posts(StubServer.Request request, User user, String action, String verb) {
        if (action.equals("all") && request.method.equals("DELETE")) {
            user.name = "";
            user.email = "";
            user.facebookId = "";
            user.image = "";
            for (Post post : new ArrayList<>(mPosts.values())) {
                if (post.author.equals(user.token)) {
                    removePost(post.id);
                }
            }
            return userAnswer(user);
        } else if (user.blocked) {
            return StubServer.Answer.json(403, status("blocked_user", "You are blocked from the pinboard"));
        } else if (!user.isRegistered()) {
            return StubServer.Answer.json(403, status("registration_required", "Please register to use the pinboard"));
        } else if (action.equals("all") || action.equals("my")) {
            List<Post> roots = new ArrayList<>();
            for (Post post : mPosts.values()) {
                if (post.parentId == 0 && (action.equals("all") || post.author.equals(user.token) || post.subscribers.contains(user.token))) {
                    roots.add(post);
                }
            }
            roots.sort((a, b) -> lastDate(b).compareTo(lastDate(a)));
            JsonArray list = new JsonArray();
            for (Post post : roots) {
                list.add(postOut(post, user));
            }
            return json("posts", list);
        } else if (action.equals("new")) {
            return newPost(request, user);
        }
        Post post = mPosts.get(parseInt(action));
        if (post == null) {
            return error(200, "Unknown post");
        }
        Post root = root(post);
        if (verb.equals("subscribe") || verb.equals("unsubscribe")) {
            if (verb.equals("subscribe")) {
                root.subscribers.add(user.token);
            } else {
                root.subscribers.remove(user.token);
            }
        } else if (verb.equals("close") || verb.equals("reopen")) {
            if (!root.author.equals(user.token)) {
                return error(200, "Only the author can close or reopen this post");
            }
            root.open = verb.equals("reopen");
        } else if (verb.equals("report")) {
            if (post.author.equals(user.token)) {
                return error(200, "You cannot report your own post");
            }
            post.reporters.add(user.token);
        } else if (!verb.equals("show")) {
            return error(404, "Not found");
        }
        return json("post", postOut(root, user));
    }

    private StubServer.Answer newPost(StubServer.Request request, User user) {
        String title = request.param("post[title]");
        String text = request.param("post[text]");
        Post parent = mPosts.get(parseInt(request.param("post[parent_id]")));
        if (isEmpty(text) || (parent == null && isEmpty(title))) {
            return error(200, "Title and text are required");
        } else if (parent != null && !root(parent).open) {
            return error(200, "This post is closed");
        }
        Post post = new Post();
        post.id = ++mNextPostId;
        post.parentId = parent == null ? 0 : parent.id;
        post.author = user.token;
        post.title = title == null ? "" : title;
        post.text = text;
        post.date = ZonedDateTime.now().withNano(0);
        mPosts.put(post.id, post);
        root(post).subscribers.add(user.token);
        return json("post", postOut(root(post), user));
    }

    private Post root(Post post) {
        while (post.parentId != 0 && mPosts.containsKey(post.parentId)) {
            post = mPosts.get(post.parentId);
        }
        return post;
    }

    private List<Post> answers(Post post) {
        List<Post> answers = new ArrayList<>();
        for (Post candidate : mPosts.values()) {
            if (candidate.parentId == post.id) {
                answers.add(candidate);
            }
        }
        return answers;
    }

    private ZonedDateTime lastDate(Post post) {
        ZonedDateTime last = post.date;
        for (Post answer : answers(post)) {
            ZonedDateTime date = lastDate(answer);
            last = date.isAfter(last) ? date : last;
        }
        return last;
    }

    private void removePost(int id) {
        Post post = mPosts.remove(id);
        if (post != null) {
            for (Post answer : answers(post)) {
                removePost(answer.id);
            }
        }
    }

    private JsonObject postOut(Post post, User viewer) {
        User author = mUsers.get(post.author);
        Post root = root(post);
        String image = author != null && !author.image.isEmpty() ? author.image : StubServer.BASE + "/media/img/avatar-" + post.author + ".png";
        JsonObject json = new JsonObject();
        json.addProperty("id", post.id);
        json.addProperty("parent_id", post.parentId);
        json.addProperty("title", post.title.isEmpty() ? root.title : post.title);
        json.addProperty("text", post.text);
        json.addProperty("profile_name", author == null || author.name.isEmpty() ? "Guest" : author.name);
        json.addProperty("image", image);
        json.addProperty("thumb", image);
        json.addProperty("updated_at", lastDate(post).format(DATE));
        json.addProperty("subscribed", root.subscribers.contains(viewer.token));
        json.addProperty("open", root.open);
        json.addProperty("closable", post == root && post.author.equals(viewer.token));
        json.addProperty("reportable", !post.author.equals(viewer.token) && !post.reporters.contains(viewer.token));
        JsonArray answers = new JsonArray();
        for (Post answer : answers(post)) {
            answers.add(postOut(answer, viewer));
        }
        json.addProperty("answer_count", answers.size());
        json.add("answers", answers);
        return json;
    }

    // ============================================= beacon SDK API ===============================================

    StubServer.Answer beaconApi(StubServer.Request request, List<String> path) {
        String call = path.size() == 1 ? path.get(0) : "";
        if (call.equals("login_as_guest")) {
            if (isEmpty(request.header("customertoken"))) {
                return error(401, "customertoken header is required");
            }
            String token = UUID.randomUUID().toString();
            mBeaconTokens.add(token);
            return StubServer.Answer.json(wrap("auth_token", new JsonPrimitive(token)));
        } else if (!mBeaconTokens.contains(request.header("authToken"))) {
            return error(401, "Unknown authToken");
        } else if (call.equals("beacons")) {
            return StubServer.Answer.json(out(mSeed.get("beacons")));
        } else if (call.equals("maps")) {
            JsonArray maps = new JsonArray();
            maps.add(wrap("image_url", new JsonPrimitive(StubMedia.MAP_PATH)));
            return StubServer.Answer.json(maps);
        }
        return error(404, "Not found");
    }

    // ============================================= helpers ======================================================

    /** A copy without the "_" keys; "_start_days"/"_start_time"/"_duration_minutes" become start and end. */
    static JsonElement out(JsonElement element) {
        if (element.isJsonArray()) {
            JsonArray array = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                array.add(out(item));
            }
            return array;
        } else if (!element.isJsonObject()) {
            return element;
        }
        JsonObject seed = element.getAsJsonObject();
        JsonObject json = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            if (!entry.getKey().startsWith("_")) {
                json.add(entry.getKey(), out(entry.getValue()));
            }
        }
        if (seed.has("_start_days")) {
            ZonedDateTime start = LocalDate.now().plusDays(seed.get("_start_days").getAsLong())
                    .atTime(LocalTime.parse(seed.get("_start_time").getAsString())).atZone(ZoneId.systemDefault());
            json.addProperty("start", start.format(DATE));
            json.addProperty("end", start.plusMinutes(seed.get("_duration_minutes").getAsLong()).format(DATE));
        }
        return json;
    }

    static JsonObject status(String status, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        if (message != null) {
            json.addProperty("message", message);
        }
        return json;
    }

    static StubServer.Answer error(int code, String message) {
        return StubServer.Answer.json(code, status("error", message));
    }

    /** A success answer with one more key. */
    private static StubServer.Answer json(String key, Object value) {
        JsonObject json = status("success", null);
        if (value instanceof JsonElement) {
            json.add(key, (JsonElement) value);
        } else {
            json.addProperty(key, String.valueOf(value));
        }
        return StubServer.Answer.json(json);
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject json = new JsonObject();
        json.add(key, value);
        return json;
    }

    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double parseDouble(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int parseInt(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
