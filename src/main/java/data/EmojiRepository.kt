package data

import network.ApiClient
import network.HttpClient

/**
 * Where the loader gets generated emoji images from.
 */
class EmojiRepository(apiClient: ApiClient) {
    val api: HttpClient = apiClient.service
}
