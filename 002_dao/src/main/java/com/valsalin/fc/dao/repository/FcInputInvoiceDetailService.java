package com.valsalin.fc.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.entity.FcInputInvoiceDetail;

import java.util.List;

/**
 * @descriptionï¼šé‡‡è´­å‘ç¥¨è¯¦æƒ…Service
 */
public interface FcInputInvoiceDetailService extends IService<FcInputInvoiceDetail> {

    /**
     * æŸ¥è¯¢ removeIdList åœ¨ä»¥ä¸‹3ç§çŠ¶æ€çš„ count
     * å‘ç¥¨çŠ¶æ€ ä¸ºå¾…å®¡æ ¸ã€æ ¸é”€ä¸­ã€éƒ¨åˆ†æ ¸é”€ï¼Œåˆ™ä¸å…è®¸åˆ é™¤
     *
     * @param inputInvoiceId 采购发票id
     * @param removeIdList 要删除的发票明细id
     */
    List<FcInputInvoiceDetail> queryRemovedDetails(Long inputInvoiceId, List<Long> removeIdList);

    /**
     * 根据发票id查询其下面明细
     *
     * @param inputInvoiceId 采购发票id
     * @return
     */
    List<FcInputInvoiceDetail> queryDetailsByInvoiceId(Long inputInvoiceId);

}
