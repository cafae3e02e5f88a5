/*
 * Carries one settlement link from a begin company to an end company, with a remark and a status.
 */
package com.valsalin.fc.model.dto.account;

import lombok.Data;

/**
 * Lombok generates the accessors, equals, hashCode and toString.
 */
@Data
public class FcSettlementLinkDTO {

    private Long id;

    private Long beginCompanyId;

    private String beginCompanyCode;

    private String beginCompanyName;

    private Long endCompanyId;

    private String endCompanyCode;

    private String endCompanyName;

    private String settlementLink;

    private String remark;

    private Integer billStatus;
}
