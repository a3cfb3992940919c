/*
 * Declares, without implementing, key-based lookups, operating-system checks, reading of config
 * and resource files into string vectors, captioned error/warning/info messages and access to
 * three separate image services.
 */
package at.letto.service;

import at.letto.tools.service.ImageService;

import java.util.Vector;

public interface ServerConfigurationService {

	String Res(String key);
	
	public String getOS();

	public boolean isLinux();

	public boolean isWindows();

	public boolean isServer();

	public String Get(String key);

	public Vector<String> loadConfigFile(String datei);

	public void Msg1(String line);

	public String getCurrentTime();

	public void err(String caption, String txt);

	public void warn(String caption, String txt);

	public void info(String caption, String txt);

	public Vector<String> readResourceFile(String filename);

	/**
	 * Three separate ImageService getters; callers choose one explicitly.
	 */
	public ImageService getPluginImageService();

	public ImageService getImageService();

	public ImageService getFotoImageService();
}
