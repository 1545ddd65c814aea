/*
 * Cleans a server certificate chain by asking Android's X509TrustManagerExtensions to verify it
 * for the hostname and returning the chain it validated, running from the leaf to a trusted root.
 * Verification failures surface as SSLPeerUnverifiedException. Two instances are equal only when
 * they wrap the same trust manager object.
 */
package unnamed;

import android.net.http.X509TrustManagerExtensions;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

public final class TrustManagerChainCleaner extends SharedBase {
    public final X509TrustManagerExtensions extensions;
    public final X509TrustManager trustManager;

    public TrustManagerChainCleaner(X509TrustManager x509TrustManager, X509TrustManagerExtensions x509TrustManagerExtensions) {
        this.trustManager = x509TrustManager;
        this.extensions = x509TrustManagerExtensions;
    }

    @Override
    public final List cleanChain(String hostname, List chain) {
        try {
            chain.getClass();
            hostname.getClass();
            X509Certificate[] certificates = (X509Certificate[]) chain.toArray(new X509Certificate[0]);
            try {
                // Auth type is fixed to "RSA"; the returned list is the verified chain, which can
                // differ from the one passed in.
                List<X509Certificate> checkServerTrusted = this.extensions.checkServerTrusted(certificates, "RSA", hostname);
                checkServerTrusted.getClass();
                return checkServerTrusted;
            } catch (CertificateException e) {
                // The original CertificateException is kept as the cause.
                Throwable unverified = new SSLPeerUnverifiedException(e.getMessage());
                unverified.initCause(e);
                throw unverified;
            }
        } catch (Throwable undeclared) {
            // Covers the SSLPeerUnverifiedException above and null input alike, rethrowing each
            // unwrapped.
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof TrustManagerChainCleaner) && ((TrustManagerChainCleaner) obj).trustManager == this.trustManager;
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(this.trustManager);
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
