// Stand-in for the ps service's client: brands, SKUs/SPUs and stores kept in memory.
package com.valsalin.stubs.ps;

import static com.valsalin.stubs.StubData.eq;
import static com.valsalin.stubs.StubData.filter;
import static com.valsalin.stubs.StubData.first;
import static com.valsalin.stubs.StubData.in;
import static com.valsalin.stubs.StubData.within;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.ps.api.BrandApi;
import com.valsalin.ps.api.SkuApi;
import com.valsalin.ps.api.SpuApi;
import com.valsalin.ps.api.StoreApi;
import com.valsalin.ps.api.model.vo.BrandVO;
import com.valsalin.ps.api.model.vo.PsStoreVO;
import com.valsalin.ps.api.model.vo.StoreVO;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.ps.model.dto.brand.BrandDTO;
import com.valsalin.ps.model.dto.sku.InteriorSkuDTO;
import com.valsalin.ps.model.dto.spu.SpuQueryV2DTO;
import com.valsalin.ps.model.dto.store.StoreDTO;
import com.valsalin.stubs.StubData;

import jakarta.annotation.PostConstruct;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

@Component
public class PsStandIn implements BrandApi, SkuApi, SpuApi, StoreApi {

    @Value("${valsalin.stubs.ps.data:classpath:stubdata/ps.json}")
    private Resource data;

    private List<BrandVO> brands;
    private List<QueryInteriorSkuVO> skus;
    private List<StoreVO> stores;
    private List<PsStoreVO> psStores;

    @PostConstruct
    public void load() {
        JSONObject json = StubData.read(data);
        brands = StubData.list(json, "brands", BrandVO.class);
        skus = StubData.list(json, "skus", QueryInteriorSkuVO.class);
        // a store is one record, read in the two shapes the store API answers with
        stores = StubData.list(json, "stores", StoreVO.class);
        psStores = StubData.list(json, "stores", PsStoreVO.class);
    }

    @Override
    public ApiResponse<List<BrandVO>> selectBrandList(BrandDTO dto) {
        return ApiResponse.success(filter(brands, brandMatches(dto)));
    }

    @Override
    public ApiResponse<BrandVO> queryByCode(BrandDTO dto) {
        return ApiResponse.success(first(brands, b -> b.getCode().equals(dto.getCode()) && eq(dto.getStatus(), b.getStatus())));
    }

    @Override
    public ApiResponse<BrandVO> selectBrandById(BrandDTO dto) {
        return ApiResponse.success(first(brands, b -> b.getId().equals(dto.getId())));
    }

    private Predicate<BrandVO> brandMatches(BrandDTO dto) {
        return b -> eq(dto.getId(), b.getId()) && eq(dto.getCode(), b.getCode()) && eq(dto.getStatus(), b.getStatus())
                && eq(dto.getIsMoneySampleInvoice(), b.getIsMoneySampleInvoice());
    }

    @Override
    public ApiResponse<List<QueryInteriorSkuVO>> selectInteriorSkuList(InteriorSkuDTO dto) {
        return ApiResponse.success(filter(skus, s -> within(dto.getSkuIdList(), s.getSkuId()) && within(dto.getSkuCodeList(), s.getSkuCode())
                && !(Boolean.FALSE.equals(dto.getIsQueryComposeSku()) && Boolean.TRUE.equals(s.getIsComposeSku()))));
    }

    @Override
    public ApiResponse<List<QueryInteriorSkuVO>> selectSpuList(SpuQueryV2DTO dto) {
        Set<String> seen = new HashSet<>();
        return ApiResponse.success(skus.stream()
                .filter(s -> in(dto.getSpuCodeList(), s.getSpuCode()) && eq(dto.getStatus(), s.getStatus()) && seen.add(s.getSpuCode()))
                .collect(Collectors.toList()));
    }

    @Override
    public ApiResponse<StoreVO> queryStoreDetail(ApiRequest<StoreDTO> apiRequest) {
        return ApiResponse.success(first(stores, s -> s.getId().equals(apiRequest.getJsonData().getId())));
    }

    @Override
    public ApiResponse<PsStoreVO> getById(ApiRequest<StoreDTO> apiRequest) {
        return ApiResponse.success(first(psStores, s -> s.getId().equals(apiRequest.getJsonData().getId())));
    }

    @Override
    public ApiResponse<List<StoreVO>> queryStoreList(ApiRequest<StoreDTO> apiRequest) {
        return ApiResponse.success(filter(stores, s -> in(apiRequest.getJsonData().getIds(), s.getId())));
    }
}
