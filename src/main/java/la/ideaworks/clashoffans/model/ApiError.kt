package la.ideaworks.clashoffans.model

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName

/**
 * The JSON body of every error the backend answers with.
 */
class ApiError {
    @SerializedName("error")
    var error: String = ""

    companion object {
        /**
         * The error in an HTTP error answer's body. A body that is empty, not JSON or without an
         * error text (a gateway's page, say) gives [fallback] as the error instead.
         */
        @JvmStatic
        fun parse(json: String?, fallback: String): ApiError {
            val apiError: ApiError? = try {
                Gson().fromJson(json, ApiError::class.java)
            } catch (e: JsonParseException) {
                null
            }
            return apiError?.takeIf { !it.error.isNullOrEmpty() } ?: ApiError().apply { error = fallback }
        }
    }
}
