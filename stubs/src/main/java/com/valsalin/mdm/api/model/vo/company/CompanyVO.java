// Stand-in for the mdm service's client: company (CompanyVO).
package com.valsalin.mdm.api.model.vo.company;

import lombok.Data;

@Data
public class CompanyVO {
    private Long id;
    private String companyCode;
    private String companyName;
    private String englishName;
    private String status;
    private String companySettlementType;
    private Long cusCustomerId;
    private String cusCustomerCode;
    private String cusCustomerName;
    private Long mdmSupplierId;
    private String mdmSupplierCode;
    private String mdmSupplierName;
    private String taxpayerIdentificationNo;
    private String registeredAddress;
    private String companyPhone;
    private String bank;
    private String bankAccount;
    private String appKey;
    private String appSecret;
    private String nnToken;
    private String machineCode;
    private String terminalNumber;
    private String extensionNumber;
    private String goldenTaxDisc;
    private String invoicingMethod;
}
