/*
 * Creates payable expense records from a batch of save requests and marks them as already checked.
 * saveApExpense first runs checkDto, which validates the required fields and refuses a source
 * result document that already has expenses. It then looks up one expense name in master data and
 * applies it to every record. Each record gets a generated id and bill number, zeroed paid and
 * invoiced amounts, a derived unit price and discount, and operator columns, and the whole list is
 * saved with one batch call. Failures come back as failed ApiResponse values rather than as
 * exceptions.
 */
package com.valsalin.fc.service.business.ap;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.google.common.collect.Lists;
import com.valsalin.fc.dao.repository.FcApExpenseService;
import com.valsalin.fc.model.dto.ap.FcApExpenseSaveDTO;
import com.valsalin.fc.model.entity.FcApExpense;
import com.valsalin.fc.model.enums.FcApExpenseEnum;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.fc.service.util.AssertUtils;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.mdm.api.model.vo.expensename.ExpenseNameVO;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 应付费用
 *
 */
@Service
public class FcApExpenseBiz {

    private static final Logger log = LoggerFactory.getLogger(FcApExpenseBiz.class);

    /**
     * Master-data expense name looked up on every save; its id, code and name fill the charge
     * fields of each record.
     */
    private static final String EXPENSE_NAME = "应付货款";

    private final FcApExpenseService apExpenseService;
    private final IdSequenceGenerator idSequenceGenerator;
    private final AcquireBillNoUtil acquireBillNoUtil;
    private final BaseDaoInitialService baseDaoInitialService;
    private final MdmAdapter mdmAdapter;

    public FcApExpenseBiz(FcApExpenseService apExpenseService, IdSequenceGenerator idSequenceGenerator,
                          AcquireBillNoUtil acquireBillNoUtil, BaseDaoInitialService baseDaoInitialService,
                          MdmAdapter mdmAdapter) {
        this.apExpenseService = apExpenseService;
        this.idSequenceGenerator = idSequenceGenerator;
        this.acquireBillNoUtil = acquireBillNoUtil;
        this.baseDaoInitialService = baseDaoInitialService;
        this.mdmAdapter = mdmAdapter;
    }

    /**
     * 保存应付费用
     *
     * @param user       用户信息
     * @param saveDtoList 应付费用保存集合
     * @return 是否成功
     */
    public ApiResponse<Void> saveApExpense(LoginUserInfo user, List<FcApExpenseSaveDTO> saveDtoList) {
        // The guard keeps the JSON serialization from running unless debug logging is on.
        if(log.isDebugEnabled()) {
            log.debug("应付费用保存入参:{}",JSON.toJSONString(saveDtoList));
        }
        // 数据校验
        ApiResponse<Void> response = this.checkDto(saveDtoList);
        if(!response.isSuccess()){
            return response;
        }
        // Any exception inside this block, whether from the lookup, numbering, arithmetic or batch
        // save, is logged and turned into a failed response. It never propagates to the caller.
        try {
            // 调用主数据接口
            ExpenseNameVO nameVO = mdmAdapter.queryExpenseNameByName(EXPENSE_NAME);
            // 构建应付费用对象集合
            List<FcApExpense> list = Lists.newArrayList();
            for(FcApExpenseSaveDTO saveDto : saveDtoList){
                FcApExpense apExpense = new FcApExpense();
                BeanConvertUtil.copyProperties(saveDto, apExpense);
                // 设置ID
                apExpense.setId(idSequenceGenerator.generateId(FcApExpense.class));
                // 设置应付费用编码
                apExpense.setBillNo(acquireBillNoUtil.getBillNo("FcApExpenseBillNo", "YF"));
                // 设置已审核状态
                apExpense.setCheckStatus(FcCommonEnum.CheckStatusEnum.CHECK_STATUS_YES.getValue());
                // 设置审核时间
                apExpense.setCheckTime(new Date());
                // 设置费用相关信息
                apExpense.setMdmChargeId(nameVO.getId());
                apExpense.setMdmChargeCode(nameVO.getExpenseCode());
                apExpense.setMdmChargeName(nameVO.getExpenseName());
                // Outstanding amounts start equal to the settled ones, while paid and invoiced
                // amounts start at zero.
                apExpense.setNotInvoiceMoney(saveDto.getSettlementMoney());
                apExpense.setNotInvoiceQty(apExpense.getSettlementQty());
                apExpense.setNotPayMoney(apExpense.getSettlementMoney());
                apExpense.setPayMoney(BigDecimal.ZERO);
                apExpense.setInvoiceMoney(BigDecimal.ZERO);
                apExpense.setNotInvoiceMoney(apExpense.getSettlementMoney());
                apExpense.setPsSpuType(apExpense.getPsSpuClassify());
                // Unit price is settlement money divided by quantity, kept to four decimals and
                // rounded away from zero; for example, 100 / 3 gives 33.3334. A null or zero
                // quantity throws here, and the batch then fails through the catch.
                apExpense.setSettlementPrice(apExpense.getSettlementMoney().divide(apExpense.getSettlementQty(),4, RoundingMode.UP));
                BigDecimal counterPrice = apExpense.getPsCounterPrice();
                // Discount is the ratio of settlement price to counter price, shown as a
                // percentage, and is zero when the counter price is null or zero. For example,
                // 33.3334 / 50 = 0.666668, which rounds up to 0.6667, and times 100 gives 66.6700.
                apExpense.setDiscount(counterPrice==null || counterPrice.compareTo(BigDecimal.ZERO)==0 ? BigDecimal.ZERO :
                        apExpense.getSettlementPrice().divide(counterPrice, 4, RoundingMode.UP).multiply(new BigDecimal(100)));
                // 属性赋值
                if (user != null) {
                    BizOperatorInfo operatorInfo = new BizOperatorInfo();
                    BeanConvertUtil.copyProperties(user, operatorInfo);
                    baseDaoInitialService.initialInsertBaseDaoSystemValue(apExpense, operatorInfo);
                } else {
                    baseDaoInitialService.initialInsertBaseDaoSystemValue(apExpense);
                }
                // These lines run after the initializer, so the timestamps set here are the ones
                // stored. The checker fields copy the creator that the initializer has just filled
                // in.
                apExpense.setCreateTime(new Date());
                apExpense.setUpdateTime(new Date());
                apExpense.setCheckUserId(apExpense.getCreateUserId());
                apExpense.setCheckUserName(apExpense.getCreateUserName());
                list.add(apExpense);
            }
            apExpenseService.saveBatch(list);
        } catch (Exception e) {
            log.error("应付费用保存异常:{}", AssertUtils.getExceptionMsg(e));
            return ApiResponse.failed("应付费用保存异常！" + e.getMessage());
        }
        return ApiResponse.success();
    }

