/*
 * Wraps calls to the master-data APIs and two Redis repositories in one Spring component, so
 * callers get plain VO objects instead of ApiResponse envelopes. Most methods build a DTO, wrap it
 * in an ApiRequest when the API expects one, call the API, log the response and unwrap the
 * content. Failure handling differs by method: some return null, some throw
 * IllegalArgumentException directly or through Spring's Assert, and the supplier detail path uses
 * AssertUtils. queryCompanyDetailById puts a Redis hash cache in front of the company detail call.
 * The instance keeps no mutable state beyond the injected clients.
 */
package com.valsalin.fc.service.adapter.mdm;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.valsalin.dynamicform.dao.repository.DictRedisRepository;
import com.valsalin.dynamicform.dao.repository.SynTableRedisRepository;
import com.valsalin.dynamicform.model.dto.DictValue;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.FcFpRegisterEnum;
import com.valsalin.fc.service.util.AssertUtils;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.CauseDeptApi;
import com.valsalin.mdm.api.CompanyAccountApi;
import com.valsalin.mdm.api.CompanyApi;
import com.valsalin.mdm.api.ExpenseNameApi;
import com.valsalin.mdm.api.MdmPlatformHeadsApi;
import com.valsalin.mdm.api.PlatformShopApi;
import com.valsalin.mdm.api.SalesmanApi;
import com.valsalin.mdm.api.SalesmanBrandApi;
import com.valsalin.mdm.api.SupplierApi;
import com.valsalin.mdm.api.SupplierInvoiceApi;
import com.valsalin.mdm.api.SystemConfigApi;
import com.valsalin.mdm.api.UserApi;
import com.valsalin.mdm.api.model.vo.causedept.CauseDeptVO;
import com.valsalin.mdm.api.model.vo.company.CompanyAccountVO;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;
import com.valsalin.mdm.api.model.vo.expensename.ExpenseNameVO;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformHeadsVO;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformShopVO;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanBrandVO;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanDetailVO;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanSelectVO;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanVO;
import com.valsalin.mdm.api.model.vo.supplier.SupplierInvoiceVO;
import com.valsalin.mdm.api.model.vo.supplier.SupplierVO;
import com.valsalin.mdm.api.model.vo.systemconfig.SystemConfigVO;
import com.valsalin.mdm.api.model.vo.user.UserVO;
import com.valsalin.mdm.common.BllRedisKeyResources;
import com.valsalin.mdm.model.dto.causedept.CauseDeptDTO;
import com.valsalin.mdm.model.dto.causedept.CauseDeptStatusDTO;
import com.valsalin.mdm.model.dto.company.CompanyAccountDTO;
import com.valsalin.mdm.model.dto.company.CompanyQueryDTO;
import com.valsalin.mdm.model.dto.company.CompanyStatusDTO;
import com.valsalin.mdm.model.dto.expensename.ExpenseNameDTO;
import com.valsalin.mdm.model.dto.expensename.ExpenseNameStatusDTO;
import com.valsalin.mdm.model.dto.salesman.SalesmanBrandSaveDTO;
import com.valsalin.mdm.model.dto.salesman.SalesmanDTO;
import com.valsalin.mdm.model.dto.salesman.SalesmanDetailDTO;
import com.valsalin.mdm.model.dto.salesman.SalesmanQueryDTO;
import com.valsalin.mdm.model.dto.sender.MdmPlatformHeadsBatchQueryDTO;
import com.valsalin.mdm.model.dto.supplier.SupplierDTO;
import com.valsalin.mdm.model.dto.supplier.SupplierInvoiceQueryDTO;
import com.valsalin.mdm.model.dto.supplier.SupplierQueryDTO;
import com.valsalin.mdm.model.dto.systemconfig.SystemConfigDTO;
import com.valsalin.mdm.model.dto.user.UserDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

/**
 * mdm 服务
 */
@Component
public class MdmAdapter {

    private static final Logger log = LoggerFactory.getLogger(MdmAdapter.class);

    private final SupplierApi supplierApi;

    private final ExpenseNameApi expenseNameApi;

    private final SupplierInvoiceApi supplierInvoiceApi;

    private final CompanyApi companyApi;

    private final SystemConfigApi systemConfigApi;

    private final CompanyAccountApi companyAccountApi;

    private final CauseDeptApi causeDeptApi;

    /**
     * Read only by selectDictValue and selectDictValueNew; dictionary lookups go to this
     * repository and make no remote call.
     */
    private final DictRedisRepository dictRedisRepository;

    private final SalesmanBrandApi salesmanBrandApi;

    private final SalesmanApi salesmanApi;

    /**
     * Read only by selectMdmSystemConfig, which returns whatever string the repository holds for a
     * key.
     */
    private final SynTableRedisRepository synTableRedisRepository;

