/*
 * An SSLSocketFactory that sends every call to a TLS context built over the platform's default
 * trust managers, and keeps those same managers public so the HTTP client can be given matching
 * ones. Default arguments are evaluated in order, so trustManagers exists before delegate's
 * context is built from it. Passing other trustManagers makes the delegate trust exactly those.
 */
package network

import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory

/**
 * TLS over the platform's default trust store, exposing its trust managers for OkHttp.
 */
class SslConfig(
    val trustManagers: Array<TrustManager> = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        .apply { init(null as KeyStore?) }.trustManagers,
    private val delegate: SSLSocketFactory = SSLContext.getInstance("TLS")
        .apply { init(null, trustManagers, null) }.socketFactory
) : SSLSocketFactory() {
    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites
    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites
    // The layered form wraps an already connected socket; autoClose decides whether closing the
    // TLS socket also closes s.
    override fun createSocket(s: java.net.Socket?, host: String?, port: Int, autoClose: Boolean) =
        delegate.createSocket(s, host, port, autoClose)
    override fun createSocket(host: String?, port: Int) = delegate.createSocket(host, port)
    override fun createSocket(host: String?, port: Int, localHost: java.net.InetAddress?, localPort: Int) =
        delegate.createSocket(host, port, localHost, localPort)
    override fun createSocket(host: java.net.InetAddress?, port: Int) = delegate.createSocket(host, port)
    override fun createSocket(address: java.net.InetAddress?, port: Int, localAddress: java.net.InetAddress?, localPort: Int) =
        delegate.createSocket(address, port, localAddress, localPort)
}
