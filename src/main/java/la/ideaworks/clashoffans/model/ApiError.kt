package la.ideaworks.clashoffans.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON body of every error the backend answers with.
 */
class ApiError {
    @SerializedName("error")
    var error: String = ""
}