    private final PlatformShopApi platformShopApi;

    private final MdmPlatformHeadsApi mdmPlatformHeadsApi;

    private final UserApi userApi;

    /**
     * Used only by queryCompanyDetailById as a hash cache of company JSON keyed by the company id
     * as text.
     */
    private final RedisConfig redisConfig;

    /**
     * Unlike most lookups here, this one never throws on a failed call: a null response or one
     * with isSuccess false yields null, so callers must handle a missing user.
     */
    public UserVO queryEmployeeInfo(Long userId) {
        // The isDebugEnabled guard skips the JSON serialization entirely when debug logging is
        // off, which is why the guarded pattern repeats throughout the class.
        if (log.isDebugEnabled()) {
            log.debug("调用mdm服务，查询账号员工信息参数,{}", JSON.toJSONString(userId));
        }
        ApiRequest<UserDTO> apiRequest = new ApiRequest<>();
        UserDTO userDTO = new UserDTO();
        userDTO.setId(userId);
        apiRequest.setJsonData(userDTO);

        ApiResponse<UserVO> userVOApiResponse = userApi.queryDetail(apiRequest);
        if (userVOApiResponse != null && userVOApiResponse.isSuccess()) {
            return userVOApiResponse.getContent();
        }
        return null;

    }

    /**
     * A failed call throws IllegalArgumentException whose message ends with the response desc, so
     * the caller sees the remote reason. A successful call may still return null content.
     */
    public MdmPlatformShopVO selectMdmPlatformShopVO(Long id) {
        if (log.isDebugEnabled()) {
            log.debug("调用MDM服务，查询店铺详情参数为{}", id);
        }
        ApiResponse<MdmPlatformShopVO> res = platformShopApi.getById(id);
        if (log.isDebugEnabled()) {
            log.debug("调用MDM服务，查询店铺详情返回,{}", JSON.toJSONString(res));
        }
        if (res.isSuccess()) {
            return res.getContent();
        }
        throw new IllegalArgumentException("调用MDM服务，查询店铺详情失败"+res.getDesc());
    }

    /**
     * Same contract as selectMdmPlatformShopVO, but the shop is looked up by name through
     * getByName.
     */
    public MdmPlatformShopVO selectMdmPlatformShopVOByName(String name) {
        if (log.isDebugEnabled()) {
            log.debug("调用MDM服务，查询店铺详情参数为{}", name);
        }
        ApiResponse<MdmPlatformShopVO> res = platformShopApi.getByName(name);
        if (log.isDebugEnabled()) {
            log.debug("调用MDM服务，查询店铺详情返回,{}", JSON.toJSONString(res));
        }
        if (res.isSuccess()) {
            return res.getContent();
        }
        throw new IllegalArgumentException("调用MDM服务，查询店铺详情失败"+res.getDesc());
    }

    /**
     * Blank or null arguments short-circuit to an empty string without touching Redis. A valid
     * pair that finds no entry throws instead of returning a default. Note the repository receives
     * dictCode first and districtCountryId second.
     */
    public String selectDictValue(String districtCountryId, String dictCode) {
        log.info("获取字典值名称,districtCountryId={}，dictCode={}", districtCountryId, dictCode);
        if (StringUtils.isEmpty(districtCountryId) || StringUtils.isEmpty(dictCode)) {
            return "";
        }
        DictValue dictValue = dictRedisRepository.selectByGroupCodeValueCode(dictCode, districtCountryId);
        log.info("获取字典值名称出参:{}", JSON.toJSONString(dictValue));
        if (null != dictValue) {
            return dictValue.getName();
        }
        throw new IllegalArgumentException("获取字典值名称失败");
    }

    /**
     * Unlike selectDictValue, this never throws for a missing entry: blank inputs or an empty
     * dictionary give "", and an unknown value gives null from the map lookup.
     */
    public String selectDictValueNew(String value, String dictCode) {
        log.info("获取字典值名称,value={}，dictCode={}", value, dictCode);
        if (StringUtils.isEmpty(value) || StringUtils.isEmpty(dictCode)) {
            return "";
        }

        List<DictValue> list = dictRedisRepository.selectDictValueListByCode(dictCode);
        if (CollectionUtils.isEmpty(list)) {
            return "";
        }

        // Keys are built with String.valueOf so the value code is matched as text; for an entry
        // with value code 3 and name "X", passing "3" returns "X". Collectors.toMap throws
        // IllegalStateException if two entries share a value code, and NullPointerException if a
        // name is null.
        Map<String, String> map = list.stream().collect(Collectors.toMap(item-> String.valueOf(item.getValueCode()),DictValue::getName));
        return map.get(value);
    }

