/*
 * Builds one sparse update record per given refund detail, carrying only its id, an exception flag
 * set to the YES value and a remark that the refund payment serial number entered at OA review is
 * duplicated; the records are returned for the caller to save, and nothing here writes to the
 * database.
 */
package com.valsalin.fc.service.business.fr.returnbillstatemachine;

import com.valsalin.fc.dao.repository.fr.FcReturnBillDetailService;
import com.valsalin.fc.model.entity.fr.FcReturnBillDetail;
import com.valsalin.fc.model.enums.FcCommonEnum;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 退款单明细逻辑处理类
 *
 */
@Service
public class FcReturnBillDetailBiz {
    private static final Logger log = LoggerFactory.getLogger(FcReturnBillDetailBiz.class);


    @Autowired
    FcReturnBillDetailService fcReturnBillDetailService;


    /**为每条明细生成流水号重复的异常更新记录*/
    public List<FcReturnBillDetail> getExceptionReturnBillDetail(List<FcReturnBillDetail> fcReturnBillDetailList) {
        // An empty input list yields an empty result; the order of the output follows the input.
        List<FcReturnBillDetail> fcSalesBillDetailList = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        for (FcReturnBillDetail fcReturnBillDetail : fcReturnBillDetailList) {
            // A fresh entity is used so that every field other than id, remark and exception flag
            // stays unset.
            FcReturnBillDetail returnBillDetailUpdate = new FcReturnBillDetail();
            returnBillDetailUpdate.setId(fcReturnBillDetail.getId());
            String msg = "OA审核时填写的退款支付流水号【" + fcReturnBillDetail.getPaySerialNo() + "】重复，请重新填写";
            returnBillDetailUpdate.setRemark(msg);
            returnBillDetailUpdate.setExce(FcCommonEnum.YesOrNoStrEnum.YES.getValue());
            sb.append(msg);
            fcSalesBillDetailList.add(returnBillDetailUpdate);
        }
        return fcSalesBillDetailList;
    }
}
