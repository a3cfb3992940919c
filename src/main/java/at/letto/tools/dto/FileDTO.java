/*
 * Holds an immutable image filename that getImageWeb resolves to a web path.
 */
package at.letto.tools.dto;

/** Dateiname eines Bildes */
public class FileDTO {

    private final String filename;

    public FileDTO(String filename) {
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }
}
