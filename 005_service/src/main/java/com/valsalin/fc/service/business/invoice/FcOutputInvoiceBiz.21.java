package com.valsalin.fc.service.business.invoice;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valsalin.fc.dao.repository.FcOutputInvoiceService;
import com.valsalin.fc.model.dto.invoice.output.ConfirmCallbackResultDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceSaveDTO;
import com.valsalin.fc.model.dto.invoice.output.NnResult;
import com.valsalin.fc.model.dto.invoice.output.ResultDTO;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.ApplyStatusEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.InvoiceBillStatusEnum;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.adapter.tic.TicAdapter;
import com.valsalin.fc.service.config.FcConfig;
import com.valsalin.fc.service.util.FcRedisLockUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;
import com.valsalin.tic.model.dto.nn.ConfirmInfoCancelDTO;
import com.valsalin.tic.model.dto.nn.FastInvoiceRedDTO;
import com.valsalin.tic.model.dto.nn.RefreshInvoiceRedConfirmDTO;

import java.util.Date;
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
    private MdmAdapter mdmAdapter;

    @Autowired
    private TicAdapter ticAdapter;

    @Autowired
    private FcConfig fcConfig;

    /**
     * 红字确认申请结果通知
     */
    public NnResult redConfirmCallBack(ResultDTO resultDTO) {
        log.info("红字确认单申请结果回调通知, json=[{}]", JSON.toJSONString(resultDTO));
        if (StrUtil.equals(resultDTO.getOperater(), "callback")) {
            return callBack(resultDTO);
        }

        FcOutputInvoice fcOutputInvoice = fcOutputInvoiceService.getOne(new QueryWrapper<FcOutputInvoice>()
                .lambda()
                .eq(FcOutputInvoice::getBillNo, resultDTO.getBillId()));

        NnResult nnResult = new NnResult();
        if (fcOutputInvoice == null) {
            nnResult.setStatus("9999");
            nnResult.setMessage("同步失败");
            return nnResult;
        }

        ConfirmCallbackResultDTO confirmCallbackResultDTO = JSON.parseObject(resultDTO.getContent(), ConfirmCallbackResultDTO.class);
        if (StrUtil.equals("05", confirmCallbackResultDTO.getBillStatus())
                || StrUtil.equals("06", confirmCallbackResultDTO.getBillStatus())
                || StrUtil.equals("07", confirmCallbackResultDTO.getBillStatus())
                || StrUtil.equals("08", confirmCallbackResultDTO.getBillStatus())
                || StrUtil.equals("09", confirmCallbackResultDTO.getBillStatus())) {
            fcOutputInvoice.setBillStatus(InvoiceBillStatusEnum.NINE.getValue());
        }
        if (StrUtil.equals("01", confirmCallbackResultDTO.getBillStatus())) {
            fcOutputInvoice.setBillStatus(InvoiceBillStatusEnum.FIVE.getValue());
        }
        if (StrUtil.equals("02", confirmCallbackResultDTO.getBillStatus())) {
            fcOutputInvoice.setBillStatus(InvoiceBillStatusEnum.SIX.getValue());
        }
        if (StrUtil.equals("03", confirmCallbackResultDTO.getBillStatus())) {
            fcOutputInvoice.setBillStatus(InvoiceBillStatusEnum.SEVEN.getValue());
        }
        if (StrUtil.equals("04", confirmCallbackResultDTO.getBillStatus())) {
            fcOutputInvoice.setBillStatus(InvoiceBillStatusEnum.EIGHT.getValue());
        }

        if (StrUtil.equals("16", confirmCallbackResultDTO.getBillStatus())) {
            fcOutputInvoice.setBillStatus(InvoiceBillStatusEnum.APPLY_FAIL.getValue());
            fcOutputInvoice.setApplyBillInfoStatus(ApplyStatusEnum.APPLY_FAIL.getValue());
            //申请失败原因
            fcOutputInvoice.setNnMsg("红字确认单申请失败,原因:" + confirmCallbackResultDTO.getBillMessage());
        }
        //关联销售订单号(选填)
        if (StrUtil.isNotBlank(confirmCallbackResultDTO.getOrderNo())) {
            fcOutputInvoice.setOrderNo(confirmCallbackResultDTO.getOrderNo());
        }
        //后台编号
        fcOutputInvoice.setBillInfoNo(confirmCallbackResultDTO.getBillNo());
        if (StrUtil.isNotBlank(confirmCallbackResultDTO.getConfirmTime())) {
            fcOutputInvoice.setConfirmTime(DateUtil.parse(confirmCallbackResultDTO.getConfirmTime(), "yyyy-MM-dd HH:mm:ss"));
        }

        if (StrUtil.equals("01", confirmCallbackResultDTO.getBillStatus())
                || StrUtil.equals("04", confirmCallbackResultDTO.getBillStatus())) {
            //uuid
            fcOutputInvoice.setBillUuid(confirmCallbackResultDTO.getBillUuid());

            CompanyVO companyVO = mdmAdapter.queryCompanyDetail(fcOutputInvoice.getMdmBelongCompanyId());
            Assert.notNull(companyVO, "查询所属公司信息失败");

            //快速红冲发票
            FastInvoiceRedDTO fastInvoiceRedDTO = new FastInvoiceRedDTO();
            fastInvoiceRedDTO.setAppKey(companyVO.getAppKey());
            fastInvoiceRedDTO.setAppSecret(companyVO.getAppSecret());
            fastInvoiceRedDTO.setSalerTaxNum(companyVO.getTaxpayerIdentificationNo());
            fastInvoiceRedDTO.setBillUuid(confirmCallbackResultDTO.getBillUuid());
            fastInvoiceRedDTO.setCallBackUrl(fcConfig.getBillingInvoiceCallBackUrl());
            fastInvoiceRedDTO.setBillNo(confirmCallbackResultDTO.getBillNo());
            fastInvoiceRedDTO.setOrderNo(fcOutputInvoice.getOrderNo());
            fastInvoiceRedDTO.setTaxNum(companyVO.getTaxpayerIdentificationNo());
            ApiResponse<String> response = ticAdapter.fastInvoiceRed(fastInvoiceRedDTO);
            Assert.isTrue(response.isSuccess(), response.getDesc());

            fcOutputInvoice.setNnSerialNo(response.getContent());
        }

        fcOutputInvoice.setNnBillStatus(confirmCallbackResultDTO.getBillStatus());
        fcOutputInvoiceService.updateById(fcOutputInvoice);

        nnResult.setStatus("0000");
        nnResult.setMessage("同步成功");
        return nnResult;
    }

    /**
     * 刷新当月红字确认单待确认列表
     */
    public void refreshInvoiceRedConfirm(String param) {
        CompanyVO companyVO = mdmAdapter.queryCompanyDetail(Long.valueOf(param));
        Assert.notNull(companyVO, "查询所属公司信息失败");

        RefreshInvoiceRedConfirmDTO refreshInvoiceRedConfirmDTO = new RefreshInvoiceRedConfirmDTO();
        refreshInvoiceRedConfirmDTO.setAppKey(companyVO.getAppKey());
        refreshInvoiceRedConfirmDTO.setAppSecret(companyVO.getAppSecret());
        refreshInvoiceRedConfirmDTO.setSalerTaxNum(companyVO.getTaxpayerIdentificationNo());
        refreshInvoiceRedConfirmDTO.setIdentity("0");
        refreshInvoiceRedConfirmDTO.setStartTime(DateUtil.format(DateUtil.beginOfMonth(new Date()), "yyyy-MM-dd"));
        refreshInvoiceRedConfirmDTO.setEndTime(DateUtil.format(DateUtil.endOfMonth(new Date()), "yyyy-MM-dd"));
        refreshInvoiceRedConfirmDTO.setExtensionNumber(companyVO.getExtensionNumber());
        refreshInvoiceRedConfirmDTO.setToken(companyVO.getNnToken());
        ApiResponse<String> response = ticAdapter.refreshInvoiceRedConfirm(refreshInvoiceRedConfirmDTO);
        Assert.isTrue(response.isSuccess(), response.getDesc());
    }

    /**
     * 红字确认单撤销
     */
    public void confirmInfoCancel(ApiRequest<FcOutputInvoiceSaveDTO> apiRequest) {
        FcOutputInvoiceSaveDTO fcOutputInvoiceSaveDTO = apiRequest.getJsonData();
        ApiResponse<Long> save = this.save(fcOutputInvoiceSaveDTO);
        FcOutputInvoice fcOutputInvoice = this.checkFcOutputInvoiceId(save.getContent());
        String lockKey = null;
        RedisReentrantLock redisReentrantLock = null;
        try {
            //加锁，防止并发操作
            lockKey = "fc:output_invoice:id:" + fcOutputInvoice.getId();
            redisReentrantLock = FcRedisLockUtil.lock(lockKey, "发票正在被操作,请稍后重试!");
            Assert.isTrue(FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue().equals(fcOutputInvoice.getInvoiceType()), "“发票类型”为“红票”才可撤销红字确认单");
            Assert.isTrue(StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue(), fcOutputInvoice.getInvoicingMethod()), "“开票方式”为“数电”才可撤销红字确认单");
            Assert.isTrue(InvoiceBillStatusEnum.FIVE.getValue().equals(fcOutputInvoice.getBillStatus())
                    || InvoiceBillStatusEnum.SIX.getValue().equals(fcOutputInvoice.getBillStatus())
                    || InvoiceBillStatusEnum.EIGHT.getValue().equals(fcOutputInvoice.getBillStatus()), "“红字专票申请状态”为“无需确认、销方录入待购方确认（撤销身份为 销方时）、购销双方已确认（录入方为撤销方时）”才可撤销红字确认单");
            CompanyVO companyVO = mdmAdapter.queryCompanyDetail(fcOutputInvoice.getMdmBelongCompanyId());
            Assert.notNull(companyVO, "查询所属公司信息失败");
            ConfirmInfoCancelDTO confirmInfoCancelDTO = new ConfirmInfoCancelDTO();
            confirmInfoCancelDTO.setId(String.valueOf(fcOutputInvoice.getId()));
            confirmInfoCancelDTO.setAppKey(companyVO.getAppKey());
            confirmInfoCancelDTO.setAppSecret(companyVO.getAppSecret());
            confirmInfoCancelDTO.setSalerTaxNum(companyVO.getTaxpayerIdentificationNo());
            confirmInfoCancelDTO.setExtensionNumber(companyVO.getExtensionNumber());
            confirmInfoCancelDTO.setBillId(fcOutputInvoice.getBillNo());
            confirmInfoCancelDTO.setIdentity("0");
            confirmInfoCancelDTO.setCallbackUrl(fcConfig.getInvoiceRedConfirmCallBackUrl());
            confirmInfoCancelDTO.setToken(companyVO.getNnToken());
            ApiResponse<Void> apiResponse = ticAdapter.confirmInfoCancel(confirmInfoCancelDTO);
            Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
            //更改发票状态
            fcOutputInvoice.setBillStatus(InvoiceBillStatusEnum.TEN.getValue());
            fcOutputInvoiceService.updateById(fcOutputInvoice);
            //日志记录
            InnerLog.addLog(fcOutputInvoice.getId(), "销项发票--撤销红字确认单", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "撤销红字确认单");
        } catch (Exception e) {
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Invoice.FcOutputInvoiceBiz.billingInvoice Error:", e);
            }
            throw e;
        } finally {
            if (null != redisReentrantLock) {
                FcRedisLockUtil.unlock(redisReentrantLock, lockKey, log, this.getClass().getName());
            }
        }
    }
}
