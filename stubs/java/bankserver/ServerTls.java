/*
 * Stand-in (not the bank's code): the stand-in bank server's TLS side and its signed SSL whitelist.
 *
 * WHITELIST_SIGNING_KEY below is a TEST key made for this stand-in, not a secret: the private half (PKCS#8,
 * Base64) of the RSA key that signs the whitelist. Its public half is the app's testing whitelist key,
 * R.string.sslwhitelist_publickey_testing (res/values/gen_strings.xml), which the LOCAL environment reads.
 *
 * The server's own key and self-signed certificate (for 127.0.0.1) are made at run time with the JDK's
 * keytool, once a machine: they are kept in the temp folder, so that the servers of test runs side by
 * side, which share the fixed port where the app fetches the whitelist, present the same key.
 * A second key ("spare"), trusted by the device like the first, is not on the whitelist: a server that
 * presents it (BankServer.presentKeyNotOnWhitelist) is one whose key the app must refuse.
 */
package bankserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.function.Supplier;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedKeyManager;
import javax.net.ssl.X509KeyManager;

public final class ServerTls {

    private static final String WHITELIST_SIGNING_KEY =
            "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQDwOVDQRbgzyT2+eZJv4ol6eU3uQfUuhfxVz0tKoI4REnAJ9mwI"
            + "cvHklev44yIKtqqwPM7YUpwHem1xCvt5WA8yFDJgTT0YlHW7+f/IAVOpMFByI9aAIUqCHp9bMuQxyOX3R14Jmi7hOHGv9BepGE9T"
            + "fHPyNpA+/fsJWp+W/r1+Zp/sKj71t0RLOBE8q41JIhAAzwkVO5KhHyUDV4IqaNwmhE5kdcpj0dRQWE5hFTyK2UjlMRP6tYhaMStt"
            + "ZIhm9gS7APWri0J3ga4v5vyehJNdyETfI4F2nwxXXsXw1g6RojWFgkTFa4lG9W4ARWe+pWxu8la8Bu9xQDXwFpX+zj+BAgMBAAEC"
            + "ggEADHk9bAMixHWfoiNX6j1eHCDuXf/IxmioqKAB7dcWaWaGsM294FZvnwn13c+Vde70QAB4UR1BAtZllmgWlL9w0o3f68Y29O7I"
            + "ikE5+d2vxWo/0x1vRunzn3wNlEO5O6iN4GAxTthVtNYkeRl4nQwpGlGtB5ezt8GiZmLxRHrnxgdeZ4Wj4MOFtNu65B5T7nXc9Blh"
            + "EazUuYcn3fN93vrBwil55lzD0UCp00cp60AuJEYNdcMWxJo7s+69GMtF8z619pifilPfYFuN/IVWIvnRCmGXRHM2HTHfl7rsYwvt"
            + "0UQztsW336ppyzSRaMgt+kRcV1sEkgVg27NNJ5zHJHePEQKBgQD4BG1fKqJzjm+rUqrLAICMnX2rm2rijShde+U15sDy9ga2LyLA"
            + "V1DgrbUn0QV7bqs3MB5Dgi8FJeLoUQ63Qh6Hwf8IXTXFPT3VARcelkrw3JHbnAmCdMRQERcOmTXQs6he4ztotTEblyk99yGwtrce"
            + "d+ef5TZVHa4t2CgTl1hwDQKBgQD39Kxxx6p7s5J6ibHqnyiEEV6q9NHvxNVZPLflnkISftw59cg7BVIneLx80VoMwUpMsybI+KNg"
            + "gwkzbFmFugs6rIgyvrFwkm/n6/xHBsyg6Pq08CogrcAyL6xJb9NU30Da2Txat9Bl5EeD0CXW5Nlrs4kaNkhf3lqGQcNsHkk8RQKB"
            + "gC7EdvNJENUFeN0ve3FIKPVbBUWEywTpZUEria8+Ugf+iIl2HfFzBZc4aj6V1ZjO545CjpJgTAmGeWEhV8sKtsMWu8aR/P+yaqRt"
            + "zjRAVuVQUli89bYZ2qLWdiiUj2dJWWh7JMq70ATJ3kcHAN1XtvQR3CV0jWhDboLKjdQT5+NJAoGBAO3INZbnYxY9nrrkUTouZyw/"
            + "fAl1vd2xZOeu0qvgmHwkLA1pJhtzftVbc2Y/XZvdwOLM6uTPi92By9EEltUnFJ2v1uzS8laCF87Q/50daB7nTYU2yy+LcESwcwf5"
            + "tTAu6IL20Gou3CraP7qoYaEy1U3zXgdFByLomOcnKcEFSjYBAoGANXVXwOuvYWkYZeMFntog/zAGMMU9a1t7JwqTYA6NZIw+RueL"
            + "XzrljyK6CSwLlT0/IERBM0/J60PKeaK5pkKB5EDD8y+1Ti8oqBVBLWjo2sNzBGQSjjpWDhHmkBDYMeumum2Kd5kMr51zwwz6g8cd"
            + "Ng1FoLIWdLazyfoqh4OdlP4=";

