package network

import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    /**
     * Built once on first access, so every caller shares this client and its timeouts.
     */
    val service : EmojiApi

    init {
        val sslConfig = SslConfig()
        // Only the first trust manager is used. An empty array or a non-X509 entry throws during
        // object init, while a null one leaves OkHttp's default TLS setup.
        val trustManager = sslConfig.trustManagers[0] as X509TrustManager?
        val okHttpClient = OkHttpClient.Builder()
        // Connect, read and write each get one minute before the call fails.
        okHttpClient.connectTimeout(1, TimeUnit.MINUTES)
        okHttpClient.readTimeout(1, TimeUnit.MINUTES)
        okHttpClient.writeTimeout(1, TimeUnit.MINUTES)
        if (trustManager != null) {
            okHttpClient.sslSocketFactory(sslConfig, trustManager)
        }

        val gson = Gson()
        val retrofit = Retrofit.Builder()
            // The setting emoji.server.url points the client at another server, such as a local stand-in.
            .baseUrl(System.getProperty("emoji.server.url") ?: "https://www.gstatic.com/android/keyboard/emojikitchen/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClient.build())
            .build()
        // Retrofit validates that the API declaration is a non-generic interface
        service = retrofit.create(EmojiApi::class.java)
    }
}
