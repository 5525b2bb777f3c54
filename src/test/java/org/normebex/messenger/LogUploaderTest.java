/*
 * Tests LogUploader against an okhttp MockWebServer whose address is put into ServerConfig, so
 * uploads reach the local server. Each test writes files into a JUnit temporary folder with log
 * and calls one upload method with a flag. assertPosted then checks the request's method, path and
 * body, and the test checks whether the file was deleted. The account and zip paths end in a user
 * id or device id appended to a fixed prefix.
 */
package org.normebex.messenger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.normebex.ui.moment.ServerConfig;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class LogUploaderTest {

    /**
     * Expected request paths, compared as exact strings.
     */
    private static final String GENERAL = "/logs/971341C6AC268423D14E04C45FC738A8C567B4A1B70EDC77CB54B4B16ECE458F/";
    private static final String SECURE = "/logs/971341C6AC268423D14E04C45FC738A8F1283D15E4B77B6A401EB128D499DB5F/";
    private static final String ACCOUNT = "/logs/971341C6AC268423D14E04C45FC738A8AE0D3877D5A851757885B8366E328B3394F4D7808B0EFFE1283B6D07228C8E4D/";
    private static final String ZIPS = "/logs/971341C6AC268423D14E04C45FC738A83C56DF7C52C256A2222634A170354AE7B27B1A6CC0B2E51D6041F8188C5A3784/";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * JUnit makes a new test object for each test, so each test gets its own server, started in
     * setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private final LogUploader uploader = new LogUploader();

    @Before
    public void setUp() throws IOException {
        server.start();
        // The base URL carries the server's random port.
        ServerConfig.getInstance().setServerAddress(server.url("/").toString());
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    private File log(File dir, String name, String text) throws IOException {
        File file = new File(dir, name);
        // Creates the parent folders, so nested names such as "logs/account0/a.log" work.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    private void assertPosted(String path, String body) throws InterruptedException {
        // If nothing arrives within 1 s, takeRequest returns null and the next line fails the test
        // with a NullPointerException.
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals(path, request.getPath());
        assertEquals(body, request.getBody().readUtf8());
    }

    @Test
    public void generalLogsArePostedAndDeleted() throws Exception {
        File dir = folder.newFolder();
        File log = log(dir, "a.log", "general");
        // A MockResponse with no code set answers 200.
        server.enqueue(new MockResponse());
        uploader.uploadGeneralLogs(dir.getPath(), LogUploader.FLAG_UPLOAD_PRIMARY);
        assertPosted(GENERAL, "general");
        assertFalse(log.exists());
    }

    @Test
    public void secureLogsArePostedAndDeleted() throws Exception {
        File dir = folder.newFolder();
        File log = log(dir, "a.log", "secure");
        server.enqueue(new MockResponse());
        uploader.uploadSecureLogs(dir.getPath(), LogUploader.FLAG_UPLOAD_SECONDARY);
        assertPosted(SECURE, "secure");
        assertFalse(log.exists());
    }

    @Test
    public void accountLogsGoToAPathEndingWithTheAccountsUserId() throws Exception {
        // The user id stored for account 2 becomes the last path segment, "4711".
        UserConfig.getInstance(2).getPreferences().edit().putInt("user_id", 4711).commit();
        File dir = folder.newFolder();
        File log = log(dir, "a.log", "account");
        server.enqueue(new MockResponse());
        uploader.uploadAccountLogs(2, dir.getPath(), LogUploader.FLAG_UPLOAD_ACCOUNT);
        assertPosted(ACCOUNT + "4711", "account");
        assertFalse(log.exists());
    }

    @Test
    public void zipLogsZipsTheLogsFolderAndUploadsTheZip() throws Exception {
        // The zip path ends with this ANDROID_ID.
        Settings.Secure.putString(ApplicationLoader.applicationContext.getContentResolver(), Settings.Secure.ANDROID_ID, "device7");
        File root = folder.newFolder();
        // With no logs folder yet nothing is left behind to be uploaded with the next zip.
        uploader.zipLogs(LogUploader.FLAG_ZIP_LOGS, root);
        // list() returns null for a missing folder, so this passes only if logzips exists and is
        // empty.
        assertArrayEquals(new String[0], new File(root, "logzips").list());
        File log = log(root, "logs/account0/a.log", "zipped");
        server.enqueue(new MockResponse());
        uploader.zipLogs(LogUploader.FLAG_ZIP_LOGS, root);
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals(ZIPS + "device7", request.getPath());
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(request.getBody().readByteArray()))) {
            ZipEntry entry = zip.getNextEntry();
            // Entry names are relative to the logs folder, so the "logs/" prefix is absent.
            assertEquals("account0/a.log", entry.getName());
            assertArrayEquals("zipped".getBytes(), zip.readAllBytes());
        }
        // Zipping keeps the source log, and the zip is gone from logzips after the upload.
        assertTrue(log.exists());
        assertArrayEquals(new String[0], new File(root, "logzips").list());
    }

    @Test
    public void aFileStaysUnlessTheReplyIs200() throws Exception {
        File dir = folder.newFolder();
        File log = log(dir, "a.log", "kept");
        // Trace: the 500 and the 201 each get a request (count 2) but delete nothing; after
        // shutdown the third call cannot connect, and the file still exists.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(201));
        uploader.uploadGeneralLogs(dir.getPath(), LogUploader.FLAG_UPLOAD_PRIMARY);
        uploader.uploadGeneralLogs(dir.getPath(), LogUploader.FLAG_UPLOAD_PRIMARY);
        assertEquals(2, server.getRequestCount());
        server.shutdown();
        uploader.uploadGeneralLogs(dir.getPath(), LogUploader.FLAG_UPLOAD_PRIMARY);
        assertTrue(log.exists());
    }

    @Test
    public void anEmptyFileIsSkipped() throws Exception {
        File dir = folder.newFolder();
        File empty = log(dir, "empty.log", "");
        log(dir, "full.log", "full");
        server.enqueue(new MockResponse());
        uploader.uploadGeneralLogs(dir.getPath(), LogUploader.FLAG_UPLOAD_PRIMARY);
        // Only one request is made, for full.log; the empty file is neither sent nor deleted.
        assertPosted(GENERAL, "full");
        assertTrue(empty.exists());
    }

    @Test
    public void flagsThatDoNotMatchSendNothing() throws Exception {
        File root = folder.newFolder();
        File log = log(root, "logs/a.log", "log");
        String dir = log.getParent();
        // All four flags; each call below drops just its own flag, so no call matches, nothing is
        // sent and no logzips folder is made.
        int others = LogUploader.FLAG_UPLOAD_PRIMARY | LogUploader.FLAG_UPLOAD_SECONDARY | LogUploader.FLAG_UPLOAD_ACCOUNT | LogUploader.FLAG_ZIP_LOGS;
        uploader.uploadGeneralLogs(dir, others & ~LogUploader.FLAG_UPLOAD_PRIMARY);
        uploader.uploadSecureLogs(dir, others & ~LogUploader.FLAG_UPLOAD_SECONDARY);
        uploader.uploadAccountLogs(0, dir, others & ~LogUploader.FLAG_UPLOAD_ACCOUNT);
        uploader.zipLogs(others & ~LogUploader.FLAG_ZIP_LOGS, root);
        assertEquals(0, server.getRequestCount());
        assertTrue(log.exists());
        assertFalse(new File(root, "logzips").exists());
    }
}
