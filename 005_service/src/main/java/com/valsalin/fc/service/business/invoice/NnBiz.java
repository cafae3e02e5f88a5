/*
 * Turns output invoices into billing requests for the tic service and records each outcome on the
 * invoice. billingNn loads each invoice's non-deleted detail rows and has convertBillingInvoice
 * build the request from the invoice, the owning company fetched from mdm and the callback URL
 * from configuration. It then sends the request through the standard or SaaS call, chosen by
 * invoicing method. convertBillingInvoice writes a freshly generated order number onto the
 * invoice, and billingNn saves the invoice after every attempt, so that number is persisted with
 * the result.
 */
package com.valsalin.fc.service.business.invoice;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valsalin.fc.dao.repository.FcOutputInvoiceNnDetailService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceService;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.entity.FcOutputInvoiceNnDetail;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.adapter.tic.TicAdapter;
import com.valsalin.fc.service.config.FcConfig;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;
import com.valsalin.tic.model.dto.nn.BillingNewDTO;
import com.valsalin.tic.model.dto.nn.InvoiceDetailDTO;
import com.valsalin.tic.model.dto.nn.NnOrderDTO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * Nn相关
 *
 * @ClassName NnBiz
 */
@Component
public class NnBiz {

    /**
     * Source of the detail rows that become the request's invoice lines.
     */
    @Autowired
    private FcOutputInvoiceNnDetailService fcOutputInvoiceNnDetailService;
    /**
     * Sends the billing request, through either its standard or its SaaS call.
     */
    @Autowired
    private TicAdapter ticAdapter;
    @Autowired
    private MdmAdapter mdmAdapter;
    /**
     * Supplies the callback URL placed on every request.
     */
    @Autowired
    private FcConfig fcConfig;
    /**
     * Persists each invoice's status after its billing attempt.
     */
    @Autowired
    private FcOutputInvoiceService fcOutputInvoiceService;

