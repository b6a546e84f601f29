// Stand-in for the game's REST backend: the in-memory state behind BackendStandIn. A game's server
// is not rebuilt here; this is a plain stand-in so the app runs. It is seeded from seed.json and
// turns its records into the JSON shapes the app's model classes read.
package la.ideaworks.clashoffans.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

final class BackendState {

    static final class User {
        String uuid, name, email, password = "", tempPassword = "", country = "", sponsor = "";
        String favTeam = "", favPlayer = "", activationCode = "", unlockCode = "", avatarPath;
        Date codeExpires = new Date(0);
        boolean activated, locked;
        int failures;
        final List<Entry> credits = new ArrayList<>();
        final List<Entry> points = new ArrayList<>();
        final List<Attempt> attempts = new ArrayList<>();
        final Map<String, String> answers = new LinkedHashMap<>(); // question uuid -> option uuid
        final Set<String> attended = new HashSet<>();
        final Map<String, String> devices = new HashMap<>();
        final Map<String, String> providers = new HashMap<>();
    }

    /** A credit or point movement; kind is one of attempt, answer, favorite, attendance, gift. */
    static final class Entry {
        final String kind, by;
        final int quantity;
        final Date at;

        Entry(String kind, String by, int quantity, Date at) {
            this.kind = kind;
            this.by = by;
            this.quantity = quantity;
            this.at = at;
        }
    }

    static final class Attempt {
        final String match;
        final int score1, score2;
        final Date at;

        Attempt(String match, int score1, int score2, Date at) {
            this.match = match;
            this.score1 = score1;
            this.score2 = score2;
            this.at = at;
        }
    }

    static final class Match {
        String uuid, stage, team1, team2, location;
        int number, score1, score2;
        Date start;
        boolean processed;
        JsonArray timelines;
    }

    static final class Question {
        JsonObject seed;
        String uuid, stage, kind;
        int reward;
    }

    static final class FanTeam {
        String uuid, name, kind, link = "", passphrase = "", sponsor, image, extra, owner;
        int welcome;
        final Map<String, Date> members = new LinkedHashMap<>(); // user uuid -> joined
    }

    static final class Meeting {
        JsonObject seed;
        String uuid, fan, kind;
        int reward;
        Date start;
    }

    final String base;
    final JsonObject rules;
    final JsonObject tournament;
    final long now0 = System.currentTimeMillis() / 3600000L * 3600000L;
    final SecureRandom random = new SecureRandom();

    final Map<String, JsonObject> groups = new LinkedHashMap<>();
    final Map<String, JsonObject> teams = new LinkedHashMap<>();
    final Map<String, JsonObject> players = new LinkedHashMap<>();
    final Map<String, String> playerTeam = new HashMap<>();
    final Map<String, JsonObject> locations = new LinkedHashMap<>();
    final Map<String, JsonObject> countries = new LinkedHashMap<>();
    final Map<String, JsonObject> sponsors = new LinkedHashMap<>();
    final List<JsonObject> banners = new ArrayList<>();
    final Map<String, Match> matches = new LinkedHashMap<>();
    final Map<String, Question> questions = new LinkedHashMap<>();
    final Map<String, Question> questionOfOption = new HashMap<>();
    final Map<String, FanTeam> fans = new LinkedHashMap<>();
    final Map<String, Meeting> meetings = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>(); // token -> user uuid
    final List<String[]> outbox = new ArrayList<>(); // {email, kind, code}
    final Map<String, byte[]> uploads = new HashMap<>(); // image path -> bytes
    final Map<String, String> uploadTypes = new HashMap<>();

