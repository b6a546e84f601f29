package la.ideaworks.clashoffans.model

import com.google.gson.annotations.SerializedName

/**
 * The answer to a trivia option: the user's new stats, the reward (credits or points) and the
 * options with their percentages.
 */
class AnswerResponse {
    @SerializedName("stats")
    var stats: UserStats? = null

    @SerializedName("credits")
    var credits: Point? = null

    @SerializedName("points")
    var points: Point? = null

    @SerializedName("options")
    var options: List<Option> = ArrayList()
}
