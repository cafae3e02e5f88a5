/*
 * Moves one sales bill's customer reconciliation status from checking-accounts back to
 * wait-confirm, as one item handler of a batch run. Under the same per-bill Redis lock as the
 * initiate handler, process loads the bill, checks the status and the customer-reconciliation
 * flag, writes the new status and always adds an inner log entry. Any exception becomes a failed
 * response keyed by bill code or id.
 */
package com.valsalin.fc.service.business.sales.batch;

import com.valsalin.fc.dao.repository.sales.SalesBillService;
import com.valsalin.fc.model.dto.FcBasicsBatchDTO;
import com.valsalin.fc.model.entity.sales.FcSalesBill;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.sales.FcSalesBillEnums;
import com.valsalin.fc.service.business.FcBaseBatchHandler;
import com.valsalin.fc.service.util.AssertUtils;
import com.valsalin.fc.service.util.FcRedisLockUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;

import jakarta.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * <p>
 * 撤销对账
 * </p>
 *
 */
@Service
public class SalesBillBatchReconciliationRevokeBiz extends FcBaseBatchHandler<FcBasicsBatchDTO, LoginUserInfo> {

    private static final Logger log = LoggerFactory.getLogger(SalesBillBatchReconciliationRevokeBiz.class);
    @Resource
    private SalesBillService salesBillService;
    @Resource
    private BaseDaoInitialService baseDaoInitialService;

    @Override
    public ApiResponse<String> process(Long orderId, FcBasicsBatchDTO dto, LoginUserInfo userInfo) {
        // Shares its key with the initiate handler, so for orderId 42 both contend for the key
        // ending in xj42.
        String lockKey = "fc:fc_sales_bill:xj" + orderId;
        // Null until taken; if lock() throws, the finally block skips unlock.
        RedisReentrantLock lock = null;
        String orderNo = null;
        try {
            lock = FcRedisLockUtil.lock(lockKey, "当前销售账单正在操作中，请稍后重试...");
            FcSalesBill fcSalesBill = salesBillService.getById(orderId);
            Assert.notNull(fcSalesBill, "当前记录不存在！");
            orderNo = fcSalesBill.getSalesBillCode();
            // Only checking-accounts qualifies; a bill in wait-confirm or diff-feedback fails here
            // with this message.
            Assert.isTrue(FcCommonEnum.YesOrNoEnum.YES.getValue().equals(fcSalesBill.getIsCusReconciliation()) &&
                            FcSalesBillEnums.CusBillStatusEnum.CHECKING_ACCOUNTS.getValue().equals(fcSalesBill.getCusBillStatus()),
                    "“客户对账状态”为“对账中”且“需客户对账=是”时才可撤销对账！");
            FcSalesBill updateBill = new FcSalesBill();
            updateBill.setId(orderId);
            //状态改成未确认
            updateBill.setCusBillStatus(FcSalesBillEnums.CusBillStatusEnum.WAIT_CONFIRM.getValue());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateBill);
            //执行更新操作
            salesBillService.updateById(updateBill);
            // Unlike initiate, the log entry here does not depend on the DTO's save-log flag.
            InnerLog.addLog(orderId, "撤销对账", InnerLogTypeEnum.FC_SALES_BILL_XJ.getCode(), null, "撤销对账");
        } catch (Exception e) {
            log.error("撤销对账异常,单号:{},异常信息:{}", orderNo, AssertUtils.getExceptionMsg(e));
            // Reports under the bill code, or under the id when the bill was not found or has an
            // empty code.
            return ApiResponse.failed(StringUtils.isNotEmpty(orderNo) ? orderNo : "" + orderId, e.getMessage());
        } finally {
            if (lock != null) {
                FcRedisLockUtil.unlock(lock, lockKey, log, this.getClass().getName());
            }
        }
        // Reached only when no exception was caught.
        return ApiResponse.success();
    }
}
