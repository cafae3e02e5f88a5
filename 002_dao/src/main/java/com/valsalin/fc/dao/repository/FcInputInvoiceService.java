package com.valsalin.fc.dao.repository;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.dto.input.FcInputInvoiceExpenseDetailQueryDTO;
import com.valsalin.fc.model.dto.input.FcInputInvoiceU8cDTO;
import com.valsalin.fc.model.entity.FcInputInvoice;
import com.valsalin.fc.model.entity.FcInputInvoiceDetail;
import com.valsalin.fc.model.entity.FcInputInvoiceExpenseDetail;
import com.valsalin.fc.model.entity.FcRegisterFile;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.model.PageResponse;

import java.util.List;

/**
 * @description：采购发票主表Service
 */
public interface FcInputInvoiceService extends IService<FcInputInvoice> {


    /**
     * 保存采购发票及明细
     *
     * @param inputInvoice 采购发票主数据
     * @param list         采购发票明细数据
     * @param removeIdList
     * @param saveFcInputInvoiceExpenseDetail
     * @param inputInvoiceFileList            inputInvoiceFileList
     * @param code 企业编码
     * @return
     */
    Long saveBatchInputInvoiceAndDetail(FcInputInvoice inputInvoice, List<FcInputInvoiceDetail> list, List<Long> removeIdList, List<FcInputInvoiceExpenseDetail> saveFcInputInvoiceExpenseDetail, List<FcRegisterFile> inputInvoiceFileList, String code);

    /**
     * 批量删除采购发票
     *
     * @param invoiceIdList
     * @param companyCode
     */
    void deleteBatchInvoice(List<Long> invoiceIdList, String companyCode);

    /**
     * 电子红票源单保存时，部分核销状态勾选，未核销金额大于0，保存时已确认勾选的状态明细，再将状态修改为未核销，大于1代表有已确认部分核销
     *
     * @param taskId 电子红冲任务表id
     */
    void cancelConfirmInvoice(long taskId);

    /**
     * 批量删除采购发票状态为其它状态子表数据时,1、代表本次删除后，原主单关联子单据少于1条，研究删除主单据 2、原主单关联子单据大于等于2条，修改主单和明细
     *
     * @param inputInvoice
     * @param detailIds
     * @param companyCode
     */
    void deleteBatchInvoiceItem(FcInputInvoice inputInvoice, List<Long> detailIds, String companyCode);

    /**
     * 发票审核
     *
     * @param inputInvoiceId 采购发票id
     */
    void auditInvoice(Long inputInvoiceId);

    /**
     * 采购-发票列表-查询
     *
     * @param companyCode
     * @param queryDTO
     * @return
     */
    PageResponse<JSONObject> pageQuery(String companyCode, FcInputInvoiceExpenseDetailQueryDTO queryDTO);

    /**
     * 采购-发票列表-合计查询
     *
     * @param pageRequest
     * @param tenantId    租户id
     * @return
     */
    ApiResponse<JSONObject> querySum(FcInputInvoiceExpenseDetailQueryDTO pageRequest, String tenantId);

    /**
     * Same sum query as querySum but without the tenant id, so any tenant scoping has to come from
     * the query DTO or the caller's context.
     */
    ApiResponse<JSONObject> querySumV2(FcInputInvoiceExpenseDetailQueryDTO pageRequest);

    /**
     * Paged query that, like querySumV2, takes no company code argument. Any filtering it needs
     * must come through queryDTO.
     */
    PageResponse<JSONObject> pageQueryV2(FcInputInvoiceExpenseDetailQueryDTO queryDTO);

    /**
     * 保存中间库推送的U8c发票数据
     *
     * @param inputInvoiceU8cDTOS
     */
    void insertU8cDataBatch(List<FcInputInvoiceU8cDTO> inputInvoiceU8cDTOS);

}
