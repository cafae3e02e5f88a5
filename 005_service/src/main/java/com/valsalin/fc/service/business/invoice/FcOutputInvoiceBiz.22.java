package com.valsalin.fc.service.business.invoice;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.fc.api.model.vo.invoice.FcBasicsBatchVO;
import com.valsalin.fc.api.model.vo.invoice.FcBasicsBatchVO.ErrorMessage;
import com.valsalin.fc.dao.repository.FcOutputInvoiceNnDetailService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceService;
import com.valsalin.fc.model.dto.PageParam;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceSaveDTO;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.entity.FcOutputInvoiceNnDetail;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.adapter.tic.TicAdapter;
import com.valsalin.fc.service.config.FcConfig;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.FcRedisLockUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;
import com.valsalin.tic.model.dto.nn.ConfirmDTO;
import com.valsalin.tic.model.dto.nn.QueryInvoiceRedConfirmDTO;
import com.valsalin.tic.model.dto.nn.RedConfirmDTO;
import com.valsalin.tic.model.vo.nn.InvoiceRedConfirmResultVO;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;
import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
@Slf4j
public class FcOutputInvoiceBiz {
    @Autowired
    private FcOutputInvoiceService fcOutputInvoiceService;
    @Autowired
    private BaseDaoInitialService baseDaoInitialService;
    @Autowired
    private MdmAdapter mdmAdapter;
    @Autowired
    private TicAdapter ticAdapter;
    @Autowired
    private FcOutputInvoiceNnDetailService fcOutputInvoiceNnDetailService;
    @Autowired
    private FcConfig fcConfig;

