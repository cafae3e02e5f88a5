package com.valsalin.fc.service.business.ar;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.valsalin.cus.vo.CustomerInvoiceVO;
import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.fc.dao.repository.FcOrderInfoInvoiceService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceService;
import com.valsalin.fc.dao.repository.impl.FcArExpenseServiceImpl;
import com.valsalin.fc.model.dto.ar.FcArExpenseDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseInvoiceDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.FcOrderInfoInvoice;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.enums.FcArExpenseEnum;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum;
import com.valsalin.fc.service.adapter.CusAdapter;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.adapter.ps.PsAdapter;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.mdm.api.model.vo.expensename.ExpenseNameVO;
import com.valsalin.mdm.model.dto.expensename.ExpenseNameStatusDTO;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class FcArExpenseBiz {

    @Autowired
    private FcArExpenseServiceImpl fcArExpenseService;
    @Autowired
    private CusAdapter cusAdapter;
    @Autowired
    private FcOutputInvoiceService fcOutputInvoiceService;

    @Autowired
    private PsAdapter psAdapter;
    @Autowired
    private MdmAdapter mdmAdapter;
    @Autowired
    private FcOrderInfoInvoiceService fcOrderInfoInvoiceService;


    /**
     * 校验是否已经部分开票
     * @param apiRequest
     * @return
     */
    public String checkBatchIsInvoice(ApiRequest<FcArExpenseInvoiceDTO> apiRequest) {
        FcArExpenseInvoiceDTO fcArExpenseInvoiceDTO = apiRequest.getJsonData();

        List<FcArExpense> fcArExpenses = fcArExpenseService.listByIds(fcArExpenseInvoiceDTO.getFcArExpenseIdList());
        Assert.isTrue(CollUtil.isNotEmpty(fcArExpenses), "费用明细不能为空");

        List<FcArExpense> arExpenses = fcArExpenses.stream().filter(s -> StrUtil.equals(s.getInvoiceStatus(), FcCommonEnum.InvoiceStatusEnum.ALI_PAY.getValue())).collect(Collectors.toList());
        if (CollUtil.isNotEmpty(arExpenses) ){
            List<String> codeList = arExpenses.stream().map(FcArExpense::getBillNo).collect(Collectors.toList());
            // The prompt lists the bill numbers in the List toString form, for example [A1, A2].
            return codeList.toString() + " 开票状态为“部分开票”，是否继续操作？";
        }
        return null;
    }


    /**
     * 重新获取数据
     * @param apiRequest
     */
    public void refreshBatchInvoice(ApiRequest<FcArExpenseInvoiceDTO> apiRequest) {



        FcArExpenseInvoiceDTO fcArExpenseInvoiceDTO = apiRequest.getJsonData();

        // Throws when none of the ids match a row, so the later lookups never run with empty id
        // lists.
        List<FcArExpense> fcArExpenses = fcArExpenseService.listByIds(fcArExpenseInvoiceDTO.getFcArExpenseIdList());
        Assert.isTrue(CollUtil.isNotEmpty(fcArExpenses), "费用明细不能为空");

        // The lists start empty so the per-row steps can search them safely when their group is
        // switched off or nothing was queried.
        List<CustomerInvoiceVO> invoiceVOArrayList = new ArrayList<>();
        // 发票抬头
        if (StrUtil.isNotBlank( fcArExpenseInvoiceDTO.getInvoiceTitle())){
            // Only person payers need customer invoice profiles; company payers are resolved per
            // row from output invoices.
            List<Long> settlementIdList = fcArExpenses.stream().filter(s -> FcArExpenseEnum.PayerTypeEnum.PERSON.getValue().equals(s.getPayerType())).map(FcArExpense::getSettlementId).collect(Collectors.toList());
            if ( CollUtil.isNotEmpty(settlementIdList)){
                invoiceVOArrayList  = cusAdapter.queryCustomerInvoiceByCusIds(settlementIdList);
            }

        }

        List<QueryInteriorSkuVO> interiorSkuVOList = new ArrayList<>();
        List<ExpenseNameVO> expenseNameVOS = new ArrayList<>();

        // 调用ps 发票名称 发票编码
        if (StrUtil.isNotBlank( fcArExpenseInvoiceDTO.getInvoiceName()) || StrUtil.isNotBlank( fcArExpenseInvoiceDTO.getTaxCode()) ){
            // Only rows with a SKU code whose expense name is "应收货款" are looked up by SKU; rows
            // without a SKU code go to the expense-name lookup below. A row with a SKU code but
            // another expense name is in neither list, so the per-row step finds no match and
            // leaves its name and code unchanged.
            List<Long> skuIds = fcArExpenses.stream().filter(s -> StrUtil.isNotBlank(s.getPsSkuCode()) && StrUtil.equals("应收货款",s.getMdmExpenseName() )).map(FcArExpense::getPsSkuId).distinct().collect(Collectors.toList());

            if ( CollUtil.isNotEmpty(skuIds)){
                interiorSkuVOList = psAdapter.querySkuInfoByIds(skuIds);
            }
            // 不存在skuCode， 费用名称
            List<Long> mdmExpenseIds = fcArExpenses.stream().filter(s -> StrUtil.isEmpty(s.getPsSkuCode())).map(FcArExpense::getMdmExpenseId).distinct().collect(Collectors.toList());
            if ( CollUtil.isNotEmpty(mdmExpenseIds)){
                ExpenseNameStatusDTO expenseNameStatusDTO = new ExpenseNameStatusDTO();
                expenseNameStatusDTO.setIds(mdmExpenseIds);
                expenseNameVOS = mdmAdapter.queryDyExpenseNameIds(expenseNameStatusDTO);
            }

        }

        List<ExpenseNameVO> taxRateVOS = new ArrayList<>();
        // 税率
        if (StrUtil.isNotBlank( fcArExpenseInvoiceDTO.getTaxRate())  ){
            // Tax rate uses all rows' expense ids, unlike the name/code lookup, which is limited
            // to rows without a SKU code.
            List<Long> mdmExpenseIds = fcArExpenses.stream().map(FcArExpense::getMdmExpenseId).distinct().collect(Collectors.toList());
            ExpenseNameStatusDTO expenseNameStatusDTO = new ExpenseNameStatusDTO();
            expenseNameStatusDTO.setIds(mdmExpenseIds);
            taxRateVOS = mdmAdapter.queryDyExpenseNameIds(expenseNameStatusDTO);
        }

        List<FcOrderInfoInvoice> fcOrderInfoInvoiceList = new ArrayList<>();
        List<CustomerVO> customerVOList = new ArrayList<>();

        // 开票备注
        if (StrUtil.isNotBlank( fcArExpenseInvoiceDTO.getRemark())){
            // Order ids and settlement ids are not de-duplicated; repeated ids only repeat values
            // inside the IN query or request.
            List<Long> ocOrderInfoIdList = fcArExpenses.stream().map(FcArExpense::getOcOrderInfoId).collect(Collectors.toList());
            fcOrderInfoInvoiceList = fcOrderInfoInvoiceService.list(new QueryWrapper<FcOrderInfoInvoice>()
                    .lambda()
                    .in(FcOrderInfoInvoice::getOcOrderInfoId, ocOrderInfoIdList));

            List<Long> settlementIdList = fcArExpenses.stream().map(FcArExpense::getSettlementId).collect(Collectors.toList());

            customerVOList = cusAdapter.queryCustomerByIds(settlementIdList);

        }

        for (FcArExpense fcArExpense : fcArExpenses) {

            LambdaUpdateWrapper<FcArExpense> wrapper = new LambdaUpdateWrapper<>();

            // 发票抬头
            if (StrUtil.isNotBlank( fcArExpenseInvoiceDTO.getInvoiceTitle())){
                if ( FcArExpenseEnum.PayerTypeEnum.PERSON.getValue().equals(fcArExpense.getPayerType())){
                    // A profile only counts when it belongs to this settlement, is a person-type
                    // title, its title text equals the settlement name, and the settlement type is
                    // customer. If several match, the first returned one is used.
                    List<CustomerInvoiceVO>  customerInvoiceVOS = invoiceVOArrayList.stream().filter(s -> s.getCusCustomerId().equals(fcArExpense.getSettlementId())   && FcArExpenseEnum.PayerTypeEnum.PERSON.getValue().equals(s.getInvoiceTitleType().toString())
                            && StrUtil.equals(s.getInvoiceTitle(), fcArExpense.getSettlementName())  && FcOutputInvoiceEnum.SettlementTypeEnum.CUSTOMER.getValue().equals(fcArExpense.getSettlementType())
                    ).collect(Collectors.toList());
                    if (CollUtil.isNotEmpty(customerInvoiceVOS) ){
                        CustomerInvoiceVO customerInvoiceVO = customerInvoiceVOS.get(0);
                        covertWrapper(wrapper,customerInvoiceVO);

                    }else {
                        covertWrapper(wrapper,null);
                    }
                }else if ( FcArExpenseEnum.PayerTypeEnum.COMPANY.getValue().equals(fcArExpense.getPayerType())){
                    // Company payers take their profile from a finished output invoice found by
                    // payer, settlement id and settlement type, not from the customer service; a
                    // null result clears the invoice fields through covertInvoiceWrapper.
                    FcOutputInvoice fcOutputInvoice = fcOutputInvoiceService.getFinishByExpenseId(fcArExpense.getPayer(), null, fcArExpense.getSettlementId(), fcArExpense.getSettlementType());
                    covertInvoiceWrapper(wrapper,fcOutputInvoice);

                }
            }

            // 发票名称 发票编码
            if ( (StrUtil.isNotBlank( fcArExpenseInvoiceDTO.getInvoiceName()) || StrUtil.isNotBlank( fcArExpenseInvoiceDTO.getTaxCode())  ) && fcArExpense.getPsSkuId() != null && StrUtil.equals("应收货款",fcArExpense.getMdmExpenseName() )){
                // With no SKU match the name and code stay unchanged rather than being cleared.
                QueryInteriorSkuVO queryInteriorSkuVO = interiorSkuVOList.stream().filter(s -> s.getSkuId().equals(fcArExpense.getPsSkuId())).findAny().orElse(null);
                if ( queryInteriorSkuVO != null ){
                    // 发票名称
                    if (StrUtil.isNotBlank( fcArExpenseInvoiceDTO.getInvoiceName())){
                        wrapper.set(FcArExpense::getPsSpuInvoiceName,queryInteriorSkuVO.getInvoiceItemName());
                    }

                    // 发票编码
                    if (StrUtil.isNotBlank( fcArExpenseInvoiceDTO.getTaxCode())){
                        wrapper.set(FcArExpense::getMdmTaxCode,queryInteriorSkuVO.getTaxCode());
                    }
                }

            }

            // 发票名称 发票编码
            if ( (StrUtil.isNotBlank( fcArExpenseInvoiceDTO.getInvoiceName()) || StrUtil.isNotBlank( fcArExpenseInvoiceDTO.getTaxCode())  ) && (fcArExpense.getPsSkuId() == null || !StrUtil.equals("应收货款",fcArExpense.getMdmExpenseName() ))){
                ExpenseNameVO expenseNameVO = expenseNameVOS.stream().filter(s -> s.getId().equals(fcArExpense.getMdmExpenseId())).findAny().orElse(null);
                if ( expenseNameVO != null ){
                    // 发票名称
                    if (StrUtil.isNotBlank( fcArExpenseInvoiceDTO.getInvoiceName())){
                        wrapper.set(FcArExpense::getPsSpuInvoiceName,expenseNameVO.getInvoiceItemName());
                    }
                    // 发票编码
                    if (StrUtil.isNotBlank( fcArExpenseInvoiceDTO.getTaxCode())){
                        wrapper.set(FcArExpense::getMdmTaxCode,expenseNameVO.getTaxCode());
                    }

                }
            }

            // 税率
            if ( StrUtil.isNotBlank( fcArExpenseInvoiceDTO.getTaxRate())) {
                // When the expense name is not found the tax rate is left unchanged.
                taxRateVOS.stream().filter(s -> s.getId().equals(fcArExpense.getMdmExpenseId())).findAny().ifPresent(expenseNameVO -> wrapper.set(FcArExpense::getMdmExpenseTaxRate, expenseNameVO.getTaxRate()));
            }

            // 开票备注
            if ( StrUtil.isNotBlank( fcArExpenseInvoiceDTO.getRemark())) {
                FcOrderInfoInvoice fcOrderInfoInvoice = fcOrderInfoInvoiceList.stream().filter(s -> s.getOcOrderInfoId().equals(fcArExpense.getOcOrderInfoId())).findAny().orElse(null);
                // The order-level invoice remark wins when present and not blank; otherwise the
                // customer's concatenated remark rule is used, and if neither exists the remark is
                // left as it is.
                if ( fcOrderInfoInvoice != null && StrUtil.isNotBlank(fcOrderInfoInvoice.getRemark())){
                    wrapper.set(FcArExpense::getInvoiceRemark, fcOrderInfoInvoice.getRemark());
                }else {
                    customerVOList.stream().filter(s -> s.getId().equals(fcArExpense.getSettlementId())).findAny().ifPresent(customerVO -> wrapper.set(FcArExpense::getInvoiceRemark, customerVO.getInvoiceRemarkRuleConcat()));
                }
            }

            // 执行更新操作
            if (StrUtil.isNotBlank(wrapper.getSqlSet())){
                wrapper.eq(FcArExpense::getId,fcArExpense.getId());
                fcArExpenseService.update(wrapper);
                InnerLog.addLog(fcArExpense.getId(),"应收费用--重新获取数据", InnerLogTypeEnum.FC_AR_EXPENSE.getCode(),null ,"重新获取数据");

            }

        }
    }

    /**
     * Copies the matched customer invoice profile onto the row; with null it clears every invoice
     * field instead, so a person payer whose title no longer matches loses stale data rather than
     * keeping it.
     */
    private void covertWrapper(LambdaUpdateWrapper<FcArExpense> wrapper, CustomerInvoiceVO customerInvoiceVO) {
        if (customerInvoiceVO != null){
            // 发票类型
            wrapper.set(FcArExpense::getInvoiceHead, customerInvoiceVO.getInvoiceTitleType());
            // 单位电话
            wrapper.set(FcArExpense::getInvoicePhone, customerInvoiceVO.getInvoicePhone());
            //单位地址";
            wrapper.set(FcArExpense::getInvoiceAddress, customerInvoiceVO.getInvoiceAddress());
            //开票抬头";
            wrapper.set(FcArExpense::getInvoiceHeadName, customerInvoiceVO.getInvoiceTitle());
            //开户银行账户";
            wrapper.set(FcArExpense::getBankAccount, customerInvoiceVO.getBankAccount());
            //开户银行名称";
            wrapper.set(FcArExpense::getBankName, customerInvoiceVO.getBank());
            //邮箱
            wrapper.set(FcArExpense::getEmail, customerInvoiceVO.getEmail());
            //纳税人识别号";
            wrapper.set(FcArExpense::getTaxpayerNo, customerInvoiceVO.getTaxpayerIdentificationNo());
            //指定收件人名称";
            wrapper.set(FcArExpense::getInvoiceReceiverName, customerInvoiceVO.getReceiverName());
            //指定收件人电话";
            wrapper.set(FcArExpense::getInvoiceReceiverPhone, customerInvoiceVO.getReceiverPhone());
            //指定收件人地址";
            wrapper.set(FcArExpense::getInvoiceReceiverAddress, customerInvoiceVO.getReceiverAddress());
            //开票类型
            wrapper.set(FcArExpense::getInvoiceType, customerInvoiceVO.getInvoiceType().toString());
            // The invoice type is taken with toString, so a null type in the profile throws here.
            wrapper.set(FcArExpense::getSettlementInvoiceId, customerInvoiceVO.getId());
        }else {
            // 置空
            setInvoiceNull(wrapper);
        }
    }

    /**
     * Same field mapping as covertWrapper but sourced from an output invoice, where the invoice
     * type comes from the invoice line.
     */
    private void covertInvoiceWrapper(LambdaUpdateWrapper<FcArExpense> wrapper, FcOutputInvoice fcOutputInvoice) {
        if (fcOutputInvoice != null){
            // 发票类型
            wrapper.set(FcArExpense::getInvoiceHead, fcOutputInvoice.getInvoiceTitleType());
            // 单位电话
            wrapper.set(FcArExpense::getInvoicePhone, fcOutputInvoice.getInvoicePhone());
            //单位地址";
            wrapper.set(FcArExpense::getInvoiceAddress, fcOutputInvoice.getInvoiceAddress());
            //开票抬头";
            wrapper.set(FcArExpense::getInvoiceHeadName, fcOutputInvoice.getInvoiceTitle());
            //开户银行账户";
            wrapper.set(FcArExpense::getBankAccount, fcOutputInvoice.getBankAccount());
            //开户银行名称";
            wrapper.set(FcArExpense::getBankName, fcOutputInvoice.getBank());
            //邮箱
            wrapper.set(FcArExpense::getEmail, fcOutputInvoice.getEmail());
            //纳税人识别号";
            wrapper.set(FcArExpense::getTaxpayerNo, fcOutputInvoice.getTaxpayerIdentificationNo());
            //指定收件人名称";
            wrapper.set(FcArExpense::getInvoiceReceiverName, fcOutputInvoice.getReceiverName());
            //指定收件人电话";
            wrapper.set(FcArExpense::getInvoiceReceiverPhone, fcOutputInvoice.getReceiverPhone());
            //指定收件人地址";
            wrapper.set(FcArExpense::getInvoiceReceiverAddress, fcOutputInvoice.getReceiverAddress());
            //开票类型
            wrapper.set(FcArExpense::getInvoiceType, fcOutputInvoice.getInvoiceLine());
            wrapper.set(FcArExpense::getSettlementInvoiceId, fcOutputInvoice.getSettlementInvoiceId());
        }else {
            // 置空
            setInvoiceNull(wrapper);
        }
    }

    /**
     * 置空
     * @param wrapper
     */
    private void setInvoiceNull(LambdaUpdateWrapper<FcArExpense> wrapper) {
        // 发票类型
        wrapper.set(FcArExpense::getInvoiceHead, null);
        // 单位电话
        wrapper.set(FcArExpense::getInvoicePhone, null);
        //单位地址";
        wrapper.set(FcArExpense::getInvoiceAddress, null);
        //开票抬头";
        wrapper.set(FcArExpense::getInvoiceHeadName, null);
        //开户银行账户";
        wrapper.set(FcArExpense::getBankAccount, null);
        //开户银行名称";
        wrapper.set(FcArExpense::getBankName, null);
        //邮箱
        wrapper.set(FcArExpense::getEmail, null);
        //纳税人识别号";
        wrapper.set(FcArExpense::getTaxpayerNo, null);
        //指定收件人名称";
        wrapper.set(FcArExpense::getInvoiceReceiverName, null);
        //指定收件人电话";
        wrapper.set(FcArExpense::getInvoiceReceiverPhone, null);
        //指定收件人地址";
        wrapper.set(FcArExpense::getInvoiceReceiverAddress, null);
        //开票类型
        wrapper.set(FcArExpense::getInvoiceType, null);
        wrapper.set(FcArExpense::getSettlementInvoiceId, null);
    }


    /**
     * 批量更新应收费用
     * @param fcArExpenseDTO
     */
    public void updateBatchArExpenseInvoice(FcArExpenseDTO fcArExpenseDTO) {
        fcArExpenseService.updateBatchArExpenseInvoice(fcArExpenseDTO);
    }

}