    /**
     * Throws IllegalArgumentException on failure with a fixed message that leaves out the response
     * desc.
     */
    public CauseDeptVO queryDeptDetail(Long deptId) {
        ApiRequest<CauseDeptDTO> request = new ApiRequest<>();
        CauseDeptDTO jsonData = new CauseDeptDTO();
        jsonData.setId(deptId);
        request.setJsonData(jsonData);
        ApiResponse<CauseDeptVO> apiResponse = causeDeptApi.queryDeptDetail(request);
        if (apiResponse.isSuccess()) {
            return apiResponse.getContent();
        }
        throw new IllegalArgumentException("调用MDM服务，查询部门信息失败");
    }

    /**
     * The status DTO is sent with no fields set, so no filter is applied by this adapter.
     */
    public List<CauseDeptVO> queryDeptList() {
        ApiRequest<CauseDeptStatusDTO> request = new ApiRequest<>();
        CauseDeptStatusDTO jsonData = new CauseDeptStatusDTO();
        request.setJsonData(jsonData);
        ApiResponse<List<CauseDeptVO>> apiResponse = causeDeptApi.queryDeptAllList(request);
        if (apiResponse.isSuccess()) {
            return apiResponse.getContent();
        }
        throw new IllegalArgumentException("调用MDM服务，查询部门信息失败");
    }

    /**
     * Goes through selectSupplierVO, so a failed remote call surfaces as AssertUtils' failure
     * rather than as null.
     */
    public SupplierVO getSupplierById(Long supplierId) {
        SupplierDTO dto = new SupplierDTO();
        dto.setId(supplierId);
        return selectSupplierVO(dto);
    }

    /**
     * Only a supplier settlement type triggers a lookup; any other type, or a supplier whose
     * category is not the internal-company code, yields OTHER. A failed supplier call propagates
     * its exception instead of falling back to OTHER.
     */
    public FcCommonEnum.ApExpenseSource getApExpenseSource(String settlementType, Long settlementId) {
        if (FcFpRegisterEnum.SettlementTypeEnum.SUPPLIER.getValue().equals(settlementType)) {
            SupplierVO supplier = getSupplierById(settlementId);
            if (supplier != null &&
                FcCommonEnum.SupplierCategoryEnum.INTERNAL_COMPANY.getCode().equals(supplier.getSupplierCategory())) {
                return FcCommonEnum.ApExpenseSource.INTERNAL;
            }
        }
        return FcCommonEnum.ApExpenseSource.OTHER;
    }

    /**
     * Returns null for non-supplier settlement types and for a null supplier; a failed lookup
     * still throws from selectSupplierVO.
     */
    public String getSupplierCategory(String settlementType, Long settlementId) {
        if (FcFpRegisterEnum.SettlementTypeEnum.SUPPLIER.getValue().equals(settlementType)) {
            SupplierVO supplier = getSupplierById(settlementId);
            return supplier != null ? supplier.getSupplierCategory() : null;
        }
        return null;
    }

    public SupplierVO selectSupplierVO(SupplierDTO dto) {
        if (log.isDebugEnabled()) {
            log.debug("调用MDM服务，查询供应商信息参数为{}", dto);
        }
        // The DTO is passed through the ApiRequest constructor rather than setJsonData, with the
        // same effect of carrying it as the request payload.
        ApiResponse<SupplierVO> res = supplierApi.querySupplierDetail(new ApiRequest<>(dto));
        if (log.isDebugEnabled()) {
            log.debug("查询供应商信息返回,{}", JSON.toJSONString(res));
        }
        // The failure message is concatenated even on success, so getDesc is read on every call.
        AssertUtils.isTrue(res.isSuccess(), "获取供应商的信息失败！" + res.getDesc());
        return res.getContent();
    }

    /**
     * 查询供应商列表
     *
     * @return 供应商列表
     */
    public List<SupplierVO> querySupplierList() {
        ApiRequest<SupplierQueryDTO> apiRequest = new ApiRequest<>();
        SupplierQueryDTO dto = new SupplierQueryDTO();
        // The status filter is the fixed value "2", shared with querySupplierListByIds and
        // queryExpenseNameList.
        dto.setStatus("2");
        apiRequest.setJsonData(dto);
        ApiResponse<List<SupplierVO>> response = supplierApi.querySupplierList(apiRequest);
        if (log.isDebugEnabled()) {
            log.debug("查询供应商信息出参,{}", JSON.toJSONString(response));
        }
        if (response.isSuccess()) {
            // The content is serialized to JSON and parsed back, so the returned list holds
            // freshly built SupplierVO objects rather than the response's own elements.
            return JSON.parseArray(JSON.toJSONString(response.getContent()), SupplierVO.class);
        }
        throw new IllegalArgumentException("调用客户服务，查询客户信息失败");
    }

