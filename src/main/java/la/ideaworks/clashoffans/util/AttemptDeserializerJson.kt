/*
 * Parses attempt lists for the Gson instance built in `ApiService.create`, logging the raw JSON
 * before delegating.
 */
package la.ideaworks.clashoffans.util

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import la.ideaworks.clashoffans.model.Attempt

class AttemptDeserializerJson : JsonDeserializer<List<Attempt>> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): List<Attempt> {
        Utility.printLongLog("Mira man: " + json)
        // A fresh `Gson` has no custom adapter registered, so parsing uses default reflection
        // instead of calling back into this deserializer.
        val gson = Gson()
        return gson.fromJson(json,typeOfT)
    }
}
