// Stand-in for the rc service's client: rc's receivables kept in memory by bill number, deleted on request.
package com.valsalin.stubs.rc;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.rc.api.RcArExpenseApi;
import com.valsalin.rc.model.dto.RcArExpenseDTO;
import com.valsalin.stubs.StubData;

import jakarta.annotation.PostConstruct;

import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

@Component
public class RcStandIn implements RcArExpenseApi {

    @Value("${valsalin.stubs.rc.data:classpath:stubdata/rc.json}")
    private Resource data;

    private List<String> arExpenseBillNos;

    @PostConstruct
    public void load() {
        arExpenseBillNos = StubData.list(StubData.read(data), "arExpenseBillNos", String.class);
    }

    @Override
    public ApiResponse<Void> delExpenseByBillNo(ApiRequest<RcArExpenseDTO> apiRequest) {
        List<String> billNoList = apiRequest.getJsonData().getBillNoList();
        if (billNoList == null || billNoList.isEmpty()) {
            return ApiResponse.failed("单号不能为空");
        }
        arExpenseBillNos.removeAll(billNoList);
        return ApiResponse.success();
    }
}
