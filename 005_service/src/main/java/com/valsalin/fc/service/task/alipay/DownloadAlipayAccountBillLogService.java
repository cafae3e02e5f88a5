/*
 * Downloads Alipay account log entries for one configured account over a time window, page by
 * page, and turns incoming entries into pre-receipt registration records, each paired with a
 * business log row. The no-window entry point gets its window from AutoDownloadAlipayTimeService
 * and stores the window end only when the download succeeds, so a failed run is retried over the
 * same window. For each page, primary keys for both tables are drawn up front. Entries already
 * registered are skipped, and the rest are batch-saved before the next page is requested. Settings
 * come from the per-name SDK config and from MDM system config keys, and the result carries
 * timings, counts and either success or an error message.
 */
package com.valsalin.fc.service.task.alipay;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alipay.api.domain.AccountLogItemResult;
import com.alipay.api.response.AlipayDataBillAccountlogQueryResponse;
import com.valsalin.fc.dao.repository.fr.FcPreFrRegisterService;
import com.valsalin.fc.model.dto.fr.DownloadPayAccountBillLogResponse;
import com.valsalin.fc.model.entity.fr.FcPreFrRegister;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.PreFrAdvanceSourceEnum;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.enums.ReceiptsTypeEnum;
import com.valsalin.fc.service.task.AutoDownloadPayTaskResources;
import com.valsalin.fc.service.task.alipay.config.AlipaySdkChildConfigProperties;
import com.valsalin.fc.service.task.alipay.config.AlipaySdkConfigProperties;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.framework.bizlog.config.BizLogProperties;
import com.valsalin.framework.bizlog.entity.BusinessLog;
import com.valsalin.framework.bizlog.enums.LogResultEnum;
import com.valsalin.framework.bizlog.service.BusinessLogService;
import com.valsalin.framework.sequence.GenerateSequenceRequest;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.sequence.SequenceModelUtil;
import com.valsalin.mdm.api.model.vo.systemconfig.SystemConfigVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 下载支付宝交易流水号
 */
@Component
public class DownloadAlipayAccountBillLogService {

    private static final Logger log = LoggerFactory.getLogger(DownloadAlipayAccountBillLogService.class);

    /**
     * Used both for the duplicate lookup of each entry and for the batch save of each page.
     */
    private final FcPreFrRegisterService fcPreFrRegisterService;
    /**
     * Supplies a block of primary keys per page for registrations and for business logs.
     */
    private final IdSequenceGenerator idSequence;
    /**
     * Gives each kept registration its bill number, replacing the empty placeholder set while
     * building it.
     */
    private final AcquireBillNoUtil acquireBillNoUtil;
    /**
     * Runs the paged account log queries against Alipay.
     */
    private final AlipaySdkWrapper alipaySdkWrapper;
    /**
     * Source of the default account, auto-confirm, non-transfer skip and merchant order prefix
     * settings.
     */
    private final MdmAdapter mdmAdapter;

    /**
     * 支出
     */
    private final static String ALIPAY_EXPENSE_DIRECTION = "支出";

    /**
     * 默认支付宝查询对账单size
     */
    private static final int DEFAULT_ALIPAY_QUERY_SIZE = 2000;

    /**
     * Batch-inserts one log row for every registration saved.
     */
    private final BusinessLogService bizLogService;

    /**
     * Its table sequence key names the sequence that log ids are drawn from.
     */
    private final BizLogProperties bizLogProperties;

    /**
     * Supplies the download window and stores the last downloaded end time.
     */
    private final AutoDownloadAlipayTimeService autoDownloadAlipayTimeService;

    /**
     * Per-config-name settings, of which only the Alipay account is read here.
     */
    private final AlipaySdkConfigProperties alipayConfigProperties;

