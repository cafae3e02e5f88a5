/*
 * Moves files between local disk and the default storage operator from the injected
 * StorageFileHelper, and fetches files over plain HTTP. Both upload methods upload from a local
 * path and then delete that local file. The instance download methods skip the download when a
 * local path they check already exists, and they log or print failures instead of throwing. The
 * static downloadFile returns an open stream, or null on failure.
 */
package com.valsalin.fc.service.util;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.FileUtil;

import com.valsalin.framework.file.StorageFileHelper;
import com.valsalin.framework.file.exception.DownFileException;

import jakarta.annotation.Resource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Component;

/**
 * 文件上传/下载
 */
@Component
@Slf4j
public class FileUploadUtil {
    @Resource
    private StorageFileHelper storageFileHelper;

    /**
     * 默认桶
     * @param module 模块
     * @param filePath 要上传的文件本地路径
     * @param userName 操作人
     * @return 文件下载地址
     */
    public String uploadExcelFile(String module,String filePath,String userName) {
        File excelFile = new File(filePath);
        // module is joined directly to the date folder with no separator, so a caller that wants a
        // subfolder must end module with a slash.
        String path = module + DateUtil.format(new Date(), "yyyy/MM/dd");
        // The name goes in without ".xlsx" and the suffix is passed separately, so "sales.xlsx" is
        // uploaded as "sales" plus ".xlsx". replace drops every occurrence of ".xlsx" in the name.
        String uploadUrl = storageFileHelper.getDefaultStorageFileOperate().
                uploadFile(path, excelFile.getName().replace(".xlsx", ""), ".xlsx", filePath,userName);
        // The scheme prefix is stripped from the upload result before it is turned into an HTTP
        // download address.
        uploadUrl = uploadUrl.replace("ali-oss://", "");
        uploadUrl = storageFileHelper.getDefaultStorageFileOperate().buildDownloadFileHttpUrl(uploadUrl);
        // The file is deleted only after the upload returns, so if the upload throws, the local
        // file is kept.
        excelFile.delete();
        return uploadUrl;
    }



    /**
     * The file keeps its full name, path is used as given, and the storage result is returned
     * without stripping the scheme or building a download URL.
     */
    public String uploadFileLongTeam(String path,String localFilePath,String userName) {
        File file = new File(localFilePath);
        String uploadUrl  =  storageFileHelper.getDefaultStorageFileOperate()
                .uploadFile(path, file.getName(), localFilePath, userName);
        file.delete();
        return uploadUrl;
    }


    /**
     * 下载文件
     */
    public  void  downLoadFile(String sourceFileName,String saveFileName){
        try {
            File file = new File(sourceFileName);
            // The existence check uses sourceFileName as a local path. If that path exists,
            // nothing is downloaded.
            if(file.exists()){
                return;
            }
            storageFileHelper.getDefaultStorageFileOperate().downloadFile(sourceFileName,saveFileName);
        } catch (FileNotFoundException e) {
            log.error(sourceFileName+"\u4e0b\u8f7d\u5931\u8d25",e);
        } catch (DownFileException e) {
            log.error(sourceFileName+"\u4e0b\u8f7d\u5931\u8d252",e);
        }
    }

    /**
     * 下载文件图片 通过完整地址
     */
    public  void  downLoadPictureFileByWholeUrl(String tmpLocalFileUrl,String sourceFileDownloadUrl,String saveFileName){
        // mkdir also creates any missing parent folders. localPath is plain concatenation, so
        // tmpLocalFileUrl must end with a separator.
        FileUtil.mkdir(tmpLocalFileUrl);
        String localPath = tmpLocalFileUrl+saveFileName;
        boolean exist = FileUtil.exist(localPath);
        if(!exist){
            try {
                URL url = new URL(sourceFileDownloadUrl);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                try (InputStream inputStream = httpURLConnection.getInputStream();
                     FileOutputStream outputStream = new FileOutputStream(localPath)) {

                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                }
            } catch (Exception e) {
                // Any failure, such as a bad URL or an HTTP error from getInputStream, is only
                // printed, so the caller gets no signal.
                e.printStackTrace();
            }
        }
    }





    // 获取文件扩展名的方法
    private static String getFileExtension(String fileName) {
        // The index must be greater than 0 and before the last character: "a.tar.gz" gives "gz",
        // while ".env" and "a." give "".
        int lastDotIndex = fileName.lastIndexOf('.');
        if (lastDotIndex > 0 && lastDotIndex < fileName.length() - 1) {
            return fileName.substring(lastDotIndex + 1);
        } else {
            return "";
        }
    }
    // 获取不含扩展名的文件名的方法
    public static String getFileNameNotHaveExtension(String fileName) {
        // Uses the same bounds as getFileExtension, so "a.tar.gz" gives "a.tar". A name with no
        // usable dot, such as "README", yields "" rather than the name.
        int lastDotIndex = fileName.lastIndexOf('.');
        if (lastDotIndex > 0 && lastDotIndex < fileName.length() - 1) {
            return fileName.substring(0, lastDotIndex);
        } else {
            return "";
        }
    }

    /**
     * 通过url 下载文件
     */
    public static InputStream downloadFile(String url) {
        // 打开连接
        HttpURLConnection conn = null;
        try {
            URL urlConnection = new URL(url);
            conn =(HttpURLConnection) urlConnection.openConnection();
            conn.connect();
            // 返回的流由调用方读取，成功时不能断开连接
            return conn.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
            log.error("\u6587\u4ef6\u4e0b\u8f7d\u5931\u8d25:", e);
            // conn is still null if building the URL or opening the connection failed, so only an
            // opened connection is disconnected. Callers must check for the null result.
            if (conn != null) {
                conn.disconnect();
            }
            return null;
        }
    }
}
