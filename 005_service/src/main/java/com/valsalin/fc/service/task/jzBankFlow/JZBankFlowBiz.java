/*
 * Imports receipt bank statements from the JZ service into pre-receipt register records, one
 * company account at a time. jzBankFlowDownload builds a signed form request once and loads the
 * fund-type dictionary and enabled currencies once. It then walks every page of every enabled
 * account, handing each page to downloadByCompanyAccount. That method keeps only flows whose
 * catalog matches the account's fund types, and inserts new records or refreshes unclaimed ones
 * from this same source. checkDifference lets unchanged records be skipped. A failing flow is
 * logged and skipped, and a failing account is collected and reported after all accounts have run.
 */
package com.valsalin.fc.service.task.jzBankFlow;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.crypto.SecureUtil;
import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.dynamicform.dao.repository.DictRedisRepository;
import com.valsalin.dynamicform.model.dto.DictValue;
import com.valsalin.fc.api.model.vo.basic.FcCurrencyVO;
import com.valsalin.fc.dao.repository.fr.FcPreFrRegisterService;
import com.valsalin.fc.model.dto.basic.FcCurrencyDTO;
import com.valsalin.fc.model.dto.fr.JZBankFlowDTO;
import com.valsalin.fc.model.entity.fr.FcPreFrRegister;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.PreFrAdvanceSourceEnum;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.business.basic.FcCurrencyBiz;
import com.valsalin.fc.service.enums.ReceiptsTypeEnum;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.mdm.api.model.vo.company.CompanyAccountVO;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * @desc: 见知银行流水业务类
 */
@Service
@Slf4j
public class JZBankFlowBiz {

    private final IdSequenceGenerator idSequence;

    private final AcquireBillNoUtil acquireBillNoUtil;

    private final BaseDaoInitialService baseDaoInitialService;

    private final FcPreFrRegisterService fcPreFrRegisterService;

    private final MdmAdapter mdmAdapter;

    private final DictRedisRepository dictRedisRepository;

    private final JZConfigProperties jzConfigProperties;

    private final FcCurrencyBiz fcCurrencyBiz;

    /**
     * Rows asked for per request; the paging loop stops on the server's totalPageCount, not on a
     * short page.
     */
    private static final int PAGE_SIZE = 1000;

