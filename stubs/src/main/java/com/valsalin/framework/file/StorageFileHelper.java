// Stand-in for the maker's framework (com.valsalin.framework): gives the file storage set in valsalin.framework.file.*.
package com.valsalin.framework.file;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import java.nio.file.Paths;

@Component
public class StorageFileHelper {

    private final StorageFileOperate defaultOperate;

    public StorageFileHelper(@Value("${valsalin.framework.file.storage-dir}") String storageDir,
                             @Value("${valsalin.framework.file.download-url-prefix}") String downloadUrlPrefix) {
        this.defaultOperate = new StorageFileOperate(Paths.get(storageDir), downloadUrlPrefix);
    }

    public StorageFileOperate getDefaultStorageFileOperate() {
        return defaultOperate;
    }
}
