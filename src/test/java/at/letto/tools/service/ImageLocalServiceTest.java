/*
 * Tests ImageLocalService on a temporary webBilder directory. It covers round trips between the
 * save and load variants, listing, ageing and deletion, web paths including the CACHE and
 * default.png cases, key normalization and the writability check.
 */
package at.letto.tools.service;

import at.letto.tools.dto.FileDTO;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.*;

import static org.junit.jupiter.api.Assertions.*;

class ImageLocalServiceTest {

    @TempDir
    File tmp;
    ImageLocalService s;

    @BeforeEach
    void setUp() {
        s = new ImageLocalService(new File(tmp, "webBilder"));
    }

    @Test
    void storeAndLoad() {
        assertNull(s.saveImage(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "a/b.png"));
        File png = s.getLocalFile("a/b.png");
        String base64 = s.loadImageBase64("a/b.png");
        assertNull(s.saveImage("c.png", png.getPath()));
        assertNull(s.saveBase64Image("d.png", "data:image/png;base64," + base64));
        String key = s.saveLocalImage(png);
        // A content-named key ends in _ plus the byte length, here the length of the PNG written
        // above.
        assertTrue(key.endsWith("_" + png.length() + ".png"));
        for (String k : new String[]{"c.png", "d.png", key}) assertEquals(base64, s.loadImageBase64(k));
        assertTrue(s.saveBase64Image("e.png", "kein Base64!").startsWith("ERROR:"));
    }

    @Test
    void listAgeDelete() {
        s.saveByteArrayImage(new byte[3], "x/a.png");
        s.saveByteArrayImage(new byte[1], "b.png");
        // Backdating by 100 seconds puts only b.png past the 50-second threshold.
        s.getLocalFile("b.png").setLastModified(System.currentTimeMillis() - 100_000);
        assertEquals(3, s.getImageSize("x/a.png"));
        assertEquals(List.of("b.png"), s.getImagesOlderThan(50));
        Vector<String> keys = s.getImages();
        keys.add("c.png");
        // c.png never existed, so it is the only key reported as not deleted; afterwards no
        // regular files remain.
        assertEquals(List.of("c.png"), s.delImages(keys));
        assertTrue(s.getImages().isEmpty());
    }

    @Test
    void urls() {
        FileDTO missing = new FileDTO("x.png");
        assertTrue(s.createFile("def/abc.png"));
        assertEquals("CACHE", s.getURL("def/abc.png"));
        // The backslashed key with the directory prefix normalizes onto the same file and gives it
        // one byte, so the URL replaces CACHE.
        s.saveByteArrayImage(new byte[1], "\\webBilder\\def\\abc.png");
        assertEquals("webBilder/def/abc.png", s.getImageWeb(new FileDTO("def/abc.png"), true));
        // Without default.png the fallback itself is missing and reports an error; an empty
        // default.png then yields CACHE.
        assertTrue(s.getImageWeb(missing, true).startsWith("ERROR:"));
        s.createFile("default.png");
        assertEquals("CACHE", s.getImageWeb(missing, true));
    }

    @Test
    void filenames() {
        // Pairs of input and expected normalized key.
        String[] cases = {"webBilder/abc", "abc", "webBilder\\abc", "abc", "/webBilder/abc", "abc", "webBilder/abc.png", "abc.png",
                "/ROOT/webContent/webBilder/abc.png", "abc.png", "/webContent/webBilder/abc.png", "abc.png", "/def", "def", "/def/abc", "def/abc"};
        for (int i = 0; i < cases.length; i += 2) assertEquals(cases[i + 1], s.checkFilename(cases[i]));
        assertTrue(s.isFilenameOK("/webBilder/a_b/c-1.jpg"));
        assertFalse(s.isFilenameOK("a b.png"));
        assertEquals("a.b/c.png", s.generateFilename("a.b/c", "png"));
        assertEquals("c.jpg", s.generateFilename("c.jpg", "png"));
        assertNull(s.generateFilename(new byte[0], "png"));
    }

    @Test
    void checks() throws Exception {
        File dir = new File(tmp, "neu"), file = new File(tmp, "datei");
        assertNull(new ImageLocalService(dir).checkFilesystem());
        assertTrue(dir.isDirectory() && file.createNewFile());
        // A regular file cannot serve as the directory, so a message is returned instead of null.
        assertNotNull(new ImageLocalService(file).checkService());
    }
}
