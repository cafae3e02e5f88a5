// Stand-in for the mdm service's client: company list query (CompanyStatusDTO).
package com.valsalin.mdm.model.dto.company;

import java.util.List;

import lombok.Data;

@Data
public class CompanyStatusDTO {
    private List<Long> ids;
}
