/*
 * Declares the app's REST API as a Retrofit interface and builds its implementation in `create()`.
 * Each method maps to one HTTP endpoint and returns an RxJava 2 `Observable`. With the RxJava 2
 * call adapter, the request is sent when the `Observable` is subscribed, and the parsed body or an
 * error arrives through it. `create()` ties the parts together: a Gson instance with a custom
 * deserializer for attempt lists, an OkHttp client with timeouts and request logging, and
 * `BASE_URL`, which is read once per `create()` call. The services share no state, and the caller
 * supplies the auth token on every authorized call.
 */
package la.ideaworks.clashoffans.util

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import la.ideaworks.clashoffans.model.AnswerResponse
import la.ideaworks.clashoffans.model.Attempt
import la.ideaworks.clashoffans.model.Banner
import la.ideaworks.clashoffans.model.Country
import la.ideaworks.clashoffans.model.FansTeam
import la.ideaworks.clashoffans.model.GeneralResponse
import la.ideaworks.clashoffans.model.Group
import la.ideaworks.clashoffans.model.LoginResponse
import la.ideaworks.clashoffans.model.Match
import la.ideaworks.clashoffans.model.Meeting
import la.ideaworks.clashoffans.model.Membership
import la.ideaworks.clashoffans.model.Point
import la.ideaworks.clashoffans.model.Question
import la.ideaworks.clashoffans.model.RegisterResponse
import la.ideaworks.clashoffans.model.Team
import la.ideaworks.clashoffans.model.Tournament
import la.ideaworks.clashoffans.model.User
import la.ideaworks.clashoffans.model.UserStats

import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Endpoints under `api/v1/users` and `getCountries` take no token. Every other method sends the
 * caller's token verbatim as the `Authorization` header, so the caller must supply it already in
 * the form the server expects.
 */
interface ApiService {

    @POST("api/v1/users/login")
    fun doLogin(@Body userData: User): Observable<User>

    @POST("api/v1/users/register")
    fun doRegister(@Body userData: User): Observable<RegisterResponse>

    @FormUrlEncoded
    @POST("api/v1/users/get_activation_code")
    fun getNewActivationCode(@Field("email") email: String): Observable<RegisterResponse>

    @FormUrlEncoded
    @POST("api/v1/users/activation")
    fun activateAccount(@Field("email") email: String, @Field("activation_code") code: String): Observable<LoginResponse>

    @FormUrlEncoded
    @POST("api/v1/users/get_unlock_code")
    fun getUnlockCode(@Field("email") email: String): Observable<GeneralResponse>

    @FormUrlEncoded
    @POST("api/v1/users/unlock")
    fun unlockAccount(@Field("email") email: String, @Field("unlock_code") unlockCode: String): Observable<User>

    @FormUrlEncoded
    @POST("api/v1/users/get_reset_password_code")
    fun requestValidationCode(@Field("email") email: String): Observable<GeneralResponse>

    /**
     * Resolves against `BASE_URL` with no leading slash, so the path is appended after the base
     * URL's own path, which Retrofit requires to end with '/'.
     */
    @GET("api/v1/tournaments")
    fun getTournaments(@Header("Authorization") token: String): Observable<List<Tournament>>

    /**
     * `tournamentUuid` replaces `{tournament_uuid}` after URL-encoding, and `stage` becomes the
     * `stage` query parameter; this overload sends no group filter.
     */
    @GET("api/v1/tournaments/{tournament_uuid}/matches")
    fun getMatches(@Header("Authorization") token: String, @Path("tournament_uuid") tournamentUuid: String, @Query("stage") stage: String): Observable<List<Match>>

    /**
     * The parameters are non-null Strings and Retrofit only drops a query parameter whose value is
     * null, so filtering by group is a separate overload that adds `group_uuid`.
     */
    @GET("api/v1/tournaments/{tournament_uuid}/matches")
    fun getMatches(@Header("Authorization") token: String, @Path("tournament_uuid") tournamentUuid: String, @Query("stage") stage: String, @Query("group_uuid") groupUuid: String): Observable<List<Match>>

