// Stand-in for the mdm service's client: company query (CompanyQueryDTO).
package com.valsalin.mdm.model.dto.company;

import java.util.List;

import lombok.Data;

@Data
public class CompanyQueryDTO {
    private Long id;
    private List<String> companyNameList;
}