    /**
     * 根据id查询供应商列表
     *
     * @return 供应商列表
     */
    public List<SupplierVO> querySupplierListByIds(List<Long> settlementIds) {
        // An empty or null id list returns a new mutable empty list without calling the remote
        // service.
        if(CollectionUtils.isEmpty(settlementIds)){
            return new ArrayList<>();
        }
        ApiRequest<SupplierQueryDTO> apiRequest = new ApiRequest<>();
        SupplierQueryDTO dto = new SupplierQueryDTO();
        dto.setStatus("2");
        // Both the id list and the status "2" are sent, so a supplier in the list whose status
        // differs from "2" is filtered out rather than reported as missing.
        dto.setIds(settlementIds);
        apiRequest.setJsonData(dto);
        ApiResponse<List<SupplierVO>> response = supplierApi.querySupplierList(apiRequest);
        if (log.isDebugEnabled()) {
            log.debug("查询供应商信息出参,{}", JSON.toJSONString(response));
        }
        if (response.isSuccess()) {
            return JSON.parseArray(JSON.toJSONString(response.getContent()), SupplierVO.class);
        }
        throw new IllegalArgumentException("调用客户服务，查询客户信息失败");
    }

    /**
     * 查询费用名称列表
     *
     * @return 查询费用名称列表
     */
    public List<ExpenseNameVO> queryExpenseNameList() {
        ApiRequest<ExpenseNameStatusDTO> apiRequest = new ApiRequest<>();
        ExpenseNameStatusDTO dto = new ExpenseNameStatusDTO();
        dto.setStatus("2");
        apiRequest.setJsonData(dto);
        ApiResponse<List<ExpenseNameVO>> response = expenseNameApi.queryExpenseNameList(apiRequest);
        if (log.isDebugEnabled()) {
            log.debug("查询费用信息出参,{}", JSON.toJSONString(response));
        }
        if (response.isSuccess()) {
            // Same JSON round trip as the supplier list: callers receive new ExpenseNameVO
            // instances.
            return JSON.parseArray(JSON.toJSONString(response.getContent()), ExpenseNameVO.class);
        }
        throw new IllegalArgumentException("调用mdm服务，查询费用信息失败");
    }

    /**
     * 查询费用详情
     *
     * @return 费用详情
     */
    public ExpenseNameVO queryExpenseNameDetail(Long id) {
        ApiRequest<ExpenseNameDTO> apiRequest = new ApiRequest<>();
        ExpenseNameDTO dto = new ExpenseNameDTO();
        dto.setId(id);
        apiRequest.setJsonData(dto);
        if (log.isDebugEnabled()) {
            log.debug("调用MDM服务，查询费用信息参数为{}", dto);
        }
        ApiResponse<ExpenseNameVO> res = expenseNameApi.queryExpenseNameDetail(apiRequest);
        if (log.isDebugEnabled()) {
            log.debug("查询费用信息参数为,{}", JSON.toJSONString(res));
        }
        // Three outcomes: success with content returns a bean copy made by BeanUtil.toBean,
        // success with null content returns null, and failure throws IllegalArgumentException.
        if (res.isSuccess()) {
            if (ObjectUtil.isNotNull(res.getContent())) {
                return BeanUtil.toBean(res.getContent(), ExpenseNameVO.class);
            }
            return null;
        }
        throw new IllegalArgumentException("获取费用的信息失败");
    }

    /**
     * 查询启用的基础费用信息
     *
     * @param dto dto
     * @return List
     */
    public List<ExpenseNameVO> queryDyExpenseNameIds(ExpenseNameStatusDTO dto) {
        // The DTO goes straight to the API without an ApiRequest wrapper. Spring's Assert turns
        // both a failed call and a null or empty result into IllegalArgumentException, so callers
        // never receive an empty list.
        ApiResponse<List<ExpenseNameVO>> response = expenseNameApi.queryDyExpenseNameIds(dto);
        Assert.isTrue(response.isSuccess(), "获取基础费用信息失败，请重试！");
        Assert.notEmpty(response.getContent(), "获取基础费用信息为空，请重试！");
        return response.getContent();
    }

    public ExpenseNameVO queryExpenseNameByName(String expenseName) {
        ExpenseNameStatusDTO query = new ExpenseNameStatusDTO();
        query.setExpenseName(expenseName);
        ApiResponse<ExpenseNameVO> response = expenseNameApi.queryExpenseNameByName(query);
        if (log.isDebugEnabled()) {
            log.debug("费用名称查询出参:{}", JSON.toJSONString(response));
        }
        // Only the content is checked: any non-null content is returned, and null content throws
        // IllegalArgumentException through Spring's Assert.
        Assert.isTrue(response.getContent() != null, "费用信息查询为空！");
        return response.getContent();
    }

