package com.valsalin.fc.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.dto.ap.ApInvoiceAssociatedDTO;
import com.valsalin.fc.model.entity.FcInputInvoiceExpenseDetail;
import com.valsalin.framework.auth.model.LoginUserInfo;

import java.util.Date;
import java.util.List;

/**
 * @description：采购发票杂费明细Service
 */
public interface FcInputInvoiceExpenseDetailService extends IService<FcInputInvoiceExpenseDetail> {

    /**
     * 获取所有子项 为成本调整、部分核销，审核通过和核销中的全部子表数据
     *
     * @param id 采购发票id
     * @return
     */
    List<FcInputInvoiceExpenseDetail> getDetailByInvoiceId(Long id);

    /**
     * 发票关联付款单
     *
     * @param id 发票明细行id
     * @return
     */
    List<ApInvoiceAssociatedDTO> apInvoiceAssociated(Long id);

    /**
     * 发票明细行审核
     *
     * @param loginUser loginUser
     * @param ids 发票明细行ID集合
     * @param nowTime nowTime
     */
    void auditInvoiceItem(LoginUserInfo loginUser, List<Long> ids, Date nowTime);

    /**
     * 取消审核
     * @param inputInvoiceDetailIdList
     */
    void cancelAuditInvoiceItem(List<Long> inputInvoiceDetailIdList);
}
