/*
 * Exposes one private SharedPreferences file as typed Kotlin properties, so callers read and write
 * stored settings as plain fields. Each getter reads its key with a fixed default, and each setter
 * opens an editor, writes that one key and calls apply(). Every assignment is therefore its own
 * edit. The properties share no state beyond the file, so they can be set in any order, and
 * clear() resets them all at once.
 */
package la.ideaworks.clashoffans.util

import android.content.Context
import android.content.SharedPreferences

class Prefs(context: Context) {

    private val PREFS_FILENAME = "la.ideaworks.clashOfFans.prefs"

    private val USER_UUID = "user_uuid"
    private val EMAIL = "user_email"
    private val USER_NAME = "user_name"
    private val SESSION_TOKEN = "session_token"
    private val TOURNAMENT_UUID = "tournament_uuid"
    private val TOURNAMENT_STAGE = "tournament_stage"

    private val FAVORITE_TEAM = "favorite_team"
    private val FAVORITE_PLAYER = "favorite_player"
    private val FAVORITE_PLAYER_TEAM = "favorite_player_team"
    private val FAVORITE_TEAM_NAME = "favorite_team_name"
    private val FAVORITE_PLAYER_NAME = "favorite_player_name"

    private val HAS_INITIAL_DATA = "has_initial_data"
    private val GROUP_LIST = "group_list"
    private val GROUP_LIST_STAGE = "group_list_stage"
    private val TEAM_LIST = "team_list"
    private val MEMBERSHIP_LIST = "membership_list"
    private val CREDIT_QUANTITY = "credits_quantity"
    private val SPONSOR_LOGO_URL = "sponsor_logo_url"

    private val IS_FIRST_TIME = "is_first_time"

    private val NOTIFICATION_TYPE = "notification_type"
    private val NOTIFICATION_MATCH = "notification_match"
    private val NOTIFICATION_ATTEMPTS = "notification_attempts"

    /**
     * Every property below reads and writes this one private file. Saved values live under the
     * key strings above, so renaming a key orphans what is already stored on the device.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

    /**
     * Every String property returns the empty string when its key was never written, so callers
     * cannot tell an unset value from one stored as empty.
     */
    var userUuid: String
        get() = prefs.getString(USER_UUID, "")
        set(value) = prefs.edit().putString(USER_UUID, value).apply()

    var userName: String
        get() = prefs.getString(USER_NAME, "")
        set(value) = prefs.edit().putString(USER_NAME, value).apply()

    var email: String
        get() = prefs.getString(EMAIL, "")
        set(value) = prefs.edit().putString(EMAIL, value).apply()

    var sessionToken: String
        get() = prefs.getString(SESSION_TOKEN, "")
        set(value) = prefs.edit().putString(SESSION_TOKEN, value).apply()

    /**
     * The property name differs from the key, so the value is stored under "tournament_uuid".
     */
    var tournamentUid: String
        get() = prefs.getString(TOURNAMENT_UUID, "")
        set(value) = prefs.edit().putString(TOURNAMENT_UUID, value).apply()

    var tournamentStage: String
        get() = prefs.getString(TOURNAMENT_STAGE, "")
        set(value) = prefs.edit().putString(TOURNAMENT_STAGE, value).apply()

    var favoriteTeam: String
        get() = prefs.getString(FAVORITE_TEAM, "")
        set(value) = prefs.edit().putString(FAVORITE_TEAM, value).apply()

    var favoritePlayerTeam: String
        get() = prefs.getString(FAVORITE_PLAYER_TEAM, "")
        set(value) = prefs.edit().putString(FAVORITE_PLAYER_TEAM, value).apply()

    var favoritePlayer: String
        get() = prefs.getString(FAVORITE_PLAYER, "")
        set(value) = prefs.edit().putString(FAVORITE_PLAYER, value).apply()

    var favoriteTeamName: String
        get() = prefs.getString(FAVORITE_TEAM_NAME, "")
        set(value) = prefs.edit().putString(FAVORITE_TEAM_NAME, value).apply()

    var favoritePlayerName: String
        get() = prefs.getString(FAVORITE_PLAYER_NAME, "")
        set(value) = prefs.edit().putString(FAVORITE_PLAYER_NAME, value).apply()

    /**
     * Reads false until something stores true.
     */
    var hasInitialData: Boolean
        get() = prefs.getBoolean(HAS_INITIAL_DATA, false)
        set(value) = prefs.edit().putBoolean(HAS_INITIAL_DATA, value).apply()

    var groupListStage: String
        get() = prefs.getString(GROUP_LIST_STAGE, "")
        set(value) = prefs.edit().putString(GROUP_LIST_STAGE, value).apply()

    /**
     * This key and groupListStage are written by separate setters, so setting both back to back
     * makes two independent edits rather than one atomic change.
     */
    var groupList: String
        get() = prefs.getString(GROUP_LIST, "")
        set(value) = prefs.edit().putString(GROUP_LIST, value).apply()

    var teamList: String
        get() = prefs.getString(TEAM_LIST, "")
        set(value) = prefs.edit().putString(TEAM_LIST, value).apply()

    var membershipList: String
        get() = prefs.getString(MEMBERSHIP_LIST, "")
        set(value) = prefs.edit().putString(MEMBERSHIP_LIST, value).apply()


    /**
     * Unset reads as 0, and the value is stored as a 32-bit Int.
     */
    var creditsQuantity: Int
        get() = prefs.getInt(CREDIT_QUANTITY, 0)
        set(value) = prefs.edit().putInt(CREDIT_QUANTITY, value).apply()

    var sponsorLogoUrl: String
        get() = prefs.getString(SPONSOR_LOGO_URL, "")
        set(value) = prefs.edit().putString(SPONSOR_LOGO_URL, value).apply()

    /**
     * Unlike the other flag, this one defaults to true, so a fresh install reads true until
     * something writes false.
     */
    var isFirstTime: Boolean
        get() = prefs.getBoolean(IS_FIRST_TIME, true)
        set(value) = prefs.edit().putBoolean(IS_FIRST_TIME, value).apply()


    var notificationType: String
        get() = prefs.getString(NOTIFICATION_TYPE, "")
        set(value) = prefs.edit().putString(NOTIFICATION_TYPE, value).apply()


    var notificationMatch: String
        get() = prefs.getString(NOTIFICATION_MATCH, "")
        set(value) = prefs.edit().putString(NOTIFICATION_MATCH, value).apply()


    /**
     * Kept as a String, unlike creditsQuantity, so an unset value reads as "" rather than 0.
     */
    var notificationAttempts: String
        get() = prefs.getString(NOTIFICATION_ATTEMPTS, "")
        set(value) = prefs.edit().putString(NOTIFICATION_ATTEMPTS, value).apply()


    /**
     * Removes every key in the file, so afterwards each getter falls back to its default: "" for
     * strings, 0 credits, false for hasInitialData and true for isFirstTime.
     */
    fun clear() = prefs.edit().clear().apply()
}
