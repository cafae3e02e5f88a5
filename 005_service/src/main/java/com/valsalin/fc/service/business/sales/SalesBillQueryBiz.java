/*
 * Handles sales-bill queries that depend on repayment dates and overdue status.
 * updateOverdueStatus loads candidate bills, can warn each customer's salesmen about bills near
 * their repayment date, and then switches each bill's overdue status to match its date. Salesman
 * phones come from CusAdapter and MdmAdapter, and messages go out through NcAdapter.
 * queryOverdueIsAllowOrder combines overdue unpaid bills with the customer's credit strategies to
 * allow, warn about or block an order.
 */
package com.valsalin.fc.service.business.sales;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.valsalin.cus.model.dto.customer.CustomerQueryInfoDTO;
import com.valsalin.cus.model.dto.enums.CusCreditStrategyEnum;
import com.valsalin.cus.vo.CusCreditStrategyVO;
import com.valsalin.cus.vo.CustomerSalesmanVO;
import com.valsalin.dynamicform.dao.repository.SynTableRedisRepository;
import com.valsalin.fc.api.model.vo.sales.SalesBillVO;
import com.valsalin.fc.dao.repository.sales.SalesBillService;
import com.valsalin.fc.model.dto.sales.FcSalesBillDTO;
import com.valsalin.fc.model.entity.sales.FcSalesBill;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.sales.FcSalesBillEnums;
import com.valsalin.fc.service.adapter.CusAdapter;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.adapter.nc.NcAdapter;
import com.valsalin.fc.service.util.AssertUtils;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.DateUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanVO;
import com.valsalin.nc.model.dto.MessageInfo;
import com.valsalin.nc.model.dto.MessageRecordDTO;

