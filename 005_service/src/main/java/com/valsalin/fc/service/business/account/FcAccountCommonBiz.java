/*
 * Looks up enabled, non-deleted account settings and returns a platform account code or a payment
 * pay type, falling back to a default when nothing matches. getOne throws when more than one row
 * matches, and the catch turns that into a "not unique" business error. When no row matches, the
 * private finders return null, and the public helpers replace that with their defaults.
 */
package com.valsalin.fc.service.business.account;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.valsalin.fc.dao.repository.account.FcPaymentAccountService;
import com.valsalin.fc.dao.repository.account.FcPlatformAccountService;
import com.valsalin.fc.model.entity.account.FcPaymentAccount;
import com.valsalin.fc.model.entity.account.FcPlatformAccount;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.account.EnableStatusEnum;
import com.valsalin.fc.service.util.AssertUtils;
import com.valsalin.framework.model.BaseDo;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class FcAccountCommonBiz {

    private static final Logger log = LoggerFactory.getLogger(FcAccountCommonBiz.class);

    @Resource
    private FcPlatformAccountService fcPlatformAccountService;
    @Resource
    private FcPaymentAccountService fcPaymentAccountService;


    /**
     * 根据币别和账户类型获取账户编码
     */
    private FcPlatformAccount getPlatformAccountByType(String type, String currency) {

        // The match needs type, currency, the not-deleted flag and the enabled status all
        // together. So a disabled or deleted record counts as no match and gives null.
        FcPlatformAccount platformAccount = null;
        try {
            LambdaQueryWrapper<FcPlatformAccount> queryWrapper = Wrappers.lambdaQuery();
            queryWrapper.eq(FcPlatformAccount::getType, type);
            queryWrapper.eq(FcPlatformAccount::getCurrency, currency);
            queryWrapper.eq(BaseDo::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue());
            queryWrapper.eq(FcPlatformAccount::getAccountStatus, EnableStatusEnum.ENABLE.getCode());

            platformAccount = fcPlatformAccountService.getOne(queryWrapper);
        } catch (Exception e) {
            log.error("根据币别和账户类型获取账户编码异常:{}", AssertUtils.getExceptionMsg(e));
            // Every exception from the query is reported with the "not unique" message, not only
            // the case of duplicate rows.
            AssertUtils.throwMsg("账户类型配置币别加账户类型不唯一，请检查！");
        }
        return platformAccount;
    }

    /**
     * 根据账户类型获取启用的支付账户
     */
    private FcPaymentAccount getPaymentAccountByType(String type) {

        FcPaymentAccount platformAccount = null;
        try {
            LambdaQueryWrapper<FcPaymentAccount> queryWrapper = Wrappers.lambdaQuery();
            queryWrapper.eq(FcPaymentAccount::getAccountType, type);
            queryWrapper.eq(BaseDo::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue());
            queryWrapper.eq(FcPaymentAccount::getEnableStatus, EnableStatusEnum.ENABLE.getCode());

            platformAccount = fcPaymentAccountService.getOne(queryWrapper);
        } catch (Exception e) {
            log.error("根据账户类型获取支付类型异常:{}", AssertUtils.getExceptionMsg(e));
            AssertUtils.throwMsg("账户类型对应的支付类型不唯一，请检查！");
        }
        return platformAccount;
    }

    /**
     * 获取支付账户对应的支付类型 如果不存在返回999
     */
    public String getPaymentAccountPayType(String type) {
        FcPaymentAccount paymentAccount = this.getPaymentAccountByType(type);
        // A type with no enabled payment account gives "999". Two enabled accounts of the same
        // type raise an error instead.
        return paymentAccount != null ? paymentAccount.getPayType() : "999";
    }


    /**
     * 获取平台账户code
     */
    String getPlatformAccountCode(String type, String currency) {
        // With no matching platform account, the type itself is returned as the code. So a type
        // "X" with no enabled record in that currency yields "X".
        FcPlatformAccount platformAccount = this.getPlatformAccountByType(type, currency);
        return platformAccount != null ? platformAccount.getCode() : type;
    }


}
