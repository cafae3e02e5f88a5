// Stand-in for the mdm service's client: company bank account (CompanyAccountVO).
package com.valsalin.mdm.api.model.vo.company;

import lombok.Data;

@Data
public class CompanyAccountVO {
    private Long id;
    private Long mdmCompanyId;
    private String accountType;
    private String accountMethod;
    private String account;
    private String bank;
    private String xencioEnbaleFlag;
    private String xencioFundAutoConfirmFlag;
    private String xencioFundType;
}
