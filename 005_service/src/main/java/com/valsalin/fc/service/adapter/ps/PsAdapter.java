/*
 * Queries the product service for SKUs, SPUs, brands and stores and returns the response content.
 * The SKU lookups by id or code, selectBrandList and the store lookups assert success with
 * Spring's Assert and throw IllegalArgumentException on failure. The SKU lookups by id or code
 * also reject an empty result. queryAllSkuInfo throws its own IllegalArgumentException with a
 * fixed message. In contrast, querySpu, queryBrand and queryBrandById log the request and result
 * at info level and return null on failure. Nothing is cached, so every call goes to the remote
 * API.
 */
package com.valsalin.fc.service.adapter.ps;

import com.alibaba.fastjson.JSON;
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

import java.util.List;

import org.apache.commons.compress.utils.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * ps数据查询
 */
@Component
public class PsAdapter {

    private static final Logger log = LoggerFactory.getLogger(PsAdapter.class);
    @Autowired
    private SkuApi skuApi;

    @Autowired
    private BrandApi brandApi;

    @Autowired
    private StoreApi storeApi;

    @Autowired
    private SpuApi spuApi;

    public List<QueryInteriorSkuVO> querySkuInfoByIds(List<Long> skuIds) {
        InteriorSkuDTO interiorSkuDTO = new InteriorSkuDTO();
        interiorSkuDTO.setSkuIdList(skuIds);
        // This sets isQueryComposeSku to false, as querySkuInfoBySkuCodes also does;
        // queryAllSkuInfo leaves the flag unset.
        interiorSkuDTO.setIsQueryComposeSku(false);
        ApiResponse<List<QueryInteriorSkuVO>> response = skuApi.selectInteriorSkuList(interiorSkuDTO);
        Assert.isTrue(response.isSuccess(), response.getDesc());
        List<QueryInteriorSkuVO> skuVOS = response.getContent();
        // Assert.notEmpty throws IllegalArgumentException for a null or empty list, so a
        // successful call that finds no SKUs still fails. A returned list is always non-empty.
        Assert.notEmpty(skuVOS, "商品信息获取失败,请联系系统管理员！");
        return skuVOS;
    }

    public List<QueryInteriorSkuVO> queryAllSkuInfo() {
        // No filter fields are set, so the SKU lists and the compose flag keep whatever defaults
        // InteriorSkuDTO has.
        InteriorSkuDTO interiorSkuDTO = new InteriorSkuDTO();
        ApiResponse<List<QueryInteriorSkuVO>> response = skuApi.selectInteriorSkuList(interiorSkuDTO);
        if (response.isSuccess()) {
            // The content is serialized to JSON and parsed back, so the returned list holds
            // QueryInteriorSkuVO objects that fastjson builds here rather than the response's own
            // instances.
            return JSON.parseArray(JSON.toJSONString(response.getContent()), QueryInteriorSkuVO.class);
        }
        // The failure path ignores the response description and throws a fixed message instead.
        throw new IllegalArgumentException("调用客户服务，查询客户信息失败");
    }

    public List<QueryInteriorSkuVO> querySkuInfoBySkuCodes(List<String> skuCodes) {
        InteriorSkuDTO interiorSkuDTO = new InteriorSkuDTO();
        // The flow is the same as querySkuInfoByIds, but the lookup is keyed by SKU codes instead
        // of ids and has the same non-empty guarantee.
        interiorSkuDTO.setSkuCodeList(skuCodes);
        interiorSkuDTO.setIsQueryComposeSku(false);
        ApiResponse<List<QueryInteriorSkuVO>> response = skuApi.selectInteriorSkuList(interiorSkuDTO);
        Assert.isTrue(response.isSuccess(), response.getDesc());
        List<QueryInteriorSkuVO> skuVOS = response.getContent();
        Assert.notEmpty(skuVOS, "商品信息获取失败,请联系系统管理员！");
        return skuVOS;
    }

    public List<BrandVO> selectBrandList(BrandDTO brandDTO) {
        // The caller's BrandDTO is sent straight through, and the content is returned as received,
        // even when it is empty.
        ApiResponse<List<BrandVO>> listApiResponse = brandApi.selectBrandList(brandDTO);
        Assert.isTrue(listApiResponse.isSuccess(), listApiResponse.getDesc());
        return listApiResponse.getContent();
    }

