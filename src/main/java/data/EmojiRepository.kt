package data

import network.ApiClient
import network.EmojiApi

/**
 * Where the loader gets generated emoji images from.
 */
class EmojiRepository(apiClient: ApiClient) {
    val api: EmojiApi = apiClient.service
}
