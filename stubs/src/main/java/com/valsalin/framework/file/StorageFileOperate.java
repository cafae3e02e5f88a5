// Stand-in for the maker's framework (com.valsalin.framework): keeps files under a local folder, keyed by their relative path.
package com.valsalin.framework.file;

import com.valsalin.framework.file.exception.DownFileException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class StorageFileOperate {

    private final Path root;

    private final String downloadUrlPrefix;

    public StorageFileOperate(Path root, String downloadUrlPrefix) {
        this.root = root.toAbsolutePath().normalize();
        this.downloadUrlPrefix = downloadUrlPrefix;
    }

    /** @return the stored file's key */
    public String uploadFile(String path, String fileName, String suffix, String localFilePath, String userName) {
        return uploadFile(path, fileName + suffix, localFilePath, userName);
    }

    /** @return the stored file's key */
    public String uploadFile(String path, String fileName, String localFilePath, String userName) {
        Path target = resolve(path + "/" + fileName);
        try {
            Files.createDirectories(target.getParent());
            Files.copy(Paths.get(localFilePath), target, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException("upload of " + localFilePath + " failed", e);
        }
        return root.relativize(target).toString().replace('\\', '/');
    }

    public String buildDownloadFileHttpUrl(String key) {
        return downloadUrlPrefix + key;
    }

    public void downloadFile(String key, String saveFileName) throws FileNotFoundException, DownFileException {
        Path source = resolve(key);
        // a key the folder lacks falls back to the program's classpath resource of that name (its shipped templates)
        URL shipped = Files.isRegularFile(source) ? null : getClass().getClassLoader().getResource(key.replaceFirst("^/+", ""));
        if (!Files.isRegularFile(source) && shipped == null) {
            throw new FileNotFoundException(key);
        }
        try (InputStream in = shipped != null ? shipped.openStream() : Files.newInputStream(source)) {
            Path target = Paths.get(saveFileName).toAbsolutePath();
            Files.createDirectories(target.getParent());
            Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new DownFileException("download of " + key + " failed", e);
        }
    }

    /** the local file of a key, kept inside the storage folder */
    public Path resolve(String key) {
        Path file = root.resolve(key.replaceFirst("^/+", "")).normalize();
        if (!file.startsWith(root)) {
            throw new IllegalArgumentException("invalid file key: " + key);
        }
        return file;
    }
}
