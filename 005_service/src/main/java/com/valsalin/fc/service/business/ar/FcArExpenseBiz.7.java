package com.valsalin.fc.service.business.ar;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.fc.dao.repository.impl.FcArExpenseServiceImpl;
import com.valsalin.fc.model.dto.ar.ArExpenseSaveDTO;
import com.valsalin.fc.model.dto.ar.CovertQueryParamDTO;
import com.valsalin.fc.model.dto.ar.ExpenseResetCustomerDTO;
import com.valsalin.fc.model.dto.ar.FcOrderInfoInvoiceDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.service.adapter.CusAdapter;
import com.valsalin.fc.service.adapter.sc.ScAdapter;
import com.valsalin.fc.service.util.CovertQueryParamUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.systemcenter.web.sc.api.model.vo.task.TaskDetailDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>未结应收 </p>
 */
@Slf4j
@Service
public class FcArExpenseBiz {


    @Autowired
    private FcArExpenseServiceImpl fcArExpenseService;
    @Autowired
    private CusAdapter cusAdapter;

    @Autowired
    private ScAdapter scAdapter;


	/**
	 * Updates every expense record matching the given filters, skipping those whose invoice status
	 * is "3". Each filter and each set clause only applies when its DTO value is present, so null
	 * or blank values leave the matching columns unchanged.
	 */
	public void updateArExpenseBrandData(ArExpenseSaveDTO dto) {
		// If brand, customer ids and invoice id are all empty, the only condition left is the
		// invoice-status one, so the update reaches every record not in status "3".
		fcArExpenseService.update(new UpdateWrapper<FcArExpense>().lambda()
				.eq(ObjectUtils.isNotEmpty(dto.getBrandId()), FcArExpense::getPsBrandId, dto.getBrandId())
				.ne(FcArExpense::getInvoiceStatus, "3")
				.in(CollectionUtils.isNotEmpty(dto.getCustomerIds()), FcArExpense::getSettlementId, dto.getCustomerIds())
				.eq(CollectionUtils.isNotEmpty(dto.getCustomerIds()), FcArExpense::getSettlementType, 1)
				.eq(ObjectUtils.isNotEmpty(dto.getSettlementInvoiceId()), FcArExpense::getSettlementInvoiceId, dto.getSettlementInvoiceId())
				.set(ObjectUtils.isNotEmpty(dto.getIsMoneySampleInvoice()), FcArExpense::getIsMoneySampleInvoice, dto.getIsMoneySampleInvoice())
				.set(ObjectUtils.isNotEmpty(dto.getCustomerInvoiceRemark()), FcArExpense::getCustomerInvoiceRemark, dto.getCustomerInvoiceRemark())
                .set(ObjectUtils.isNotEmpty(dto.getInvoiceTitleType()), FcArExpense::getInvoiceHead, dto.getInvoiceTitleType())
                .set(StringUtils.isNotBlank(dto.getInvoiceTitle()), FcArExpense::getInvoiceHeadName, dto.getInvoiceTitle())
                .set(ObjectUtils.isNotEmpty(dto.getInvoiceType()), FcArExpense::getInvoiceType, dto.getInvoiceType())
                .set(StringUtils.isNotBlank(dto.getInvoiceAddress()), FcArExpense::getInvoiceAddress, dto.getInvoiceAddress())
                .set(StringUtils.isNotBlank(dto.getInvoicePhone()), FcArExpense::getInvoicePhone, dto.getInvoicePhone())
                .set(StringUtils.isNotBlank(dto.getBankAccount()), FcArExpense::getBankAccount, dto.getBankAccount())
                .set(StringUtils.isNotBlank(dto.getBank()), FcArExpense::getBankName, dto.getBank())
                .set(StringUtils.isNotBlank(dto.getEmail()), FcArExpense::getEmail, dto.getEmail())
                .set(StringUtils.isNotBlank(dto.getTaxpayerIdentificationNo()), FcArExpense::getTaxpayerNo, dto.getTaxpayerIdentificationNo())
				//收货人信息
				.set(StringUtils.isNotBlank(dto.getReceiverName()), FcArExpense::getInvoiceReceiverName, dto.getReceiverName())
				.set(StringUtils.isNotBlank(dto.getReceiverPhone()), FcArExpense::getInvoiceReceiverPhone, dto.getReceiverPhone())
				.set(StringUtils.isNotBlank(dto.getReceiverAddress()), FcArExpense::getInvoiceReceiverAddress, dto.getReceiverAddress())
		);
	}

