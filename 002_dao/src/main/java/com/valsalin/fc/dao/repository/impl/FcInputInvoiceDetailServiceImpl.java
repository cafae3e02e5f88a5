/*
 * Reads input-invoice detail rows through MyBatis-Plus lambda queries built on the inherited
 * service methods. One query returns the rows of an invoice whose ids fall outside a given list,
 * and the other returns every row of an invoice.
 */
package com.valsalin.fc.dao.repository.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.FcInputInvoiceDetailMapper;
import com.valsalin.fc.dao.repository.FcInputInvoiceDetailService;
import com.valsalin.fc.model.entity.FcInputInvoiceDetail;
import com.valsalin.framework.model.BaseDo;

import java.util.List;

import org.springframework.stereotype.Service;

@Service("fcInputInvoiceDetailService")
public class FcInputInvoiceDetailServiceImpl extends ServiceImpl<FcInputInvoiceDetailMapper, FcInputInvoiceDetail> implements FcInputInvoiceDetailService {

    @Override
    public List<FcInputInvoiceDetail> queryRemovedDetails(Long inputInvoiceId, List<Long> invoiceDetailIdList) {
        // Only id and receipt id are selected, so other fields of the returned entities stay
        // unset; a null or empty id list drops the notIn condition, so details 5, 6, 7 with list
        // [5, 7] yield 6, but with an empty list yield all three.
        return list(Wrappers.lambdaQuery(FcInputInvoiceDetail.class)
                .select(BaseDo::getId, FcInputInvoiceDetail::getReceiptId).eq(FcInputInvoiceDetail::getFcInputInvoiceId, inputInvoiceId)
                .notIn(CollUtil.isNotEmpty(invoiceDetailIdList), BaseDo::getId, invoiceDetailIdList)
        );
    }

    @Override
    public List<FcInputInvoiceDetail> queryDetailsByInvoiceId(Long invoiceId) {
        // All columns are loaded and no isDelete filter is added here.
        return list(Wrappers.lambdaQuery(FcInputInvoiceDetail.class).eq(FcInputInvoiceDetail::getFcInputInvoiceId, invoiceId));
    }
}