    @Autowired
    public DownloadAlipayAccountBillLogService(AlipaySdkWrapper alipaySdkWrapper,
                                               AutoDownloadAlipayTimeService autoDownloadAlipayTimeService,
                                               AcquireBillNoUtil acquireBillNoUtil,
                                               IdSequenceGenerator idSequence,
                                               FcPreFrRegisterService fcPreFrRegisterService,
                                               BusinessLogService bizLogService,
                                               BizLogProperties bizLogProperties,
                                               MdmAdapter mdmAdapter,
                                               AlipaySdkConfigProperties alipayConfigProperties) {
        this.alipaySdkWrapper = alipaySdkWrapper;
        this.autoDownloadAlipayTimeService = autoDownloadAlipayTimeService;
        this.acquireBillNoUtil = acquireBillNoUtil;
        this.idSequence = idSequence;
        this.fcPreFrRegisterService = fcPreFrRegisterService;
        this.bizLogService = bizLogService;
        this.mdmAdapter = mdmAdapter;
        this.bizLogProperties = bizLogProperties;
        this.alipayConfigProperties = alipayConfigProperties;
    }


    /**
     * Runs with no order filter (empty order number). A successful run saves the window end as the
     * last download date, so the next run continues from there. A failed run leaves the stored
     * date as it was.
     */
    public DownloadPayAccountBillLogResponse startDownloadAccountBillLog(String alipayConfigName) {
        AutoDownloadAlipayTimeService.DownloadAlipayTimeModel downloadAlipayTimeModel = autoDownloadAlipayTimeService.selectAutoDownloadAlipayTime(alipayConfigName);
        DownloadPayAccountBillLogResponse downloadResponse = startDownloadAccountBillLog(alipayConfigName, downloadAlipayTimeModel.getStartTime(), downloadAlipayTimeModel.getEndTime(), "");
        if (downloadResponse.isSuccess()) {
            autoDownloadAlipayTimeService.saveLastDownloadBillDate(alipayConfigName, downloadAlipayTimeModel.getEndTime());
        }

        return downloadResponse;
    }