    /**
     * 根据供应商发票id批量查询供应商发票
     *
     * @param ids 供应商发票ids
     * @return 供应商发票信息
     */
    public List<SupplierInvoiceVO> queryBySupplierInvoiceIds(List<Long> ids) {
        SupplierInvoiceQueryDTO dto = new SupplierInvoiceQueryDTO();
        dto.setIds(ids);
        if (log.isDebugEnabled()) {
            log.debug("调用基础服务，查询供应商发票信息参数为{}", ids);
        }
        ApiResponse<List<SupplierInvoiceVO>> apiResponse = supplierInvoiceApi.queryBySupplierInvoiceIds(dto);
        if (log.isDebugEnabled()) {
            log.debug("查询供应商发票信息返回,{}", JSON.toJSONString(apiResponse));
        }
        // The response desc is used as the exception message, so a failure carries the remote
        // reason and a null desc gives a null message.
        Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
        return apiResponse.getContent();
    }

    /**
     * 详情
     *
     * @param companyId 公司id
     * @return 公司详情
     */
    public CompanyVO queryCompanyDetail(Long companyId) {
        CompanyQueryDTO companyQueryDTO = new CompanyQueryDTO();
        companyQueryDTO.setId(companyId);
        if (log.isDebugEnabled()) {
            log.debug("调用基础服务，查询供应商发票信息参数为{}", companyId);
        }
        ApiRequest<CompanyQueryDTO> apiRequest = new ApiRequest<>();
        apiRequest.setJsonData(companyQueryDTO);
        ApiResponse<CompanyVO> apiResponse = companyApi.queryCompanyDetail(apiRequest);
        if (log.isDebugEnabled()) {
            log.debug("查询供应商发票信息返回,{}", JSON.toJSONString(apiResponse));
        }
        // Spring's Assert throws IllegalArgumentException with the response desc when the call
        // fails; success with null content returns null. For a cached variant that returns null on
        // failure, see queryCompanyDetailById.
        Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
        return apiResponse.getContent();
    }

    /**
     * 详情
     *
     * @param companyIdList 公司id List集合
     * @return 公司详情
     */
    public List<CompanyVO> queryByCompanyIds(List<Long> companyIdList) {
        // The id list is copied into the status DTO and sent without an ApiRequest wrapper; an
        // empty list is still forwarded to the remote call.
        CompanyStatusDTO companyQueryDTO = new CompanyStatusDTO();
        companyQueryDTO.setIds(companyIdList);
        if (log.isDebugEnabled()) {
            log.debug("调用基础服务，查询供应商信息参数为{}", companyIdList);
        }
        ApiResponse<List<CompanyVO>> apiResponse = companyApi.queryByCompanyIds(companyQueryDTO);
        if (log.isDebugEnabled()) {
            log.debug("查询供应商信息返回,{}", JSON.toJSONString(apiResponse));
        }
        Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
        return apiResponse.getContent();
    }

    /**
     * 根据key查询系统配置
     *
     * @param keyCode 配置key
     * @return 系统配置
     */
    public SystemConfigVO queryBySystemConfigKeyCode(String keyCode) {
        SystemConfigDTO systemConfigDTO = new SystemConfigDTO();
        systemConfigDTO.setKeyCode(keyCode);
        if (log.isDebugEnabled()) {
            log.debug("调用基础服务，查询系统配置参数为{}", keyCode);
        }
        ApiResponse<SystemConfigVO> apiResponse = systemConfigApi.queryBySystemConfigKeyCode(systemConfigDTO);
        if (log.isDebugEnabled()) {
            log.debug("查询系统配置参数信息返回,{}", JSON.toJSONString(apiResponse));
        }
        // Success with no matching key returns null content; only a failed call throws.
        Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
        return apiResponse.getContent();
    }

    /**
     * 查询所属公司多个
     *
     * @return 公司列表
     */
    public List<CompanyVO> queryCompanyListNames(List<String> nameList) {
        CompanyQueryDTO dto = new CompanyQueryDTO();
        dto.setCompanyNameList(nameList);
        ApiResponse<List<CompanyVO>> response = companyApi.queryCompanyListNames(new ApiRequest<>(dto));
        if (log.isDebugEnabled()) {
            log.debug("查询所属公司出参:{}", JSON.toJSONString(response));
        }
        // Both assertions must pass: a failed call or an empty list each throw
        // IllegalArgumentException, so a returned list always has at least one company.
        Assert.isTrue(response.isSuccess(), "查询所属公司信息失败，失败原因：" + response.getDesc());
        Assert.isTrue(CollectionUtils.isNotEmpty(response.getContent()), "查询所属公司信息为空！");
        return response.getContent();
    }

