/*
 * Resolves settings by key, first from a line-based key=value file given to the constructor and
 * otherwise from the server.properties classpath resource. It builds three ImageLocalService
 * instances whose directories come from the images, plugins and fotos settings. The logging
 * helpers put a timestamp in front of each message; errors go to standard error, while info and
 * warnings go to standard output.
 */
package at.letto.service;

import at.letto.tools.service.ImageLocalService;
import at.letto.tools.service.ImageService;

import java.io.*;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;

/** Einstellungen aus einer Datei, Vorgaben aus server.properties */
public class ServerConfigurationServiceImpl implements ServerConfigurationService {

	/**
	 * The initializer runs before the constructor body, so the defaults are already loaded when
	 * Get is first called there; a missing resource gives an empty list.
	 */
	private final Vector<String> defaults = readResourceFile("server.properties"), config;
	private final ImageService imageService, pluginImageService, fotoImageService;

	public ServerConfigurationServiceImpl(String datei) {
		config = loadConfigFile(datei);
		// Each of images, plugins and fotos must resolve in the file or in the defaults, since new
		// File(null) throws NullPointerException.
		imageService = new ImageLocalService(new File(Get("images")));
		pluginImageService = new ImageLocalService(new File(Get("plugins")));
		fotoImageService = new ImageLocalService(new File(Get("fotos")));
	}

	/**
	 * The first line starting with key= wins and its remainder is trimmed, so "images= /x " gives
	 * /x; a space before the equals sign means no match and null.
	 */
	private static String value(Vector<String> lines, String key) {
		for (String line : lines) {
			if (line.startsWith(key + "=")) return line.substring(key.length() + 1).trim();
		}
		return null;
	}

	@Override
	public String Res(String key) {
		return value(defaults, key);
	}

	@Override
	public String getOS() {
		return System.getProperty("os.name");
	}

	@Override
	public boolean isLinux() {
		return getOS().startsWith("Linux");
	}

	@Override
	public boolean isWindows() {
		return getOS().startsWith("Windows");
	}

	@Override
	public boolean isServer() {
		// Only the exact value true counts; TRUE or yes give false.
		return "true".equals(Get("server"));
	}

	@Override
	public String Get(String key) {
		String value = value(config, key);
		return value != null ? value : Res(key);
	}

	@Override
	public Vector<String> loadConfigFile(String datei) {
		// An unreadable file is reported and yields an empty list, so every lookup falls back to
		// the defaults.
		try {
			return new Vector<>(Files.readAllLines(Path.of(datei)));
		} catch (Exception e) {
			err("Konfiguration", datei + " nicht lesbar: " + e);
			return new Vector<>();
		}
	}

	@Override
	public void Msg1(String line) {
		System.out.println(getCurrentTime() + " " + line);
	}

	@Override
	public String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	@Override
	public void err(String caption, String txt) {
		System.err.println(getCurrentTime() + " ERROR " + caption + ": " + txt);
	}

	@Override
	public void warn(String caption, String txt) {
		Msg1("WARN " + caption + ": " + txt);
	}

	@Override
	public void info(String caption, String txt) {
		Msg1("INFO " + caption + ": " + txt);
	}

	@Override
	public Vector<String> readResourceFile(String filename) {
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(filename)) {
			return in == null ? new Vector<>() : new Vector<>(new String(in.readAllBytes(), "UTF-8").lines().toList());
		} catch (IOException e) {
			return new Vector<>();
		}
	}

	@Override
	public ImageService getPluginImageService() {
		return pluginImageService;
	}

	@Override
	public ImageService getImageService() {
		return imageService;
	}

	@Override
	public ImageService getFotoImageService() {
		return fotoImageService;
	}
}
