/*
 * Streams a stored file back to the HTTP client as an attachment. downloadFileByUrl asks ScAdapter
 * for URL info for the given URL and takes the intact URL from the first entry. Spring then writes
 * the body later through a StreamingResponseBody, which downloads from that URL and copies the
 * bytes straight into the response output.
 */
package com.valsalin.fc.service.business.sales;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.valsalin.fc.service.adapter.sc.ScAdapter;
import com.valsalin.fc.service.util.FileUploadUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.systemcenter.web.sc.api.model.vo.file.OssUrlVO;

import jakarta.annotation.Resource;

import java.io.InputStream;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.StreamUtils;
import org.springframework.web.servlet.mvc.method.annotation.StreamingResponseBody;

@Service
public class FcDownloadFileBiz {

    private static final Logger log = LoggerFactory.getLogger(FcDownloadFileBiz.class);

    @Resource
    private ScAdapter scAdapter;

    public ResponseEntity<StreamingResponseBody> downloadFileByUrl(String url) {
        List<OssUrlVO> ossUrlVOS = scAdapter.generatePreassignedUrl(Lists.newArrayList(url));
        if (log.isDebugEnabled()) {
            log.debug("urlParam:{}, urlInfo:{}", url, JSON.toJSONString(ossUrlVOS));
        }
        // Failures still answer with HTTP 200 and an ApiResponse failure serialized as JSON, so
        // callers must check the content and not the status code.
        if (StringUtils.isEmpty(url) || CollUtil.isEmpty(ossUrlVOS)) {
            return ResponseEntity.ok().body(outputStream -> {
                ApiResponse<Void> response = ApiResponse.failed("url is error!");
                StreamUtils.copy(JSON.toJSONString(response).getBytes(), outputStream);
            });
        }
        // The file name is the last path segment after any query string is dropped, e.g.
        // files/a.pdf?sig=x gives a.pdf. It goes into Content-Disposition without quotes.
        String filePath = url.split("\\?")[0];
        String fileName = filePath.substring(filePath.lastIndexOf("/")+1);
        // The download is opened when the body is written and closed afterwards; a null stream
        // yields an empty attachment body rather than an error.
        String intactUrl = ossUrlVOS.get(0).getIntactUrl();
        return ResponseEntity.ok()
                .header("Content-Disposition", "attachment; filename=" + fileName)
                .contentType(MediaType.APPLICATION_OCTET_STREAM)
                .body(outputStream -> {
                    try (InputStream is = FileUploadUtil.downloadFile(intactUrl)) {
                        if (is != null) {
                            StreamUtils.copy(is, outputStream);
                        }
                    }
                });
    }
}
