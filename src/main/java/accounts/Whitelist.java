/*
 * Keeps a lazily created shared list of RSA public keys taken from Base64 X.509 certificates in a
 * JSON document, and answers whether a given key is in it. parseWhitelist fills the list,
 * isWhitelisted compares keys by modulus and public exponent, and invalidateInstance discards the
 * shared instance so the next getInstance starts empty.
 */
package accounts;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppLogger;
import app.util.JsonParseHelper;

public class Whitelist {
    private static Whitelist instance;
    private ArrayList<RSAPublicKey> whitelist;
    private Date dateCreated;

    /**
     * Decodes the Base64 text, builds an X.509 certificate and returns its RSA key; a
     * CertificateException is logged and yields null, which parseWhitelist skips.
     */
    private RSAPublicKey parseCertificate(final String certificate) {
        try {
            final CertificateFactory factory = CertificateFactory.getInstance("x.509");
            final X509Certificate cert = (X509Certificate)factory.generateCertificate(new ByteArrayInputStream(Base64.decode(certificate, Base64.DEFAULT)));
            return (RSAPublicKey)cert.getPublicKey();
        } catch (final CertificateException ce) {
            AppLogger.logErrorWithThrowable("Whitelist", "CertificateException", ce);
            return null;
        }
    }

    public static Whitelist getInstance() {
        if (null == instance) {
            instance = new Whitelist();
        }
        return instance;
    }

    public static void invalidateInstance() {
        AppLogger.logInfo("Whitelist", "invalidateInstance");
        instance = null;
    }

    public Boolean isWhitelisted(final RSAPublicKey key) {
        // Answers FALSE for any key until a list with entries exists; once it does, key must be
        // non-null because its modulus is read.
        if ((null == whitelist) || (0 == whitelist.size())) {
            return Boolean.FALSE;
        }

        for (final RSAPublicKey k : whitelist) {
            // Keys match on modulus and exponent values, not object identity, so the same key from
            // a different certificate is accepted.
            if (k.getModulus().equals(key.getModulus()) && k.getPublicExponent().equals(key.getPublicExponent())) {
                return Boolean.TRUE;
            }
        }

        return Boolean.FALSE;
    }

    public void parseWhitelist(final String whitelistJson) {
        try {
            final JSONObject obj = new JSONObject(whitelistJson);

            if (obj.has("DateCreated")) {
                setDateCreated(JsonParseHelper.getDate(obj, "DateCreated"));
            }

            if (obj.has("WhiteListEntries")) {
                final JSONArray array = obj.getJSONArray("WhiteListEntries");
                if (array.length() > 0) {
                	// A new list replaces the old only when the array has entries; a missing or
                	// empty array keeps the previous list, and a JSONException part-way leaves a
                	// partly filled one.
                	whitelist = new ArrayList<>();

                    for (int i = 0; i < array.length(); i++) {
                        RSAPublicKey key = parseCertificate(JsonParseHelper.getString(array.getJSONObject(i), "Certificate"));
                        if (null != key) {
                            whitelist.add(key);

                        }
                        
                    }
                }
            }
        } catch (JSONException je) {
        	AppLogger.logErrorWithThrowable("Whitelist", "JSONException", je);
        }
    }

    /**
     * True once parseWhitelist has created a list, even if every certificate failed and the list
     * is empty.
     */
    public static boolean isLoaded() {
        return (null != instance) && (null != instance.whitelist);
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }
}