import jakarta.annotation.Resource;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class SalesBillQueryBiz {

    private static final Logger log = LoggerFactory.getLogger(SalesBillQueryBiz.class);

    @Resource
    private SalesBillService salesBillService;

    @Resource
    private SynTableRedisRepository synTableRedisRepository;

    @Resource
    private CusAdapter cusAdapter;

    @Resource
    private MdmAdapter mdmAdapter;

    @Resource
    private NcAdapter ncAdapter;

    /**
     * 更新逾期状态定时
     *
     * @param param 入参，isNotify 表示是否发送即将逾期通知
     * @return 处理结果
     */
    public ApiResponse<Void> updateOverdueStatus(String param) {
        if (log.isDebugEnabled()) {
            log.debug("更新逾期状态入参:{}", param);
        }
        // Notifying stays off unless param is JSON whose isNotify equals the YES value. A missing
        // key reads as null and leaves it false, and input that is not JSON throws into the outer
        // catch.
        boolean isNotify = false;
        try {
            if (StringUtils.isNotEmpty(param)) {
                JSONObject object = JSONObject.parseObject(param);
                isNotify = FcCommonEnum.YesOrNoEnum.YES.getValue().equals(object.getInteger("isNotify"));
            }
            List<FcSalesBill> billList = salesBillService.querySalesBillByUpdateOverdueStatus(isNotify);
            if (CollUtil.isEmpty(billList)) {
                return ApiResponse.successMsg("没有符合条件的数据");
            }
            if (isNotify) {
                // 即将逾期预警天数
                String nearOverdueWarn = synTableRedisRepository.getSystemConfigValue("near_overdue_warn");
                // 根据还款日期定义取逾期时间
                int offDate = StringUtils.isEmpty(nearOverdueWarn) ? -7 : -Integer.parseInt(nearOverdueWarn);
                // offDate is negative, so a bill qualifies once now is past its repayment date
                // minus the warning days, e.g. with near_overdue_warn 3 and repayment on day D,
                // from D-3 on (D-7 when the config is empty). A non-numeric config value throws
                // into the outer catch.
                List<FcSalesBill> notifyBillList = billList.stream().filter(o -> o.getRepaymentDate() != null && new Date().getTime() > DateUtil.getInternalDateByDay(o.getRepaymentDate(),
                        offDate).getTime()).collect(Collectors.toList());
                if (CollUtil.isNotEmpty(notifyBillList)) {
                    // 即将逾期发送消息
                    try {
                        // This call goes through this rather than a Spring proxy, so @Async does
                        // not apply and the send runs on this thread. This catch keeps a send
                        // failure from stopping the status update below.
                        this.sendMessage(notifyBillList);
                    } catch (Exception e) {
                        log.error("即将逾期发送消息异常:{}", AssertUtils.getExceptionMsg(e));
                    }
                }
            }
            // Only bills whose status actually changes are collected, each as a fresh entity
            // carrying just id, update time and the new status.
            List<FcSalesBill> updateList = Lists.newArrayList();
            // 逾期
            for (FcSalesBill o : billList) {
                Date repaymentDate = o.getRepaymentDate();
                if (repaymentDate == null) {
                    continue;
                }
                FcSalesBill updateBill = new FcSalesBill();
                updateBill.setId(o.getId());
                updateBill.setUpdateTime(new Date());
                // 还款日期+1天 <= 当前时间，即逾期
                if (DateUtil.getInternalDateByDay(repaymentDate, 1).getTime() <= new Date().getTime()) {
                    // Example: a repayment date of day D 00:00 gives a boundary of D+1 00:00, so
                    // at D+1 09:00 the bill is overdue. Only WAIT_REPAYMENT bills switch to
                    // YET_REPAYMENT, and bills without a repayment date were skipped above.
                    if (FcSalesBillEnums.OverdueStatusEnum.WAIT_REPAYMENT.getValue().equals(o.getOverdueStatus())) {
                        updateBill.setOverdueStatus(FcSalesBillEnums.OverdueStatusEnum.YET_REPAYMENT.getValue());
                        updateList.add(updateBill);
                    }
                    continue;
                }
                // Before the boundary, a YET_REPAYMENT bill is set back to WAIT_REPAYMENT, so each
                // dated candidate ends with the status its date implies.
                if (FcSalesBillEnums.OverdueStatusEnum.YET_REPAYMENT.getValue().equals(o.getOverdueStatus())) {
                    updateBill.setOverdueStatus(FcSalesBillEnums.OverdueStatusEnum.WAIT_REPAYMENT.getValue());
                    updateList.add(updateBill);
                }
            }
            // The count in the message includes changes in both directions, not only newly overdue
            // bills.
            salesBillService.updateBatchById(updateList);
            return ApiResponse.successMsg("逾期账单数：" + updateList.size());
        } catch (Exception e) {
            log.error("更新逾期状态异常:{}", AssertUtils.getExceptionMsg(e));
            AssertUtils.throwMsg("系统异常！" + e.getMessage());
        }
        return ApiResponse.success();
    }

    /**
     * 即将逾期发送消息
     *
     * @param notifyBillList 逾期账单集合
     */
    @Async
    public void sendMessage(List<FcSalesBill> notifyBillList) {
        // groupingBy rejects null keys, so every bill here must carry a customer id. Each customer
        // gets one message that lists all of its bills.
        Map<Long, List<FcSalesBill>> customerMap = notifyBillList.stream().collect(Collectors.groupingBy(FcSalesBill::getCusCustomerId));
        MessageRecordDTO messageRecordDTO = suppMessageRecordDTO(customerMap);
        if (messageRecordDTO != null) {
            ncAdapter.sendMessage(messageRecordDTO);
        }
    }

    /**
     * 组装即将逾期通知消息
     *
     * @param customerMap 客户数据
     * @return 消息数据，无可通知手机号时为 null
     */
    private MessageRecordDTO suppMessageRecordDTO(Map<Long, List<FcSalesBill>> customerMap) {
        MessageRecordDTO messageRecordDTO = new MessageRecordDTO();
        // 即将逾期消息编码
        messageRecordDTO.setMsgCode("FS_001");
        List<MessageInfo> messageInfoList = Lists.newArrayList();
        // Each customer costs one customer query and one salesman query, and customers with no
        // phone found are dropped without a message.
        customerMap.forEach((customerId, billList) -> {
            List<String> mobileList = querySalesManPhoneByCustomerId(customerId);
            if(CollUtil.isNotEmpty(mobileList)){
                StringBuilder stringBuilder = new StringBuilder();
                // The content has one segment per bill, e.g. bills B1 and B2 give
                // 账单编号：B1，还款日期：<day>；账单编号：B2，还款日期：<day>；
                billList.forEach(o -> stringBuilder.append("账单编号：").append(o.getSalesBillCode()).append("，还款日期：").append(DateUtil.dateToDayString(o.getRepaymentDate())).append("；"));
                MessageInfo messageInfo = new MessageInfo();
                messageInfo.setTitle("即将逾期账单提醒");
                messageInfo.setContent(stringBuilder.toString());
                messageInfo.setMobileList(mobileList);
                messageInfoList.add(messageInfo);
            }

        });
        // null tells sendMessage that nobody is reachable, so no send happens.
        if (messageInfoList.isEmpty()) {
            return null;
        }
        messageRecordDTO.setMessageInfoList(messageInfoList);
        return messageRecordDTO;
    }

    /**
     * 根据客户查询业务员手机号
     *
     * @param customerId 客户id
     * @return 手机号
     */
    private List<String> querySalesManPhoneByCustomerId(Long customerId) {
        List<String> mobileList = Lists.newArrayList();
        if (customerId == null) {
            return mobileList;
        }
        // Lookup failures never propagate: the exception is logged and the phone list collected so
        // far, normally empty, is returned.
        try {
            CustomerQueryInfoDTO dto = new CustomerQueryInfoDTO();
            dto.setCusCustomerId(customerId);
            List<CustomerSalesmanVO> customerSalesmanList = cusAdapter.queryCustomerSalesmanList(dto);
            if (CollUtil.isEmpty(customerSalesmanList)) {
                return mobileList;
            }
            Set<Long> salesmanIds = customerSalesmanList.stream().map(CustomerSalesmanVO::getMdmSalesmanId).collect(Collectors.toSet());
            List<SalesmanVO> salesmanVOList = mdmAdapter.querySalesmanBatch(salesmanIds);
            if (CollUtil.isNotEmpty(salesmanVOList)) {
                mobileList.addAll(salesmanVOList.stream().map(SalesmanVO::getPhone).filter(Objects::nonNull).toList());
            }
        } catch (Exception e) {
            log.error("根据客户查询业务员手机号异常:{}", AssertUtils.getExceptionMsg(e));
        }
        return mobileList;
    }

    public ApiResponse<List<SalesBillVO>> querySalesBillByCustomer(FcSalesBillDTO dto) {
        if (log.isDebugEnabled()) {
            log.debug("账单查询入参:{}", JSON.toJSONString(dto));
        }
        // At least one identifier is required: a customer id, a customer code or a non-empty id
        // list. A null dto fails the same way.
        if (dto == null || (dto.getCusCustomerId() == null && StringUtils.isEmpty(dto.getCusCustomerCode()) && CollUtil.isEmpty(dto.getCusCustomerIdList()))) {
            return ApiResponse.failed("客户id和编码不能同时为空！");
        }
        List<FcSalesBill> billList = salesBillService.querySalesBillByCustomer(dto);
        // An empty result returns success() with no list instead of an empty list.
        return CollUtil.isEmpty(billList) ? ApiResponse.success() : ApiResponse.success(BeanConvertUtil.convertList(billList, SalesBillVO.class));
    }

    public ApiResponse<Boolean> queryOverdueIsAllowOrder(FcSalesBillDTO dto) {
        if (log.isDebugEnabled()) {
            log.debug("查询客户账单逾期是否允许下单入参:{}", JSON.toJSONString(dto));
        }
        if (dto == null || dto.getCusCustomerId() == null) {
            return ApiResponse.failed("客户信息不能为空！");
        }
        // Requires the adapter to return at least one strategy. customerIdList on the first entry
        // is the customer's subject group, and an empty group falls back to the customer alone.
        List<CusCreditStrategyVO> strategyVOList = cusAdapter.queryCusCreditStrategyByCustomer(dto.getCusCustomerId());
        List<Long> customerIdList = strategyVOList.get(0).getCustomerIdList();
        // 是否存在客户主体
        boolean existSub = CollUtil.isNotEmpty(customerIdList);
        // 根据客户主体统计账单逾期信息
        FcSalesBillDTO queryDTO = new FcSalesBillDTO();
        // Example: customer 5 with group [5, 8] checks the overdue unpaid bills of both customers,
        // and with no group only customer 5 is checked.
        queryDTO.setCusCustomerIdList(existSub ? customerIdList : Lists.newArrayList(dto.getCusCustomerId()));
        queryDTO.setOverdueStatus(FcSalesBillEnums.OverdueStatusEnum.YET_REPAYMENT.getValue());
        queryDTO.setRepaymentStatus(FcSalesBillEnums.RepaymentStatusEnum.WAIT_REPAYMENT.getValue());
        List<FcSalesBill> billList = salesBillService.querySalesBillByCustomer(queryDTO);
        if (CollUtil.isEmpty(billList)) {
            return ApiResponse.successMsg("客户主体信用无欠款，允许下单！");
        }
        // false=禁止下单 true=警告
        boolean isFront = FcCommonEnum.YesOrNoStrEnum.YES.getValue().equals(dto.getIsFront());
        // isFront decides whether a tolerated debt returns failed(true) with a prompt to continue
        // or success(false). isPc only switches the wording so the message speaks to the user
        // directly.
        boolean isPc = FcCommonEnum.YesOrNoStrEnum.YES.getValue().equals(dto.getIsPc());
        // 查询客户主体策略
        List<CusCreditStrategyVO> customerSubjectList = strategyVOList.stream().filter(o -> CusCreditStrategyEnum.TypeEnum.CUSTOMER_SUBJECT.getCode().equals(o.getType())).toList();
        // When the group has debt but no CUSTOMER_SUBJECT strategy exists, the order is blocked
        // with failed(false).
        if (CollUtil.isEmpty(customerSubjectList)) {
            return ApiResponse.failed(false, isPc ? "您有信用欠款，已限制下单，请与客服或业务员联系！" : (existSub ? "客户主体" : "客户") + "有信用欠款，已限制下单，请与客服或业务员联系！");
        }
        // 根据客户统计账单逾期信息
        dto.setOverdueStatus(FcSalesBillEnums.OverdueStatusEnum.YET_REPAYMENT.getValue());
        // The caller's dto is reused and changed: its two status fields are overwritten, and any
        // other fields it carries are passed to this second query too.
        dto.setRepaymentStatus(FcSalesBillEnums.RepaymentStatusEnum.WAIT_REPAYMENT.getValue());
        List<FcSalesBill> customerBillList = salesBillService.querySalesBillByCustomer(dto);
        // Here the debt belongs only to other group members, so the subject strategy alone decides
        // the outcome.
        if (CollUtil.isEmpty(customerBillList)) {
            // 存在欠款，没有跳过
            return isFront ? ApiResponse.failed(true, isPc ? "您有信用欠款，是否继续下单？" : "客户主体有信用欠款，是否继续下单？") : ApiResponse.success(false, "客户主体有信用欠款且在客户主体免控清单内！");
        }
        // 根据客户统计账单，欠款客户，判定客户免控清单
        List<CusCreditStrategyVO> customerStrategyList = strategyVOList.stream().filter(o -> CusCreditStrategyEnum.TypeEnum.CUSTOMER.getCode().equals(o.getType())).toList();
        // The customer itself owes money: without a CUSTOMER strategy the order is blocked, and
        // with one it is tolerated the same way as in the subject case.
        if (CollUtil.isEmpty(customerStrategyList)){
            return ApiResponse.failed(false,isPc ? "您有信用欠款，已限制下单，请与客服或业务员联系！" : "客户有信用欠款，已限制下单，请与客服或业务员联系！");
        }else {
            // 存在欠款，没有跳过
            return isFront ? ApiResponse.failed(true, isPc ? "您有信用欠款，是否继续下单？" : "客户有信用欠款，是否继续下单？") : ApiResponse.success(false, "客户有信用欠款且在客户免控清单内！");
        }
    }

}