    /**
     * Writes order-level invoice data onto every expense record of one source bill. A null DTO or
     * a bill with no records does nothing.
     */
    public void saveOrderInfoInvoice(FcOrderInfoInvoiceDTO dto) {
	    if(ObjectUtil.isNull(dto)){
	        return ;
        }
        List<FcArExpense> arExpenseList =fcArExpenseService.queryExpenseListForUpdateInvoice(dto.getSourceBillNo());
	    if(CollUtil.isNotEmpty(arExpenseList)){
            List<FcArExpense> list = new ArrayList<>();
            // The customer remark is looked up once, from the first record, and applied to all
            // records of the bill.
            String invoiceRemark = getCusInvoiceRemark(arExpenseList.get(0));
            for (FcArExpense fcArExpense : arExpenseList) {
                // A new entity holding only the id and the changed fields is built, so
                // updateBatchById writes just the non-null fields and not the whole loaded row.
                FcArExpense expense = new FcArExpense();
                expense.setId(fcArExpense.getId());
                // String.valueOf turns a null isInvoice into the text "null", which fails the "1"
                // check below, so no invoice fields are copied in that case.
                expense.setIsOrderInvoice(String.valueOf(dto.getIsInvoice()));
                if(StringUtils.equalsIgnoreCase("1",expense.getIsOrderInvoice())){
                    expense.setSettlementInvoiceId(dto.getCusInvoiceInfoId());
                    expense.setInvoiceRemark(dto.getRemark());
                    expense.setInvoiceHead(dto.getInvoiceHead());
                    expense.setInvoiceHeadName(dto.getInvoiceHeadName());
                    // A null invoice type also becomes the text "null" here instead of staying
                    // null.
                    expense.setInvoiceType(String.valueOf(dto.getInvoiceType()));
                    expense.setInvoiceAddress(dto.getInvoiceAddress());
                    expense.setInvoicePhone(dto.getInvoicePhone());
                    expense.setBankAccount(dto.getBankAccount());
                    expense.setEmail(dto.getEmail());
                    expense.setTaxpayerNo(dto.getTaxpayerNo());
                    expense.setInvoiceReceiverName(dto.getReceiverName());
                    expense.setInvoiceReceiverPhone(dto.getReceiverPhone());
                    expense.setInvoiceReceiverAddress(dto.getReceiverAddress());
                }
                // The customer remark is set whether or not the order is invoiced.
                expense.setCustomerInvoiceRemark(invoiceRemark);
                list.add(expense);
            }
            fcArExpenseService.updateBatchById(list);
        }

    }

    /**
     * Returns the customer's concatenated invoice remark rule for settlement type 1. It returns an
     * empty string when there is no settlement id, the type differs, the call fails or throws, or
     * no content comes back.
     */
    private String getCusInvoiceRemark(FcArExpense expense) {
        String cusInvoiceReamrk = "";
        if(ObjectUtil.isNotNull(expense.getSettlementId()) && StringUtils.equalsIgnoreCase("1",expense.getSettlementType())){
            try {
                ApiResponse<CustomerVO> response = cusAdapter.queryCustomerInfo(expense.getSettlementId());
                if(response.isSuccess()&& ObjectUtil.isNotNull(response.getContent())){
                    CustomerVO customerVO = response.getContent();
                    cusInvoiceReamrk  = customerVO.getInvoiceRemarkRuleConcat();
                }
            } catch (Exception e) {
                e.printStackTrace();
                log.error("查询客户发票备注异常{}",e.getMessage());
            }
        }
        return cusInvoiceReamrk;
    }