    BackendState(String base) {
        this.base = base;
        JsonObject seed;
        try (InputStream in = BackendState.class.getResourceAsStream("seed.json")) {
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("seed.json of the backend stand-in not readable", e);
        }
        rules = seed.getAsJsonObject("rules");
        tournament = seed.getAsJsonObject("tournament");
        for (JsonElement e : seed.getAsJsonArray("groups")) put(groups, e);
        for (JsonElement e : seed.getAsJsonArray("countries")) put(countries, e);
        for (JsonElement e : seed.getAsJsonArray("locations")) put(locations, e);
        for (JsonElement e : seed.getAsJsonArray("sponsors")) put(sponsors, e);
        for (JsonElement e : seed.getAsJsonArray("banners")) banners.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("teams")) {
            JsonObject t = e.getAsJsonObject();
            put(teams, t);
            for (JsonElement p : t.getAsJsonArray("players")) {
                put(players, p);
                playerTeam.put(s(p.getAsJsonObject(), "uuid"), s(t, "uuid"));
            }
        }
        for (JsonElement e : seed.getAsJsonArray("matches")) {
            JsonObject o = e.getAsJsonObject();
            Match m = new Match();
            m.uuid = s(o, "uuid");
            m.stage = s(o, "stage");
            m.team1 = s(o, "team1");
            m.team2 = s(o, "team2");
            m.location = s(o, "location");
            m.number = o.get("number").getAsInt();
            m.score1 = o.get("score1").getAsInt();
            m.score2 = o.get("score2").getAsInt();
            m.start = hours(o.get("starts_in_hours").getAsInt());
            m.processed = o.get("processed").getAsBoolean();
            m.timelines = o.getAsJsonArray("timelines");
            matches.put(m.uuid, m);
        }
        for (JsonElement e : seed.getAsJsonArray("questions")) {
            JsonObject o = e.getAsJsonObject();
            Question q = new Question();
            q.seed = o;
            q.uuid = s(o, "uuid");
            q.stage = s(o, "stage");
            q.kind = s(o, "kind");
            q.reward = o.get("reward").getAsInt();
            questions.put(q.uuid, q);
            for (JsonElement op : o.getAsJsonArray("options")) questionOfOption.put(s(op.getAsJsonObject(), "uuid"), q);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.uuid = s(o, "uuid");
            u.name = s(o, "name");
            u.email = s(o, "email");
            u.password = s(o, "password");
            u.country = s(o, "country");
            u.sponsor = s(o, "sponsor");
            u.favTeam = s(o, "favorite_team");
            u.favPlayer = s(o, "favorite_player");
            u.activated = o.get("activated").getAsBoolean();
            u.locked = o.has("locked") && o.get("locked").getAsBoolean();
            for (JsonElement c : o.getAsJsonArray("credits")) {
                JsonObject co = c.getAsJsonObject();
                u.credits.add(new Entry("credit", s(co, "by"), co.get("quantity").getAsInt(), days(co.get("days").getAsInt())));
            }
            for (JsonElement c : o.getAsJsonArray("points")) {
                JsonObject po = c.getAsJsonObject();
                u.points.add(new Entry(s(po, "kind"), s(po, "by"), po.get("quantity").getAsInt(), days(po.get("days").getAsInt())));
            }
            for (JsonElement c : o.getAsJsonArray("attempts")) {
                JsonObject ao = c.getAsJsonObject();
                Match m = matches.get(s(ao, "match"));
                u.attempts.add(new Attempt(m.uuid, ao.get("score1").getAsInt(), ao.get("score2").getAsInt(), new Date(m.start.getTime() - 3600000L)));
            }
            users.put(u.uuid, u);
            for (JsonElement c : o.getAsJsonArray("answers")) answer(u, c.getAsString());
            if (!u.activated) u.activationCode = mail(u, "activation");
            if (u.locked) u.unlockCode = mail(u, "unlock");
        }
        for (JsonElement e : seed.getAsJsonArray("fans_teams")) {
            JsonObject o = e.getAsJsonObject();
            FanTeam f = new FanTeam();
            f.uuid = s(o, "uuid");
            f.name = s(o, "name");
            f.kind = s(o, "kind");
            f.link = s(o, "subscribe_link");
            f.passphrase = s(o, "passphrase");
            f.sponsor = s(o, "sponsor");
            f.image = s(o, "image");
            f.extra = s(o, "extra");
            f.welcome = o.has("welcome_credits") ? o.get("welcome_credits").getAsInt() : 0;
            f.owner = o.has("owner") ? byEmail(s(o, "owner")).uuid : "";
            for (JsonElement m : o.getAsJsonArray("members")) f.members.put(byEmail(m.getAsString()).uuid, days(-3));
            fans.put(f.uuid, f);
        }
        for (JsonElement e : seed.getAsJsonArray("meetings")) {
            JsonObject o = e.getAsJsonObject();
            Meeting m = new Meeting();
            m.seed = o;
            m.uuid = s(o, "uuid");
            m.fan = s(o, "fan");
            m.kind = s(o, "kind");
            m.reward = o.get("reward").getAsInt();
            m.start = hours(o.get("starts_in_hours").getAsInt());
            meetings.put(m.uuid, m);
        }
    }

    private static void put(Map<String, JsonObject> map, JsonElement e) {
        map.put(s(e.getAsJsonObject(), "uuid"), e.getAsJsonObject());
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    Date hours(int h) {
        return new Date(now0 + h * 3600000L);
    }

    Date days(int d) {
        return new Date(now0 + d * 86400000L);
    }

    int rule(String key) {
        return rules.get(key).getAsInt();
    }

    // ---- people, sessions and the outbox

    User byEmail(String email) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    String newToken(User u) {
        String token = hex(16);
        sessions.put(token, u.uuid);
        return token;
    }

    String tokenOf(User u) {
        for (Map.Entry<String, String> e : sessions.entrySet()) if (e.getValue().equals(u.uuid)) return e.getKey();
        return newToken(u);
    }

    String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) b.append(String.format("%02x", random.nextInt(256)));
        return b.toString();
    }

    String code() {
        return String.format("%04d", random.nextInt(10000));
    }

    /** Makes a code or password the real service would e-mail, keeps it in the outbox and returns it. */
    String mail(User u, String kind) {
        boolean isCode = kind.equals("activation") || kind.equals("unlock");
        // Reset and temporary-password mails carry a temporary password that signs in beside the
        // user's own one until the password is changed.
        String code = isCode ? code() : "tmp-" + hex(3);
        if (!isCode) u.tempPassword = code;
        u.codeExpires = hours(rule("code_valid_hours") + 1);
        outbox.add(new String[]{u.email, kind, code});
        return code;
    }

    String lastCode(String email, String kind) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            String[] m = outbox.get(i);
            if (m[0].equalsIgnoreCase(email) && (kind == null || m[1].equals(kind))) return m[2];
        }
        return null;
    }

    // ---- rules of the game

    int attemptPoints(Attempt a) {
        Match m = matches.get(a.match);
        if (!m.processed) return 0;
        if (a.score1 == m.score1 && a.score2 == m.score2) return rule("exact_score_points");
        return Integer.signum(a.score1 - a.score2) == Integer.signum(m.score1 - m.score2) ? rule("outcome_points") : 0;
    }

    int credits(User u) {
        int total = 0;
        for (Entry e : u.credits) total += e.quantity;
        return total;
    }

    /** Records an answer and its reward; returns the reward given (0 when wrong or the fallback). */
    int answer(User u, String optionUuid) {
        Question q = questionOfOption.get(optionUuid);
        u.answers.put(q.uuid, optionUuid);
        JsonObject option = option(q, optionUuid);
        if (!(option.has("correct") && option.get("correct").getAsBoolean())) return 0;
        if (q.kind.equals("credits")) u.credits.add(new Entry("credit", "Trivia: " + s(q.seed, "title"), q.reward, new Date()));
        else u.points.add(new Entry("answer", "Trivia: " + s(q.seed, "title"), q.reward, new Date()));
        return q.reward;
    }

    static JsonObject option(Question q, String optionUuid) {
        for (JsonElement e : q.seed.getAsJsonArray("options")) if (s(e.getAsJsonObject(), "uuid").equals(optionUuid)) return e.getAsJsonObject();
        return null;
    }

    FanTeam userTeamOf(User u) {
        for (FanTeam f : fans.values()) if (f.kind.equals("user") && f.members.containsKey(u.uuid)) return f;
        return null;
    }

    // ---- JSON shapes (keys are the @SerializedName values of the app's model classes)

    static String date(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(d);
    }

    /** RegisterResponse.expires_at is read with a literal 'Z' (ActivationCodeActivity). */
    static String utcDate(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }

    JsonObject image(String path) {
        JsonObject o = new JsonObject();
        o.addProperty("attachment_file_name", path.substring(path.lastIndexOf('/') + 1));
        o.addProperty("attachment_content_type", uploadTypes.containsKey(path) ? uploadTypes.get(path) : "image/png");
        o.addProperty("attachment_url", base + path);
        o.addProperty("attachment_file_size", uploads.containsKey(path) ? uploads.get(path).length : BackendStandIn.png(path).length);
        return o;
    }

    private JsonObject copy(JsonObject seed, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (seed.has(k)) o.add(k, seed.get(k).deepCopy());
        return o;
    }

    JsonObject group(String uuid) {
        return copy(groups.get(uuid), "uuid", "short_name", "name");
    }

    JsonObject country(String uuid) {
        JsonObject c = countries.get(uuid);
        JsonObject o = copy(c, "uuid", "name");
        o.add("image", image(s(c, "image")));
        return o;
    }

    JsonObject sponsor(String uuid) {
        JsonObject sp = sponsors.get(uuid);
        JsonObject o = copy(sp, "uuid", "name");
        o.add("image", image(s(sp, "image")));
        o.add("country", country(s(sp, "country")));
        return o;
    }

    JsonObject team(String uuid, boolean full) {
        JsonObject t = teams.get(uuid);
        JsonObject o = copy(t, "uuid", "short_name", "name", "stats");
        o.add("group", group(s(t, "group")));
        o.add("image", image(s(t, "image")));
        o.add("cover", image(s(t, "cover")));
        if (full) {
            JsonArray list = new JsonArray();
            for (JsonElement p : t.getAsJsonArray("players")) list.add(player(s(p.getAsJsonObject(), "uuid"), false));
            o.add("players", list);
            o.add("staffs", t.get("staffs").deepCopy());
        }
        return o;
    }

    JsonObject player(String uuid, boolean withTeam) {
        JsonObject o = copy(players.get(uuid), "uuid", "name", "position", "stats", "links");
        o.add("image", image("images/players/" + uuid + ".png"));
        if (withTeam) o.add("team", team(playerTeam.get(uuid), false));
        return o;
    }

    JsonObject tournamentJson() {
        JsonObject o = copy(tournament, "uuid", "name", "kind", "stage", "stages", "status");
        if (s(tournament, "status").equals("closed")) {
            o.add("team", team(s(tournament, "champion"), false));
            o.add("player", player(s(tournament, "top_scorer"), true));
        }
        return o;
    }

    JsonObject point(String by, int quantity, Date at) {
        JsonObject o = new JsonObject();
        o.addProperty("accumulated_by", by);
        o.addProperty("registered_at", date(at));
        o.addProperty("quantity", quantity);
        return o;
    }

    JsonObject match(Match m, User viewer, boolean withTimelines) {
        JsonObject o = new JsonObject();
        o.addProperty("uuid", m.uuid);
        o.addProperty("stage", m.stage);
        o.addProperty("number", m.number);
        o.addProperty("start_at", date(m.start));
        o.addProperty("due_at", date(new Date(m.start.getTime() + 30 * 60000L)));
        boolean started = m.start.getTime() <= System.currentTimeMillis();
        o.addProperty("score1", started ? m.score1 : 0);
        o.addProperty("score2", started ? m.score2 : 0);
        if (m.processed) {
            o.addProperty("closed_at", date(new Date(m.start.getTime() + 115 * 60000L)));
            o.addProperty("processed_at", date(new Date(m.start.getTime() + 120 * 60000L)));
        }
        o.add("team1", team(m.team1, false));
        o.add("team2", team(m.team2, false));
        o.add("location", copy(locations.get(m.location), "uuid", "name", "city"));
        JsonArray attempts = new JsonArray();
        for (Attempt a : viewer.attempts) {
            if (!a.match.equals(m.uuid)) continue;
            JsonObject ao = new JsonObject();
            ao.addProperty("score_team1", a.score1);
            ao.addProperty("score_team2", a.score2);
            if (m.processed) ao.add("points", point("Pronóstico " + m.uuid, attemptPoints(a), a.at));
            attempts.add(ao);
        }
        o.add("attempts", attempts);
        if (withTimelines) {
            JsonArray events = new JsonArray();
            for (JsonElement e : m.timelines) {
                JsonObject seed = e.getAsJsonObject();
                JsonObject ev = copy(seed, "kind", "color", "minute", "extended", "accumulated", "own", "penalty");
                ev.add("player", player(s(seed, "player"), true));
                events.add(ev);
            }
            o.add("timelines", events);
        }
        return o;
    }

    JsonObject question(Question q, boolean withResults) {
        JsonObject o = copy(q.seed, "uuid", "title", "description", "stage", "kind");
        o.add("sponsor", sponsor(s(q.seed, "sponsor")));
        o.add("options", options(q, withResults));
        return o;
    }

    JsonArray options(Question q, boolean withResults) {
        int total = 0;
        Map<String, Integer> counts = new HashMap<>();
        for (User u : users.values()) {
            String chosen = u.answers.get(q.uuid);
            if (chosen == null) continue;
            total++;
            Integer c = counts.get(chosen);
            counts.put(chosen, c == null ? 1 : c + 1);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : q.seed.getAsJsonArray("options")) {
            JsonObject seed = e.getAsJsonObject();
            JsonObject op = copy(seed, "uuid", "title");
            op.addProperty("fallback", seed.has("fallback") && seed.get("fallback").getAsBoolean());
            if (withResults) {
                op.addProperty("correct", seed.has("correct") && seed.get("correct").getAsBoolean());
                Integer c = counts.get(s(seed, "uuid"));
                JsonObject st = new JsonObject();
                st.addProperty("total", c == null ? 0 : c);
                st.addProperty("percent", total == 0 || c == null ? 0.0 : Math.round(1000.0 * c / total) / 10.0);
                op.add("stats", st);
            }
            list.add(op);
        }
        return list;
    }

    /** User as the app reads it; the token is there only for the user's own sign-in answers. */
    JsonObject user(User u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("uuid", u.uuid);
        o.addProperty("name", u.name);
        o.addProperty("email", u.email);
        o.addProperty("country_uuid", u.country);
        if (token != null) o.addProperty("authentication_token", token);
        if (!u.country.isEmpty()) o.add("country", country(u.country));
        o.add("avatar", image(u.avatarPath != null ? u.avatarPath : "images/avatars/" + u.uuid + ".png"));
        o.addProperty("flag_selection", !u.country.isEmpty());
        if (!u.sponsor.isEmpty()) o.add("sponsor", sponsor(u.sponsor));
        return o;
    }

    JsonObject fan(FanTeam f) {
        JsonObject o = new JsonObject();
        o.addProperty("uuid", f.uuid);
        o.addProperty("name", f.name);
        o.addProperty("kind", f.kind);
        o.addProperty("subscribe_link", f.link);
        // A premium team's passphrase is what unlocks it, so only user teams (shared by their
        // members) carry theirs.
        o.addProperty("passphrase", f.kind.equals("user") ? f.passphrase : "");
        o.addProperty("members", f.members.size());
        if (f.sponsor != null && !f.sponsor.isEmpty()) o.add("sponsor", sponsor(f.sponsor));
        if (f.owner != null && !f.owner.isEmpty()) {
            User owner = users.get(f.owner);
            JsonObject ow = new JsonObject();
            ow.addProperty("uuid", owner.uuid);
            ow.addProperty("name", owner.name);
            ow.add("image", user(owner, null).get("avatar"));
            o.add("owner", ow);
        }
        if (f.image != null && !f.image.isEmpty()) o.add("image", image(f.image));
        if (f.extra != null && !f.extra.isEmpty()) o.add("extra", image(f.extra));
        return o;
    }

    JsonObject membership(FanTeam f, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("registered_at", date(f.members.get(u.uuid)));
        o.add("fan", fan(f));
        return o;
    }

    JsonObject meeting(Meeting m) {
        JsonObject o = copy(m.seed, "uuid", "title", "address", "latitude", "longitude", "kind");
        o.addProperty("start_at", date(m.start));
        o.add("fan", fan(fans.get(m.fan)));
        o.add("image", image(s(m.seed, "image")));
        return o;
    }

    JsonObject stats(User u) {
        int attemptsPoints = 0, successfulAttempts = 0, successfulAnswers = 0;
        JsonArray points = new JsonArray();
        for (Attempt a : u.attempts) {
            int p = attemptPoints(a);
            attemptsPoints += p;
            if (p > 0) {
                successfulAttempts++;
                points.add(point("Pronóstico " + a.match, p, a.at));
            }
        }
        Map<String, Integer> byKind = new HashMap<>();
        for (Entry e : u.points) {
            Integer k = byKind.get(e.kind);
            byKind.put(e.kind, (k == null ? 0 : k) + e.quantity);
            points.add(point(e.by, e.quantity, e.at));
        }
        for (Map.Entry<String, String> a : u.answers.entrySet()) {
            JsonObject op = option(questions.get(a.getKey()), a.getValue());
            if (op.has("correct") && op.get("correct").getAsBoolean()) successfulAnswers++;
        }
        int answers = kind(byKind, "answer"), favorites = kind(byKind, "favorite"), attendances = kind(byKind, "attendance"), gifts = kind(byKind, "gift");
        JsonObject o = new JsonObject();
        JsonArray memberships = new JsonArray();
        for (FanTeam f : fans.values()) if (f.members.containsKey(u.uuid)) memberships.add(membership(f, u));
        o.add("memberships", memberships);
        o.add("points", points);
        o.addProperty("total_points", attemptsPoints + answers + favorites + attendances + gifts);
        o.addProperty("total_credits", credits(u));
        o.addProperty("total_attempts", u.attempts.size());
        o.addProperty("total_answers", u.answers.size());
        o.addProperty("successful_attempts", successfulAttempts);
        o.addProperty("successful_answers", successfulAnswers);
        o.addProperty("total_attempts_points", attemptsPoints);
        o.addProperty("total_answers_points", answers);
        o.addProperty("total_favorites_points", favorites);
        o.addProperty("total_attendances_points", attendances);
        o.addProperty("total_gifts_points", gifts);
        o.add("tournament", copy(tournament, "uuid", "name", "kind", "stage", "stages", "status"));
        o.add("user", user(u, null));
        JsonObject enrolment = new JsonObject();
        if (!u.favTeam.isEmpty()) enrolment.add("team", team(u.favTeam, false));
        if (!u.favPlayer.isEmpty()) enrolment.add("player", player(u.favPlayer, true));
        o.add("enrolment", enrolment);
        return o;
    }

    private static int kind(Map<String, Integer> byKind, String kind) {
        Integer v = byKind.get(kind);
        return v == null ? 0 : v;
    }

    /** UserStats of the given users, best first. */
    JsonArray leaderboard(Iterable<String> userUuids) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : userUuids) {
            User u = users.get(id);
            if (u.activated) list.add(stats(u));
        }
        list.sort((a, b) -> Integer.compare(b.get("total_points").getAsInt(), a.get("total_points").getAsInt()));
        JsonArray out = new JsonArray();
        for (JsonObject o : list) out.add(o);
        return out;
    }

    static boolean sameDay(Date a, Date b) {
        Calendar x = Calendar.getInstance(), y = Calendar.getInstance();
        x.setTime(a);
        y.setTime(b);
        return x.get(Calendar.YEAR) == y.get(Calendar.YEAR) && x.get(Calendar.DAY_OF_YEAR) == y.get(Calendar.DAY_OF_YEAR);
    }
}
