/*
 * Robolectric tests of Splash's config download, run against a MockWebServer for each test. Before
 * each test, App.configs is reset to an empty array; after each, the JVM properties are cleared
 * and the server is stopped. Every launch must open MainActivity and finish Splash, whatever the
 * response. The tests then check which configs App kept.
 */
package a.d.p;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import a.d.r.o.kk.Configs;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * config.example can't be had here: the JVM's https proxy setting points it at a MockWebServer that
 * answers the CONNECT and then serves TLS as config.example, trusted through javax.net.ssl.trustStore.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Paired by index with the values array in serveConfigExample, so both must keep the same
     * order and length.
     */
    private static final String[] PROPERTIES = {"https.proxyHost", "https.proxyPort", "javax.net.ssl.trustStore",
            "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"};
    private final MockWebServer server = new MockWebServer();

    @Before
    public void serveConfigExample() throws Exception {
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("config.example").build();
        // The certificate names config.example so host-name verification passes. The true argument
        // makes the server expect a CONNECT tunnel before TLS.
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), true);
        server.start();
        KeyStore store = KeyStore.getInstance("PKCS12");
        // An empty PKCS12 store that holds only this certificate as a trusted entry.
        store.load(null, null);
        store.setCertificateEntry("config.example", certificate.certificate());
        // Written to a temporary file because javax.net.ssl.trustStore takes a path. Its password
        // must match the trustStorePassword value.
        File trustStore = File.createTempFile("config", ".p12");
        trustStore.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(trustStore)) {
            store.store(out, "secret".toCharArray());
        }
        String[] values = {server.getHostName(), String.valueOf(server.getPort()), trustStore.getPath(), "secret", "PKCS12"};
        for (int i = 0; i < PROPERTIES.length; i++) {
            System.setProperty(PROPERTIES[i], values[i]);
        }
        // Starts each test from a known empty list, and gives the failure test an array whose
        // identity it can check.
        App.configs = new Configs[0];
    }

    @After
    public void stopServing() throws Exception {
        // Cleared so later tests in the same JVM are not routed through a stopped server.
        for (String property : PROPERTIES) {
            System.clearProperty(property);
        }
        server.shutdown();
    }

    /** Queues the answer to the proxy CONNECT and then the config response. */
    private void serve(MockResponse response) {
        // UPGRADE_TO_SSL_AT_END answers the CONNECT and then switches the socket to TLS. So each
        // download needs two queued responses.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END));
        server.enqueue(response);
    }

    /** Starts Splash and checks that it opened MainActivity and finished, whatever the download gave. */
    private void launch() throws Exception {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = Launch.awaitStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void keepsTheConfigsOfAppsNotInstalled() throws Exception {
        serve(new MockResponse().setBody("[{\"p\":\"other.one\"},{\"p\":\"xdev.paint.design2\"},{\"p\":\"other.two\"}]"));
        launch();
        // The first recorded request is the CONNECT. The second is the config GET, whose query
        // names this app's package.
        server.takeRequest();
        assertEquals("/api?app=xdev.paint.design2", server.takeRequest().getPath());
        // Of the three entries, the one naming this app's own package, the only one installed
        // here, is dropped, and the other two keep their order.
        assertEquals(2, App.configs.length);
        assertArrayEquals(new String[] {"other.one", "other.two"}, new String[] {App.configs[0].p, App.configs[1].p});
    }

    @Test
    public void anErrorStatusAnEmptyOrBadBodyOrAFailedConnectionKeepTheConfigs() throws Exception {
        Configs[] before = App.configs;
        serve(new MockResponse().setResponseCode(500).setBody("[{\"p\":\"other.one\"}]"));
        launch();
        serve(new MockResponse().setBody(""));
        launch();
        serve(new MockResponse().setBody("null"));
        launch();
        serve(new MockResponse().setBody("[{\"p\":"));
        launch();
        // Four launches at two requests each: a CONNECT plus a GET.
        assertEquals(8, server.getRequestCount());
        // With the server down the connection fails, and launch still requires Splash to open
        // MainActivity.
        server.shutdown();
        launch();
        assertSame(before, App.configs);
    }
}