    @GET("api/v1/tournaments/{tournament_uuid}/matches/previous_days")
    fun getPreviousMatches(@Header("Authorization") token: String, @Path("tournament_uuid") tournamentUuid: String, @Query("stage") stage: String): Observable<List<Match>>

    /**
     * Same pairing as `getMatches`: identical path, plus the `group_uuid` filter.
     */
    @GET("api/v1/tournaments/{tournament_uuid}/matches/previous_days")
    fun getPreviousMatches(@Header("Authorization") token: String, @Path("tournament_uuid") tournamentUuid: String, @Query("stage") stage: String, @Query("group_uuid") groupUid: String): Observable<List<Match>>

    @GET("api/v1/tournaments/{tournament_uuid}/matches/today")
    fun getTodayMatches(@Header("Authorization") token: String, @Path("tournament_uuid") tournamentUuid: String): Observable<List<Match>>

    @GET("api/v1/tournaments/{tournament_uuid}/matches/next_days")
    fun getNextMatches(@Header("Authorization") token: String, @Path("tournament_uuid") tournamentUuid: String, @Query("stage") stage: String): Observable<List<Match>>

    /**
     * Group-filtered variant of the upcoming-matches request; the URL differs from the overload
     * above only by the added `group_uuid` query parameter.
     */
    @GET("api/v1/tournaments/{tournament_uuid}/matches/next_days")
    fun getNextMatches(@Header("Authorization") token: String, @Path("tournament_uuid") tournamentUuid: String, @Query("stage") stage: String, @Query("group_uuid") groupUid: String): Observable<List<Match>>

    @GET("api/v1/tournaments/{tournament_uuid}/banners")
    fun getBanners(@Header("Authorization") token: String, @Path("tournament_uuid") tournamentUuid: String): Observable<List<Banner>>

    @GET("api/v1/tournaments/{tournament_uuid}/teams")
    fun getTeams(@Header("Authorization") token: String, @Path("tournament_uuid") tournamentUuid: String): Observable<List<Team>>

    /**
     * Adds the `group_uuid` query parameter to the same teams path.
     */
    @GET("api/v1/tournaments/{tournament_uuid}/teams")
    fun getTeams(@Header("Authorization") token: String, @Path("tournament_uuid") tournamentUuid: String, @Query("group_uuid") groupUid: String): Observable<List<Team>>

    /**
     * Returns one `Team` rather than a list; the team is chosen by the second path segment.
     */
    @GET("api/v1/tournaments/{tournament_uuid}/teams/{team_uuid}")
    fun getPlayers(@Header("Authorization") token: String, @Path("tournament_uuid") tournamentUuid: String, @Path("team_uuid") teamUid: String): Observable<Team>

    @GET("api/v1/tournaments/{tournament_uuid}/matches/{match_uuid}/timeline")
    fun getMatchTimeLine(@Header("Authorization") token: String, @Path("tournament_uuid") tournamentUuid: String, @Path("match_uuid") matchUid: String): Observable<Match>

    @GET("api/v1/tournaments/{tournament_uuid}/groups")
    fun getTournamentGroups(@Header("Authorization") token: String, @Path("tournament_uuid") tournamentUuid: String): Observable<List<Group>>

    @GET("api/v1/tournaments/{tournament_uuid}/questions")
    fun getQuestions(@Header("Authorization") token: String, @Path("tournament_uuid") tournamentUuid: String, @Query("stage") stage: String): Observable<List<Question>>

    /**
     * Answers are sent by option identifier, so the caller takes `option_uuid` from the `Question`
     * objects returned by `getQuestions`.
     */
    @FormUrlEncoded
    @POST("api/v1/tournaments/{tournament_uuid}/questions/answer")
    fun saveAnswer(@Header("Authorization") token: String, @Path("tournament_uuid") tournamentUuid: String, @Field("option_uuid") optionUid: String): Observable<AnswerResponse>

