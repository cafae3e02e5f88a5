// Stand-in for the mdm service's client: salesman API (SalesmanApi).
package com.valsalin.mdm.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanDetailVO;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanSelectVO;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanVO;
import com.valsalin.mdm.model.dto.salesman.SalesmanDTO;
import com.valsalin.mdm.model.dto.salesman.SalesmanDetailDTO;
import com.valsalin.mdm.model.dto.salesman.SalesmanQueryDTO;

import java.util.List;

public interface SalesmanApi {

    ApiResponse<List<SalesmanVO>> querySalesmanBatch(ApiRequest<SalesmanDTO> apiRequest);

    ApiResponse<List<SalesmanSelectVO>> queryByCodeList(SalesmanQueryDTO dto);

    ApiResponse<SalesmanDetailVO> queryDetails(ApiRequest<SalesmanDetailDTO> apiRequest);

    ApiResponse<SalesmanVO> queryBySalesmanCodeAndDeptId(SalesmanDTO dto);
}
