/*
 * Stores images as files under one directory, where each key is a relative path that checkFilename
 * normalizes before it is resolved against that directory. Every save variant goes through save,
 * which gets the bytes, creates missing parent directories and writes the file. It returns null on
 * success or an ERROR: text instead of throwing. Queries report size, age and web paths for keys,
 * where a zero-byte file stands for a CACHE entry, and listing walks the directory tree
 * recursively.
 */
package at.letto.tools.service;

import at.letto.tools.dto.FileDTO;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.URI;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.Callable;

/** Bilder als Dateien in einem Verzeichnis */
public class ImageLocalService implements ImageService {

    private final File dir;

    public ImageLocalService(File dir) {
        this.dir = dir;
    }

    private File file(String key) {
        return new File(dir, checkFilename(key));
    }

    @Override
    public String checkFilesystem() {
        dir.mkdirs();
        return dir.isDirectory() && dir.canWrite() ? null : dir + " ist nicht beschreibbar";
    }

    @Override
    public String checkService() {
        return checkFilesystem();
    }

    @Override
    public boolean existImage(String key) {
        return file(key).isFile();
    }

    @Override
    public long getImageAge(String key) {
        // Age in whole seconds, truncated, or -1 when the file is missing; 99.9 seconds reports as
        // 99.
        return existImage(key) ? (System.currentTimeMillis() - file(key).lastModified()) / 1000 : -1;
    }

    @Override
    public long getImageSize(String key) {
        return existImage(key) ? file(key).length() : -1;
    }

    @Override
    public boolean delImage(String key) {
        return existImage(key) && file(key).delete();
    }

    @Override
    public String getURL(String key) {
        long size = getImageSize(key);
        // Three outcomes: a missing file gives an error text, an empty file gives CACHE, and
        // otherwise the directory's own name is joined with the normalized key, e.g.
        // webBilder/def/abc.png.
        return size < 0 ? "ERROR: " + key + " existiert nicht" : size == 0 ? "CACHE" : dir.getName() + "/" + checkFilename(key);
    }

    @Override
    public boolean createFile(String key) {
        try {
            file(key).getParentFile().mkdirs();
            return file(key).createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public String checkFilename(String key) {
        // Backslashes become slashes first, then each prefix is stripped at most once in this
        // order. So /ROOT/webContent/webBilder/abc.png loses one prefix per step down to abc.png;
        // a different order would leave later prefixes in place.
        key = key.replace('\\', '/');
        for (String prefix : new String[]{"/", "ROOT/", "webContent/", dir.getName() + "/"}) {
            if (key.startsWith(prefix)) key = key.substring(prefix.length());
        }
        return key;
    }

    @Override
    public boolean isFilenameOK(String key) {
        // Each path segment may hold only word characters or hyphens, and the extension must be
        // lowercase png or jpg.
        return checkFilename(key).matches("[\\w-]+(/[\\w-]+)*\\.(png|jpg)");
    }

    @Override
    public String getExtension(String key) {
        // The last dot must lie in the final path segment, so a.b/c has no extension and a.b/c.png
        // gives png.
        return key.matches(".*\\.[^./\\\\]*") ? key.substring(key.lastIndexOf('.') + 1) : "";
    }

    @Override
    public String generateFilename(String filename, String ext) {
        return getExtension(filename).isEmpty() ? filename + "." + ext : filename;
    }

    @Override
    public String generateFilename(byte[] imageData, String ext) {
        if (imageData == null || imageData.length == 0) return null;
        // Name-based UUID from the bytes plus their length, so identical content always yields the
        // same name and saving it again overwrites the same file.
        return UUID.nameUUIDFromBytes(imageData) + "_" + imageData.length + "." + ext;
    }

    /** URL oder lokaler Pfad */
    private static byte[] read(String source) throws IOException {
        // Two or more word characters before a colon mark a URL such as file: or http:; a
        // single-letter drive like C:\x stays a local path.
        if (!source.matches("\\w\\w+:.*")) return Files.readAllBytes(Path.of(source));
        try (InputStream in = URI.create(source).toURL().openStream()) {
            return in.readAllBytes();
        }
    }

    private String save(String filename, Callable<byte[]> source) {
        try {
            byte[] data = source.call();
            Files.createDirectories(file(filename).toPath().getParent());
            Files.write(file(filename).toPath(), data);
            return null;
        } catch (Exception e) {
            return "ERROR: " + e;
        }
    }

    @Override
    public String saveImage(String filename, String source) {
        return save(filename, () -> read(source));
    }

    @Override
    public String saveImage(BufferedImage bufferedImage, String filename) {
        return save(filename, () -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (!ImageIO.write(bufferedImage, getExtension(filename), out)) throw new IOException("kein Bildformat: " + filename);
            return out.toByteArray();
        });
    }

    @Override
    public String saveByteArrayImage(byte[] source, String filename) {
        return save(filename, () -> source);
    }

    @Override
    public String saveBase64Image(String filename, String filecontent) {
        // An optional data URL header up to ;base64, is removed before decoding; invalid Base64
        // throws inside the supplier and comes back as an ERROR: text.
        return save(filename, () -> Base64.getDecoder().decode(filecontent.replaceFirst("^data:[^,]*;base64,", "")));
    }

    @Override
    public String saveURLImage(String source) {
        try {
            byte[] data = read(source);
            String key = generateFilename(data, getExtension(URI.create(source).getPath()));
            // Returns the new key when saving succeeded, otherwise the error text from
            // saveByteArrayImage; empty content gives no key.
            return key == null ? "ERROR: " + source + " ist leer" : Objects.requireNonNullElse(saveByteArrayImage(data, key), key);
        } catch (Exception e) {
            return "ERROR: " + e;
        }
    }

    @Override
    public String saveLocalImage(File source) {
        return saveURLImage(source.toURI().toString());
    }

    @Override
    public String loadImageBase64(String filename) {
        try {
            return Base64.getEncoder().encodeToString(Files.readAllBytes(file(filename).toPath()));
        } catch (IOException e) {
            return "ERROR: " + e;
        }
    }

    @Override
    public Vector<String> getImages() {
        try (var files = Files.walk(dir.toPath())) {
            // A missing directory makes the walk throw, giving an empty list; directories
            // themselves are skipped.
            return new Vector<>(files.filter(Files::isRegularFile).map(p -> dir.toPath().relativize(p).toString().replace('\\', '/')).toList());
        } catch (IOException e) {
            return new Vector<>();
        }
    }

    @Override
    public Vector<String> delImages(Vector<String> filenameVector) {
        // Returns only the keys that could not be deleted, including ones that never existed.
        return new Vector<>(filenameVector.stream().filter(key -> !delImage(key)).toList());
    }

    @Override
    public Vector<String> getImagesOlderThan(long sec) {
        return new Vector<>(getImages().stream().filter(key -> getImageAge(key) >= sec).toList());
    }

    @Override
    public File getLocalFile(String filename) {
        return existImage(filename) ? file(filename) : null;
    }

    @Override
    public String getImageWeb(FileDTO fileDTO, boolean defaultBild) {
        String name = fileDTO.getFilename();
        // Falls back to default.png only when defaultBild is set and the image is missing.
        return existImage(name) || !defaultBild ? getURL(name) : getURL("default.png");
    }
}
