/*
 * Checks that BcAlpnAdapter recognises a Bouncy Castle JSSE socket and sets the socket's ALPN
 * list.
 */
package unnamed

import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import org.bouncycastle.jsse.BCSSLSocket
import org.bouncycastle.jsse.provider.BouncyCastleJsseProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class BcAlpnAdapterTest {
    @Test
    fun setsAlpnOnABouncyCastleSocketAndNothingIsSelectedBeforeAHandshake() {
        val context = SSLContext.getInstance("TLS", BouncyCastleJsseProvider())
        context.init(null, null, SecureRandom())
        val socket = context.socketFactory.createSocket() as SSLSocket
        assertTrue(BcAlpnAdapter.SUPPORT.matchesSocket(socket))
        val adapter = BcAlpnAdapter.SUPPORT.create(socket)
        // Example: http/1.0 is left out of the list set on the socket, leaving http/1.1 and h2.
        adapter.configureProtocols(socket, null, listOf("http/1.0", "http/1.1", "h2"))
        assertEquals(listOf("http/1.1", "h2"), (socket as BCSSLSocket).parameters.applicationProtocols.toList())
        // No protocol is selected until a handshake has run.
        assertNull(adapter.getSelectedProtocol(socket))
        socket.close()
    }
}
