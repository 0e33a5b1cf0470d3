/*
 * Pins TLS servers to a signed list of public-key hashes, on top of the platform's own chain
 * checks. The constructor finds the platform trust manager and then loads the list. Loading
 * downloads the list and its signature, verifies the signature, splits the list into hashes and
 * caches the set by list URL. checkServerTrusted runs the platform check first and the hash lookup
 * second. Client checks and accepted issuers go straight to the platform manager.
 */
package app.security;

import android.content.Context;
import android.util.Base64;

import au.com.brirenix.mobile.R;

import app.config.EnvironmentConfig;
import app.exception.SslWhitelistException;
import app.util.AppLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts a server only when the platform trusts its certificate chain and the server's public key
 * is on the bank's SSL whitelist.
 *
 * The whitelist is downloaded from the environment's whitelist URL, together with its signature
 * from the signature URL, and is used only when the signature (SHA256withRSA over the list's bytes,
 * Base64) verifies against the environment's whitelist public key (Base64 X.509). Each line of the
 * list is the Base64 SHA-256 hash of a server's SubjectPublicKeyInfo. A verified list is kept for
 * the process, per URL.
 */
public class SslTrustManager implements X509TrustManager {

    private static final String TAG = "SslTrustManager";

    /**
     * Shared by all instances and threads. Reads and writes lock on the map itself, and a cached
     * set is handed as is to every later instance for that URL.
     */
    private static final Map<String, Set<String>> verifiedWhitelists = new HashMap<>();

    private final X509TrustManager platformTrustManager;
    private final Set<String> whitelist;
    private final String path;

    /**
     * @throws SslWhitelistException when the whitelist cannot be downloaded or does not verify
     */
    public SslTrustManager(Context context, String publicKey, int timeoutMillis, String userAgent, String path) {
        this.path = path;
        this.platformTrustManager = platformTrustManager();
        this.whitelist = loadWhitelist(context, publicKey, timeoutMillis, userAgent);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // The platform check runs first, so a chain it rejects throws here and the pin is never
        // looked at.
        platformTrustManager.checkServerTrusted(chain, authType);

        // Only the leaf certificate is pinned. For example, a server whose intermediate key is
        // listed but whose leaf key is not still fails.
        String pin = publicKeyHash(chain[0]);
        if (!whitelist.contains(pin)) {
            String message = "Server key is not on the SSL whitelist (" + path + ")";
            // The SslWhitelistException is set as the cause, so callers can tell a pin failure
            // from other certificate errors.
            throw new CertificateException(message, new SslWhitelistException(message));
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platformTrustManager.getAcceptedIssuers();
    }

    static String publicKeyHash(X509Certificate certificate) throws CertificateException {
        try {
            // Hashes the DER SubjectPublicKeyInfo that getEncoded returns, so the pin stays the
            // same for certificates reissued with the same key.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(certificate.getPublicKey().getEncoded());
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
    }

    private static X509TrustManager platformTrustManager() {
        try {
            // The default algorithm with a null KeyStore gives the platform's system trust
            // anchors. The first X509TrustManager among the managers is the one used.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (GeneralSecurityException e) {
            AppLogger.logErrorWithThrowable(TAG, "No platform trust manager.", e);
        }
        throw new IllegalStateException("No platform X509TrustManager");
    }

    private static Set<String> loadWhitelist(Context context, String publicKey, int timeoutMillis, String userAgent) {
        EnvironmentConfig config = EnvironmentConfig.getDefault();
        String listUrl = config.getWhitelistUrl();

        // The lock covers only the cache lookup, not the download, so a slow fetch does not hold
        // up other threads reading the cache.
        synchronized (verifiedWhitelists) {
            Set<String> cached = verifiedWhitelists.get(listUrl);
            if (cached != null) {
                return cached;
            }
        }

        byte[] list;
        byte[] signature;
        try {
            list = download(listUrl, timeoutMillis, userAgent);
            // The signature file is text. It is decoded as UTF-8, trimmed of surrounding
            // whitespace such as a trailing newline, then Base64-decoded. Bad Base64 throws
            // IllegalArgumentException, which is caught below as a download failure.
            signature = Base64.decode(new String(download(config.getWhitelistSignature(), timeoutMillis, userAgent),
                    StandardCharsets.UTF_8).trim(), Base64.DEFAULT);
        } catch (IOException | IllegalArgumentException e) {
            throw new SslWhitelistException(context.getString(R.string.generic_message_sslwhitelistdownloadfailure), e);
        }

        // A list that fails verification is neither parsed nor cached, so the next instance
        // downloads it again.
        if (!verify(list, signature, publicKey)) {
            throw new SslWhitelistException(context.getString(R.string.generic_message_sslwhitelistverifyfailure));
        }

        Set<String> pins = new HashSet<>();
        // Splits on any run of whitespace, so hashes separated by newlines, CRLF or spaces all
        // work. The empty check drops the empty first piece that leading whitespace leaves.
        for (String line : new String(list, StandardCharsets.UTF_8).split("\\s+")) {
            if (!line.isEmpty()) {
                pins.add(line);
            }
        }

        synchronized (verifiedWhitelists) {
            verifiedWhitelists.put(listUrl, pins);
        }
        return pins;
    }

    private static boolean verify(byte[] list, byte[] signature, String publicKey) {
        // Without a configured public key the list cannot verify, and the caller reports this as a
        // verify failure.
        if (publicKey == null) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(key);
            verifier.update(list);
            return verifier.verify(signature);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            AppLogger.logErrorWithThrowable(TAG, "SSL whitelist signature did not verify.", e);
            return false;
        }
    }

    private static byte[] download(String url, int timeoutMillis, String userAgent) throws IOException {
        if (url == null) {
            throw new IOException("No whitelist URL");
        }
        URLConnection opened = new URL(url).openConnection();
        // Any scheme other than https opens a different connection type and is refused before
        // connecting.
        if (!(opened instanceof HttpsURLConnection)) {
            throw new IOException("The whitelist is fetched over https only");
        }
        HttpsURLConnection connection = (HttpsURLConnection) opened;
        try {
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            connection.setRequestProperty("User-Agent", userAgent);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                // Reads in 4 KB chunks until the end of the stream. The stream is closed by
                // try-with-resources, and the connection disconnects in finally, on error too.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                return out.toByteArray();
            }
        } finally {
            connection.disconnect();
        }
    }
}