    public FcBasicsBatchVO confirm(ApiRequest<FcOutputInvoiceSaveDTO> apiRequest) {
        FcOutputInvoiceSaveDTO fcOutputInvoiceSaveDTO = apiRequest.getJsonData();
        // The invoice is loaded before the lock and the state checks run after it. A missing id
        // fails on the key build with no lock held.
        FcOutputInvoice fcOutputInvoice = fcOutputInvoiceService.getById(fcOutputInvoiceSaveDTO.getId());
        String outputInvoiceLockKey = null;
        RedisReentrantLock redisReentrantLock = null;
        try {
            //发票加锁,防止并发操作
            outputInvoiceLockKey = "fc:output_invoice:" +
                    "id" + ":" + fcOutputInvoice.getId();
            redisReentrantLock = FcRedisLockUtil.lock(outputInvoiceLockKey, "发票正在被操作,请稍后重试!");
            //校验发票类型为红票
            Assert.isTrue(FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue().equals(fcOutputInvoice.getInvoiceType()), "“发票类型”为“红票”才可确认红字确认单");
            //校验开票方式为数电
            Assert.isTrue(StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue(), fcOutputInvoice.getInvoicingMethod()), "“开票方式”为“数电”才可确认红字确认单");
            //校验是否已申请
            Assert.isTrue(StrUtil.equals(FcCommonEnum.YesOrNoStrEnum.YES.getValue(), fcOutputInvoice.getIsBuyerApplyConfirmationForm()), "“购方已申请红字确认单”为“是”才可确认红字确认单");
            //校验单据状态为购方录入待销方确认
            Assert.isTrue(FcOutputInvoiceEnum.InvoiceBillStatusEnum.SEVEN.getValue().equals(fcOutputInvoice.getBillStatus()), "“红字专票申请状态”为“购方录入待销方确认” 才可确认红字确认单");
            //主体信息
            CompanyVO companyVO = mdmAdapter.queryCompanyDetail(fcOutputInvoice.getMdmBelongCompanyId());
            Assert.notNull(companyVO, "查询所属公司信息失败");
            //获取发票开票申请明细
            List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailService.list(new QueryWrapper<FcOutputInvoiceNnDetail>().lambda()
                    .eq(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, fcOutputInvoice.getId())
                    .eq(FcOutputInvoiceNnDetail::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue()));
            BigDecimal totalInvoiceMoney = fcOutputInvoiceNnDetails.stream().filter(s -> s.getInvoiceMoney() != null).map(FcOutputInvoiceNnDetail::getInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
            // Detail lines with null money are skipped in the sum. The stored invoice money must
            // match this sum before the remote confirmation is compared against it.
            Assert.isTrue(BigDecimalUtils.equal(totalInvoiceMoney, fcOutputInvoice.getInvoiceMoney()), "申请开票金额要与明细总开票金额一致");

            //查询红字确认单
            QueryInvoiceRedConfirmDTO queryInvoiceRedConfirmDTO= new QueryInvoiceRedConfirmDTO();
            queryInvoiceRedConfirmDTO.setIdentity("0");
            queryInvoiceRedConfirmDTO.setBillNo(fcOutputInvoice.getBillInfoNo());
            queryInvoiceRedConfirmDTO.setAppKey(companyVO.getAppKey());
            queryInvoiceRedConfirmDTO.setAppSecret(companyVO.getAppSecret());
            queryInvoiceRedConfirmDTO.setSalerTaxNum(companyVO.getTaxpayerIdentificationNo());
            queryInvoiceRedConfirmDTO.setToken(companyVO.getNnToken());
            ApiResponse<List<InvoiceRedConfirmResultVO>> apiResponse = ticAdapter.queryInvoiceRedConfirm(queryInvoiceRedConfirmDTO);
            Assert.isTrue(apiResponse.isSuccess(), "查询红字确认单失败,失败原因:"+apiResponse.getDesc());
            List<InvoiceRedConfirmResultVO> invoiceRedConfirmResultVOS = apiResponse.getContent();
            // Only the first returned confirmation is checked. An empty result means the stored
            // bill number matched nothing remotely.
            Assert.isTrue(CollUtil.isNotEmpty(invoiceRedConfirmResultVOS), "红字确认单编号不正确,查无红字确认单");
            InvoiceRedConfirmResultVO invoiceRedConfirmResultVO = invoiceRedConfirmResultVOS.get(0);
            FcBasicsBatchVO fcBasicsBatchVO = new FcBasicsBatchVO();
            List<ErrorMessage> errorMessageList = CollUtil.newArrayList();
            fcBasicsBatchVO.setErrorMessageTitle("红字确认单编号：" + fcOutputInvoice.getBillInfoNo() + "校验失败，原因如下");
            // All three mismatches are collected rather than failing on the first, so the caller
            // sees every reason in one result. Each entry uses the same invoice id, but the totals
            // describe a batch of one.
            if (!StrUtil.equals(invoiceRedConfirmResultVO.getBlueInvoiceNumber(), fcOutputInvoice.getBlueInvoiceCode())) {
                ErrorMessage errorMessage = new ErrorMessage();
                errorMessage.setId(fcOutputInvoice.getId().toString());
                errorMessage.setBillNo(fcOutputInvoice.getCode());
                errorMessage.setMessage("红字确认单的蓝票号码：【" + invoiceRedConfirmResultVO.getBlueInvoiceNumber() + " 】与本发票的蓝票号码【" + fcOutputInvoice.getBlueInvoiceCode() + "】不符");
                errorMessageList.add(errorMessage);
            }
            // Red-confirmation amount is tax-excluded plus tax, both parsed from strings. For
            // example, "100.00" + "13.00" = 113.00 must equal the invoice money. A null or
            // non-numeric string throws here, and the confirm fails as an error rather than as a
            // returned message.
            BigDecimal invoiceAmount = new BigDecimal(invoiceRedConfirmResultVO.getTaxExcludedAmount()).add(new BigDecimal(invoiceRedConfirmResultVO.getTaxAmount()));
            if (!BigDecimalUtils.equal(invoiceAmount, fcOutputInvoice.getInvoiceMoney())) {
                ErrorMessage errorMessage = new ErrorMessage();
                errorMessage.setId(fcOutputInvoice.getId().toString());
                errorMessage.setBillNo(fcOutputInvoice.getCode());
                errorMessage.setMessage("红字确认单的红冲金额：【" + invoiceAmount + " 】与本发票的红冲开票金额【" + BigDecimalUtils.getValueStr(fcOutputInvoice.getInvoiceMoney()) + "】不一致");
                errorMessageList.add(errorMessage);
            }
            if (!StrUtil.equals(invoiceRedConfirmResultVO.getBillStatus(), "03")) {
                ErrorMessage errorMessage = new ErrorMessage();
                errorMessage.setId(fcOutputInvoice.getId().toString());
                errorMessage.setBillNo(fcOutputInvoice.getCode());
                errorMessage.setMessage("红字确认单当前状态为【" + FcOutputInvoiceEnum.InvoiceNnBillStatusEnum.getInvoiceNnBillStatusEnumDesc(fcOutputInvoice.getBillStatus()) + "】（状态必须为 “购方录入待销方确认”）");
                errorMessageList.add(errorMessage);
            }
            // Any mismatch stops here, before the remote confirm call and before any status
            // change, so the invoice stays untouched.
            if (CollUtil.isNotEmpty(errorMessageList)) {
                List<String> ids = errorMessageList.stream().map(ErrorMessage::getId).collect(Collectors.toList());
                fcBasicsBatchVO.setErrorIds(ids);
                fcBasicsBatchVO.setErrorTotal(ids.size());
                fcBasicsBatchVO.setSuccessTotal(0);
                fcBasicsBatchVO.setTotal(1);
                fcBasicsBatchVO.setErrorMessageList(errorMessageList);
                return fcBasicsBatchVO;
            }
            //确认红字确认单请求参数
            ConfirmDTO confirmDto = new ConfirmDTO();
            confirmDto.setId(String.valueOf(fcOutputInvoice.getId()));
            confirmDto.setAppKey(companyVO.getAppKey());
            confirmDto.setAppSecret(companyVO.getAppSecret());
            confirmDto.setSalerTaxNum(companyVO.getTaxpayerIdentificationNo());
            confirmDto.setExtensionNumber(companyVO.getExtensionNumber());
            confirmDto.setCallbackUrl(fcConfig.getBillingInvoiceCallBackUrl());
            confirmDto.setBillId(fcOutputInvoice.getBillNo());
            confirmDto.setBillUuid(fcOutputInvoice.getBillUuid());
            confirmDto.setBillNo(fcOutputInvoice.getBillInfoNo());
            confirmDto.setIdentity("0");
            confirmDto.setConfirmAgreement("1");
            confirmDto.setToken(companyVO.getNnToken());
            // A fresh order number is generated for every confirm attempt and saved with the new
            // status. It must be stored only after the remote call succeeds, so a failed call
            // leaves the old value.
            String orderNo = IdUtil.getSnowflake(0, 0).nextIdStr();
            confirmDto.setOrderNo(orderNo);
            ApiResponse<Void> response = ticAdapter.confirm(confirmDto);
            // The remote description becomes the exception message, so a rejected confirm reaches
            // the caller as a validation-style failure without updating the invoice.
            Assert.isTrue(response.isSuccess(), response.getDesc());
            //更新单据状态及orderNo
            fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.ELEVEN.getValue());
            fcOutputInvoice.setOrderNo(orderNo);
            // The status and order number are written while the lock is still held, so a
            // concurrent confirm sees the new status and fails the status check.
            fcOutputInvoiceService.updateById(fcOutputInvoice);
            //记录操作日志
            InnerLog.addLog(fcOutputInvoice.getId(), "销项发票--确认红字确认单", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "确认红字确认单");
        } catch (Exception e) {
            // Assert failures are IllegalArgumentException and carry user-facing validation text,
            // so only unexpected exceptions are logged as errors. Everything is rethrown either
            // way.
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Invoice.FcOutputInvoiceBiz.billingInvoice Error:", e);
            }
            throw e;
        } finally {
            // The lock is null when the invoice lookup failed or locking was refused before
            // acquisition, so unlock only what was actually taken.
            if (null != redisReentrantLock) {
                FcRedisLockUtil.unlock(redisReentrantLock,outputInvoiceLockKey,log,this.getClass().getName());
            }
        }
        // Null means the confirmation was sent and saved. A non-null result only ever carries
        // validation failures, so callers must treat null as success.
        return null;
    }

    /**
     * 生成明细行序号
     *
     * @param pageParam 分页参数
     */
    public void generateOrderNumber(PageParam pageParam) {
        Page<FcOutputInvoice> page = fcOutputInvoiceService.page(new Page<>(pageParam.getPageNum(), pageParam.getPageSize()),
                new QueryWrapper<FcOutputInvoice>().lambda()
                        .eq(FcOutputInvoice::getInvoiceType, FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue())
                        .eq(FcOutputInvoice::getIsDelete, false));
        if (CollUtil.isEmpty(page.getRecords())) {
            return;
        }
        List<FcOutputInvoice> fcOutputInvoiceList = page.getRecords();
        List<Long> fcOutputInvoiceIdList = fcOutputInvoiceList.stream().map(BaseDo::getId).collect(Collectors.toList());
        List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailService.list(new QueryWrapper<FcOutputInvoiceNnDetail>().lambda()
                .in(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, fcOutputInvoiceIdList)
                .eq(FcOutputInvoiceNnDetail::getIsDelete, false));
        List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetailList = CollUtil.newArrayList();
        for (FcOutputInvoice fcOutputInvoice : fcOutputInvoiceList) {
            // Numbering restarts at 1 for each invoice.
            List<FcOutputInvoiceNnDetail> invoiceNnDetails = fcOutputInvoiceNnDetails.stream().filter(item -> ObjectUtil.equal(fcOutputInvoice.getId(), item.getFcOutputInvoiceId())).collect(Collectors.toList());
            Integer number = 1;
            for (FcOutputInvoiceNnDetail invoiceNnDetail : invoiceNnDetails) {
                // Fresh objects carrying only the id and numbers are built, so the batch update
                // writes just the sequence fields and leaves the loaded rows' other columns alone.
                FcOutputInvoiceNnDetail fcOutputInvoiceNnDetail = new FcOutputInvoiceNnDetail();
                fcOutputInvoiceNnDetail.setId(invoiceNnDetail.getId());
                fcOutputInvoiceNnDetail.setOrderNumber(number);
                number++;
                // A line with a non-zero discount takes the next number for its discount row. For
                // example, line A with a discount and line B without one give A=1, A's discount=2,
                // and B=3.
                if (invoiceNnDetail.getDisTaxExcludedAmount() != null && !BigDecimalUtils.equal(invoiceNnDetail.getDisTaxExcludedAmount(), new BigDecimal("0"))) {
                    fcOutputInvoiceNnDetail.setDisOrderNumber(number);
                    number++;
                }
                fcOutputInvoiceNnDetailList.add(fcOutputInvoiceNnDetail);
            }
        }
        // Nothing is written when the page had invoices but no live detail lines; the list is
        // simply empty.
        fcOutputInvoiceNnDetailService.updateBatchById(fcOutputInvoiceNnDetailList);
    }

    public void batchInvoiceRedConfirmTask() {

        // The task always reads page 1, size 20. Each processed record leaves the filter, either
        // through a success apply status or a failed bill status, so each run takes the next
        // unhandled records.
        Page<FcOutputInvoice> page = fcOutputInvoiceService.page(new Page<>(1, 20),
                new QueryWrapper<FcOutputInvoice>().lambda().eq(FcOutputInvoice::getInvoicingMethod, FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue())
                        .eq(FcOutputInvoice::getInvoiceType, FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue())
                        .eq(FcOutputInvoice::getBillStatus, FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLYING.getValue())
                        .and(wrapper -> wrapper.eq(FcOutputInvoice::getApplyBillInfoStatus, FcOutputInvoiceEnum.ApplyStatusEnum.APPLY_FAIL.getValue()).or()
                                .isNull(FcOutputInvoice::getApplyBillInfoStatus))
                        .eq(FcOutputInvoice::getIsDelete, false));

        if (CollUtil.isEmpty(page.getRecords())) {
            return;
        }

        for (FcOutputInvoice fcOutputInvoice : page.getRecords()) {
            ApiResponse<String> response = null;
            // Each record is handled in its own try block, so one failure is recorded on that
            // invoice and the loop continues with the rest.
            try {
                RedConfirmDTO redConfirmDTO = covetSaveInvoiceRedConfirm(fcOutputInvoice);
                //保存红字确认单
                response = ticAdapter.saveInvoiceRedConfirm(redConfirmDTO);
                if (response.isSuccess()) {
                    //2、申请中
                    fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLYING.getValue());
                    fcOutputInvoice.setApplyBillInfoStatus(FcOutputInvoiceEnum.ApplyStatusEnum.APPLY_SUCCESS.getValue());
                    // The order number and bill id are taken from the request that was just sent.
                    // This links later results back to this invoice.
                    fcOutputInvoice.setOrderNo(redConfirmDTO.getOrderNo());
                    fcOutputInvoice.setBillNo(redConfirmDTO.getBillId());
                } else {
                    //申请失败,记录失败原因
                    fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLY_FAIL.getValue());
                    fcOutputInvoice.setApplyBillInfoStatus(FcOutputInvoiceEnum.ApplyStatusEnum.APPLY_FAIL.getValue());
                    fcOutputInvoice.setNnMsg(response.getDesc());
                }
            } catch (Exception e) {
                // Only the message is logged, not the stack. The same text is also kept on the
                // record for display.
                log.error("申请红字确认单失败 msg=[{}]", e.getMessage());
                //异常更新业务单据信息
                fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLY_FAIL.getValue());
                fcOutputInvoice.setApplyBillInfoStatus(FcOutputInvoiceEnum.ApplyStatusEnum.APPLY_FAIL.getValue());
                fcOutputInvoice.setNnMsg("申请红字确认单失败, 失败原因:" + e.getMessage());
            }
            // System update fields are filled before saving. Every record is saved whether it
            // succeeded, was rejected or threw.
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcOutputInvoice);
            fcOutputInvoiceService.updateById(fcOutputInvoice);
        }
    }
}
