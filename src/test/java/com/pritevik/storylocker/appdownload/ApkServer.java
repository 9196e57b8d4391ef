package com.pritevik.storylocker.appdownload;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: serves one APK on a loopback port with HTTP ranges. The first answer stops after
 * half the bytes until the gate opens.
 */
class ApkServer implements HttpHandler {
	final byte[] apk = new byte[300 * 1024];
	final List<String> ranges = new CopyOnWriteArrayList<String>();
	final CountDownLatch gate = new CountDownLatch(1);
	final HttpServer server;

	ApkServer() throws IOException {
		new Random(7).nextBytes(apk);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app.apk", this);
		server.start();
	}

	String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String range = exchange.getRequestHeaders().getFirst("Range");
		ranges.add(String.valueOf(range));
		int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
		exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
		exchange.sendResponseHeaders(from > 0 ? 206 : 200, apk.length - from);
		OutputStream out = exchange.getResponseBody();
		try {
			int half = apk.length / 2;
			if (from < half) {
				out.write(apk, from, half - from);
				out.flush();
				gate.await(10, TimeUnit.SECONDS);
				from = half;
			}
			out.write(apk, from, apk.length - from);
		} catch (InterruptedException e) {
			throw new IOException(e);
		} finally {
			exchange.close();
		}
	}

	void stop() {
		gate.countDown();
		server.stop(0);
	}
}
