// Stand-in for the mdm service's client: company API (CompanyApi).
package com.valsalin.mdm.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;
import com.valsalin.mdm.model.dto.company.CompanyQueryDTO;
import com.valsalin.mdm.model.dto.company.CompanyStatusDTO;

import java.util.List;

public interface CompanyApi {

    ApiResponse<CompanyVO> queryCompanyDetail(ApiRequest<CompanyQueryDTO> apiRequest);

    ApiResponse<List<CompanyVO>> queryByCompanyIds(CompanyStatusDTO dto);

    ApiResponse<List<CompanyVO>> queryCompanyListNames(ApiRequest<CompanyQueryDTO> apiRequest);

    ApiResponse<List<CompanyVO>> queryCompanyList(ApiRequest<CompanyStatusDTO> apiRequest);
}