    private static final char[] PASSWORD = "bankserver".toCharArray();
    private static KeyStore keyStore;

    private ServerTls() {
    }

    /** The whitelist host in this JVM: a server started later takes the port over. */
    private static HttpsServer whitelistHost;

    /**
     * Serves GET ssl/whitelist and ssl/whitelist/signature on 127.0.0.1:port, where the app fetches them
     * (R.string.url_whitelist_test, url_whitelistsignature_test): the list of the server's keys, signed.
     */
    static synchronized HttpsServer serveWhitelist(int port) {
        if (whitelistHost != null) whitelistHost.stop(0);
        whitelistHost = null;
        try {
            HttpsServer host = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            host.setHttpsConfigurator(configurator(() -> "server"));
            host.createContext("/ssl/whitelist", exchange -> {
                try {
                    byte[] body = whitelist();
                    if (exchange.getRequestURI().getPath().endsWith("/signature")) {
                        Signature signer = Signature.getInstance("SHA256withRSA");
                        signer.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(WHITELIST_SIGNING_KEY))));
                        signer.update(body);
                        body = Base64.getEncoder().encode(signer.sign());
                    }
                    exchange.getResponseHeaders().set("Content-Type", "text/plain");
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                } catch (GeneralSecurityException e) {
                    exchange.sendResponseHeaders(500, -1);
                } finally {
                    exchange.close();
                }
            });
            host.start();
            whitelistHost = host;
        } catch (IOException | GeneralSecurityException e) {
            BankServer.log("the whitelist host could not listen on port " + port + ": " + e.getMessage());
        }
        return whitelistHost;
    }

    static synchronized void stopWhitelist(HttpsServer host) {
        if (host == null || host != whitelistHost) return;
        host.stop(0);
        whitelistHost = null;
    }

    /** One line a key: the Base64 SHA-256 hash of the server key's SubjectPublicKeyInfo. */
    private static byte[] whitelist() throws GeneralSecurityException {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(certificate("server").getPublicKey().getEncoded());
        return (Base64.getEncoder().encodeToString(hash) + "\n").getBytes(StandardCharsets.UTF_8);
    }

    /** The server's certificate, self-signed: what a tester's device trusts as its test authority. */
    public static X509Certificate certificate(String alias) throws GeneralSecurityException {
        return (X509Certificate) keyStore().getCertificate(alias);
    }

    /** TLS with the server's key that alias names ("server", or "spare"), for an HttpsServer. */
    static HttpsConfigurator configurator(Supplier<String> alias) throws GeneralSecurityException {
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(keyStore(), PASSWORD);
        X509KeyManager all = (X509KeyManager) keys.getKeyManagers()[0];
        X509ExtendedKeyManager chosen = new X509ExtendedKeyManager() {
            @Override public String chooseEngineServerAlias(String type, Principal[] issuers, SSLEngine engine) { return alias.get(); }
            @Override public String chooseServerAlias(String type, Principal[] issuers, Socket socket) { return alias.get(); }
            @Override public X509Certificate[] getCertificateChain(String name) { return all.getCertificateChain(name); }
            @Override public PrivateKey getPrivateKey(String name) { return all.getPrivateKey(name); }
            @Override public String[] getServerAliases(String type, Principal[] issuers) { return all.getServerAliases(type, issuers); }
            @Override public String[] getClientAliases(String type, Principal[] issuers) { return null; }
            @Override public String chooseClientAlias(String[] type, Principal[] issuers, Socket socket) { return null; }
        };
        // the first provider's TLS: under Robolectric that is Conscrypt, with which the JDK's own TLS fails to start
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(new KeyManager[] {chosen}, null, null);
        return new HttpsConfigurator(tls);
    }

    private static synchronized KeyStore keyStore() throws GeneralSecurityException {
        if (keyStore == null) {
            try {
                Path file = Paths.get(System.getProperty("java.io.tmpdir"), "bankserver-tls.p12");
                if (!Files.exists(file)) {
                    Path made = Files.createTempDirectory("bankserver-tls").resolve("server.p12");
                    for (String alias : new String[] {"server", "spare"}) {
                        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                                "-genkeypair", "-alias", alias, "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
                                "-keystore", made.toString(), "-storepass", new String(PASSWORD))
                                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                        if (keytool.waitFor() != 0) throw new IOException("keytool could not make the server's key");
                    }
                    try {
                        Files.createLink(file, made); // the first run's key stays
                    } catch (FileAlreadyExistsException takenByAnotherRun) {
                        // that run's key is used
                    }
                    Files.delete(made);
                    Files.delete(made.getParent());
                }
                KeyStore store = KeyStore.getInstance("PKCS12");
                try (InputStream in = Files.newInputStream(file)) {
                    store.load(in, PASSWORD);
                }
                keyStore = store;
            } catch (IOException | InterruptedException e) {
                throw new GeneralSecurityException("the server's key: " + e, e);
            }
        }
        return keyStore;
    }
}
