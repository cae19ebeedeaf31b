/*
 * Runs a JDK HttpServer on the loopback address and a free port, answering each path with the file
 * of that name in a temporary folder, so a test changes a reply by rewriting the file. Every
 * request URI, query included, is added to requests from the server's own thread, which is why the
 * list is copy-on-write. Static helpers change the Robolectric package's meta-data and poll the
 * main looper until a condition holds.
 */
package com.evderio.bfvalue;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** A server on this machine for the tests: it answers its paths with the file named so in a folder, and keeps the requests. */
public class LocalServer implements AutoCloseable {
	public final List<String> requests = new CopyOnWriteArrayList<>();
	public final Path folder;
	private final HttpServer server;

	public LocalServer() throws Exception {
		folder = Files.createTempDirectory("server");
		// Port 0 asks the system for any free port; url() reads back the one chosen.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", ex -> {
			requests.add(ex.getRequestURI().toString());
			// The leading slash is dropped, so /update maps to the file update in the folder; the
			// query is not part of the path.
			Path file = folder.resolve(ex.getRequestURI().getPath().substring(1));
			byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
			// A missing or empty file gives 404 with no body, which length -1 signals; otherwise
			// 200 with the file's bytes.
			ex.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	/** Makes the server answer path with body. */
	public LocalServer answer(String path, String body) throws Exception {
		// Overwrites the file, so the next request already sees the new body.
		Files.write(folder.resolve(path), body.getBytes("utf-8"));
		return this;
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
	}

	@Override
	public void close() {
		// Stops at once, without waiting for exchanges still running.
		server.stop(0);
	}

	/** Points a setting of the manifest somewhere else. */
	public static void setMetaData(String name, String value) {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.evderio.bfvalue").applicationInfo.metaData.putString(name, value);
	}

	/** Runs the main looper until the condition holds; fails after five seconds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 250 rounds of 20 ms give the five seconds; each round first runs the main looper's due
		// tasks, so AsyncTask results can land.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}
}
