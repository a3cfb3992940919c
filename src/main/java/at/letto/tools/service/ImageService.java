package at.letto.tools.service;

import at.letto.tools.dto.FileDTO;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

public interface ImageService {

    /**
     * Überprüft, ob das Dateisystem erreichbar ist.
     *
     * @return im Fehlerfall Meldung
     */
    String checkFilesystem();

    /**
     * prüft, ob Bilder-Service erreichbar ist mit dem aktuellen Token
     *
     * @return null = OK, im Fehlerfall Error-Message-String
     */
    String checkService();

    /**
     * prüft, ob es das Bild mit diesem Namen schon gespeichert existiert
     *
     * @param key    Filename
     * @return true, wenn das Bild existiert
     */
    boolean existImage(String key);

    /**
     * Ermittelt das Alter des Bildes mit diesem Namen
     *
     * @param key    Filename
     * @return Age in Sekunden, wenn es das Bild mit diesem Namen nicht gibt -1;
     */
    long getImageAge(String key);

    /**
     * Ermittelt die Größe des Bildes mit diesem Namen
     *
     * @param key    Filename
     * @return Größe in Bytes, wenn es das Bild mit diesem Namen nicht gibt -1;
     */
    long getImageSize(String key);

    /**
     * Löscht das Bild, das mit diesem Namen
     *
     * @param key    Filename
     * @return true, wenn das Bild mit diesem Namen gelöscht wurde
     */
    boolean delImage(String key);

    /**
     * Ermittelt die URL des Bildes mit diesem Namen
     *
     * @param key    Filename
     * @return URL-String, wenn es das Bild mit diesem Namen nicht gibt oder ein Fehler aufgetreten ist wird ein String, der mit ERROR: beginnt zurückgegeben,
     *         Wird CACHE zurückgegeben so ist die URL aktuell zwar vorhanden, aber leer;
     */
    String getURL(String key);

    /**
     * erzeugt eine leere Datei mit diesem Namen
     *
     * @param key    Filename
     * @return true, wenn die Datei angelegt werden konnte
     */
    public boolean createFile(String key);

    /**
     * Korrigiert den Content und Filename beim Speichern des Bildes.
     * Es ist möglich folgende anzunehmen:
     * <ul>
     *     <li>webBilder/abc</li>
     *     <li>webBilder\abc</li>
     *     <li>/webBilder/abc</li>
     *     <li>webBilder/abc.png</li>
     *     <li>/ROOT/webContent/webBilder/abc.png</li>
     *     <li>/webContent/webBilder/abc.png</li>
     *     <li>/def</li>
     *     <li>/def/abc</li>
     * </ul>
     *
     * @param key    Filename
     * @return die korrigierte Version / key, wenn der Filename nicht gequoted wurde
     */
    String checkFilename(String key);

    /**
     * prüft, ob ein Filename als solcher auch geeignet ist
     * @param key    zu prüfender filename
     * @return true, wenn das Filenformat sinnvoll ist und true, wenn auch ein png/jpg im File ist
     */
    boolean isFilenameOK(String key);

    /**
     * extrahiert die Dateiendung aus einem Dateinamen
     * @param key    zu prüfender filename
     * @return Exntension ohne Punkt
     */
    String getExtension(String key);

    /**
     * generiert die Dateiendung aus einem Dateinamen
     * @param filename    zu prüfender filename
     * @param ext         gewünschte Extension
     * @return filename + ext, wenn das filename noch keine Extension hat, sonst unverändert zurückgeben
     */
    String generateFilename(String filename, String ext);

    /**
     * Generiert einen Dateinamen aus einem Bild, inmdem die Größe herangezogen wird
     * @param imageData   Daten des Bildes
     * @param ext         Dateiendung
     * @return file, wenn das generieren des Filenames gelungen ist, sonst null
     */
    String generateFilename(byte[] imageData, String ext);

    /**
     * Speichert ein Bild vom Webserver / oder vom File-System
     * @param filename      Dateiname
     * @param source        Quellcode
     * @return null wenn das Speichern gelungen ist, sonst String der mit ERROR: beginnt
     */
    String saveImage(String filename, String source);

    /**
     * Speichert ein Bild vom BufferedImage
     * @param bufferedImage Bild
     * @param filename      Dateiname
     * @return null wenn das Speichern gelungen ist, sonst String der mit ERROR: beginnt
     */
    String saveImage(BufferedImage bufferedImage, String filename);

    /**
     * Speichert ein byte[] als filename
     * @param source        Quellcode
     * @param filename      Dateiname
     * @return null wenn das Speichern gelungen ist, sonst String der mit ERROR: beginnt
     */
    String saveByteArrayImage(byte[] source, String filename);

    /**
     * Speichert ein Base64-codiertes Bild unter dem angegebenen Dateinamen
     * @param filename      Dateiname
     * @param filecontent   Bild als Base64-String
     */
    String saveBase64Image(String filename, String filecontent);

    /**
     * Speichert ein Bild, das unter einer URL erreichbar ist
     * @param source        URL des Bildes
     */
    String saveURLImage(String source);

    /**
     * Speichert ein Bild aus einer lokalen Datei
     * @param source        lokale Datei
     */
    String saveLocalImage(File source);

    /**
     * Ladet ein Bild, das LOCAL gespeichert ist als Base64 String
     * @param filename      Dateiname
     * @return Bild als Base64String, wenn das Oben nicht geklappt hat den Error-String als Result, welcher mit ERROR: beginnt
     */
    String loadImageBase64(String filename);

    /**
     * erzeugt einen Vector von Filenames der existierenden Dateien
     * @return Vector mit Filenames der Dateien, mit URL des Bildes bei Pictureservice
     */
    Vector<String> getImages();

    /**
     * löscht eine Liste von Files
     * @param filenameVector     Dateinamen
     * @return filenameVector der nicht gelöschten / nicht löschbaren Files
     */
    Vector<String> delImages(Vector<String> filenameVector);

    /**
     * erzeugt einen Vector von Filenames de Files, die älter/gleich als die übergebene Anzahl Sekunden sind
     * @param sec     Lebensdauer der Files
     * @return Vector mit Filenames der Dateien, mit URL des Bildes bei Pictureservice
     */
    Vector<String> getImagesOlderThan(long sec);

    /**
     * ermittelt eine lokal gespeichert Datei zu einem gegebenen Dateinamen
     * @param filename     Dateiname
     * @return file, wenn die Datei existiert, wenn nicht null
     */
    File getLocalFile(String filename);

    /**
     * ermittelt die relative URL des Bildes zum WebService
     * @param fileDTO     Dateiname
     * @param defaultBild  wenn das Bild nicht in der Cloud gefunden wird oder kein Bild zurückgegeben werden soll
     * @return URL-String
     */
    String getImageWeb(FileDTO fileDTO, boolean defaultBild);

}
