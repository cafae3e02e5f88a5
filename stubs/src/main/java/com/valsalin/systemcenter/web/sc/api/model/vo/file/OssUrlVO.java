// Stand-in for the systemcenter service's client: presigned file link (OssUrlVO).
package com.valsalin.systemcenter.web.sc.api.model.vo.file;

import lombok.Data;

@Data
public class OssUrlVO {
    private String url;
    private String intactUrl;
}
