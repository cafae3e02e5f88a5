package com.valsalin.fc.service.business.invoice;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.fc.api.model.vo.invoice.FcBasicsBatchVO;
import com.valsalin.fc.api.model.vo.invoice.FcBasicsBatchVO.ErrorMessage;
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
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.FcRedisLockUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;
import com.valsalin.tic.model.dto.nn.QueryInvoiceRedConfirmDTO;
import com.valsalin.tic.model.vo.nn.InvoiceRedConfirmDetailVO;
import com.valsalin.tic.model.vo.nn.InvoiceRedConfirmResultVO;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class FcOutputInvoiceBiz {

    private static final Logger log = LoggerFactory.getLogger(FcOutputInvoiceBiz.class);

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

    /** 查询发票红字确认单 */
    public void queryInvoiceRedConfirm() {

        // Only the first page of 20 matching invoices is handled per call. Any invoices beyond
        // that wait for a later call.
        Page<FcOutputInvoice> page = fcOutputInvoiceService.page(new Page<>(1, 20)
                , new QueryWrapper<FcOutputInvoice>().lambda()
                        .in(FcOutputInvoice::getBillStatus, CollUtil.newArrayList(FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLYING.getValue()
                                , FcOutputInvoiceEnum.InvoiceBillStatusEnum.SIX.getValue(), FcOutputInvoiceEnum.InvoiceBillStatusEnum.TEN.getValue()))
                        .eq(FcOutputInvoice::getInvoicingMethod, FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue())
                        // 是否删除 ：否
                        .eq(FcOutputInvoice::getIsDelete, false));

        if (CollUtil.isEmpty(page.getRecords())) {
            return;
        }

        List<FcOutputInvoice> fcOutputInvoiceList = page.getRecords();

        queryInvoiceRedConfirmResult(fcOutputInvoiceList);
    }

    /**
     * 校验发票红字确认单
     */
    public FcBasicsBatchVO checkInvoiceRedConfirm(ApiRequest<FcOutputInvoiceSaveDTO> apiRequest) {
        FcOutputInvoiceSaveDTO dto = apiRequest.getJsonData();
        //1. 保存发票
        ApiResponse<Long> response = this.save(dto);

        //2. 获取最新发票信息
        FcOutputInvoice fcOutputInvoice = checkFcOutputInvoiceId(response.getContent());

        String lockKey = null;
        RedisReentrantLock lock = null;

        try {
            // 加锁，防止多线程同时操作
            lockKey = "fc:output_invoice:id:" + fcOutputInvoice.getId();

            // The lock is per invoice ID. A second concurrent check on the same invoice fails with
            // the retry message instead of waiting.
            lock = FcRedisLockUtil.lock(lockKey, "发票正在被操作,请稍后重试!");

            // 如果发票类型不是红票，提示仅允许查询红票
            Assert.isTrue(FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue().equals(fcOutputInvoice.getInvoiceType()), "“发票类型”为“红票”才可查询红字确认单");

            // 如果开票方式 是数电的话
            Assert.isTrue(StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue(), fcOutputInvoice.getInvoicingMethod()), "“开票方式”为“数电”才可查询红字确认单");

            // 如果数电且购方已申请红字确认单是“是”
            Assert.isTrue(StrUtil.equals(FcCommonEnum.YesOrNoStrEnum.YES.getValue(), fcOutputInvoice.getIsBuyerApplyConfirmationForm()), "“购方已申请红字确认单”为“是”才可查询红字确认单");

            // 数电且红字专票申请状态是“未申请”或“申请失败” 作废
            Assert.isTrue((FcOutputInvoiceEnum.InvoiceBillStatusEnum.NOT_APPLY.getValue().equals(fcOutputInvoice.getBillStatus())
                            || FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLY_FAIL.getValue().equals(fcOutputInvoice.getBillStatus()))
                            || FcOutputInvoiceEnum.InvoiceBillStatusEnum.NINE.getValue().equals(fcOutputInvoice.getBillStatus()),
                    "“红字专票申请状态”为“未申请”或“申请失败”或“作废”才可查询红字确认单");

            // 根据所属公司的key 和 secret调用 nn 接口
            CompanyVO companyVO = mdmAdapter.queryCompanyDetail(fcOutputInvoice.getMdmBelongCompanyId());
            Assert.notNull(companyVO, "查询所属公司信息失败");

            List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailService
                    .list(new QueryWrapper<FcOutputInvoiceNnDetail>().lambda()
                            .eq(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, fcOutputInvoice.getId())
                            .eq(FcOutputInvoiceNnDetail::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue()));

            BigDecimal totalInvoiceMoney = fcOutputInvoiceNnDetails.stream()
                    .filter(s -> s.getInvoiceMoney() != null)
                    .map(FcOutputInvoiceNnDetail::getInvoiceMoney)
                    .reduce(BigDecimal.ZERO, BigDecimal::add);

            // The stored details must add up to the invoice amount before the remote form is
            // queried. Details with a null amount count as zero, and with no details at all the
            // sum is 0.
            Assert.isTrue(BigDecimalUtils.equal(totalInvoiceMoney, fcOutputInvoice.getInvoiceMoney()), "申请开票金额要与明细总开票金额一致");

            QueryInvoiceRedConfirmDTO queryInvoiceRedConfirmDTO = new QueryInvoiceRedConfirmDTO();
            // Identity "0" makes the lookup use the form number set below.
            queryInvoiceRedConfirmDTO.setIdentity("0"); //查询标识 传编号
            queryInvoiceRedConfirmDTO.setBillNo(fcOutputInvoice.getBillInfoNo());  // 红字确认单编号
            queryInvoiceRedConfirmDTO.setAppKey(companyVO.getAppKey());
            queryInvoiceRedConfirmDTO.setAppSecret(companyVO.getAppSecret());
            queryInvoiceRedConfirmDTO.setSalerTaxNum(companyVO.getTaxpayerIdentificationNo()); //纳税人识别号

            queryInvoiceRedConfirmDTO.setToken(companyVO.getNnToken());

            final ApiResponse<List<InvoiceRedConfirmResultVO>> apiResponse = ticAdapter.queryInvoiceRedConfirm(queryInvoiceRedConfirmDTO);

            Assert.isTrue(apiResponse.isSuccess(), "查询红字确认单失败," + "失败原因:" + apiResponse.getDesc());

            List<InvoiceRedConfirmResultVO> invoiceRedConfirmResultVOS = apiResponse.getContent();

            // The query is by form number, so an empty result means the number on this invoice
            // matches no form.
            Assert.isTrue(CollUtil.isNotEmpty(invoiceRedConfirmResultVOS), "红字确认单编号不正确,查无红字确认单");

            // Only the first returned confirmation form is checked and saved. Any further entries
            // are ignored.
            InvoiceRedConfirmResultVO invoiceRedConfirmResultVO = invoiceRedConfirmResultVOS.get(0);

            //3. 校验结果
            FcBasicsBatchVO fcBasicsBatchVO = new FcBasicsBatchVO();
            List<ErrorMessage> errorMessageList = CollUtil.newArrayList();
            fcBasicsBatchVO.setErrorMessageTitle("红字确认单编号：" + fcOutputInvoice.getBillInfoNo() + "校验失败，原因如下");

            if (!StrUtil.equals(invoiceRedConfirmResultVO.getBlueInvoiceNumber(), fcOutputInvoice.getBlueInvoiceCode())) {
                ErrorMessage errorMessage = new ErrorMessage();
                errorMessage.setId(fcOutputInvoice.getId().toString());
                errorMessage.setBillNo(fcOutputInvoice.getCode());
                errorMessage.setMessage("红字确认单的蓝票号码：【" + invoiceRedConfirmResultVO.getBlueInvoiceNumber() + " 】与本发票的蓝票号码【" + fcOutputInvoice.getBlueInvoiceCode() + "】不符");
                errorMessageList.add(errorMessage);
            }

            // Both amounts come back as strings; each is parsed and then summed. Example: "100.00"
            // plus "6.00" gives 106.00, and that total is compared with the invoice money. A null
            // or non-numeric string throws here, and the exception propagates to the caller.
            BigDecimal invoiceAmount = new BigDecimal(invoiceRedConfirmResultVO.getTaxExcludedAmount()).add(new BigDecimal(invoiceRedConfirmResultVO.getTaxAmount()));

            if (!BigDecimalUtils.equal(invoiceAmount, fcOutputInvoice.getInvoiceMoney())) {
                ErrorMessage errorMessage = new ErrorMessage();
                errorMessage.setId(fcOutputInvoice.getId().toString());
                errorMessage.setBillNo(fcOutputInvoice.getCode());
                errorMessage.setMessage("红字确认单的红冲金额：【" + invoiceAmount + " 】与本发票的红冲开票金额【" + BigDecimalUtils.getValueStr(fcOutputInvoice.getInvoiceMoney()) + "】不一致");
                errorMessageList.add(errorMessage);
            }

            //03=购方录入待销方确认
            if (!StrUtil.equals(invoiceRedConfirmResultVO.getBillStatus(), "03")) {
                ErrorMessage errorMessage = new ErrorMessage();
                errorMessage.setId(fcOutputInvoice.getId().toString());
                errorMessage.setBillNo(fcOutputInvoice.getCode());
                errorMessage.setMessage("红字确认单当前状态为【" + FcOutputInvoiceEnum.InvoiceNnBillStatusEnum.getInvoiceNnBillStatusEnumDesc(invoiceRedConfirmResultVO.getBillStatus()) + "】（状态必须为 “购方录入待销方确认”）");
                errorMessageList.add(errorMessage);
            }

            // On any mismatch the method returns before the details or the status are changed. The
            // batch counts describe this single invoice: total 1 and success 0.
            if (CollUtil.isNotEmpty(errorMessageList)) {
                List<String> ids = errorMessageList.stream().map(ErrorMessage::getId).collect(Collectors.toList());
                fcBasicsBatchVO.setErrorIds(ids);
                fcBasicsBatchVO.setErrorTotal(ids.size());
                fcBasicsBatchVO.setSuccessTotal(0);
                fcBasicsBatchVO.setTotal(1);
                fcBasicsBatchVO.setErrorMessageList(errorMessageList);
                return fcBasicsBatchVO;
            }

            //4. 把之前的明细进行逻辑删除
            for (FcOutputInvoiceNnDetail fcOutputInvoiceNnDetail : fcOutputInvoiceNnDetails) {
                fcOutputInvoiceNnDetail.setIsDelete(FcCommonEnum.YesOrNoEnum.YES.getValue());
            }

            //5. 新增nn detail
            for (InvoiceRedConfirmDetailVO detail : invoiceRedConfirmResultVO.getDetail()) {
                FcOutputInvoiceNnDetail outputInvoiceNnDetail = new FcOutputInvoiceNnDetail();
                //主表ID
                outputInvoiceNnDetail.setFcOutputInvoiceId(fcOutputInvoice.getId());
                //商品编码、名称
                outputInvoiceNnDetail.setGoodsCode(detail.getGoodsCode());
                outputInvoiceNnDetail.setGoodsName(detail.getGoodsName());
                //税额
                outputInvoiceNnDetail.setTax(new BigDecimal(detail.getTaxAmount()));
                //不含税金额
                outputInvoiceNnDetail.setTaxExcludedAmount(new BigDecimal(detail.getTaxExcludedAmount()));
                //价税合计
                outputInvoiceNnDetail.setTaxIncludedAmount(new BigDecimal(detail.getTaxExcludedAmount()).add(new BigDecimal(detail.getTaxAmount())));

                outputInvoiceNnDetail.setId(idSequence.generateId(FcOutputInvoiceNnDetail.class));
                //税率
                outputInvoiceNnDetail.setTaxRate(FcOutputInvoiceEnum.InvoiceTaxRateEnum.SIX.getDescribe().equals(detail.getTaxRate())
                        ? FcOutputInvoiceEnum.InvoiceTaxRateEnum.SIX.getValue() : FcOutputInvoiceEnum.InvoiceTaxRateEnum.THIRTEEN.getValue());

                //单位
                outputInvoiceNnDetail.setUnit(detail.getUnit());

                //规格型号
                outputInvoiceNnDetail.setSpecType(detail.getSpecType());
                //金额（含税）
                outputInvoiceNnDetail.setInvoiceMoney(outputInvoiceNnDetail.getTaxIncludedAmount());
                // A blank quantity leaves num unset instead of failing in the BigDecimal parser.
                if (StrUtil.isNotBlank(detail.getNum())) {
                    //数量
                    outputInvoiceNnDetail.setNum(new BigDecimal(detail.getNum()));
                }
                // Integer.valueOf throws on a non-numeric line index. A blank index leaves the
                // blue order number unset.
                if (StrUtil.isNotBlank(detail.getBlueDetailIndex())) {
                    //蓝票订单行号
                    outputInvoiceNnDetail.setBlueOrderNumber(Integer.valueOf(detail.getBlueDetailIndex()));
                }

                baseDaoInitialService.initialInsertBaseDaoSystemValue(outputInvoiceNnDetail);

                // New rows are appended to the same list that holds the old rows, which were just
                // flagged as deleted. This way a single saveRedInvoice call persists both the
                // logical delete and the inserts.
                fcOutputInvoiceNnDetails.add(outputInvoiceNnDetail);
            }

            //6. 修改发票状态
            fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.SEVEN.getValue());
            //申请单状态
            fcOutputInvoice.setNnBillStatus(invoiceRedConfirmResultVO.getBillStatus());
            fcOutputInvoice.setBillUuid(invoiceRedConfirmResultVO.getBillUuid());
            fcOutputInvoice.setBillNo(invoiceRedConfirmResultVO.getBillId());

            // The invoice update and the detail changes are passed together in one saveRedInvoice
            // call.
            fcOutputInvoiceService.saveRedInvoice(fcOutputInvoice, fcOutputInvoiceNnDetails);

            //+日志
            InnerLog.addLog(fcOutputInvoice.getId(), "销项发票--查询红字确认单"
                    , InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "查询红字确认单");


        } catch (Exception e) {
            // Assert failures throw IllegalArgumentException. Those are expected business
            // messages, so they skip the error log, but every exception is still rethrown.
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Invoice.FcOutputInvoiceBiz.billingInvoice Error:", e);
            }
            throw e;
        } finally {
            // The lock stays null when the failure happens before or inside FcRedisLockUtil.lock,
            // for example when the invoice lookup throws. In that case there is nothing to
            // release.
            if (null != lock) {
                FcRedisLockUtil.unlock(lock, lockKey, log, getClass().getName());
            }
        }
        // null means every check passed and the data was saved. A non-null result always carries
        // the error list.
        return null;
    }
}