    /**
     * Returns the first failure it finds. It checks, in order, for an empty list, blank sku codes,
     * null settlement money, a missing result document number, and then existing expenses.
     */
    private ApiResponse<Void> checkDto(List<FcApExpenseSaveDTO> saveDtoList) {
        // 非空判断
        if(CollectionUtils.isEmpty(saveDtoList)){
            return ApiResponse.failed("入参不能为空！");
        }
        // 规格编码非空
        long skuCodeEmpty = saveDtoList.stream().filter(obj -> StringUtils.isEmpty(obj.getPsSkuCode())).count();
        if(skuCodeEmpty > 0){
            return ApiResponse.failed("规格编码存在为空的记录，请检查！");
        }
        // 结算金额非空
        long settlementMoneyEmpty = saveDtoList.stream().filter(obj -> obj.getSettlementMoney()==null).count();
        if(settlementMoneyEmpty > 0){
            return ApiResponse.failed("结算金额存在为空的记录，请检查！");
        }
        String resultNo = null ;
        // Source bill and result number are read from the first element only, so the whole batch
        // is treated as belonging to one result document.
        String sourceBill = saveDtoList.get(0).getSourceBill();
        if(FcApExpenseEnum.SourceBillEnum.PURCHASE.getValue().equals(sourceBill)){
            resultNo = saveDtoList.get(0).getSgInResultNo();
            if (StringUtils.isEmpty(resultNo)){
                return ApiResponse.failed("入库结果单单号为空，请检查！");
            }
        }else if(FcApExpenseEnum.SourceBillEnum.PURCHASE_REFUND.getValue().equals(sourceBill)){
            resultNo = saveDtoList.get(0).getSgOutResultNo();
            if(StringUtils.isEmpty(resultNo)){
                return ApiResponse.failed("出库结果单单号为空，请检查！");
            }
        }
        // 判断当前来源单号是否已存在应付费用
        LambdaQueryWrapper<FcApExpense> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(FcApExpenseEnum.SourceBillEnum.PURCHASE.getValue().equals(sourceBill), FcApExpense::getSgInResultNo,resultNo);
        queryWrapper.eq(FcApExpenseEnum.SourceBillEnum.PURCHASE_REFUND.getValue().equals(sourceBill), FcApExpense::getSgOutResultNo,resultNo);
        int count = (int)apExpenseService.count(queryWrapper);
        if(count>0){
            return ApiResponse.failed("当前库结果单[" + resultNo + "]已存在应付费用，不允许重复生成！");
        }
        return ApiResponse.success();
    }
}
