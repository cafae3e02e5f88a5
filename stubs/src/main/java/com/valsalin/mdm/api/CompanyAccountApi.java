// Stand-in for the mdm service's client: company account API (CompanyAccountApi).
package com.valsalin.mdm.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.model.vo.company.CompanyAccountVO;
import com.valsalin.mdm.model.dto.company.CompanyAccountDTO;

import java.util.List;

public interface CompanyAccountApi {

    ApiResponse<List<CompanyAccountVO>> queryByCompanyAccountMethod(ApiRequest<CompanyAccountDTO> apiRequest);
}
