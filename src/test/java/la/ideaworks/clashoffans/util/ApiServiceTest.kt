/*
 * Checks ApiService against a BackendStandIn started for each test. An attempt posted on an
 * upcoming match must raise the user's attempt count and come back in the match list with its
 * scores. A wrong password must fail with a 401 whose body Gson reads as an ApiError.
 */
package la.ideaworks.clashoffans.util

import com.google.gson.Gson
import la.ideaworks.clashoffans.backend.BackendStandIn
import la.ideaworks.clashoffans.model.ApiError
import la.ideaworks.clashoffans.model.User
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import retrofit2.HttpException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Robolectric because AttemptDeserializerJson logs through android.util.Log.
@RunWith(RobolectricTestRunner::class)
class ApiServiceTest {

    private lateinit var backend: BackendStandIn
    private lateinit var api: ApiService

    @Before
    fun setUp() {
        backend = BackendStandIn.start()
        // BASE_URL is set before create(), because a Retrofit client keeps the base URL it was
        // built with.
        ApiService.BASE_URL = backend.baseUrl()
        api = ApiService.create()
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    private fun login(email: String, password: String): User {
        val user = User()
        user.email = email
        user.password = password
        // blockingFirst waits for the answer and rethrows a failed call, which is how the
        // wrong-password test receives its HttpException.
        return api.doLogin(user).blockingFirst()
    }

    @Test
    fun postedAttemptComesBackInTheMatchList() {
        val token = login("ana@example.com", "clave123").authenticationToken
        val tournament = api.getTournaments(token).blockingFirst()[0]
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault())
        // Takes the first match whose startAt, parsed with this pattern, lies after now; first()
        // throws if no such match exists.
        val match = api.getNextMatches(token, tournament.uuid, tournament.stage).blockingFirst()
                .first { format.parse(it.startAt).after(Date()) }

        val attemptsBefore = api.getUserStats(token).blockingFirst()[0].totalAttempts
        val response = api.doAttempt(token, tournament.uuid, match.uuid, "3", "1").blockingFirst()
        assertEquals(attemptsBefore + 1, response.stats!!.totalAttempts)

        // Match.attempts is read through AttemptDeserializerJson, registered in ApiService.create().
        val again = api.getNextMatches(token, tournament.uuid, tournament.stage).blockingFirst()
                .first { it.uuid == match.uuid }
        // The scores are sent as the strings "3" and "1" and must come back as the newest
        // attempt's integers.
        assertEquals(match.attempts!!.size + 1, again.attempts!!.size)
        assertEquals(3, again.attempts!!.last().scoreTeam1)
        assertEquals(1, again.attempts!!.last().scoreTeam2)
        assertTrue(ShadowLog.getLogs().any { it.msg.startsWith("Mira man") })

        // A played match carries the points each forecast won.
        val played = api.getPreviousMatches(token, tournament.uuid, tournament.stage).blockingFirst()
        // Null points count as 0, so at least one forecast must have earned a positive quantity.
        assertTrue(played.any { m -> m.attempts!!.any { (it.points?.quantity ?: 0) > 0 } })
    }

    @Test
    fun wrongPasswordErrorBodyParsesAsApiError() {
        try {
            login("ana@example.com", "not-her-password")
            fail("a wrong password must fail")
        } catch (error: HttpException) {
            // The screens all read the error body this way.
            val apiError = Gson().fromJson(error.response().errorBody()?.string(), ApiError::class.java)
            assertEquals(401, error.code())
            assertTrue(apiError.error.isNotEmpty())
        }
    }
}
