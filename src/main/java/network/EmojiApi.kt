package network

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * The image server's API: one generated image per path.
 */
interface EmojiApi {
    @GET
    suspend fun getEmoji(@Url url: String): Response<ResponseBody>?
}
