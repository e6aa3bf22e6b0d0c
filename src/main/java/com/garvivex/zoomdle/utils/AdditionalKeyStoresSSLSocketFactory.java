/*
 * Builds TLS sockets for the Apache HTTP client whose server checks pass when either the system
 * trust store or a supplied key store accepts the chain. The outer factory owns an SSLContext set
 * up with one combined trust manager. The inner trust manager holds the system X509 managers
 * followed by those built from the key store, and tries them in that order.
 */
package com.garvivex.zoomdle.utils;

import org.apache.http.conn.ssl.SSLSocketFactory;

import java.io.IOException;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSL socket factory that trusts the certificates of the app's own key store (R.raw.mystore)
 * in addition to the ones the system trusts.
 */
public class AdditionalKeyStoresSSLSocketFactory extends SSLSocketFactory {

    private final SSLContext sslContext;

    public AdditionalKeyStoresSSLSocketFactory(KeyStore keyStore) throws GeneralSecurityException {
        // The parent is built without a trust store; the createSocket overrides here use
        // sslContext rather than the parent's context, but they do use the parent's hostname
        // verifier.
        super((KeyStore) null);
        sslContext = SSLContext.getInstance("TLS");
        // No key managers are given, so no client certificate is offered; the combined manager is
        // the only trust manager.
        sslContext.init(null, new AdditionalKeyStoresTrustManager(keyStore).getTrustManagers(), null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // Layered sockets get a host-name check against the certificate; a mismatch throws before
        // the socket is returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    /**
     * Accepts a server certificate chain when the system's trust store or the given key store trusts it.
     */
    public static class AdditionalKeyStoresTrustManager implements X509TrustManager {

        private final List<X509TrustManager> x509TrustManagers = new ArrayList<>();

        public AdditionalKeyStoresTrustManager(KeyStore keyStore) throws GeneralSecurityException {
            // Order matters: init(null) loads the system's trusted certificates, and they land
            // first in the list, which checkClientTrusted relies on by using index 0.
            addTrustManagers(null);
            addTrustManagers(keyStore);
        }

        private void addTrustManagers(KeyStore keyStore) throws GeneralSecurityException {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    x509TrustManagers.add((X509TrustManager) trustManager);
                }
            }
        }

        public TrustManager[] getTrustManagers() {
            // The manager wraps itself, so SSLContext.init sees one trust manager that covers both
            // stores.
            return new TrustManager[]{this};
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // the app's key store only adds servers to trust: clients are checked by the system's trust store
            x509TrustManagers.get(0).checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // The first manager that accepts the chain ends the check; an empty list, or a refusal
            // from every manager, reaches the throw below.
            for (X509TrustManager trustManager : x509TrustManagers) {
                try {
                    trustManager.checkServerTrusted(chain, authType);
                    return;
                } catch (CertificateException e) {
                    // the next trust manager may accept it
                }
            }
            throw new CertificateException("No trust store accepts this server certificate chain");
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // The issuers of all managers are concatenated, so a certificate present in both
            // stores appears twice.
            List<X509Certificate> issuers = new ArrayList<>();
            for (X509TrustManager trustManager : x509TrustManagers) {
                Collections.addAll(issuers, trustManager.getAcceptedIssuers());
            }
            return issuers.toArray(new X509Certificate[issuers.size()]);
        }
    }
}
