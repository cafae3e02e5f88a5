/*
 * Describes a link from a start point and company to an end point and company.
 */
package com.valsalin.fc.model.dto;

import lombok.Data;

@Data
public class LinkJSON {
    private String startPoint;
    private Long startCompanyId;
    private String startCompanyName;
    private String endPoint;
    private Long endCompanyId;
    private String endCompanyName;
}
