package host;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.robolectric.RuntimeEnvironment;

import app.features.FeatureFlag;
import app.util.FeatureToggles;
import app.util.PreferencesHelper;
import au.com.brirenix.mobile.R;
import bankserver.BankServer;
import bankserver.ServerTls;

/**
 * The device's side of HTTPS to the stand-in bank server, as on a tester's device: the device trusts the
 * stand-in's certificate as its test authority (added to the platform's trusted certificates), and the app's
 * own settings for the LOCAL environment ("Use https for local", SELECTED_VDI_KEY) point it at the
 * server's HTTPS listener. The app still checks each server key against its signed SSL whitelist, which
 * the server serves where the app's testing whitelist address points.
 */
final class TestAuthority {
    private static boolean trusted;

    private TestAuthority() {
    }

    static void useHttps(BankServer server) {
        trust();
        FeatureToggles.getInstance().setFeatureSelected(FeatureFlag.feature_localhost_https, true);
        PreferencesHelper.putString("SELECTED_VDI_KEY", server.httpsAddress());
        server.serveWhitelist(URI.create(RuntimeEnvironment.getApplication().getString(R.string.url_whitelist_test)).getPort());
    }

    /** The platform's trusted certificates (the JDK's) and the stand-in's (both its keys), as the device's trust store. */
    private static synchronized void trust() {
        if (trusted) return;
        try {
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            try (InputStream in = new FileInputStream(new File(System.getProperty("java.home"), "lib/security/cacerts"))) {
                store.load(in, null);
            }
            for (String alias : new String[] {"server", "spare"}) {
                store.setCertificateEntry("bank-server-" + alias, ServerTls.certificate(alias));
            }
            File file = File.createTempFile("device-trust", ".p12");
            file.deleteOnExit();
            try (OutputStream out = new FileOutputStream(file)) {
                store.store(out, "device".toCharArray());
            }
            System.setProperty("javax.net.ssl.trustStore", file.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "device");
            System.setProperty("javax.net.ssl.trustStoreType", KeyStore.getDefaultType());
            TrustManagerFactory platform = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            platform.init((KeyStore) null);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(null, platform.getTrustManagers(), null);
            SSLContext.setDefault(tls);
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        } catch (Exception e) {
            throw new IllegalStateException("the device could not trust the stand-in's certificate", e);
        }
        trusted = true;
    }
}
