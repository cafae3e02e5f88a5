/*
 * Polls refund bills still in online payment, reads the original and refund register records named
 * by each bill's first detail, asks the payment gateway through TicAdapter for the outcome, and
 * writes the bill's status back. The original register's platform type picks the query: platform
 * TWO queries an order through TONG_LIAN, while any other type queries a refund through WeChat Pay
 * or Alipay. Each outcome goes through updateSuccessReturnOrder or updateFailReturnOrder, which
 * save a partial bill with system values filled in and add an inner log entry.
 */
package com.valsalin.fc.service.business.fr.returnbillstatemachine;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.fc.dao.repository.fr.FcFrRegisterService;
import com.valsalin.fc.dao.repository.fr.FcReturnBillDetailService;
import com.valsalin.fc.dao.repository.fr.FcReturnBillService;
import com.valsalin.fc.model.entity.fr.FcFrRegister;
import com.valsalin.fc.model.entity.fr.FcReturnBill;
import com.valsalin.fc.model.entity.fr.FcReturnBillDetail;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.service.adapter.tic.TicAdapter;
import com.valsalin.fc.service.enums.OfflineTypeEnum;
import com.valsalin.fc.service.enums.PlatformTypeEnum;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.tic.model.dto.enums.PayTradeTypeEnums;
import com.valsalin.tic.model.dto.enums.PayTypeEnums;
import com.valsalin.tic.model.dto.pay.QueryPayDTO;
import com.valsalin.tic.model.dto.pay.QueryRefundDTO;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ReturnBillQueryPaymentResultBiz {

    private static final Logger log = LoggerFactory.getLogger(ReturnBillQueryPaymentResultBiz.class);


    @Autowired
    private FcReturnBillService fcReturnBillService;
    @Autowired
    private FcReturnBillDetailService fcReturnBillDetailService;
    @Autowired
    private FcFrRegisterService fcFrRegisterService;


    @Autowired
    private TicAdapter ticAdapter;

    @Autowired
    private BaseDaoInitialService baseDaoInitialService;


    /**
     * Bills are handled one after another, and each bill gets exactly one status update per run
     * unless it is skipped for having no details.
     */
    public void queryPaymentResult() {
        // 查询还在支付中的数据
        List<FcReturnBill> list = fcReturnBillService.queryDuringPayment();
        if(log.isDebugEnabled()){
            log.info("查询线上支付退款中的退款申请单：{}",list);
        }
        // With no bills in payment there is nothing to query or update.
        if (CollUtil.isEmpty(list)) {
            return;
        }
        for (FcReturnBill returnBill : list) {
            List<FcReturnBillDetail> fcReturnBillDetails = fcReturnBillDetailService.queryByFcReturnBillId(returnBill.getId());
            // A bill without details is skipped and keeps its current status until a later run.
            if (CollUtil.isEmpty(fcReturnBillDetails)) {
                if (log.isDebugEnabled()) {
                    log.info("退款明细为空{}", fcReturnBillDetails);
                }
                continue;
            }
            // Only the first detail is read, so its two register ids stand for the whole bill.
            FcReturnBillDetail returnBillDetail = fcReturnBillDetails.get(0);
            Long fcSourceFrRegisterId = returnBillDetail.getFcSourceFrRegisterId();
            Long fcFrRegisterId = returnBillDetail.getFcFrRegisterId();
            if(log.isDebugEnabled()){
                log.info("原实收id{}，退实收id{}",fcSourceFrRegisterId,fcFrRegisterId);
            }
            FcFrRegister sourceFrRegister = fcFrRegisterService.getById(fcSourceFrRegisterId);
            FcFrRegister frRegister = fcFrRegisterService.getById(fcFrRegisterId);
            if(log.isDebugEnabled()){
                log.info("原实收{},退实收{}",sourceFrRegister,frRegister);
            }
            // 按原实收的平台类型区分查询方式
            if(StringUtils.equals(PlatformTypeEnum.TWO.getCode(),sourceFrRegister.getPlatformType())){
                // The refund register's pay code is sent as the out trade number of the order
                // being queried.
                QueryPayDTO queryPayDTO = new QueryPayDTO();
                queryPayDTO.setOutTradeNo(frRegister.getPayCode());
                // An offline original uses the ALLIN_GATEWAY trade type; any other offline type
                // uses ALLIN_UNIT_ORDER.
                if(OfflineTypeEnum.OFFLINE.getCode().equals(sourceFrRegister.getOfflineType())){
                    queryPayDTO.setPayTradeTypeEnums(PayTradeTypeEnums.ALLIN_GATEWAY);
                }else{
                    queryPayDTO.setPayTradeTypeEnums(PayTradeTypeEnums.ALLIN_UNIT_ORDER);
                }
                queryPayDTO.setPayTypeEnums(PayTypeEnums.TONG_LIAN);
                queryPayDTO.setPsStoreId(sourceFrRegister.getPsStoreId());
                ApiResponse<String> apiResponse = ticAdapter.queryOrder(queryPayDTO);
                if(apiResponse.isSuccess()){
                    // The gateway content is parsed as JSON, and only a trxstatus of exactly
                    // "0000" counts as success; any other value, including a missing field, which
                    // getString returns as null, takes the fail path.
                    JSONObject jsonObject = JSONObject.parseObject(apiResponse.getContent());
                    String trxstatus = jsonObject.getString("trxstatus");
                    if(StringUtils.equals("0000",trxstatus)){
                        updateSuccessReturnOrder(returnBill);
                    }else{
                        updateFailReturnOrder(returnBill);
                    }
                }else{
                    // A failed call is handled like a non-success status and sets the bill to
                    // RETURNING.
                    updateFailReturnOrder(returnBill);
                }
            }else {
                if(log.isDebugEnabled()){
                    log.info("支付类型：自有");
                }
                QueryRefundDTO dto = new QueryRefundDTO();
                dto.setPsStoreId(sourceFrRegister.getPsStoreId());
                // The refund is identified by the original register's source bill number as
                // transaction id and the refund register's pay code as out request number.
                dto.setTransactionId(sourceFrRegister.getSourceBillNo());
                dto.setOutRequestNo(frRegister.getPayCode());
                // 类型为1时走微信，否则走支付宝
                if(frRegister.getOfflineType().equals(1)){
                    dto.setPayTypeEnums(PayTypeEnums.WX_PAY);
                }else{
                    dto.setPayTypeEnums(PayTypeEnums.ALI_PAY);
                    // When the original pay trade type is "1", the Alipay request also carries
                    // alipay type "2".
                    if(StringUtils.equals(sourceFrRegister.getPayTradeType(),"1")){
                        dto.setAlipayType("2");
                    }
                }

                // Here only the success flag of the call decides the outcome, since the response
                // carries no content; the bill id and offline type are passed along with the
                // request.
                ApiResponse<Void> apiResponse = ticAdapter.queryRefund(returnBill.getId(), dto, frRegister.getOfflineType());
                if(apiResponse.isSuccess()){
                    updateSuccessReturnOrder(returnBill);
                }else {
                    updateFailReturnOrder(returnBill);
                }
            }
        }
    }

    /**
     * 更新退款单状态，退款成功
     */
    private void updateSuccessReturnOrder(FcReturnBill returnBill) {


        // 更新退款单状态，退款成功
        FcReturnBill updateReturnBill = new FcReturnBill();
        // Only id and status are set on a new entity, plus the system values that
        // initialUpdateBaseDaoSystemValue fills in before the save.
        updateReturnBill.setId(returnBill.getId());
        updateReturnBill.setStatus(ReturnBillStatus.FINISH.getCode());
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateReturnBill);
        fcReturnBillService.saveOrUpdate(updateReturnBill);

        // The log entry is keyed by the bill id under the FC_RETURN_BILL log type.
        InnerLog.addLog(updateReturnBill.getId(), "支付结果查询", InnerLogTypeEnum.FC_RETURN_BILL.getCode(), null, "查询退款结果，退款成功");
    }

    /**
     * 更新退款单状态，退款中
     */
    private void updateFailReturnOrder(FcReturnBill returnBill) {
        // 更新退款单状态，退款中
        FcReturnBill updateReturnBill = new FcReturnBill();
        updateReturnBill.setId(returnBill.getId());
        // An unconfirmed refund is marked RETURNING, code "5", not FINISH.
        updateReturnBill.setStatus(ReturnBillStatus.RETURNING.getCode());
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateReturnBill);
        fcReturnBillService.saveOrUpdate(updateReturnBill);

        InnerLog.addLog(updateReturnBill.getId(), "支付结果查询", InnerLogTypeEnum.FC_RETURN_BILL.getCode(), null, "支付结果查询失败更新");
    }


}