    /**
     * 开票申请
     */
    void billingNn(List<FcOutputInvoice> outputInvoices) {
        // Invoices are handled one at a time and independently: a failure on one is recorded on
        // that invoice and the loop goes on to the next. Each invoice is saved by id at the end of
        // its iteration whatever the outcome.
        for (FcOutputInvoice fcOutputInvoice : outputInvoices) {
            // Only detail rows flagged as not deleted go into the request; with none, the request
            // carries an empty detail list.
            List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailService.list(new QueryWrapper<FcOutputInvoiceNnDetail>()
                    .lambda()
                    .eq(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, fcOutputInvoice.getId())
                    .eq(BaseDo::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue()));
            try {
                //组装请求参数
                BillingNewDTO billingNewDTO = convertBillingInvoice(fcOutputInvoice, fcOutputInvoiceNnDetails);
                //请求开票
                // Invoicing method ONE goes to the standard billing call and every other method to
                // the SaaS call.
                ApiResponse<String> apiResponse;
                if (StrUtil.equals(fcOutputInvoice.getInvoicingMethod(), FcOutputInvoiceEnum.InvoicingMethodEnum.ONE.getValue())) {
                    apiResponse = ticAdapter.requestBillingNew(billingNewDTO);
                } else {
                    apiResponse = ticAdapter.saasRequestBillingNew(billingNewDTO);
                }
                // On success the response content is kept as the serial number and the status
                // becomes INVOICED_ING rather than INVOICED; on a reported failure the response
                // description is stored as the message.
                if (apiResponse.isSuccess()) {
                    fcOutputInvoice.setNnSerialNo(apiResponse.getContent());
                    fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_ING.getValue());
                    fcOutputInvoice.setApplyStatus(FcOutputInvoiceEnum.ApplyStatusEnum.APPLY_SUCCESS.getValue());
                } else {
                    fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.APPLY_FAIL.getValue());
                    fcOutputInvoice.setApplyStatus(FcOutputInvoiceEnum.ApplyStatusEnum.APPLY_FAIL.getValue());
                    fcOutputInvoice.setNnMsg(apiResponse.getDesc());
                }
            } catch (Exception e) {
                // Any exception, including the Assert failure when the company lookup returns
                // null, marks the invoice failed with a fixed message instead of the exception's
                // text.
                fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.APPLY_FAIL.getValue());
                fcOutputInvoice.setApplyStatus(FcOutputInvoiceEnum.ApplyStatusEnum.APPLY_FAIL.getValue());
                fcOutputInvoice.setNnMsg("调tic服务失败");
            }
            // Saves the status fields and, if conversion got as far as assigning it, the new order
            // number.
            fcOutputInvoiceService.updateById(fcOutputInvoice);
        }
    }

    /**
     * Builds the request from the invoice header, its detail rows and company data. As a side
     * effect it sets the generated order number on the passed invoice, which the caller later
     * saves.
     */
    BillingNewDTO convertBillingInvoice(FcOutputInvoice fcOutputInvoice, List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails) {
        BillingNewDTO billingNewDTO = new BillingNewDTO();
        billingNewDTO.setId(fcOutputInvoice.getId().toString());
        NnOrderDTO nnOrderDTO = new NnOrderDTO();
        nnOrderDTO.setBuyerName(fcOutputInvoice.getInvoiceTitle());
        nnOrderDTO.setBuyerTaxNum(fcOutputInvoice.getTaxpayerIdentificationNo());
        nnOrderDTO.setBuyerTel(fcOutputInvoice.getInvoicePhone());
        nnOrderDTO.setBuyerAddress(fcOutputInvoice.getInvoiceAddress());
        // The buyer account is the bank name and account number joined with no separator, set only
        // when both are non-blank; the seller account below joins them with a space and has no
        // such check.
        if (StrUtil.isNotBlank(fcOutputInvoice.getBank()) && StrUtil.isNotBlank(fcOutputInvoice.getBankAccount())) {
            nnOrderDTO.setBuyerAccount(fcOutputInvoice.getBank() + fcOutputInvoice.getBankAccount());
        }
        nnOrderDTO.setBuyerPhone(fcOutputInvoice.getReceiverPhone());

        //调mdm服务查询AppKey和AppSecret和所属公司信息
        CompanyVO companyVO = mdmAdapter.queryCompanyDetail(fcOutputInvoice.getMdmBelongCompanyId());
        // A missing company stops conversion with IllegalArgumentException before any credential
        // or seller field is set.
        Assert.notNull(companyVO, "查询所属公司信息失败");

        billingNewDTO.setAppKey(companyVO.getAppKey());
        billingNewDTO.setAppSecret(companyVO.getAppSecret());
        billingNewDTO.setToken(companyVO.getNnToken());
        nnOrderDTO.setSalerTaxNum(companyVO.getTaxpayerIdentificationNo());
        nnOrderDTO.setSalerTel(companyVO.getCompanyPhone());
        nnOrderDTO.setSalerAddress(companyVO.getRegisteredAddress());
        nnOrderDTO.setSalerAccount(companyVO.getBank() + " " + companyVO.getBankAccount());
        nnOrderDTO.setCallBackUrl(fcConfig.getBillingInvoiceCallBackUrl());
        nnOrderDTO.setMachineCode(companyVO.getMachineCode());
        nnOrderDTO.setTerminalNumber(companyVO.getTerminalNumber());
        nnOrderDTO.setExtensionNumber(companyVO.getExtensionNumber());
        nnOrderDTO.setChecker(fcOutputInvoice.getChecker());
        nnOrderDTO.setClerk(fcOutputInvoice.getClerk());
        //订单号
        String orderNo = IdUtil.getSnowflake(0L, 0L).nextIdStr();
        // A new Snowflake id (worker and datacenter id both 0) is generated on every conversion,
        // so an invoice that is billed again gets a new order number each time.
        fcOutputInvoice.setOrderNo(orderNo);
        nnOrderDTO.setOrderNo(orderNo);
        // The invoice date sent is the invoice's creation time in yyyy-MM-dd HH:mm:ss form, not
        // the time of the request.
        nnOrderDTO.setInvoiceDate(DateUtil.formatDateTime(fcOutputInvoice.getCreateTime()));
        //红票：需要关联查询出原发票的发票代码和发票号码。
        if (FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue().equals(fcOutputInvoice.getInvoiceType())) {
            // For red invoices the original blue invoice code gains one leading 0 only when it is
            // exactly 11 characters long, and the blue invoice number is left-padded with zeros to
            // 8 characters.
            nnOrderDTO.setInvoiceCode(fcOutputInvoice.getBlueInvoiceCode().length() == 11 ? "0" + fcOutputInvoice.getBlueInvoiceCode() : fcOutputInvoice.getBlueInvoiceCode());
            nnOrderDTO.setInvoiceNum(addZeroForNum(fcOutputInvoice.getBlueInvoiceNo(), 8));
        }
        // The remark set here is overwritten further down for a red VAT special invoice under
        // invoicing method ONE.
        if (StrUtil.isNotBlank(fcOutputInvoice.getInvoiceRemark())) {
            nnOrderDTO.setRemark(fcOutputInvoice.getInvoiceRemark());
        }
        //pushMode：推送邮件标志：0-推送；-1-不推送
        //类型是电子发票或开票模式为一单多票，默认发送邮件
        if (FcOutputInvoiceEnum.InvoiceLineEnum.ELECTRONIC_VAT_INVOICE.getValue().equals(fcOutputInvoice.getInvoiceLine()) || StrUtil.equals(fcOutputInvoice.getInvoicingMethod(), FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue())) {
            nnOrderDTO.setPushMode("0");
            nnOrderDTO.setEmail(fcOutputInvoice.getEmail());
        } else {
            nnOrderDTO.setPushMode("-1");
        }
        nnOrderDTO.setInvoiceType(fcOutputInvoice.getInvoiceType());
        // Any method other than ONE takes the else branch, matching billingNn, which sends every
        // non-ONE invoice through the SaaS call.
        if (StrUtil.equals(fcOutputInvoice.getInvoicingMethod(), FcOutputInvoiceEnum.InvoicingMethodEnum.ONE.getValue())) {
            //一单一票
            //专票增加s 普票增加p
            if (FcOutputInvoiceEnum.InvoiceLineEnum.VAT_SPECIAL_INVOICE.getValue().equals(fcOutputInvoice.getInvoiceLine())) {
                nnOrderDTO.setInvoiceLine("s");
                // A red special invoice also carries the bill info number, both in its own field
                // and inside the remark.
                if (FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue().equals(fcOutputInvoice.getInvoiceType())) {
                    nnOrderDTO.setBillInfoNo(fcOutputInvoice.getBillInfoNo());
                    nnOrderDTO.setRemark("开具红字增值税专用发票信息表编号" + fcOutputInvoice.getBillInfoNo());
                }
            } else {
                nnOrderDTO.setInvoiceLine("p");
            }
        } else {
            //一单多票
            //电子专票增加bs 电子普票增加pc
            if (FcOutputInvoiceEnum.InvoiceLineEnum.VAT_SPECIAL_INVOICE.getValue().equals(fcOutputInvoice.getInvoiceLine())) {
                nnOrderDTO.setInvoiceLine("bs");
            } else {
                nnOrderDTO.setInvoiceLine("pc");
            }

        }

        //组装发票明细
        List<InvoiceDetailDTO> invoiceDetailDTOList = new ArrayList<>();
        // Each detail row yields one request line, or two when it carries a discount.
        for (FcOutputInvoiceNnDetail outputInvoiceNnDetail : fcOutputInvoiceNnDetails) {
            InvoiceDetailDTO invoiceDetailDTO = new InvoiceDetailDTO();
            BeanConvertUtil.copyProperties(outputInvoiceNnDetail, invoiceDetailDTO);
            // The tax rate copied from the row is replaced by its description from
            // InvoiceTaxRateEnum, and withTaxFlag 1 is sent on every line.
            invoiceDetailDTO.setTaxRate(FcOutputInvoiceEnum.InvoiceTaxRateEnum.getInvoiceTaxRateDesc(invoiceDetailDTO.getTaxRate()));
            invoiceDetailDTO.setWithTaxFlag("1");
            // The three amounts are converted to strings without a null check, while price and
            // quantity are optional and left unset when null.
            invoiceDetailDTO.setTaxIncludedAmount(outputInvoiceNnDetail.getTaxIncludedAmount().toString());
            invoiceDetailDTO.setTaxExcludedAmount(outputInvoiceNnDetail.getTaxExcludedAmount().toString());
            invoiceDetailDTO.setTax(outputInvoiceNnDetail.getTax().toString());
            if (outputInvoiceNnDetail.getPrice() != null) {
                invoiceDetailDTO.setPrice(outputInvoiceNnDetail.getPrice().toString());
            }
            if (outputInvoiceNnDetail.getNum() != null) {
                invoiceDetailDTO.setNum(outputInvoiceNnDetail.getNum().toString());
            }
            //优惠行
            if (outputInvoiceNnDetail.getDisTaxIncludedAmount() != null && !BigDecimalUtils.equal(outputInvoiceNnDetail.getDisTaxIncludedAmount(), new BigDecimal(0))) {
                // A discounted amount that is non-null and not equal to zero by
                // BigDecimalUtils.equal marks the row BE_DISCOUNT, and a DISCOUNT line is appended
                // right after it, so each discount line sits next to the row it belongs to. That
                // line takes its tax and amounts from the dis fields, repeats goods code, name,
                // spec, unit and rate, and has no price or quantity.
                invoiceDetailDTO.setInvoiceLineProperty(FcOutputInvoiceEnum.InvoiceLinePropertyEnum.BE_DISCOUNT.getValue());
                invoiceDetailDTOList.add(invoiceDetailDTO);

                InvoiceDetailDTO disDto = new InvoiceDetailDTO();
                disDto.setSpecType(outputInvoiceNnDetail.getSpecType());
                disDto.setTaxRate(FcOutputInvoiceEnum.InvoiceTaxRateEnum.getInvoiceTaxRateDesc(outputInvoiceNnDetail.getTaxRate()));
                disDto.setWithTaxFlag("1");
                disDto.setUnit(outputInvoiceNnDetail.getUnit());
                disDto.setTax(outputInvoiceNnDetail.getDisTax().toString());
                disDto.setTaxExcludedAmount(outputInvoiceNnDetail.getDisTaxExcludedAmount().toString());
                disDto.setTaxIncludedAmount(outputInvoiceNnDetail.getDisTaxIncludedAmount().toString());
                disDto.setInvoiceLineProperty(FcOutputInvoiceEnum.InvoiceLinePropertyEnum.DISCOUNT.getValue());
                disDto.setGoodsCode(outputInvoiceNnDetail.getGoodsCode());
                disDto.setGoodsName(outputInvoiceNnDetail.getGoodsName());
                invoiceDetailDTOList.add(disDto);
            } else {
                // Rows with no discount amount, or a zero one, are sent as a single NORMAL line.
                invoiceDetailDTO.setInvoiceLineProperty(FcOutputInvoiceEnum.InvoiceLinePropertyEnum.NORMAL.getValue());
                invoiceDetailDTOList.add(invoiceDetailDTO);
            }
        }
        nnOrderDTO.setInvoiceDetail(invoiceDetailDTOList);
        billingNewDTO.setOrder(nnOrderDTO);
        return billingNewDTO;
    }

    /**
     * Left-pads number with zeros until it reaches strLength; a string already that long or longer
     * is returned unchanged, e.g. "4521" with length 8 becomes "00004521".
     */
    private static String addZeroForNum(String number, int strLength) {
        int strLen = number.length();
        if (strLen < strLength) {
            StringBuilder strBuilder = new StringBuilder(number);
            while (strLen < strLength) {
                // 左补0
                strBuilder.insert(0, "0");
                strLen = strBuilder.length();
            }
            number = strBuilder.toString();
        }
        return number;
    }
}