    /**
     * 查询所属公司账号
     *
     * @param companyId 所属公司id
     * @return 公司账号列表
     */
    public List<CompanyAccountVO> queryCompanyList(Long companyId, String accountType) {
        // The company id and account type are both forwarded as-is; null values are passed on to
        // the remote query unchanged.
        CompanyAccountDTO dto = new CompanyAccountDTO();
        dto.setMdmCompanyId(companyId);
        dto.setAccountType(accountType);
        ApiResponse<List<CompanyAccountVO>> response = companyAccountApi.queryByCompanyAccountMethod(new ApiRequest<>(dto));
        if (log.isDebugEnabled()) {
            log.debug("查询所属公司出参:{}", JSON.toJSONString(response));
        }
        // As with queryCompanyListNames, an empty account list is treated as an error, so callers
        // can take the first element without a size check.
        Assert.isTrue(response.isSuccess(), "查询所属公司信息失败，失败原因：" + response.getDesc());
        Assert.isTrue(CollectionUtils.isNotEmpty(response.getContent()), "查询所属公司信息为空！");
        return response.getContent();
    }

    /**
     * 查询启用的见知资金流水的收款账号
     *
     * @param companyAccountId id
     * @return 收款账号列表
     */
    public List<CompanyAccountVO> queryJZEnabledCompanyAccount(Long companyAccountId) {
        CompanyAccountDTO dto = new CompanyAccountDTO();
        // The flag and account type are fixed to "1" and combined with the optional account id, so
        // the query narrows to one account when an id is given.
        dto.setXencioEnbaleFlag("1");
        dto.setAccountType("1");
        dto.setId(companyAccountId);
        ApiResponse<List<CompanyAccountVO>> response = companyAccountApi.queryByCompanyAccountMethod(new ApiRequest<>(dto));
        if (log.isDebugEnabled()) {
            log.debug("查询开启见知资金流水的收款账号:{}", JSON.toJSONString(response));
        }
        Assert.isTrue(response.isSuccess(), "查询开启见知资金流水的收款账号失败，失败原因：" + response.getDesc());
        // Spring's Assert.notEmpty rejects both null and empty lists with
        // IllegalArgumentException.
        Assert.notEmpty(response.getContent(), "查询开启见知资金流水的收款账号为空！");
        return response.getContent();
    }

    /**
     * 查询公司列表
     *
     * @return 公司列表
     */
    public List<CompanyVO> queryCompanyList() {
        // An empty status DTO is sent, so no filter is set by this adapter; failure throws with a
        // fixed message.
        ApiRequest<CompanyStatusDTO> apiRequest = new ApiRequest<>();
        CompanyStatusDTO dto = new CompanyStatusDTO();
        apiRequest.setJsonData(dto);
        ApiResponse<List<CompanyVO>> response = companyApi.queryCompanyList(apiRequest);
        if (log.isDebugEnabled()) {
            log.debug("查询公司信息出参,{}", JSON.toJSONString(response));
        }
        if (response.isSuccess()) {
            return response.getContent();
        }
        throw new IllegalArgumentException("调用mdm服务，查询公司信息失败");
    }

    /**
     * 查询业务员品牌信息
     *
     * @return 业务员品牌列表
     */
    public List<SalesmanBrandVO> querySalesmanBrands(Set<Long> salesmanIds) {
        ApiRequest<SalesmanBrandSaveDTO> apiRequest = new ApiRequest<>();
        SalesmanBrandSaveDTO salesmanBrandSaveDTO = new SalesmanBrandSaveDTO();
        // The set of salesman ids is placed on the save DTO and sent to querySalesmanDetail; the
        // content is returned without copying.
        salesmanBrandSaveDTO.setSalesmanIds(salesmanIds);
        apiRequest.setJsonData(salesmanBrandSaveDTO);
        ApiResponse<List<SalesmanBrandVO>> response = salesmanBrandApi.querySalesmanDetail(apiRequest);
        if (log.isDebugEnabled()) {
            log.debug("查询业务员品牌出参,{}", JSON.toJSONString(response));
        }
        if (response.isSuccess()) {
            return response.getContent();
        }
        throw new IllegalArgumentException("调用mdm服务，查询业务员品牌失败");
    }

    @SuppressWarnings("all")
    public List<SalesmanVO> querySalesmanBatch(Set<Long> salesmanIds) {
        ApiRequest<SalesmanDTO> apiRequest = new ApiRequest<>();
        SalesmanDTO salesmanDTO = new SalesmanDTO();
        // The DTO takes a list, so the set is copied into a LinkedList in the set's iteration
        // order; a null set throws NullPointerException here before any call.
        salesmanDTO.setIds(new LinkedList<>(salesmanIds));
        apiRequest.setJsonData(salesmanDTO);
        ApiResponse<List<SalesmanVO>> response = salesmanApi.querySalesmanBatch(apiRequest);
        if (log.isDebugEnabled()) {
            log.debug("查询业务员出参,{}", JSON.toJSONString(response));
        }
        if (response.isSuccess()) {
            return response.getContent();
        }
        throw new IllegalArgumentException("调用mdm服务，查询业务员失败");
    }

