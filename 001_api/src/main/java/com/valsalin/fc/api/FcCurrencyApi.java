package com.valsalin.fc.api;

import com.valsalin.fc.api.model.vo.basic.FcCurrencyVO;
import com.valsalin.fc.model.dto.basic.FcCurrencyDTO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * <p>
 * 币种 接口
 * </p>
 * 获取币种数据列表
 *
 */
@FeignClient(name = "valsalin-fc", path = "/api/fc")
public interface FcCurrencyApi {

    /**
     * 条件查询币种
     */
    @PostMapping("/fc_account_manage/v1/select")
    ApiResponse<List<FcCurrencyVO>> select(@RequestBody ApiRequest<FcCurrencyDTO> dto);

}