    public StoreVO queryStoreDetail(Long psStoreId) {
        StoreDTO storeDTO = new StoreDTO();
        // queryStoreDetail and queryStoreById send the same request, a StoreDTO holding only the
        // id, but they call different store endpoints and return StoreVO and PsStoreVO
        // respectively.
        storeDTO.setId(psStoreId);
        ApiRequest<StoreDTO> apiRequest = new ApiRequest<>();
        apiRequest.setJsonData(storeDTO);
        ApiResponse<StoreVO> response = storeApi.queryStoreDetail(apiRequest);
        Assert.isTrue(response.isSuccess(), response.getDesc());
        return response.getContent();
    }

    public PsStoreVO queryStoreById(Long psStoreId) {
        StoreDTO storeDTO = new StoreDTO();
        storeDTO.setId(psStoreId);
        ApiRequest<StoreDTO> apiRequest = new ApiRequest<>();
        apiRequest.setJsonData(storeDTO);
        ApiResponse<PsStoreVO> response = storeApi.getById(apiRequest);
        Assert.isTrue(response.isSuccess(), response.getDesc());
        return response.getContent();
    }

    public List<StoreVO> queryStoreList(List<Long> psStoreId) {
        StoreDTO storeDTO = new StoreDTO();
        // The list goes into the ids field rather than id, and it is not checked here for null or
        // emptiness.
        storeDTO.setIds(psStoreId);
        ApiRequest<StoreDTO> apiRequest = new ApiRequest<>();
        apiRequest.setJsonData(storeDTO);
        ApiResponse<List<StoreVO>> response = storeApi.queryStoreList(apiRequest);
        Assert.isTrue(response.isSuccess(), response.getDesc());
        return response.getContent();
    }

    /**
     * 根据spuCode查询spu
     */
    public QueryInteriorSkuVO querySpu(String code) {
        SpuQueryV2DTO dto = new SpuQueryV2DTO();

        // The single code is wrapped in a one-element list because the SPU query takes a list of
        // codes.
        List<String> spuCodeList = Lists.newArrayList();
        spuCodeList.add(code);
        dto.setSpuCodeList(spuCodeList);
        // These values, 0 and 2, are fixed for every call, and querySpu offers callers no way to
        // change them.
        dto.setSpuCodeUnion(0);
        dto.setStatus(2);

        log.info("PsAdapter.selectSpuList.request={}", JSONObject.toJSONString(dto));
        ApiResponse<List<QueryInteriorSkuVO>> response = spuApi.selectSpuList(dto);
        log.info("PsAdapter.selectSpuList.result={}", JSONObject.toJSONString(response));
        // Only the first match is returned, so any further SPUs sharing the code are dropped. A
        // failed call or an empty list yields null rather than an exception.
        if (response.isSuccess() && response.getContent().size() > 0) {
            return response.getContent().get(0);
        }
        return null;
    }

    /**
     * 根据品牌code查询品牌信息
     */
    public BrandVO queryBrand(String code) {
        BrandDTO brandDTO = new BrandDTO();

        brandDTO.setCode(code);
        // Status 2 is fixed here, as in querySpu, while queryBrandById sets no status.
        brandDTO.setStatus(2);

        log.info("PsAdapter.queryBrand.request={}", JSONObject.toJSONString(brandDTO));
        ApiResponse<BrandVO> apiResponse = brandApi.queryByCode(brandDTO);
        log.info("PsAdapter.queryBrand.result={}", JSONObject.toJSONString(apiResponse));
        // A failed call yields null instead of throwing, so callers must check for null. On
        // success the content is returned as is.
        if (apiResponse.isSuccess()) {
            return apiResponse.getContent();
        }
        return null;
    }

    /**
     * 根据品牌ID查询品牌信息
     */
    public BrandVO queryBrandById(Long id) {
        BrandDTO brandDTO = new BrandDTO();
        // Only the id is set before calling selectBrandById, and the result follows the same
        // null-on-failure rule as queryBrand.
        brandDTO.setId(id);
        log.info("PsAdapter.queryBrandById.request={}", JSONObject.toJSONString(brandDTO));
        ApiResponse<BrandVO> apiResponse = brandApi.selectBrandById(brandDTO);
        log.info("PsAdapter.queryBrandById.result={}", JSONObject.toJSONString(apiResponse));
        if (apiResponse.isSuccess()) {
            return apiResponse.getContent();
        }
        return null;
    }
}