    /**
     * 根据业务员code查询业务员信息
     *
     * @return 业务员信息
     */
    public List<SalesmanSelectVO> queryByCodeList(List<String> codeList, Long mdmSubDeptId) {
        SalesmanQueryDTO salesmanQueryDTO = new SalesmanQueryDTO();
        salesmanQueryDTO.setCodeList(codeList);
        salesmanQueryDTO.setDeptId(mdmSubDeptId);
        // The DTO is sent without an ApiRequest wrapper; the code list and department id together
        // form the filter.
        ApiResponse<List<SalesmanSelectVO>> response = salesmanApi.queryByCodeList(salesmanQueryDTO);
        if (log.isDebugEnabled()) {
            log.debug("查询业务员信息及品牌出参,{}", JSON.toJSONString(response));
        }
        if (response.isSuccess()) {
            return response.getContent();
        }
        throw new IllegalArgumentException("调用mdm服务，查询业务员信息及品牌失败");
    }

    /**
     * Reads straight from the Redis repository with no remote fallback, so a missing key returns
     * null rather than throwing.
     */
    public String selectMdmSystemConfig(String key) {
        if (log.isDebugEnabled()) {
            log.debug("调用基础服务,查询基础配置参key,{}", key);
        }
        String value = synTableRedisRepository.getSystemParameter(key);
        if (log.isDebugEnabled()) {
            log.debug("调用基础服务,查询基础配置出参,{}", value);
        }
        return value;
    }

    /**
     * 查询业务部门
     *
     * @return 业务部门
     */
    public CauseDeptVO queryDeptDetailByParam(CauseDeptDTO dto) {
        // Logged at info level with eager string concatenation inside the guard, so the JSON is
        // built only when info logging is on.
        if (log.isInfoEnabled()) {
            log.info("查询业务部门入参：" + JSON.toJSONString(dto));
        }
        ApiRequest<CauseDeptDTO> apiRequest = new ApiRequest<>();
        apiRequest.setJsonData(dto);
        // The caller's DTO is forwarded whole to queryDeptDetailByName, so whichever fields the
        // caller set become the query.
        ApiResponse<CauseDeptVO> apiResponse = causeDeptApi.queryDeptDetailByName(apiRequest);
        if (log.isInfoEnabled()) {
            log.info("查询业务部门出参：" + JSON.toJSONString(apiResponse));
        }
        Assert.isTrue(apiResponse.isSuccess(), "查询业务部门失败！" + apiResponse.getDesc());
        return apiResponse.getContent();
    }

    /**
     * 查询业务员信息
     *
     * @param dto 查询条件
     * @return 业务员信息
     */
    public SalesmanDetailVO selectSalesmanDetailVO(SalesmanDetailDTO dto) {
        ApiRequest<SalesmanDetailDTO> apiRequest = new ApiRequest<>();
        apiRequest.setJsonData(dto);
        if (log.isDebugEnabled()) {
            log.debug("调用MDM服务，查询业务员信息参数,{}", JSON.toJSONString(dto));
        }
        // The caller's DTO is wrapped in an ApiRequest and forwarded whole; a failure throws with
        // the remote desc appended.
        ApiResponse<SalesmanDetailVO> apiResponse = salesmanApi.queryDetails(apiRequest);
        if (log.isDebugEnabled()) {
            log.debug("调用MDM服务，查询业务员信息返回,{}", JSON.toJSONString(apiResponse));
        }
        Assert.isTrue(apiResponse.isSuccess(), "查询业务员信息失败！" + apiResponse.getDesc());
        return apiResponse.getContent();
    }

    public List<MdmPlatformHeadsVO> queryPlatformHeads(String platformName, String name) {
        if (log.isDebugEnabled()) {
            log.debug("调用MDM服务，查询平台团长信息参数,platformName={},name={},", platformName, name);
        }
        MdmPlatformHeadsBatchQueryDTO dto = new MdmPlatformHeadsBatchQueryDTO();
        // Each single argument is wrapped in a one-element list because the batch DTO takes lists;
        // a null argument becomes a list holding null rather than an empty list.
        dto.setPlatformNames(Collections.singletonList(platformName));
        dto.setRcNames(Collections.singletonList(name));

        ApiResponse<List<MdmPlatformHeadsVO>> apiResponse = mdmPlatformHeadsApi.queryList(dto);
        if (log.isDebugEnabled()) {
            log.debug("调用MDM服务，查询平台团长信息返回,{}", JSON.toJSONString(apiResponse));
        }
        Assert.isTrue(apiResponse.isSuccess(), "查询平台团长信息失败！" + apiResponse.getDesc());
        return apiResponse.getContent();
    }