    /**
     * 开始下载支付宝资金流水
     *
     * @param startTime    开始时间
     * @param endTime      结束时间
     * @param alipayOrderNo 指定支付订单号
     * @return 调用支付宝交易流水号结果
     */
    public DownloadPayAccountBillLogResponse startDownloadAccountBillLog(String alipayConfigName, Date startTime, Date endTime, String alipayOrderNo) {
        // The guard keeps the two date formats from being built when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("AlipayAccountBillService.StartDownloadBill.AlipayConfigName={};StartTime={};EndTime={};AlipayOrderNo={}",
                    alipayConfigName,
                    FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss").format(startTime),
                    FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss").format(endTime),
                    alipayOrderNo);
        }
        // Every path fills this in; any exception inside the try becomes a failed response instead
        // of propagating.
        DownloadPayAccountBillLogResponse downloadResponse = new DownloadPayAccountBillLogResponse();
        try {
            // Pages are numbered from 1, and the same index drives the last-page check below.
            int pageIndex = 1;
            long startExecuteTime = System.currentTimeMillis();

            //查询默认收款账号
            String defaultAlipayReceiveAccount = "";
            // The account from the per-name config wins. If the name is unknown or its account is
            // empty, the MDM default key is tried, and the account may still end up empty.
            AlipaySdkChildConfigProperties alipayChildConfigProperties = alipayConfigProperties.getAlipayConfigList().getOrDefault(alipayConfigName, null);
            if(alipayChildConfigProperties != null) {
                defaultAlipayReceiveAccount = alipayChildConfigProperties.getAlipayAccount();
            }

            if (StringUtils.isEmpty(defaultAlipayReceiveAccount)) {
                SystemConfigVO defaultAlipayReceiveAccountConfig = mdmAdapter.queryBySystemConfigKeyCode(AutoDownloadPayTaskResources.DEFAULT_ALIPAY_ACCOUNT_CONFIG_NAME);
                if (defaultAlipayReceiveAccountConfig != null) {
                    defaultAlipayReceiveAccount = defaultAlipayReceiveAccountConfig.getValue();
                }
            }
            // Defaults to true, and only a non-empty config value can change it: "TRUE" keeps it
            // on, while "yes" or "1" turns it off.
            boolean isAutoConfirmAlipayBill = true;
            SystemConfigVO isAutoConfirmBillConfig = mdmAdapter.queryBySystemConfigKeyCode(AutoDownloadPayTaskResources.IS_AUTO_CONFIRM_ALIPAY_BILL);
            if (isAutoConfirmBillConfig != null && StringUtils.isNotEmpty(isAutoConfirmBillConfig.getValue())) {
                isAutoConfirmAlipayBill = StringUtils.equalsIgnoreCase(isAutoConfirmBillConfig.getValue(), "true");
            }

            //计数
            int downloadCount = 0;
            int saveDbCount = 0;

            // Only this first query is inside the time recorded as the Alipay call time.
            AlipayDataBillAccountlogQueryResponse response = alipaySdkWrapper.executeDownloadBillLog(alipayConfigName, startTime, endTime, alipayOrderNo, pageIndex,DEFAULT_ALIPAY_QUERY_SIZE);

            //记录调用支付宝时间
            long finishedExecuteTime = System.currentTimeMillis();
            long executedTime = finishedExecuteTime - startExecuteTime;
            downloadResponse.setCallAlipayTime(executedTime);

            // Sequence keys for registration ids and log ids, looked up once for all pages.
            String tableName = SequenceModelUtil.getTableName(FcPreFrRegister.class);
            String bizTableName = bizLogProperties.getTableSequenceKey();
            // An empty or failed first page skips the loop. An empty successful page counts as
            // success with zero counts.
            while (response.isSuccess() && CollectionUtils.isNotEmpty(response.getDetailList())) {
                // Keys are drawn for every entry on the page, but idIndex advances only for kept
                // entries, so it never passes the array length and filtered entries leave the tail
                // of each block unused.
                int detailItemSize = response.getDetailList().size();
                //批量生成预收款登记单主键Id
                Long[] idArrayList = batchGenerateTableId(detailItemSize, tableName);
                //批量生成日志主键Id
                Long[] bizIdArrayList = batchGenerateTableId(detailItemSize, bizTableName);

                List<FcPreFrRegister> fcPreFrRegisterList = new ArrayList<>();
                List<BusinessLog> bizLogList = new ArrayList<>();
                //下标从零开始
                int idIndex = 0;

                // Counts every entry received, including those later filtered out or found as
                // duplicates.
                downloadCount += response.getDetailList().size();
                if (log.isDebugEnabled()) {
                    log.debug("AlipayAccountBillService.StartDownloadBill.Response.AlipayConfigName={};Size={};PageIndex={}",
                            alipayConfigName,
                            detailItemSize, pageIndex);
                }
                //默认跳过支付宝转账中非转账的交易
                boolean isSkipNonTransferTransaction = true;

                //查询字典配置，不设置或者配置为空使用默认值
                SystemConfigVO nonTransferTransaction = mdmAdapter.queryBySystemConfigKeyCode(AutoDownloadPayTaskResources.DOWNLOAD_ALIPAY_SKIP_NON_TRANSFER_TRANSACTION);
                // Skipping defaults to on; only the exact NO value turns it off. These settings
                // are read again for each page, so a config change takes effect on the next page.
                if (ObjectUtil.isNotNull(nonTransferTransaction) && StringUtils.equals(nonTransferTransaction.getValue(), FcCommonEnum.YesOrNoStrEnum.NO.getValue())) {
                    isSkipNonTransferTransaction = false;
                }
                // Stays empty unless the config is non-blank. The value is split on commas and not
                // trimmed, so "AB,CD" gives the prefixes "AB" and "CD". An empty piece, as in
                // "AB,,CD", matches any non-null merchant order number.
                String[] prefixMerchantOrderNoList = new String[]{};
                SystemConfigVO prefixMerchantOrderNo = mdmAdapter.queryBySystemConfigKeyCode(AutoDownloadPayTaskResources.DOWNLOAD_ALIPAY_SKIP_SPECIAL_PREFIX_MERCHANT_ORDER_NO);
                if (ObjectUtil.isNotNull(prefixMerchantOrderNo) && StringUtils.isNotBlank(prefixMerchantOrderNo.getValue())) {
                    prefixMerchantOrderNoList = prefixMerchantOrderNo.getValue().split(",");
                }

                // Walks the page from its last entry to its first, which sets the order of id
                // assignment and of the save list. An entry is kept only if its direction is not
                // the expense direction, its merchant order number has none of the prefixes, and
                // either skipping is off or its type is non-null.
                for (int itemIndex = response.getDetailList().size() - 1; itemIndex >= 0; itemIndex--) {
                    AccountLogItemResult itemResult = response.getDetailList().get(itemIndex);
                    if (!StringUtils.equalsIgnoreCase(ALIPAY_EXPENSE_DIRECTION, itemResult.getDirection())) {
                        //查询商户订单号是否包含特定前缀
                        boolean isPrefixMatch = false;
                        // Every prefix is checked; a match only sets the flag.
                        for (String prefix : prefixMerchantOrderNoList) {
                            if (StringUtils.startsWith(itemResult.getMerchantOrderNo(), prefix)) {
                                isPrefixMatch = true;
                            }
                        }
                        //未配置前缀，或者配置了前缀但没有匹配到前缀
                        if (!isPrefixMatch) {
                            //如果不跳过支付宝中的非转账交易单，或者是跳过支付宝中的非交易单但是Type不是Null
                            if (!isSkipNonTransferTransaction || !ObjectUtil.isNull(itemResult.getType())) {
                                FcPreFrRegister fcPreFrRegister = buildPreFrRegister(itemResult, defaultAlipayReceiveAccount, isAutoConfirmAlipayBill);
                                // The duplicate key is the pay serial number plus the account log
                                // id, for the Alipay way. The lookup reads the database, and the
                                // page is saved only after this loop, so it sees earlier pages and
                                // runs but not entries kept earlier in this page.
                                List<FcPreFrRegister> checkPaySerialNos = fcPreFrRegisterService.queryFcPreFrRegisterByPaySerialNo(fcPreFrRegister.getPaySerialNo(), fcPreFrRegister.getAccountLogId(), FcCommonEnum.PayWayEnum.ALI_PAY.getValue());
                                if (CollUtil.isEmpty(checkPaySerialNos)) {
                                    // The same idIndex picks from both key arrays, so each
                                    // registration and its log row share a position in their
                                    // blocks.
                                    fcPreFrRegister.setId(idArrayList[idIndex]);
                                    String billNo = acquireBillNoUtil.getBillNo("preFrBillNo", "YSS");
                                    fcPreFrRegister.setBillNo(billNo);
                                    fcPreFrRegisterList.add(fcPreFrRegister);

                                    // The log's business id is the registration id, so the id must
                                    // be set first.
                                    BusinessLog bizLog = buildPreFrRegisterBusinessLog(fcPreFrRegister.getId());
                                    bizLog.setId(bizIdArrayList[idIndex]);
                                    bizLogList.add(bizLog);
                                    ++idIndex;
                                }
                            }
                        }
                    }
                }
                //保存数据库
                fcPreFrRegisterService.saveBatch(fcPreFrRegisterList, 200);
                // Registrations are saved in batches of 200 before the log rows. Both calls run
                // even when nothing on the page was kept.
                bizLogService.batchInsert(bizLogList);
                saveDbCount += fcPreFrRegisterList.size();
                // The total arrives as a string; a non-numeric value throws and ends as a failed
                // response. With a total of 4500: page 1 checks 4500 <= 2000 (false), page 2
                // checks 4500 <= 4000 (false), and page 3 checks 4500 <= 6000 (true), so three
                // queries are made.
                int totalSize = Integer.parseInt(response.getTotalSize());
                if (totalSize <= pageIndex * DEFAULT_ALIPAY_QUERY_SIZE) {
                    break;
                }
                pageIndex += 1;
                if (log.isDebugEnabled()) {
                    log.debug("AlipayAccountBillService.StartDownloadBill.AlipayConfigName={};PageIndex={};StartTime={};EndTime={};AlipayOrderNo={}",
                            alipayConfigName,
                            pageIndex,
                            FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss").format(startTime),
                            FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss").format(endTime),
                            alipayOrderNo);
                }
                // A failed query breaks out and leaves this response in place, so the result
                // reports its code and message. A successful but empty page ends the loop through
                // the while condition.
                response = alipaySdkWrapper.executeDownloadBillLog(alipayConfigName, startTime, endTime, alipayOrderNo, pageIndex, DEFAULT_ALIPAY_QUERY_SIZE);
                if (!response.isSuccess()) {
                    break;
                }
            }

            if (log.isDebugEnabled()) {
                log.debug("AlipayAccountBillService.StartDownloadBill.Response.AlipayConfigName={};TotalSize={};SaveDbCount={}",
                        alipayConfigName,
                        downloadCount,
                        saveDbCount);
            }
            // This time covers the whole run, including database writes.
            finishedExecuteTime = System.currentTimeMillis();
            executedTime = finishedExecuteTime - startExecuteTime;
            downloadResponse.setExecutedTime(executedTime);
            // Success is judged only by the last response. On failure the counts are not reported,
            // although earlier pages are already saved.
            if (response.isSuccess()) {
                downloadResponse.setDownloadCount(downloadCount);
                downloadResponse.setSaveDbCount(saveDbCount);
                downloadResponse.setSuccess(true);
            } else {
                log.error("Execute.Alipay.Sdk.Error.AlipayConfigName={};Code={};Msg={}",
                        alipayConfigName,
                        response.getCode(),
                        response.getMsg());
                downloadResponse.setSuccess(false);
                downloadResponse.setMessage("下载支付宝资金流水失败：错误代码=" + response.getCode() + ";错误描述=" + response.getMsg());
            }
        } catch (Exception ex) {
            // Any exception, including one from a database write partway through, lands here, and
            // pages saved before it stay saved.
            log.error("DownloadAlipayBill.Error", ex);
            downloadResponse.setSuccess(false);
            downloadResponse.setMessage(ex.getMessage());
        }
        return downloadResponse;
    }

    /**
     * 批量生成主键Id
     *
     * @param batchSize 批量大小
     * @return 生成好的主键Id
     */
    private Long[] batchGenerateTableId(int batchSize, String tableName) {
        GenerateSequenceRequest sequenceRequest = new GenerateSequenceRequest();
        sequenceRequest.setTableName(tableName);
        sequenceRequest.setSize(batchSize);

        Map<String, GenerateSequenceRequest> generateSequenceRequestMap = new HashMap<>();
        generateSequenceRequestMap.put(tableName, sequenceRequest);
        // The request map and the result are both keyed by the table name, and the keys for that
        // table are read back by the same name.
        Map<String, Long[]> result = idSequence.generateId(generateSequenceRequestMap, "");
        return result.get(tableName);
    }


    /**
     * Only the business id varies; user, company and department are fixed at 1 and the result is
     * always success. Inside this method the local variable named log hides the class logger.
     */
    private BusinessLog buildPreFrRegisterBusinessLog(long bizDataId) {
        BusinessLog log = new BusinessLog();
        log.setBusinessId(String.valueOf(bizDataId));
        log.setTitle("实收预登记-自动下载支付宝资金流水");
        log.setBeforeData("");
        log.setAfterData("自动下载成功");
        log.setBizType(InnerLogTypeEnum.FC_PRE_FR_REGISTER.getCode());
        log.setCreateUserName("系统管理员");
        log.setCreateUserId(1L);
        log.setCreateTime(new Date());
        log.setUpdateUserName("系统管理员");
        log.setUpdateUserId(1L);
        log.setUpdateTime(new Date());
        log.setSysCompanyId(1L);
        log.setSysDepartId(1L);
        log.setOperateResult(LogResultEnum.SUCCESS.getResult());
        return log;
    }

    /**
     * 生成预收款登记数据
     *
     * @param itemResult               单行支付宝资金流水
     * @param defaultAlipayReceiveAccount 默认支付宝账号
     * @param isAutoConfirmPreFrRegister  是否自动确认
     * @return 预收款登记Entity
     */
    private FcPreFrRegister buildPreFrRegister(AccountLogItemResult itemResult, String defaultAlipayReceiveAccount, boolean isAutoConfirmPreFrRegister) {
        FcPreFrRegister preFrRegisterDTO = new FcPreFrRegister();
        //设置默认的归属公司
        preFrRegisterDTO.setMdmBelongCompanyId(1L);
        // Company is fixed to id 1 with an empty name.
        String companyName = "";
        preFrRegisterDTO.setMdmBelongCompanyName(companyName);
        preFrRegisterDTO.setAdvanceSource(PreFrAdvanceSourceEnum.ALIPAY_AUTO_DOWNLOAD.getCode());
        preFrRegisterDTO.setReceiptsType(ReceiptsTypeEnum.OFFLINE.getCode());
        preFrRegisterDTO.setAccount(defaultAlipayReceiveAccount);
        preFrRegisterDTO.setBillNo("");
        preFrRegisterDTO.setCurrency(FcCommonEnum.CurrencyEnum.CNY.getValue());
        // The amount string is parsed as is; a null or non-numeric value throws and fails the
        // whole download through the outer catch.
        preFrRegisterDTO.setReceiptsMoney(new BigDecimal(itemResult.getTransAmount()));
        String otherAccount = itemResult.getOtherAccount();
        // "Name(123)" has its last "(" at index 4, so the payer is "Name" and the account is
        // "123", with the last character dropped as the closing bracket. A "(" at index 0, or no
        // "(" at all, puts the whole string in both fields. A blank value leaves both unset.
        if (StringUtils.isNotBlank(otherAccount)) {
            //支付宝对方账户格式：名称(账号)
            int accountBeginIndex = otherAccount.lastIndexOf("(");
            if (accountBeginIndex > 0) {
                String payer = otherAccount.substring(0, accountBeginIndex);
                //去掉结尾的 后括号
                String cusCustomerAccount = otherAccount.substring(accountBeginIndex + 1, otherAccount.length() - 1);
                preFrRegisterDTO.setFlowPayer(payer);
                preFrRegisterDTO.setCusCustomerAccount(cusCustomerAccount);
            } else {
                preFrRegisterDTO.setFlowPayer(otherAccount);
                preFrRegisterDTO.setCusCustomerAccount(otherAccount);
            }
        }
        // Auto-confirm sets the UNCLAIMED status and stamps the confirm time and the system user.
        // Otherwise the status is UNCHECKED and the confirm fields are left unset.
        if (isAutoConfirmPreFrRegister) {
            preFrRegisterDTO.setStatus(FcCommonEnum.ClaimStatusEnum.UNCLAIMED.getValue());
            preFrRegisterDTO.setConfirmTime(new Date());
            preFrRegisterDTO.setConfirmUserId(1L);
            preFrRegisterDTO.setConfirmUserName("系统管理员");
        } else {
            preFrRegisterDTO.setStatus(FcCommonEnum.ClaimStatusEnum.UNCHECKED.getValue());
        }
        preFrRegisterDTO.setTransferRemark(itemResult.getTransMemo());

        // Falls back to the current time when the transaction time does not parse; the error is
        // logged, not thrown.
        Date receiptsTime = new Date();
        try {
            receiptsTime = DateUtils.parseDate(itemResult.getTransDt(), "yyyy-MM-dd HH:mm:ss");
        } catch (Exception ex) {
            log.error("DownloadAlipayBillLog.Service.ParseTransDate.Error.Value={}", itemResult.getTransDt());
        }
        preFrRegisterDTO.setReceiptsTime(receiptsTime);
        preFrRegisterDTO.setReceiptsWay(FcCommonEnum.PayWayEnum.ALI_PAY.getValue());
        // These two values form the duplicate key checked before saving.
        preFrRegisterDTO.setPaySerialNo(itemResult.getAlipayOrderNo());
        preFrRegisterDTO.setAccountLogId(itemResult.getAccountLogId());
        preFrRegisterDTO.setCreateTime(new Date());
        preFrRegisterDTO.setCreateUserId(1L);
        preFrRegisterDTO.setCreateUserName("系统管理员");
        preFrRegisterDTO.setUpdateTime(new Date());
        preFrRegisterDTO.setUpdateUserId(1L);
        preFrRegisterDTO.setUpdateUserName("系统管理员");
        preFrRegisterDTO.setSysCompanyId(1L);
        preFrRegisterDTO.setSysDepartId(1L);

        return preFrRegisterDTO;
    }
}
