package unnamed

import javax.net.ssl.SSLSocket

import org.bouncycastle.jsse.BCSSLSocket

/** ALPN adapter for BouncyCastle's BCSSLSocket. */
class BcAlpnAdapter : ProtocolNegotiator {
    /**
     * Available only when BcPlatform reports support.
     */
    override val isAvailable get() = BcPlatform.isSupported

    override fun supportsNegotiation(socket: SSLSocket) = socket is BCSSLSocket

    override fun configureProtocols(
        socket: SSLSocket,
        originalClientSocket: String?,
        protocols: List<String>,
    ) {
        // Returns at once for a socket that is not a BCSSLSocket; the cast below needs a
        // BCSSLSocket.
        if (!supportsNegotiation(socket)) return
        val bcSocket = socket as BCSSLSocket
        val params = bcSocket.parameters
        // The parameters are read, changed and set back as a whole.
        params.applicationProtocols = ProtocolLists.toAlpnNames(protocols).toTypedArray()
        bcSocket.parameters = params
    }

    override fun getSelectedProtocol(socket: SSLSocket): String? {
        // Throws ClassCastException for sockets that are not BCSSLSocket.
        val protocol = (socket as BCSSLSocket).applicationProtocol
        // An empty name is treated like null, meaning no protocol was selected.
        if (protocol == null || protocol == "") return null
        return protocol
    }

    companion object {
        @JvmField
        val SUPPORT = BcAlpnAdapterSupport()
    }
}