    public void expenseResetCustomerData(ExpenseResetCustomerDTO dto) {
        // At least one reset flag must be non-empty, or the request is rejected before any query
        // or task update happens.
        if(StringUtils.isEmpty(dto.getIsResetSettlementName()) && StringUtils.isEmpty(dto.getIsResetCusCustomerCategory())){
            throw new IllegalArgumentException("请选择重置类型数据");
        }
        // This must run before the select, because the query reads the split lists and union flags
        // filled in here, not the raw input strings.
        covertQueryDTOForResetCustomerData(dto);
        List<FcArExpense> fcArExpenseList = fcArExpenseService.selectForExpenseResetCustomerData(dto);

        Long taskId = dto.getTaskId();
        if(taskId!=null){
            // The task is told the total record count before any update runs, and the count is 0
            // when nothing matched, so task progress is measured against every selected record.
            scAdapter.updateTask(taskId,CollUtil.isNotEmpty(fcArExpenseList)?fcArExpenseList.size():0L);
        }
        if (CollUtil.isNotEmpty(fcArExpenseList)){
            // Records with a null settlement id would make groupingBy throw a
            // NullPointerException, so the selected records are expected to always carry one.
            List<Long> settlementIds = fcArExpenseList.stream().map(FcArExpense::getSettlementId).distinct().collect(Collectors.toList());
            List<CustomerVO> customerVOList = cusAdapter.queryCustomerByIds(settlementIds);
            Map<Long, List<FcArExpense>> listMap = fcArExpenseList.stream().collect(Collectors.groupingBy(FcArExpense::getSettlementId));
            // Each settlement group is updated on its own, so a failure is caught per group,
            // written to the task as status 0 with the exception message, and the remaining groups
            // still run.
            listMap.forEach((settlementId,arExpenseList)->{
                try {
                    // A settlement with no matching customer is skipped without an update, yet its
                    // records are still reported to the task as successes.
                    CustomerVO customerVO = customerVOList.stream().filter(a -> settlementId.equals(a.getId())).findAny().orElse(null);
                    List<Long> ids = arExpenseList.stream().map(FcArExpense::getId).collect(Collectors.toList());
                    if(null!=customerVO){
                        fcArExpenseService.expenseResetCustomerData(ids,dto,customerVO.getCustomerName(),customerVO.getCustomerCategory());
                    }
                    if(taskId!=null){
                        arExpenseList.stream().forEach(a->saveTaskDetail(taskId,1,a.getId(),a.getBillNo(),""));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if (log.isErrorEnabled()) {
                        log.error("更新客户信息失败{}",e.getMessage());
                    }
                    if(taskId!=null){
                        arExpenseList.stream().forEach(a->saveTaskDetail(taskId,0,a.getId(),a.getBillNo(),e.getMessage()));
                    }
                }
            });
        }
    }
    /**
     * Writes one per-record result to the task. Status 1 means updated and 0 means failed, and the
     * bill id is sent as a string.
     */
    private void saveTaskDetail(Long taskId, Integer taskStatus, Long billId, String billNo,
                                String message) {
        TaskDetailDTO detailDTO = new TaskDetailDTO();
        detailDTO.setSysTaskId(taskId);
        detailDTO.setBillId(""+billId);
        detailDTO.setBillNo(billNo);
        detailDTO.setStatus(taskStatus);
        detailDTO.setMessage(message);
        scAdapter.saveTaskDetail(detailDTO);
    }

    /**
     * Each non-blank filter string is split by CovertQueryParamUtil into a list plus a union flag
     * and written back onto the same DTO, so the caller's object is changed. Blank fields leave
     * their list fields untouched.
     */
    private void covertQueryDTOForResetCustomerData(ExpenseResetCustomerDTO dto) {
        if(StringUtils.isNotBlank(dto.getSourceBillNo())){
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getSourceBillNo());
            dto.setSourceBillNoList(queryParamDTO.getSplitList());
            dto.setSourceBillNoIsUnion(queryParamDTO.getIsUnion());
        }
        if(StringUtils.isNotBlank(dto.getSettlementCode())){
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getSettlementCode());
            dto.setSettlementCodeList(queryParamDTO.getSplitList());
            dto.setSettlementCodeIsUnion(queryParamDTO.getIsUnion());
        }
        if(StringUtils.isNotBlank(dto.getSettlementName())){
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getSettlementName());
            dto.setSettlementNameList(queryParamDTO.getSplitList());
            dto.setSettlementNameIsUnion(queryParamDTO.getIsUnion());
        }
        if(StringUtils.isNotBlank(dto.getOcOrderInfoCode())){
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getOcOrderInfoCode());
            dto.setOcOrderInfoCodeList(queryParamDTO.getSplitList());
            dto.setOcOrderInfoCodeIsUnion(queryParamDTO.getIsUnion());
        }
        if(StringUtils.isNotBlank(dto.getSgInResultNo())){
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getSgInResultNo());
            dto.setSgInResultNoList(queryParamDTO.getSplitList());
            dto.setSgInResultNoIsUnion(queryParamDTO.getIsUnion());
        }
        if(StringUtils.isNotBlank(dto.getSgOutResultNo())){
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getSgOutResultNo());
            dto.setSgOutResultNoList(queryParamDTO.getSplitList());
            dto.setSgOutResultNoIsUnion(queryParamDTO.getIsUnion());
        }
        if(StringUtils.isNotBlank(dto.getFcOutputInvoiceNo())){
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getFcOutputInvoiceNo());
            dto.setFcOutputInvoiceNoList(queryParamDTO.getSplitList());
            dto.setFcOutputInvoiceNoIsUnion(queryParamDTO.getIsUnion());
        }
        if(StringUtils.isNotBlank(dto.getPsSpuCode())){
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getPsSpuCode());
            dto.setPsSpuCodeList(queryParamDTO.getSplitList());
            dto.setPsSpuCodeIsUnion(queryParamDTO.getIsUnion());
        }
        if(StringUtils.isNotBlank(dto.getPsSkuName())){
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getPsSkuName());
            dto.setPsSkuNameList(queryParamDTO.getSplitList());
            dto.setPsSkuNameIsUnion(queryParamDTO.getIsUnion());
        }
        // SKU code and bar code set only the split list, with no union flag, unlike the other
        // fields.
        if(StringUtils.isNotBlank(dto.getPsSkuCode())){
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getPsSkuCode());
            dto.setPsSkuCodeList(queryParamDTO.getSplitList());
        }
        if(StringUtils.isNotBlank(dto.getPsBarCode())){
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getPsBarCode());
            dto.setPsBarCodeList(queryParamDTO.getSplitList());
        }
        if(StringUtils.isNotBlank(dto.getAdjustSourceExpenseBillNo())){
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getAdjustSourceExpenseBillNo());
            dto.setAdjustSourceExpenseBillNoList(queryParamDTO.getSplitList());
            dto.setAdjustSourceExpenseBillNoIsUnion(queryParamDTO.getIsUnion());
        }
        if(StringUtils.isNotBlank(dto.getFcSalesBillCode())){
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getFcSalesBillCode());
            dto.setFcSalesBillCodeList(queryParamDTO.getSplitList());
            dto.setFcSalesBillCodeIsUnion(queryParamDTO.getIsUnion());
        }
    }

}
