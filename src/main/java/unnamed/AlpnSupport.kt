/*
 * Describes ALPN for TLS sockets through an interface and decides whether BouncyCastle's JSSE can
 * serve a given socket. A socket matches only when the provider class is found and the socket is a
 * BCSSLSocket. create then hands out a new adapter on every call, and ProtocolLists drops http/1.0
 * before the names are set.
 */
package unnamed

import javax.net.ssl.SSLSocket

import org.bouncycastle.jsse.BCSSLSocket

/** Sets the ALPN protocols on a TLS socket and reads the one that the handshake selected. */
interface ProtocolNegotiator {
    val isAvailable: Boolean
    fun supportsNegotiation(socket: SSLSocket): Boolean
    fun configureProtocols(socket: SSLSocket, originalClientSocket: String?, protocols: List<String>)
    fun getSelectedProtocol(socket: SSLSocket): String?
}

object BcPlatform {
    /** Whether BouncyCastle's JSSE provider is on the class path. */
    val isSupported: Boolean by lazy {
        try {
            // Passing false loads the class without initializing it. The lazy caches the answer
            // for the life of the process.
            Class.forName("org.bouncycastle.jsse.provider.BouncyCastleJsseProvider", false, BcPlatform::class.java.classLoader)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }
}

object ProtocolLists {
    /** The ALPN names of the protocols: HTTP/1.0 has none and is left out. */
    fun toAlpnNames(protocols: List<String>) = protocols.filter { it != "http/1.0" }
}

/** Matches BouncyCastle sockets and gives the adapter for them. */
class BcAlpnAdapterSupport {
    fun matchesSocket(socket: SSLSocket) = BcPlatform.isSupported && socket is BCSSLSocket

    fun create(socket: SSLSocket): ProtocolNegotiator = BcAlpnAdapter()
}
