package com.valsalin.fc.service.business.invoice;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.fc.dao.repository.FcOutputInvoiceNnDetailService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceService;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceSaveDTO;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.entity.FcOutputInvoiceNnDetail;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.adapter.tic.TicAdapter;
import com.valsalin.fc.service.config.FcConfig;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.FcRedisLockUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;
import com.valsalin.tic.model.dto.nn.FastInvoiceRedDTO;
import com.valsalin.tic.model.dto.nn.QueryInvoiceRedConfirmDTO;
import com.valsalin.tic.model.dto.nn.RedConfirmDTO;
import com.valsalin.tic.model.dto.nn.RedConfirmDetailDTO;
import com.valsalin.tic.model.vo.nn.InvoiceRedConfirmResultVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Slf4j
@Service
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


    public void saveInvoiceRedConfirm(ApiRequest<FcOutputInvoiceSaveDTO> apiRequest) {
        FcOutputInvoiceSaveDTO fcOutputInvoiceSaveDTO = apiRequest.getJsonData();
        ApiResponse<Long> fcOutputInvoiceApiResponse = this.save(fcOutputInvoiceSaveDTO);
        // The record is saved first and then re-read by its returned id, so every check below runs
        // against the stored values and not the request body.
        FcOutputInvoice fcOutputInvoice = checkFcOutputInvoiceId(fcOutputInvoiceApiResponse.getContent());
        // 加redis锁
        String lockKey = null;
        RedisReentrantLock lock = null;
        try {
            lockKey = "fc:output_invoice:id:" + fcOutputInvoice.getId();
            // The lock is per invoice id, so two requests for the same invoice cannot pass the
            // status checks and apply twice at the same time.
            lock = FcRedisLockUtil.lock(lockKey, "发票正在被操作,请稍后重试!");
            Assert.isTrue(FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue().equals(fcOutputInvoice.getInvoiceType()),"“发票类型”为“红票”才可申请红字确认单");
            Assert.isTrue(StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue(), fcOutputInvoice.getInvoicingMethod()),"“开票方式”为“数电”才可申请红字确认单");
            Assert.isTrue(StrUtil.equals(FcCommonEnum.YesOrNoStrEnum.NO.getValue(), fcOutputInvoice.getIsBuyerApplyConfirmationForm()),"“购方已申请红字确认单”为“否”才可申请红字确认单");
            Assert.isTrue(FcOutputInvoiceEnum.InvoiceBillStatusEnum.NOT_APPLY.getValue().equals(fcOutputInvoice.getBillStatus()) ||
                    FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLY_FAIL.getValue().equals(fcOutputInvoice.getBillStatus()) ||
                            FcOutputInvoiceEnum.InvoiceBillStatusEnum.NINE.getValue().equals(fcOutputInvoice.getBillStatus()),
                    "“红字专票申请状态”为“未申请”或“申请失败”或“作废”才可申请红字确认单");

            List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailService.list(new QueryWrapper<FcOutputInvoiceNnDetail>().lambda()
                    .eq(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, fcOutputInvoice.getId())
                    .eq(FcOutputInvoiceNnDetail::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue()));

            // Details with a null invoice money are skipped rather than counted as zero; an empty
            // detail list sums to zero and passes only when the header amount is also zero.
            BigDecimal totalInvoiceMoney = fcOutputInvoiceNnDetails.stream()
                    .filter(s -> s.getInvoiceMoney() != null)
                    .map(FcOutputInvoiceNnDetail::getInvoiceMoney)
                    .reduce(BigDecimal.ZERO, BigDecimal::add);
            Assert.isTrue(BigDecimalUtils.equal(totalInvoiceMoney, fcOutputInvoice.getInvoiceMoney()),"申请开票金额要与明细总开票金额一致");
            // Building the request creates new bill and order numbers on each call, so a retry
            // after APPLY_FAIL sends fresh identifiers.
            RedConfirmDTO redConfirmDTO = this.covetSaveInvoiceRedConfirm(fcOutputInvoice);
            ApiResponse applyInvoiceRedResult = ticAdapter.saveInvoiceRedConfirm(redConfirmDTO);
            if (applyInvoiceRedResult.isSuccess()) {
                fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLYING.getValue());
                fcOutputInvoice.setApplyBillInfoStatus(FcOutputInvoiceEnum.ApplyStatusEnum.APPLY_SUCCESS.getValue());
                fcOutputInvoice.setOrderNo(redConfirmDTO.getOrderNo());
                fcOutputInvoice.setBillNo(redConfirmDTO.getBillId());
            } else {
                fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLY_FAIL.getValue());
                fcOutputInvoice.setApplyBillInfoStatus(FcOutputInvoiceEnum.ApplyStatusEnum.APPLY_FAIL.getValue());
                fcOutputInvoice.setNnMsg(applyInvoiceRedResult.getDesc());
            }
            // 先更新状态,申请失败时再抛异常
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcOutputInvoice);
            fcOutputInvoiceService.updateById(fcOutputInvoice);
            InnerLog.addLog(fcOutputInvoice.getId(), "销项发票--申请专票红字确认单", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "申请专票红字确认单");
            // A rejected application surfaces as IllegalArgumentException, which the catch below
            // treats like a failed assertion and does not log as an error.
            if (FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLY_FAIL.getValue().equals(fcOutputInvoice.getBillStatus())) {
                throw new IllegalArgumentException(fcOutputInvoice.getNnMsg());
            }
        } catch (Exception e) {
            // 断言异常不记录错误日志
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Invoice.FcOutputInvoiceBiz.billingInvoice Error:", e);
            }
            throw e;
        } finally {
            // The lock is null when acquiring it failed, so unlock is only attempted once the lock
            // is actually held.
            if (null != lock) {
                FcRedisLockUtil.unlock(lock, lockKey, log, this.getClass().getName());
            }
        }
    }

    private RedConfirmDTO covetSaveInvoiceRedConfirm(FcOutputInvoice fcOutputInvoice) {
        // The blue invoice row is dereferenced without a null check, so a missing blue invoice id
        // ends in a NullPointerException rather than an assertion message.
        FcOutputInvoice blueFcOutputInvoice = fcOutputInvoiceService.getById(fcOutputInvoice.getBlueInvoiceId());
        CompanyVO companyVO = mdmAdapter.queryCompanyDetail(fcOutputInvoice.getMdmBelongCompanyId());
        Assert.notNull(companyVO, "查询所属公司信息失败");
        RedConfirmDTO redConfirmDTO = new RedConfirmDTO();
        // ID
        redConfirmDTO.setId(fcOutputInvoice.getId().toString());
        // Both snowflake generators use worker 0 and datacenter 0; the bill id and the order
        // number are two separate values from it.
        String billId = IdUtil.getSnowflake(0, 0).nextIdStr();
        redConfirmDTO.setBillId(billId);
        // The line code depends on two inputs: the blue invoice's invoicing method picks the s/p
        // pair or the bs/pc pair, and the red invoice's own invoice line picks special versus
        // plain within that pair.
        if (StrUtil.equals(blueFcOutputInvoice.getInvoicingMethod(), FcOutputInvoiceEnum.InvoicingMethodEnum.ONE.getValue())) {
            if (StrUtil.equals(FcOutputInvoiceEnum.InvoiceLineEnum.VAT_SPECIAL_INVOICE.getValue(), fcOutputInvoice.getInvoiceLine())) {
                redConfirmDTO.setBlueInvoiceLine("s");
            } else {
                redConfirmDTO.setBlueInvoiceLine("p");
            }
        } else {
            if (StrUtil.equals(FcOutputInvoiceEnum.InvoiceLineEnum.VAT_SPECIAL_INVOICE.getValue(), fcOutputInvoice.getInvoiceLine())) {
                redConfirmDTO.setBlueInvoiceLine("bs");
            } else {
                redConfirmDTO.setBlueInvoiceLine("pc");
            }
        }
        redConfirmDTO.setApplySource("0");
        // When the blue invoice has an all-electronic number it is sent together with the blue
        // number; otherwise the paper code and number pair is sent.
        if (StrUtil.isNotBlank(blueFcOutputInvoice.getAllElectronicInvoiceNumber())) {
            redConfirmDTO.setBlueElecInvoiceNumber(blueFcOutputInvoice.getAllElectronicInvoiceNumber());
            redConfirmDTO.setBlueInvoiceNumber(fcOutputInvoice.getBlueInvoiceNo());
        } else {
            redConfirmDTO.setBlueInvoiceCode(fcOutputInvoice.getBlueInvoiceCode());
            redConfirmDTO.setBlueInvoiceNumber(fcOutputInvoice.getBlueInvoiceNo());
        }
        redConfirmDTO.setBuyerName(fcOutputInvoice.getSettlement());
        redConfirmDTO.setBuyerTaxNo(fcOutputInvoice.getTaxpayerIdentificationNo());
        redConfirmDTO.setAppKey(companyVO.getAppKey());
        redConfirmDTO.setAppSecret(companyVO.getAppSecret());
        redConfirmDTO.setSellerName(companyVO.getCompanyName());
        redConfirmDTO.setSellerTaxNo(companyVO.getTaxpayerIdentificationNo());
        redConfirmDTO.setToken(companyVO.getNnToken());
        redConfirmDTO.setRedReason("1");
        redConfirmDTO.setExtensionNumber(companyVO.getExtensionNumber());
        redConfirmDTO.setAutoInvoice("1");
        redConfirmDTO.setCallbackUrl(fcConfig.getInvoiceRedConfirmCallBackUrl());
        // 使用雪花算法生成订单号
        String orderNo = IdUtil.getSnowflake(0, 0).nextIdStr();
        redConfirmDTO.setOrderNo(orderNo);
        // Unlike the total check in saveInvoiceRedConfirm, this query does not filter on isDelete,
        // so deleted detail rows are also sent as confirmation lines.
        List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailService.list(new QueryWrapper<FcOutputInvoiceNnDetail>().lambda()
                .eq(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, fcOutputInvoice.getId()));
        List<RedConfirmDetailDTO> invoiceRedApplyDetailDTOS = new ArrayList<>();
        for (FcOutputInvoiceNnDetail outputInvoiceNnDetail : fcOutputInvoiceNnDetails) {
            RedConfirmDetailDTO dto = new RedConfirmDetailDTO();
            BeanConvertUtil.copyProperties(outputInvoiceNnDetail, dto);
            dto.setTaxRate(FcOutputInvoiceEnum.InvoiceTaxRateEnum.getInvoiceTaxRateDesc(outputInvoiceNnDetail.getTaxRate()));
            dto.setBlueDetailIndex(String.valueOf(outputInvoiceNnDetail.getOrderNumber()));
            dto.setNum(outputInvoiceNnDetail.getNum().toString());
            // 不含税单价
            BigDecimal price = outputInvoiceNnDetail.getTaxExcludedAmount().divide(outputInvoiceNnDetail.getNum(), 12, BigDecimal.ROUND_HALF_UP);
            // 根据业务 数量为负 价格为负 但是数量为负时需要 价格为正
            if (BigDecimalUtils.isNegative(price)) {
                price = price.negate();
            }
            dto.setTaxExcludedPrice(price.toString());
            dto.setTaxExcludedAmount(outputInvoiceNnDetail.getTaxExcludedAmount().toString());
            dto.setTaxAmount(outputInvoiceNnDetail.getTax().toString());
            // This overwrites the index set a few lines above from getOrderNumber, so the blue
            // invoice line number is what is actually sent.
            dto.setBlueDetailIndex(String.valueOf(outputInvoiceNnDetail.getBlueOrderNumber()));
            invoiceRedApplyDetailDTOS.add(dto);
        }
        redConfirmDTO.setDetail(invoiceRedApplyDetailDTOS);
        return redConfirmDTO;
    }

    /**
     * 补偿查询红字确认单申请结果
     */
    public void queryCancelInvoiceRedConfirm() {
        Page<FcOutputInvoice> page = fcOutputInvoiceService.page(new Page(1, 20), new QueryWrapper<FcOutputInvoice>().lambda()
                .eq(FcOutputInvoice::getBillStatus, FcOutputInvoiceEnum.InvoiceBillStatusEnum.TEN.getValue())
                .eq(FcOutputInvoice::getInvoicingMethod, FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue())
                .eq(FcOutputInvoice::getIsDelete, Boolean.FALSE));
        if (CollUtil.isEmpty(page.getRecords())) {
            return;
        }
        // 查询红字确认单申请结果
        List<FcOutputInvoice> fcOutputInvoiceList = page.getRecords();
        this.queryInvoiceRedConfirmResult(fcOutputInvoiceList);
    }

    private void queryInvoiceRedConfirmResult(List<FcOutputInvoice> fcOutputInvoiceList) {
        // Company credentials come from the first invoice only and are reused for the whole batch,
        // so every invoice in the page is queried with that company's keys.
        CompanyVO companyVO = mdmAdapter.queryCompanyDetail(fcOutputInvoiceList.get(0).getMdmBelongCompanyId());
        Assert.notNull(companyVO, "查询所属公司信息失败");
        for (FcOutputInvoice fcOutputInvoice : fcOutputInvoiceList) {
            // 组装查询入参
            QueryInvoiceRedConfirmDTO queryInvoiceRedConfirmDTO = new QueryInvoiceRedConfirmDTO();
            queryInvoiceRedConfirmDTO.setIdentity("0");
            queryInvoiceRedConfirmDTO.setBillId(fcOutputInvoice.getBillNo());
            queryInvoiceRedConfirmDTO.setAppKey(companyVO.getAppKey());
            queryInvoiceRedConfirmDTO.setAppSecret(companyVO.getAppSecret());
            queryInvoiceRedConfirmDTO.setSalerTaxNum(companyVO.getTaxpayerIdentificationNo());
            queryInvoiceRedConfirmDTO.setToken(companyVO.getNnToken());
            ApiResponse<List<InvoiceRedConfirmResultVO>> apiResponse = ticAdapter.queryInvoiceRedConfirm(queryInvoiceRedConfirmDTO);
            // 查询失败则终止
            if (!apiResponse.isSuccess()) {
                break;
            }
            List<InvoiceRedConfirmResultVO> invoiceRedConfirmResultVOS = apiResponse.getContent();
            // Only the first result is read; an empty result list throws here and aborts the
            // remaining invoices.
            InvoiceRedConfirmResultVO invoiceRedConfirmResultVO = invoiceRedConfirmResultVOS.get(0);
            // Result codes 05 to 09 all map to the same local status NINE; codes 01 to 04 each map
            // to a distinct status, and 16 marks the application as failed with the returned
            // message.
            if (StrUtil.equals("05", invoiceRedConfirmResultVO.getBillStatus()) ||
                    StrUtil.equals("06", invoiceRedConfirmResultVO.getBillStatus()) ||
                    StrUtil.equals("07", invoiceRedConfirmResultVO.getBillStatus()) ||
                    StrUtil.equals("08", invoiceRedConfirmResultVO.getBillStatus()) ||
                    StrUtil.equals("09", invoiceRedConfirmResultVO.getBillStatus())) {
                fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.NINE.getValue());
            }
            if (StrUtil.equals("01", invoiceRedConfirmResultVO.getBillStatus())) {
                fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.FIVE.getValue());
            }
            if (StrUtil.equals("02", invoiceRedConfirmResultVO.getBillStatus())) {
                fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.SIX.getValue());
            }
            if (StrUtil.equals("03", invoiceRedConfirmResultVO.getBillStatus())) {
                fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.SEVEN.getValue());
            }
            if (StrUtil.equals("04", invoiceRedConfirmResultVO.getBillStatus())) {
                fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.EIGHT.getValue());
            }
            if (StrUtil.equals("16", invoiceRedConfirmResultVO.getBillStatus())) {
                fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLY_FAIL.getValue());
                fcOutputInvoice.setApplyBillInfoStatus(FcOutputInvoiceEnum.ApplyStatusEnum.APPLY_FAIL.getValue());
                fcOutputInvoice.setNnMsg("红字确认单申请失败,原因:" + invoiceRedConfirmResultVO.getBillMessage());
            }
            if (StrUtil.isNotBlank(invoiceRedConfirmResultVO.getInvoiceSerialNum())) {
                fcOutputInvoice.setNnSerialNo(invoiceRedConfirmResultVO.getInvoiceSerialNum());
            }
            if (StrUtil.isNotBlank(invoiceRedConfirmResultVO.getOrderNo())) {
                fcOutputInvoice.setOrderNo(invoiceRedConfirmResultVO.getOrderNo());
            }
            // The red invoice is issued right away only for result codes 01 and 04, using the
            // confirmation uuid and number returned for this bill.
            if (StrUtil.equals("01", invoiceRedConfirmResultVO.getBillStatus()) ||
                    StrUtil.equals("04", invoiceRedConfirmResultVO.getBillStatus())) {
                fcOutputInvoice.setBillUuid(invoiceRedConfirmResultVO.getBillUuid());
                fcOutputInvoice.setBillInfoNo(invoiceRedConfirmResultVO.getBillNo());
                if (StrUtil.isNotBlank(invoiceRedConfirmResultVO.getConfirmTime())) {
                    fcOutputInvoice.setConfirmTime(DateUtil.parse(invoiceRedConfirmResultVO.getConfirmTime(), "yyyy-MM-dd HH:mm:ss"));
                }
                FastInvoiceRedDTO fastInvoiceRedDTO = new FastInvoiceRedDTO();
                fastInvoiceRedDTO.setAppKey(companyVO.getAppKey());
                fastInvoiceRedDTO.setAppSecret(companyVO.getAppSecret());
                fastInvoiceRedDTO.setSalerTaxNum(companyVO.getTaxpayerIdentificationNo());
                fastInvoiceRedDTO.setBillUuid(invoiceRedConfirmResultVO.getBillUuid());
                fastInvoiceRedDTO.setCallBackUrl(fcConfig.getBillingInvoiceCallBackUrl());
                fastInvoiceRedDTO.setBillNo(invoiceRedConfirmResultVO.getBillNo());
                fastInvoiceRedDTO.setOrderNo(fcOutputInvoice.getOrderNo());
                // 纳税人识别号
                fastInvoiceRedDTO.setTaxNum(companyVO.getTaxpayerIdentificationNo());
                fastInvoiceRedDTO.setToken(companyVO.getNnToken());
                ApiResponse response = ticAdapter.fastInvoiceRed(fastInvoiceRedDTO);
                // 查询是否成功
                Assert.isTrue(response.isSuccess(), response.getDesc());
                // The serial number returned by the issue call replaces any serial number taken
                // from the query result above.
                fcOutputInvoice.setNnSerialNo((String) response.getContent());
            }
            // The raw result code is always stored, even when it matched none of the mappings
            // above.
            fcOutputInvoice.setNnBillStatus(invoiceRedConfirmResultVO.getBillStatus());
            fcOutputInvoiceService.updateById(fcOutputInvoice);
        }
    }



}
