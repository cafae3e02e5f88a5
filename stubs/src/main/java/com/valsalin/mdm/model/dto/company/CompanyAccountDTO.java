// Stand-in for the mdm service's client: company account query (CompanyAccountDTO).
package com.valsalin.mdm.model.dto.company;

import lombok.Data;

@Data
public class CompanyAccountDTO {
    private Long id;
    private Long mdmCompanyId;
    private String accountType;
    private String xencioEnbaleFlag;
}