    /**
     * Scores go out as form strings; this interface does not check that they are numeric.
     */
    @FormUrlEncoded
    @POST("api/v1/tournaments/{tournament_uuid}/matches/attempt")
    fun doAttempt(@Header("Authorization") token: String, @Path("tournament_uuid") tournamentUuid: String, @Field("match_uuid") matchUid: String, @Field("score_team1") scoreTeam1: String, @Field("score_team2") scoreTeam2: String): Observable<GeneralResponse>

    @GET("api/v1/tournaments/{tournament_uuid}/meetings")
    fun getMeetings(@Header("Authorization") token: String, @Path("tournament_uuid") tournamentUuid: String, @Query("fan_uuid") fanUuid: String): Observable<List<Meeting>>

    @FormUrlEncoded
    @POST("api/v1/tournaments/{tournament_uuid}/meetings/attend")
    fun registerAttend(@Header("Authorization") token: String, @Path("tournament_uuid") tournamentUuid: String, @Field("meeting_uuid") meetingUuid: String): Observable<GeneralResponse>

    @FormUrlEncoded
    @POST("api/v1/account/register_device")
    fun registerDevice(@Header("Authorization") token: String, @Field("uuid") id: String, @Field("platform") platform: String): Observable<GeneralResponse>

    @GET("api/v1/account/points")
    fun getPoints(@Header("Authorization") token: String): Observable<List<Point>>

    @GET("api/v1/account/credits")
    fun getCredits(@Header("Authorization") token: String): Observable<List<Point>>

    @GET("api/v1/tournaments/{tournament_uuid}/leaderboard")
    fun getLeaderBoard(@Header("Authorization") token: String, @Path("tournament_uuid") tournamentUuid: String): Observable<List<UserStats>>

    @GET("api/v1/tournaments/{tournament_uuid}/fans")
    fun getFansTeams(@Header("Authorization") token: String, @Path("tournament_uuid") tournamentUuid: String): Observable<List<FansTeam>>

    @GET("api/v1/tournaments/{tournament_uuid}/fans/{fan_uuid}/leaderboard")
    fun getLeaderBoardByFansTeam(@Header("Authorization") token: String, @Path("tournament_uuid") tournamentUuid: String, @Path("fan_uuid") fanUuid: String): Observable<List<UserStats>>

    /**
     * Membership is requested with the fan team's identifier plus a `passphrase` field, both sent
     * in the form body.
     */
    @FormUrlEncoded
    @POST("api/v1/tournaments/{tournament_uuid}/fans/become_member")
    fun registerMember(@Header("Authorization") token: String, @Path("tournament_uuid") tournamentUuid: String, @Field("fan_uuid") fansTeamUid: String, @Field("passphrase") passPhrase: String): Observable<GeneralResponse>

    @FormUrlEncoded
    @POST("api/v1/account/set_country")
    fun setCountry(@Header("Authorization") token: String, @Field("country_uuid") countryUuid: String): Observable<User>

    @FormUrlEncoded
    @POST("api/v1/account/set_favorite_team")
    fun saveFavoriteTeam(@Header("Authorization") token: String, @Field("tournament_uuid") tournamentUuid: String, @Field("team_uuid") teamUid: String): Observable<GeneralResponse>

    @FormUrlEncoded
    @POST("api/v1/account/set_favorite_player")
    fun saveFavoritePlayer(@Header("Authorization") token: String, @Field("tournament_uuid") tournamentUuid: String, @Field("player_uuid") playerUid: String): Observable<GeneralResponse>

    @FormUrlEncoded
    @POST("api/v1/account/set_sponsor")
    fun sendSponsorCode(@Header("Authorization") token: String, @Field("passphrase") passphrase: String): Observable<User>

    @FormUrlEncoded
    @POST("api/v1/account/change_password")
    fun updatePassword(@Header("Authorization") token: String, @Field("password") password: String, @Field("new_password") newPassword: String, @Field("new_password_confirmation") newPasswordConfirmation: String): Observable<User>

    @GET("api/v1/account/report_abuse")
    fun reportAbuse(@Header("Authorization") token: String): Observable<GeneralResponse>

    @GET("api/v1/account/fans/leave")
    fun leaveFansTeam(@Header("Authorization") token: String, @Query("tournament_uuid") tournamentUuid: String): Observable<GeneralResponse>

