package com.valsalin.fc.service.business.invoice;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valsalin.fc.dao.repository.FcOutputInvoiceNnDetailService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceService;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceSaveDTO;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.entity.FcOutputInvoiceNnDetail;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.IsDeleteEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.adapter.tic.TicAdapter;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.FcRedisLockUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;
import com.valsalin.tic.model.dto.nn.InvoiceRedApplyDTO;
import com.valsalin.tic.model.dto.nn.InvoiceRedApplyDetailDTO;
import com.valsalin.tic.model.vo.InvoiceRedApplyResultVO;
import com.valsalin.tic.model.vo.nn.InvoiceRedQueryResultDetailVO;
import com.valsalin.tic.model.vo.nn.InvoiceRedQueryResultVO;
import com.valsalin.tic.model.vo.nn.InvoiceRedQueryVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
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
    private IdSequenceGenerator idSequence;
    @Autowired
    private MdmAdapter mdmAdapter;
    @Autowired
    private TicAdapter ticAdapter;
    @Autowired
    private FcOutputInvoiceNnDetailService fcOutputInvoiceNnDetailService;


    public void applyRedInvoice(ApiRequest<FcOutputInvoiceSaveDTO> apiRequest) {
        FcOutputInvoiceSaveDTO dto = apiRequest.getJsonData();
        ApiResponse<Long> apiResponse = save(dto);
        FcOutputInvoice fcOutputInvoice = checkFcOutputInvoiceId(apiResponse.getContent());

        String lockKey = null;
        RedisReentrantLock lock = null;
        try {
            // 行锁:对相同id做单线程处理
            lockKey = "fc:output_invoice:id:" + fcOutputInvoice.getId();
            // The lock is taken only after the save and the load, so the status check below reads
            // the invoice as it was before locking.
            lock = FcRedisLockUtil.lock(lockKey, "发票正在被操作,请稍后重试!");

            // 校验发票状态是否允许申请红字信息表
            Assert.isTrue(FcOutputInvoiceEnum.InvoiceLineEnum.VAT_SPECIAL_INVOICE.getValue().equals(fcOutputInvoice.getInvoiceLine())
                    && FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue().equals(fcOutputInvoice.getInvoiceType())
                    && StrUtil.equals(fcOutputInvoice.getInvoicingMethod(), FcOutputInvoiceEnum.InvoicingMethodEnum.ONE.getValue())
                    && FcCommonEnum.YesOrNoEnum.NO.getValue().equals(fcOutputInvoice.getIsDeduction())
                    && (FcOutputInvoiceEnum.InvoiceBillStatusEnum.NOT_APPLY.getValue().equals(fcOutputInvoice.getBillStatus())
                    || FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLY_FAIL.getValue().equals(fcOutputInvoice.getBillStatus())),
                    "“发票种类”为“专票”且“发票类型”为“红票”且“是否已抵扣”为“否”且“红字专票申请状态”为“未申请”或“申请失败”才可执行此操作");

            InvoiceRedApplyDTO invoiceRedApplyDTO = covetApplyRedInvoice(fcOutputInvoice);
            InvoiceRedApplyResultVO invoiceRedApplyResultVO = ticAdapter.invoiceRedApply(invoiceRedApplyDTO);
            if (invoiceRedApplyResultVO == null) {
                // 申请状态为申请中
                fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLYING.getValue());
            } else {
                // 1:已申请
                if ("1".equals(String.valueOf(invoiceRedApplyResultVO.getBillStatus()))) {
                    // Bill status "1" is the only result that records the NN status and the bill
                    // info number; failed and pending results leave both unchanged.
                    fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.HAVE_APPLIED.getValue());
                    fcOutputInvoice.setNnBillStatus(String.valueOf(invoiceRedApplyResultVO.getBillStatus()));
                    fcOutputInvoice.setBillInfoNo(invoiceRedApplyResultVO.getBillInfoNo());
                    fcOutputInvoice.setNnMsg("红字信息表申请结果:" + invoiceRedApplyResultVO.getBillMessage() + ";");
                } else if (!"0".equals(String.valueOf(invoiceRedApplyResultVO.getBillStatus())) && !"3".equals(String.valueOf(invoiceRedApplyResultVO.getBillStatus()))) {
                    // 非0、1、3:申请失败
                    fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLY_FAIL.getValue());
                    fcOutputInvoice.setNnMsg("红字信息表申请结果:" + invoiceRedApplyResultVO.getBillMessage() + ";");
                } else {
                    // 0、3:申请中
                    fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLYING.getValue());
                }
            }
            // 保存申请编号
            fcOutputInvoice.setBillNo(invoiceRedApplyDTO.getBillNo());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcOutputInvoice);
            fcOutputInvoiceService.updateById(fcOutputInvoice);
            // 记录操作日志
            InnerLog.addLog(apiRequest.getDataId(), "销项发票--申请专票红字信息编码", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "申请专票红字信息编码");
            // The failure is saved and logged first and then raised, so the APPLY_FAIL state stays
            // in place for a retry while the caller still gets the NN message as an error.
            if (FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLY_FAIL.getValue().equals(fcOutputInvoice.getBillStatus())) {
                throw new IllegalArgumentException(fcOutputInvoice.getNnMsg());
            }
        } catch (Exception e) {
            // IllegalArgumentException comes from the Assert checks and from the failure raised
            // above, so it is passed on without an error log; anything else is logged before being
            // rethrown.
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Invoice.FcOutputInvoiceBiz.billingInvoice Error:", e);
            }
            throw e;
        } finally {
            // The lock is null when locking itself failed, and in that case there is nothing to
            // release.
            if (null != lock) {
                FcRedisLockUtil.unlock(lock, lockKey, log, this.getClass().getName());
            }
        }
    }

    private InvoiceRedApplyDTO covetApplyRedInvoice(FcOutputInvoice fcOutputInvoice) {
        CompanyVO companyVO = mdmAdapter.queryCompanyDetail(fcOutputInvoice.getMdmBelongCompanyId());
        Assert.notNull(companyVO, "查询所属公司信息失败");
        Assert.isTrue(StrUtil.isNotBlank(companyVO.getGoldenTaxDisc()), "公司金税盘号不能为空");

        InvoiceRedApplyDTO invoiceRedApplyDTO = new InvoiceRedApplyDTO();
        invoiceRedApplyDTO.setId(fcOutputInvoice.getId().toString());
        // The application number is the company's golden tax disc number plus a yyMMddHHmmss
        // timestamp, so two applications for the same company within one second get the same
        // number.
        invoiceRedApplyDTO.setBillNo(companyVO.getGoldenTaxDisc() + DateUtil.format(new Date(), "yyMMddHHmmss"));
        invoiceRedApplyDTO.setBuyerName(fcOutputInvoice.getSettlement());
        invoiceRedApplyDTO.setBuyerTaxNo(fcOutputInvoice.getTaxpayerIdentificationNo());
        // The invoice line is always sent as "s", in line with the special-invoice check in
        // applyRedInvoice.
        invoiceRedApplyDTO.setInvoiceLine("s");
        invoiceRedApplyDTO.setOriInvoiceCode(fcOutputInvoice.getBlueInvoiceCode());
        invoiceRedApplyDTO.setOriInvoiceNumber(fcOutputInvoice.getBlueInvoiceNo());
        invoiceRedApplyDTO.setAppKey(companyVO.getAppKey());
        invoiceRedApplyDTO.setAppSecret(companyVO.getAppSecret());
        invoiceRedApplyDTO.setSellerName(companyVO.getCompanyName());
        invoiceRedApplyDTO.setSellerTaxNo(companyVO.getTaxpayerIdentificationNo());
        invoiceRedApplyDTO.setProductOilFlag("0");
        invoiceRedApplyDTO.setExtensionNumber(companyVO.getExtensionNumber());

        // The details query has no isDelete filter, so any soft-deleted details for this invoice
        // also count toward the totals and the lines sent.
        List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailService
                .list(new QueryWrapper<FcOutputInvoiceNnDetail>().lambda()
                        .eq(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, fcOutputInvoice.getId())
                );

        // 统计总税额
        BigDecimal totalTax = fcOutputInvoiceNnDetails.stream()
                .map(FcOutputInvoiceNnDetail::getTax)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        // The totals are sent as double, while each detail line below sends its amounts as exact
        // BigDecimal strings.
        invoiceRedApplyDTO.setTaxAmount(totalTax.doubleValue());
        // 统计总不含税金额
        BigDecimal totalTaxExcludedAmount = fcOutputInvoiceNnDetails.stream()
                .map(FcOutputInvoiceNnDetail::getTaxExcludedAmount)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        invoiceRedApplyDTO.setTaxExcludedAmount(totalTaxExcludedAmount.doubleValue());

        List<InvoiceRedApplyDetailDTO> invoiceRedApplyDetailDTOS = new ArrayList<>();
        for (FcOutputInvoiceNnDetail  outputInvoiceNnDetail : fcOutputInvoiceNnDetails) {
            InvoiceRedApplyDetailDTO dto = new InvoiceRedApplyDetailDTO();
            // The bean copy runs first; the tax rate and the two amounts are then set again, which
            // overrides any copied values of the same name.
            BeanConvertUtil.copyProperties(outputInvoiceNnDetail, dto);
            dto.setTaxRate(FcOutputInvoiceEnum.InvoiceTaxRateEnum.getInvoiceTaxRateDesc(outputInvoiceNnDetail.getTaxRate()));
            dto.setWithTaxFlag("true");
            // 不含税金额
            dto.setTaxExcludedAmount(outputInvoiceNnDetail.getTaxExcludedAmount().toString());
            // 税额
            dto.setTaxAmount(outputInvoiceNnDetail.getTax().toString());
            invoiceRedApplyDetailDTOS.add(dto);
        }
        invoiceRedApplyDTO.setInvoiceRedApplyDetails(invoiceRedApplyDetailDTOS);

        return invoiceRedApplyDTO;
    }


    /**
     * 判断原始单据是否存在
     */
    private FcOutputInvoice checkFcOutputInvoiceId(long dataId) {
        // save returns the id in the response content, and it is unboxed into a long here, so a
        // null content throws before this check is reached.
        Assert.isTrue(dataId > 0, "发票id不能为空");
        FcOutputInvoice fcOutputInvoice = fcOutputInvoiceService.getById(dataId);
        Assert.isTrue(fcOutputInvoice != null, "销项发票不存在");
        // A row flagged as deleted is reported with the same "does not exist" message as a missing
        // row.
        Assert.isTrue(IsDeleteEnum.DISABLE.getCode().equals(fcOutputInvoice.getIsDelete()), "销项发票不存在");
        return fcOutputInvoice;
    }

    /**
     * 检查蓝票对应红票是否红字信息表已存在
     */
    public void checkRedInvoice(ApiRequest<FcOutputInvoiceSaveDTO> apiRequest) {
        // The incoming DTO is saved before any checks, so that save stays in place even when a
        // later check fails.
        FcOutputInvoiceSaveDTO dto = apiRequest.getJsonData();
        ApiResponse<Long> apiResponse = save(dto);

        FcOutputInvoice fcOutputInvoice = checkFcOutputInvoiceId(apiResponse.getContent());
        // 1、校验发票状态
        Assert.isTrue(FcOutputInvoiceEnum.InvoiceLineEnum.VAT_SPECIAL_INVOICE.getValue().equals(fcOutputInvoice.getInvoiceLine())
                && StrUtil.equals(fcOutputInvoice.getInvoicingMethod(), FcOutputInvoiceEnum.InvoicingMethodEnum.ONE.getValue())
                && FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue().equals(fcOutputInvoice.getInvoiceType())
                && FcCommonEnum.YesOrNoEnum.YES.getValue().equals(fcOutputInvoice.getIsDeduction())
                && (FcOutputInvoiceEnum.InvoiceBillStatusEnum.NOT_APPLY.getValue().equals(fcOutputInvoice.getBillStatus())
                || FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLY_FAIL.getValue().equals(fcOutputInvoice.getBillStatus())),
                "“发票种类”为“专票”且“发票类型”为“红票”且“是否已抵扣”为“是”且.“红字专票申请状态”为“未申请”才可执行此操作");
        // 2、查询红字信息表
        InvoiceRedQueryVO invoiceRedQueryVO = invoiceRedQuery(fcOutputInvoice);
        // Any code other than E0000 is raised with the query's own description as the message.
        if (!"E0000".equals(invoiceRedQueryVO.getCode())) {
            throw new IllegalArgumentException(invoiceRedQueryVO.getDescribe());
        }

        // Always true when reached, because the check above has already thrown for any other code,
        // so the block runs for every query that gets past it.
        if ("E0000".equals(invoiceRedQueryVO.getCode())) {
            Assert.isTrue(CollUtil.isNotEmpty(invoiceRedQueryVO.getResult()), "查无红字信息表");
            // 校验返回的红字专票信息和当前的红票信息是否一致,
            InvoiceRedQueryResultVO invoiceRedQueryResultVO = invoiceRedQueryVO.getResult().get(0);
            String oriInvoiceCode = invoiceRedQueryResultVO.getOriInvoiceCode();
            String oriInvoiceNumber = invoiceRedQueryResultVO.getOriInvoiceNumber();

            String taxExcludedAmount = invoiceRedQueryResultVO.getTaxExcludedAmount();
            String taxAmount = invoiceRedQueryResultVO.getTaxAmount();
            // Only bill status "1" from the red-letter query counts as applied; any other status
            // stops here, and its bill message becomes the error text.
            Assert.isTrue("1".equals(invoiceRedQueryResultVO.getBillStatus()), "红字信息表状态:" + invoiceRedQueryResultVO.getBillMessage());
            Assert.isTrue(fcOutputInvoice.getBlueInvoiceNo().equals(oriInvoiceNumber), "红字信息表对应蓝票号码为:" + oriInvoiceNumber + "与当前蓝票号码不一致");
            Assert.isTrue(fcOutputInvoice.getBlueInvoiceCode().equals(oriInvoiceCode), "红字信息表对应蓝票代码为:" + oriInvoiceCode + "与当前蓝票代码不一致");

            // 红字信息表的不含税额+税额需与红票开票金额一致
            BigDecimal amount = new BigDecimal(taxExcludedAmount).add(new BigDecimal(taxAmount));
            Assert.isTrue(BigDecimalUtils.equal(fcOutputInvoice.getInvoiceMoney(), amount), "红字信息表对应合计金额为:" + amount + "与当前红票开票金额合计不一致");

            // 红票申请状态改为已申请
            FcOutputInvoice invoice = new FcOutputInvoice();
            invoice.setId(fcOutputInvoice.getId());
            invoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.HAVE_APPLIED.getValue());
            // 设置操作记录
            invoice.setNnMsg("红字表信息查询结果:" + invoiceRedQueryResultVO.getBillMessage() + ";");
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(invoice);


            // Only details not yet deleted are loaded. They are then flagged deleted and saved
            // together with the new ones in one saveRedInvoice call, so the invoice ends up with
            // only the query's details active.
            List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailService.list(
                    new QueryWrapper<FcOutputInvoiceNnDetail>().lambda()
                            .eq(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, invoice.getId())
                            .eq(BaseDo::getIsDelete, Boolean.FALSE)
            );
            // 将旧明细标记为删除
            for (FcOutputInvoiceNnDetail fcOutputInvoiceNnDetail : fcOutputInvoiceNnDetails) {
                fcOutputInvoiceNnDetail.setIsDelete(FcCommonEnum.YesOrNoEnum.YES.getValue());
            }

            // 一张红字信息表可能对应多条明细
            for (InvoiceRedQueryResultDetailVO detail : invoiceRedQueryVO.getResult().get(0).getDetails()) {
                FcOutputInvoiceNnDetail outputInvoiceNnDetail = new FcOutputInvoiceNnDetail();
                outputInvoiceNnDetail.setFcOutputInvoiceId(invoice.getId());
                outputInvoiceNnDetail.setGoodsCode(detail.getGoodsCode());
                outputInvoiceNnDetail.setGoodsName(detail.getGoodsName());
                outputInvoiceNnDetail.setTax(new BigDecimal(detail.getTaxAmount()));
                outputInvoiceNnDetail.setTaxExcludedAmount(new BigDecimal(detail.getTaxExcludedAmount()));
                outputInvoiceNnDetail.setTaxIncludedAmount(new BigDecimal(detail.getTaxExcludedAmount()).add(new BigDecimal(detail.getTaxAmount())));
                outputInvoiceNnDetail.setId(idSequence.generateId(FcOutputInvoiceNnDetail.class));
                // Any rate text other than the SIX description maps to THIRTEEN, so the stored
                // rate has only these two values.
                outputInvoiceNnDetail.setTaxRate(FcOutputInvoiceEnum.InvoiceTaxRateEnum.SIX.getDescribe().equals(detail.getTaxRate()) ?
                        FcOutputInvoiceEnum.InvoiceTaxRateEnum.SIX.getValue()
                        : FcOutputInvoiceEnum.InvoiceTaxRateEnum.THIRTEEN.getValue());

                outputInvoiceNnDetail.setUnit(detail.getUnit());
                outputInvoiceNnDetail.setSpecType(detail.getSpecType());
                outputInvoiceNnDetail.setInvoiceMoney(outputInvoiceNnDetail.getTaxIncludedAmount());
                // Quantity is optional in the query result; a blank value leaves num unset instead
                // of making the BigDecimal parse fail.
                if (StrUtil.isNotBlank(detail.getNum())) {
                    outputInvoiceNnDetail.setNum(new BigDecimal(detail.getNum()));
                }
                baseDaoInitialService.initialInsertBaseDaoSystemValue(outputInvoiceNnDetail);
                fcOutputInvoiceNnDetails.add(outputInvoiceNnDetail);
            }
            // 将更新后的红字发票保存
            fcOutputInvoiceService.saveRedInvoice(invoice, fcOutputInvoiceNnDetails);
        }
    }
}
