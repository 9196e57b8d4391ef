package com.pritevik.storylocker.network;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import stubserver.WallpaperServer;

/** Starts the replacement server on a free loopback port over a small folder, and points the app at it. */
public final class TestServer {
	public final File folder;
	public final WallpaperServer server;

	public TestServer(File folder) throws IOException {
		this.folder = folder;
		image(new File(folder, "City/night.png"), 0x202838);
		image(new File(folder, "Nature/forest.png"), 0x147828);
		image(new File(folder, "Nature/lake.png"), 0x143ca0);
		Files.write(new File(folder, "Nature/forest.mp3").toPath(), new byte[] {'I', 'D', '3', 1, 2, 3});
		server = WallpaperServer.start(folder, 0);
		System.setProperty("storylocker.server", server.getBaseUrl());
	}

	/** http://127.0.0.1:port/ */
	public String root() {
		return server.getBaseUrl().replace("lockimage/", "");
	}

	public void stop() {
		System.clearProperty("storylocker.server");
		server.stop();
	}

	private static void image(File f, int rgb) throws IOException {
		f.getParentFile().mkdirs();
		BufferedImage img = new BufferedImage(16, 24, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 24; y++) {
				img.setRGB(x, y, rgb);
			}
		}
		ImageIO.write(img, "png", f);
	}
}
