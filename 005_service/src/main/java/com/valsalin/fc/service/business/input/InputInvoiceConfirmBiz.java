/*
 * Confirms a purchase invoice by saving it through InputInvoiceSaveBiz with the flag true. It
 * cancels a confirmation after reloading the invoice and checking that it is confirmed and not yet
 * audited. Each path then adds an inner log entry.
 */
package com.valsalin.fc.service.business.input;

import cn.hutool.core.lang.Assert;

import com.valsalin.fc.dao.repository.FcInputInvoiceService;
import com.valsalin.fc.model.dto.input.FcInputInvoiceSaveDTO;
import com.valsalin.fc.model.entity.FcInputInvoice;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * ClassName: InputInvoiceConfirmBiz
 */
@Service
public class InputInvoiceConfirmBiz {

    private static final Logger log = LoggerFactory.getLogger(InputInvoiceConfirmBiz.class);

    @Resource
    private InputInvoiceSaveBiz inputInvoiceSaveBiz;

    @Lazy
    @Resource
    private FcInputInvoiceService inputInvoiceService;

    /**
     * 确认
     */
    @LogAnnotation
    public void confirmInvoice(FcInputInvoiceSaveDTO invoiceSaveDTO) {
        //保存
        inputInvoiceSaveBiz.saveInvoice(invoiceSaveDTO,true);
        // The log entry is keyed by the DTO's id as read after saveInvoice returns.
        InnerLog.addLog(invoiceSaveDTO.getId() , "确认" , InnerLogTypeEnum.FC_INPUT_INVOICE.getCode(), null, "确认");
    }

    /**
     * 取消确认
     */
    @LogAnnotation
    public void cancelConfirmInvoice(long id) {
        //获取当前记录
        FcInputInvoice inputInvoice = inputInvoiceService.getById(id);
        Assert.notNull(inputInvoice , "记录已不存在，请刷新！"  );

        // Only a confirmed, still unaudited invoice may be unconfirmed, so an audited invoice must
        // have its audit cancelled first.
        Assert.isTrue(FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_YES.getValue().equals(inputInvoice.getConfirmStatus()) , "已确认状态才可执行当前操作！"  );
        Assert.isTrue(FcCommonEnum.CheckStatusEnum.CHECK_STATUS_NO.getValue().equals(inputInvoice.getCheckStatus()) , "未审核状态才可执行当前操作！"  );

        inputInvoiceService.cancelConfirmInvoice(id);
        InnerLog.addLog(id , "取消确认" , InnerLogTypeEnum.FC_INPUT_INVOICE.getCode(), null, "取消确认");
    }
}
