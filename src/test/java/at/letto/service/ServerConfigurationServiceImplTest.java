/*
 * Tests settings lookup from a temporary file, the separation of the three image directories,
 * operating-system detection, and the timestamped log output when the settings file is missing.
 */
package at.letto.service;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.*;
import java.nio.file.*;

import static org.junit.jupiter.api.Assertions.*;

class ServerConfigurationServiceImplTest {

	@TempDir
	Path tmp;

	@Test
	void settingsAndPictureServices() throws Exception {
		Path conf = Files.writeString(tmp.resolve("server.conf"), "images=" + tmp + "/a\nplugins=" + tmp + "/b\nfotos=" + tmp + "/c");
		ServerConfigurationServiceImpl s = new ServerConfigurationServiceImpl(conf.toString());
		assertEquals(tmp + "/a", s.Get("images"));
		assertNull(s.getImageService().saveByteArrayImage(new byte[1], "x.png"));
		assertTrue(s.getImageService().existImage("x.png"));
		assertFalse(s.getPluginImageService().existImage("x.png") || s.getFotoImageService().existImage("x.png"));
		String os = System.getProperty("os.name");
		System.setProperty("os.name", "Windows 11");
		boolean windows = s.isWindows() && !s.isLinux();
		// The property is restored before asserting, so a failing check cannot leave os.name
		// changed for other tests.
		System.setProperty("os.name", os);
		assertTrue(windows);
	}

	@Test
	void defaultsAndMessages() {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		// Standard error is routed into the same buffer, so the missing-file error line is
		// captured together with the info and warning lines.
		System.setErr(System.out);
		ServerConfigurationServiceImpl s = new ServerConfigurationServiceImpl(tmp + "/fehlt");
		s.info("A", "b");
		s.warn("C", s.Get("plugins"));
		System.setOut(out);
		System.setErr(err);
		// Expects three timestamped lines in any order; the warning needs the plugins default to
		// be the literal plugins.
		assertTrue(buffer.toString().matches("(\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d (ERROR Konfiguration: .*|INFO A: b|WARN C: plugins)\\R){3}"));
	}
}