    public SalesmanVO queryBySalesmanCodeAndDeptId(SalesmanDTO dto) {
        if (log.isInfoEnabled()) {
            log.info("查询业务员钉钉部门入参：" + JSON.toJSONString(dto));
        }
        // The DTO is passed without an ApiRequest wrapper; success with null content returns null,
        // and a failure throws IllegalArgumentException.
        ApiResponse<SalesmanVO> apiResponse = salesmanApi.queryBySalesmanCodeAndDeptId(dto);
        if (log.isInfoEnabled()) {
            log.info("查询业务员钉钉部门出参：" + JSON.toJSONString(apiResponse));
        }
        Assert.isTrue(apiResponse.isSuccess(), "查询业务员钉钉部门失败！" + apiResponse.getDesc());
        return apiResponse.getContent();
    }
    /**
     * 获取供货店铺的所属公司id，尚未实现，始终返回null
     *
     * @param brandId 品牌id
     * @return 供货公司
     */
    public CompanyVO getSupplyCompanyId(Long brandId) {
        return null;
    }

    /**
     * Read-through cache: a cache hit skips the remote call, and a miss calls the API and stores
     * the result. A null id, a failed call or null content all return null instead of throwing,
     * and nothing is cached for them, so the next call retries remotely.
     */
    public CompanyVO queryCompanyDetailById(Long companyId) {
        if(Objects.isNull(companyId)){
            return  null;
        }
        // The hash field is the id as text, so id 42 is read from field "42" of the company map
        // key.
        Object redisHashData = redisConfig.getRedisHashData(BllRedisKeyResources.getCompanyMapKey(), companyId.toString());
        if(Objects.nonNull(redisHashData)){
            // The cached value is stored as a JSON string, so it is turned back into text with
            // toString and parsed; anything else written to this hash must use the same format.
            return JSON.parseObject(redisHashData.toString(),CompanyVO.class);
        }
        CompanyQueryDTO companyQueryDTO = new CompanyQueryDTO();
        companyQueryDTO.setId(companyId);
        if (log.isDebugEnabled()) {
            log.debug("调用基础服务，查询所属公司信息参数为{}", companyId);
        }
        ApiRequest<CompanyQueryDTO> apiRequest = new ApiRequest<>();
        apiRequest.setJsonData(companyQueryDTO);
        ApiResponse<CompanyVO> apiResponse = companyApi.queryCompanyDetail(apiRequest);
        if (log.isDebugEnabled()) {
            log.debug("查询所属公司信息返回,{}", JSON.toJSONString(apiResponse));
        }
        if(apiResponse.isSuccess() && Objects.nonNull(apiResponse.getContent())){
            Map<String,Object> map = new HashMap<>();
            map.put(companyId.toString(),JSON.toJSONString(apiResponse.getContent()));
            // The TTL arguments are TimeUnit.DAYS and 1; a company changed remotely can be served
            // from the cache until the entry expires.
            redisConfig.saveRedisHashData(map,BllRedisKeyResources.getCompanyMapKey(), TimeUnit.DAYS,1L);
            return apiResponse.getContent();
        }
        return null;
    }

    /**
     * All fifteen collaborators are required constructor arguments assigned to final fields, so
     * Spring injects them once and the bean is never partially configured.
     */
    public MdmAdapter(final SupplierApi supplierApi, final ExpenseNameApi expenseNameApi,
            final SupplierInvoiceApi supplierInvoiceApi, final CompanyApi companyApi,
            final SystemConfigApi systemConfigApi, final CompanyAccountApi companyAccountApi,
            final CauseDeptApi causeDeptApi, final DictRedisRepository dictRedisRepository,
            final SalesmanBrandApi salesmanBrandApi, final SalesmanApi salesmanApi,
            final SynTableRedisRepository synTableRedisRepository, final PlatformShopApi platformShopApi,
            final MdmPlatformHeadsApi mdmPlatformHeadsApi, final UserApi userApi, final RedisConfig redisConfig) {
        this.supplierApi = supplierApi;
        this.expenseNameApi = expenseNameApi;
        this.supplierInvoiceApi = supplierInvoiceApi;
        this.companyApi = companyApi;
        this.systemConfigApi = systemConfigApi;
        this.companyAccountApi = companyAccountApi;
        this.causeDeptApi = causeDeptApi;
        this.dictRedisRepository = dictRedisRepository;
        this.salesmanBrandApi = salesmanBrandApi;
        this.salesmanApi = salesmanApi;
        this.synTableRedisRepository = synTableRedisRepository;
        this.platformShopApi = platformShopApi;
        this.mdmPlatformHeadsApi = mdmPlatformHeadsApi;
        this.userApi = userApi;
        this.redisConfig = redisConfig;
    }
}