    @GET("api/v1/account/set_temporary_password")
    fun getTemporaryPassword(@Header("Authorization") token: String): Observable<GeneralResponse>

    @GET("api/v1/account/fans/leaderboard")
    fun getUserFansTeam(@Header("Authorization") token: String, @Query("tournament_uuid") tournamentUuid: String): Observable<List<UserStats>>

    @GET("api/v1/account/stats")
    fun getUserStats(@Header("Authorization") token: String): Observable<List<UserStats>>

    /**
     * Annotation order has no effect: the method is still a form-encoded PUT.
     */
    @PUT("api/v1/account/fans/update")
    @FormUrlEncoded
    fun updateUserFansTeamName(@Header("Authorization") token: String, @Field("tournament_uuid") tournamentUuid: String, @Field("name") name: String): Observable<GeneralResponse>

    /**
     * A DELETE with its target in the `user_uuid` query string; it has no request body.
     */
    @DELETE("api/v1/account/fans/drop_member")
    fun dropUserFromFansTeam(@Header("Authorization") token: String, @Query("user_uuid") userUuid: String): Observable<GeneralResponse>

    @POST("api/v1/account/fans/create")
    @FormUrlEncoded
    fun createUserFansTeam(@Header("Authorization") token: String, @Field("tournament_uuid") tournamentUuid: String, @Field("name") name: String): Observable<FansTeam>

    @FormUrlEncoded
    @POST("api/v1/account/fans/join")
    fun joinUserFansTeam(@Header("Authorization") token: String, @Field("tournament_uuid") tournamentUuid: String, @Field("passphrase") name: String): Observable<Membership>

    @Multipart
    @POST("api/v1/account/upload_avatar")
    fun uploadAvatar(@Header("Authorization") token: String, @Part image: MultipartBody.Part, @Part("name") name: RequestBody): Observable<User>

    /**
     * Logs in or registers with identity-provider data in a single call; all five fields are
     * required, non-null strings.
     */
    @FormUrlEncoded
    @POST("api/v1/users/external_login_or_register")
    fun externalRegisterOrLogin(@Field("email") email: String, @Field("name") name: String, @Field("provider") provider: String,
                                @Field("uid") uid: String, @Field("avatar_url") avatarUrl: String): Observable<User>

    /**
     * The only endpoint outside `api/v1/users` that sends no `Authorization` header.
     */
    @GET("api/v1/common/countries")
    fun getCountries(): Observable<List<Country>>

    companion object {
        // Mutable, but only read inside `create()`. Changing it affects services created
        // afterwards, never ones already built; Retrofit throws `IllegalArgumentException` if it
        // does not end with '/'.
        var BASE_URL = "https://www.fanleague.example/"

        // Each call builds a new Gson, OkHttpClient (with its own connection pool) and Retrofit
        // instance; nothing is cached between calls.
        fun create(): ApiService {
            // The anonymous `TypeToken` subclass keeps the generic argument, yielding the
            // parameterized List-of-`Attempt` type. Gson matches registered adapters by exact
            // type, so only values declared with that type go through `AttemptDeserializerJson`.
            val listType = object : TypeToken<MutableList<Attempt>>() {
            }.type
            // This `gson` is the one handed to `GsonConverterFactory` below, so every response
            // body is parsed with the custom adapter in place.
            val gson = GsonBuilder().registerTypeAdapter(listType, AttemptDeserializerJson()).create()

            // Request bodies and headers carry passwords and tokens, so only the request line is logged
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC

            // Connect and read each time out after 60 seconds, and a timeout reaches subscribers
            // as an `onError`. The write timeout stays at OkHttp's default.
            val client = OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor)
                    .build()

            // Without `RxJava2CallAdapterFactory`, invoking any method would throw, because
            // `Observable` is not a return type Retrofit supports on its own.
            val retrofit = Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .baseUrl(BASE_URL)
                    .client(client)
                    .build()

            // Returns a dynamic proxy. For these `Observable<T>` methods, a non-2xx response is
            // emitted as an `HttpException` error rather than as a value.
            return retrofit.create(ApiService::class.java)
        }
    }
}
