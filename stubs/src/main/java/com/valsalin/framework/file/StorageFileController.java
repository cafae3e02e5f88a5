// Stand-in for the maker's framework (com.valsalin.framework): serves stored files at the download URLs StorageFileOperate builds.
package com.valsalin.framework.file;

import jakarta.servlet.http.HttpServletRequest;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import org.springframework.web.util.UriUtils;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

@RestController
public class StorageFileController {

    private static final String PREFIX = "/framework/file/";

    private final StorageFileHelper storageFileHelper;

    public StorageFileController(StorageFileHelper storageFileHelper) {
        this.storageFileHelper = storageFileHelper;
    }

    @GetMapping(PREFIX + "**")
    public ResponseEntity<Resource> download(HttpServletRequest request) {
        String key = UriUtils.decode(request.getRequestURI().substring(request.getContextPath().length() + PREFIX.length()), StandardCharsets.UTF_8);
        Path file = storageFileHelper.getDefaultStorageFileOperate().resolve(key);
        if (!Files.isRegularFile(file)) {
            return ResponseEntity.notFound().build();
        }
        return ResponseEntity.ok(new FileSystemResource(file));
    }
}