    /**
     * 拉取见知银行流水数据
     *
     * @param jzBankFlowDTOs      见知银行流水数据
     * @param companyAccountVO    公司账户信息
     * @param companyVO           公司信息
     * @param refundTypeDict      资金类型字典值
     * @param currencyTypeDict    币别字典值
     */
    private void downloadByCompanyAccount(List<JZBankFlowDTO> jzBankFlowDTOs, CompanyAccountVO companyAccountVO, CompanyVO companyVO, List<DictValue> refundTypeDict, List<FcCurrencyVO> currencyTypeDict) {
        // 筛选账户的配置资金类型
        String fundTypeCodes = companyAccountVO.getXencioFundType();
        // An account with no fund types configured imports nothing, even when flows were returned
        // for it.
        if (StringUtils.isBlank(fundTypeCodes)) {
            return;
        }
        List<String> fundTypes = new ArrayList<>();
        // Each comma-separated code is matched to a dictionary value by its code as a string, and
        // that value's description is collected; for "1,3" the descriptions of values 1 and 3 are
        // kept, while unknown codes, and parts with spaces such as " 3", match nothing and are
        // dropped.
        String[] fundTypeCodeArrays = fundTypeCodes.split(",");
        for (String fundTypeCode : fundTypeCodeArrays) {
            refundTypeDict.stream().filter(a -> ObjectUtil.equals(String.valueOf(a.getValueCode()), fundTypeCode)).findFirst()
                    .ifPresent(fundTypeValue -> fundTypes.add(fundTypeValue.getValueDesc()));
        }
        if (CollUtil.isEmpty(fundTypes)) {
            return;
        }
        // 筛选标题为目标类型的数据
        jzBankFlowDTOs = jzBankFlowDTOs.stream().filter(a -> fundTypes.contains(a.getCatalogName())).collect(Collectors.toList());
        if (CollUtil.isEmpty(jzBankFlowDTOs)) {
            return;
        }
        // 查询是否已存在
        List<String> paySerialNos = jzBankFlowDTOs.stream().map(JZBankFlowDTO::getBankTrxNumber).distinct().collect(Collectors.toList());
        // One lookup covers all serial numbers on the page, scoped to the account's payment
        // method; each flow then searches this list in memory.
        List<FcPreFrRegister> oldFcPreFrRegisters = fcPreFrRegisterService.queryByPaySerialNos(paySerialNos, companyAccountVO.getAccountMethod());

        List<FcPreFrRegister> fcPreFrRegisters = new ArrayList<>(jzBankFlowDTOs.size());
        // 循环解析数据
        for (JZBankFlowDTO jzBankFlowDTO : jzBankFlowDTOs) {
            try {
                // A new entity is built for every flow; its id is set only when a matching record
                // exists, and that id chooses the update or insert branch below.
                FcPreFrRegister fcPreFrRegister = new FcPreFrRegister();
                // 已存在数据
                FcPreFrRegister oldPreFrRegister = null;
                if (CollUtil.isNotEmpty(oldFcPreFrRegisters)) {
                    Optional<FcPreFrRegister> oldFcPreFrRegisterOptional = oldFcPreFrRegisters.stream().filter(a -> ObjectUtil.equals(a.getPaySerialNo(), jzBankFlowDTO.getBankTrxNumber())).findFirst();
                    if (oldFcPreFrRegisterOptional.isPresent()) {
                        // 已认领或非见知来源的流水，跳过本次循环
                        oldPreFrRegister = oldFcPreFrRegisterOptional.get();
                        // Claimed records and records from any other source are left alone by this
                        // import.
                        if (StringUtils.equals(FcCommonEnum.ClaimStatusEnum.CLAIMED.getValue(), oldPreFrRegister.getStatus()) || !StringUtils.equals(PreFrAdvanceSourceEnum.JZ_BANK_FLOW.getCode(), oldPreFrRegister.getAdvanceSource())) {
                            continue;
                        }
                        fcPreFrRegister.setId(oldPreFrRegister.getId());
                    }
                }
                // 新建或更新 基础信息设置
                if (ObjectUtil.isNotNull(fcPreFrRegister.getId())) {
                    // The update branch sets only the system update values; bill number, source,
                    // status, owner company, way, bank and type are set only on insert.
                    baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcPreFrRegister);
                } else {
                    baseDaoInitialService.initialInsertBaseDaoSystemValue(fcPreFrRegister);
                    fcPreFrRegister.setId(idSequence.generateId(FcPreFrRegister.class));
                    fcPreFrRegister.setBillNo(acquireBillNoUtil.getBillNo("preFrBillNo", "YSS"));
                    fcPreFrRegister.setAdvanceSource(PreFrAdvanceSourceEnum.JZ_BANK_FLOW.getCode());
                    fcPreFrRegister.setStatus(FcCommonEnum.ClaimStatusEnum.UNCHECKED.getValue());
                    fcPreFrRegister.setPaySerialNo(jzBankFlowDTO.getBankTrxNumber());
                    // 公司帐号属主字段
                    fcPreFrRegister.setMdmBelongCompanyId(companyAccountVO.getMdmCompanyId());
                    fcPreFrRegister.setMdmBelongCompanyName(companyVO.getCompanyName());
                    // 收款途径 公司账户档案账号支付途径
                    fcPreFrRegister.setReceiptsWay(companyAccountVO.getAccountMethod());
                    // 开户行
                    fcPreFrRegister.setBank(companyAccountVO.getBank());
                    // 收款类型 线下流水
                    fcPreFrRegister.setReceiptsType(ReceiptsTypeEnum.OFFLINE.getCode());
                }
                // 客户信息
                fcPreFrRegister.setCusCustomerAccount(jzBankFlowDTO.getCustomerAccountMaskNo());
                fcPreFrRegister.setCusBank(jzBankFlowDTO.getCustomerBank());
                // 收款金额
                fcPreFrRegister.setReceiptsMoney(jzBankFlowDTO.getTransAmount());
                // The currency is matched by its currency code and stored as the internal code in
                // string form; a flow with no enabled currency throws, which the catch below turns
                // into a logged skip.
                Optional<FcCurrencyVO> currencyTypeOptional = currencyTypeDict.stream().filter(a -> StringUtils.equals(a.getCurrencyCode(), jzBankFlowDTO.getCurrency())).findFirst();
                if (currencyTypeOptional.isPresent()) {
                    fcPreFrRegister.setCurrency(String.valueOf(currencyTypeOptional.get().getInternalCode()));
                } else {
                    throw new IllegalArgumentException("币别匹配失败");
                }
                // 收款时间
                fcPreFrRegister.setReceiptsTime(jzBankFlowDTO.getTrxDate());
                // 接收账号
                fcPreFrRegister.setAccount(jzBankFlowDTO.getAccountMaskNo());
                // 流水付款方
                fcPreFrRegister.setFlowPayer(jzBankFlowDTO.getCustomerName());
                // 流水备注
                fcPreFrRegister.setTransferRemark(jzBankFlowDTO.getBankComments());
                // 见知流水号
                fcPreFrRegister.setJzBankStatementId(jzBankFlowDTO.getBankStatementId());
                // 见知流水类型
                fcPreFrRegister.setJzCatalogName(jzBankFlowDTO.getCatalogName());
                // 见知流水银行
                fcPreFrRegister.setJzBank(jzBankFlowDTO.getBank());
                // 更新比较，无差异则跳过
                if (ObjectUtil.isNotNull(oldPreFrRegister) && checkDifference(oldPreFrRegister, fcPreFrRegister)) {
                    continue;
                }
                // 自动确认,设置状态为已确认，确认人确认时间为创建人创建时间
                if (StringUtils.equals(companyAccountVO.getXencioFundAutoConfirmFlag(), FcCommonEnum.YesOrNoStrEnum.YES.getValue())) {
                    fcPreFrRegister.setStatus(FcCommonEnum.ClaimStatusEnum.UNCLAIMED.getValue());
                    fcPreFrRegister.setConfirmUserId(fcPreFrRegister.getCreateUserId());
                    fcPreFrRegister.setConfirmUserName(fcPreFrRegister.getCreateUserName());
                    fcPreFrRegister.setConfirmTime(fcPreFrRegister.getCreateTime());
                }
                fcPreFrRegisters.add(fcPreFrRegister);
            } catch (Exception e) {
                // Only the message is logged; the flow is not saved, and the rest of the page
                // carries on.
                log.error("账号:{}下实收流水号:{}的记录拉取时发生异常，原因:{}", companyAccountVO.getAccount(),  jzBankFlowDTO.getBankTrxNumber(), e.getMessage());
            }
        }
        if(CollUtil.isNotEmpty(fcPreFrRegisters)){
            // The page is saved in one batch, holding new and updated records together.
            fcPreFrRegisterService.saveOrUpdateBatch(fcPreFrRegisters);
        }
    }


    /**
     * 拉取公司账号见知银行流水
     *
     * @param startTime        开始时间
     * @param endTime          结束时间
     * @param companyAccountId 账号ID
     */
    public void jzBankFlowDownload(String startTime, String endTime, Long companyAccountId){
        // 校验起始日期
        DateTime startTimeTemp = DateUtil.parse(startTime, "yyyyMMdd");
        // Both dates must be yyyyMMdd; a parse failure, or a start after the end, throws before
        // any request is sent. Equal dates are allowed.
        DateTime endTimeTemp = DateUtil.parse(endTime, "yyyyMMdd");
        Assert.isTrue(startTimeTemp.isBeforeOrEquals(endTimeTemp), "起始时间必须小于结束时间!");
        // The security code is the MD5 of salt + "#" + the current date as yyyyMMdd, so it depends
        // on the day of the call, not on the requested range.
        String securityCode = SecureUtil.md5(jzConfigProperties.getSalt() + "#" + DateUtil.format(new Date(), "yyyyMMdd"));
        // 组装请求入参
        Map<String, Object> form = new HashMap<>();
        // This map is shared by every account and page; pageNow, pageSize and accountNo are
        // overwritten before each request.
        form.put("securityCode", securityCode);
        form.put("dayFromId", startTime);
        form.put("dayToId", endTime);
        // "R" limits the query to receipts.
        form.put("trxFlag", "R"); //收款
        // 创建请求
        HttpRequest preRequest = HttpRequest.post(jzConfigProperties.getAddress() + "/c4c3/api/bs/list").header("x-xencio-client-id", jzConfigProperties.getClientId()).contentType("application/x-www-form-urlencoded");
        // 查询见知资金类型字典值
        List<DictValue> refundTypeDict = dictRedisRepository.selectDictValueListByCode("xencio_fund_type");
        // Both lookups run once for all accounts, and an empty result aborts the whole run before
        // any request.
        Assert.notEmpty(refundTypeDict, "未能找到见知资金类型字典值");
        // 查询启用的币别
        FcCurrencyDTO dto = new FcCurrencyDTO();
        // The status filter value 2 selects the currencies used for matching.
        dto.setStatus(2);
        List<FcCurrencyVO> currencyTypeDict = fcCurrencyBiz.select(dto).getContent();
        Assert.notEmpty(currencyTypeDict, "未能找到启用的币别");
        // 公司需开启见知，若有指定账号查询指定账号的见知配置
        List<CompanyAccountVO> companyAccountVOS = mdmAdapter.queryJZEnabledCompanyAccount(companyAccountId);
        List<String> errorMessage = new ArrayList<>();
        if (CollUtil.isNotEmpty(companyAccountVOS)) {
            // 获取每个账号主体并分别拉取
            List<Long> companyIds = companyAccountVOS.stream().map(CompanyAccountVO::getMdmCompanyId).distinct().collect(Collectors.toList());
            List<CompanyVO> companyVOS = mdmAdapter.queryByCompanyIds(companyIds);
            // Companies are fetched in one call for all distinct company ids and mapped by id for
            // lookup per account.
            Map<Long, CompanyVO> companyMap = companyVOS.stream().collect(Collectors.toMap(CompanyVO::getId, a -> a));
            for (CompanyAccountVO companyAccountVO : companyAccountVOS) {
                // A failure anywhere in an account's paging (HTTP, an unsuccessful response,
                // missing data) stops that account's remaining pages; its message is collected,
                // and the loop moves on to the next account.
                try {
                    CompanyVO companyVO = companyMap.get(companyAccountVO.getMdmCompanyId());
                    int pageNum = 1;
                    int totalPageCount;
                    do {
                        form.put("pageNow", pageNum);
                        form.put("pageSize", PAGE_SIZE);
                        form.put("accountNo", companyAccountVO.getAccount());
                        if (log.isDebugEnabled()) {
                            log.debug("见知请求入参form:{}", form);
                        }
                        // 执行请求
                        String response = preRequest.body(HttpUtil.toParams(form)).execute().body();
                        JSONObject responseObject = (JSONObject) JSONObject.parse(response);
                        // An unsuccessful response throws with the account and the full response
                        // in the message.
                        Assert.isTrue(responseObject.getBoolean("successResponse"), "账号:[{}]请求见知流水失败，失败原因:{}", companyAccountVO.getAccount(), responseObject);
                        JSONObject dataObject = (JSONObject) responseObject.get("data");
                        JSONArray jsonArray = dataObject.getJSONArray("searchBankStatementList");
                        // 解析并处理流水数据
                        if (CollUtil.isNotEmpty(jsonArray)) {
                            // Each JSON element is copied to a DTO by matching property names.
                            List<JZBankFlowDTO> jzBankFlowDTOS = BeanUtil.copyToList(jsonArray, JZBankFlowDTO.class);
                            downloadByCompanyAccount(jzBankFlowDTOS, companyAccountVO, companyVO, refundTypeDict, currencyTypeDict);
                        }
                        // 获取翻页等信息
                        JSONObject pageObject  = (JSONObject) dataObject.get("pageable");
                        // The loop uses post-increment: with totalPageCount 3, the checks are 1<3,
                        // 2<3 and 3<3, so pages 1 to 3 are fetched; with 0 or 1, only page 1 is
                        // fetched, and at least one request is always made.
                        totalPageCount = pageObject.getInteger("totalPageCount");
                    } while (pageNum++ < totalPageCount);
                }catch (Exception e){
                    errorMessage.add(e.getMessage());
                }
            }
        }
        // Accounts that succeeded have already been saved; the messages from the failed ones are
        // joined with commas into one exception.
        if(CollUtil.isNotEmpty(errorMessage)){
            throw new IllegalArgumentException(String.join(",", errorMessage));
        }
    }

    /**
     * 校验是否存在差异
     *
     * @param oldPreFrRegister 历史数据
     * @param newPreFrRegister 新数据
     * @return 是否无差异
     */
    private boolean checkDifference(FcPreFrRegister oldPreFrRegister,FcPreFrRegister newPreFrRegister){
        // Returns true when all six fields are equal (two nulls count as equal), meaning the
        // stored record needs no update.
        return StringUtils.equals(oldPreFrRegister.getCusCustomerAccount(),newPreFrRegister.getCusCustomerAccount())
                && StringUtils.equals(oldPreFrRegister.getCusBank(),newPreFrRegister.getCusBank())
                && ObjectUtil.equals(oldPreFrRegister.getReceiptsMoney(),newPreFrRegister.getReceiptsMoney())
                && StringUtils.equals(oldPreFrRegister.getCurrency(),newPreFrRegister.getCurrency())
                && ObjectUtil.equals(oldPreFrRegister.getReceiptsTime(),newPreFrRegister.getReceiptsTime())
                && StringUtils.equals(oldPreFrRegister.getFlowPayer(),newPreFrRegister.getFlowPayer());
    }

    /**
     * All eight collaborators are injected through this constructor and kept in final fields.
     */
    public JZBankFlowBiz(IdSequenceGenerator idSequence, AcquireBillNoUtil acquireBillNoUtil, BaseDaoInitialService baseDaoInitialService, FcPreFrRegisterService fcPreFrRegisterService, MdmAdapter mdmAdapter, DictRedisRepository dictRedisRepository, JZConfigProperties jzConfigProperties, FcCurrencyBiz fcCurrencyBiz) {
        this.idSequence = idSequence;
        this.acquireBillNoUtil = acquireBillNoUtil;
        this.baseDaoInitialService = baseDaoInitialService;
        this.fcPreFrRegisterService = fcPreFrRegisterService;
        this.mdmAdapter = mdmAdapter;
        this.dictRedisRepository = dictRedisRepository;
        this.jzConfigProperties = jzConfigProperties;
        this.fcCurrencyBiz = fcCurrencyBiz;
    }
}
