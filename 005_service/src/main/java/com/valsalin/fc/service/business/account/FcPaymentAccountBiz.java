/*
 * Manages payment account configuration records: batch switching of enable status, batch deletion,
 * lookup of the one enabled account for a pay type, and a filtered listing that also carries
 * platform accounts and exchange rates. Every method reads its input from the JSON data of an
 * ApiRequest and works through the payment account, platform account and exchange rate
 * repositories. Status changes also stamp update system values and write an inner log entry for
 * each record. Validation failures surface as IllegalArgumentException, from Spring's Assert or a
 * direct throw, before any database write is made.
 */
package com.valsalin.fc.service.business.account;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valsalin.fc.dao.repository.account.FcIntegrateExchangeRateService;
import com.valsalin.fc.dao.repository.account.FcPaymentAccountService;
import com.valsalin.fc.dao.repository.account.FcPlatformAccountService;
import com.valsalin.fc.model.dto.account.FcPaymentAccountDTO;
import com.valsalin.fc.model.dto.account.FcPaymentAccountEnableStatusDTO;
import com.valsalin.fc.model.dto.account.FcPaymentAccountQueryDTO;
import com.valsalin.fc.model.dto.account.FcPlatformRateDTO;
import com.valsalin.fc.model.dto.account.oa.IdsDTO;
import com.valsalin.fc.model.entity.account.FcIntegrateExchangeRate;
import com.valsalin.fc.model.entity.account.FcPaymentAccount;
import com.valsalin.fc.model.entity.account.FcPlatformAccount;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.account.EnableStatusEnum;
import com.valsalin.fc.model.enums.account.PayTypeEnum;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class FcPaymentAccountBiz {

    private static final Logger log = LoggerFactory.getLogger(FcPaymentAccountBiz.class);

    @Autowired
    private FcPaymentAccountService fcPaymentAccountService;
    @Autowired
    private FcIntegrateExchangeRateService fcIntegrateExchangeRateService;
    @Autowired
    private FcPlatformAccountService fcPlatformAccountService;
    @Autowired
    private BaseDaoInitialService baseDaoInitialService;

    /**
     * Sets every listed account to the status given in the operate type, which must not be blank.
     * If the operate type equals the enable code, the batch is rejected when any selected account
     * is already enabled. If it equals the not-enabled code, the batch is rejected when any
     * selected account is already not enabled. Any other value skips this duplicate check and is
     * written as is. Ids that match no record are left out by listByIds and so are never updated.
     */
    public void batchUpdateEnableStatus(ApiRequest<FcPaymentAccountEnableStatusDTO> apiRequest) {
        FcPaymentAccountEnableStatusDTO dto = apiRequest.getJsonData();
        // 判断启用状态是否为空
        Assert.isTrue(StrUtil.isNotBlank(apiRequest.getOperateType()), "启用状态状态不能为空");
        List<FcPaymentAccount> fcPaymentAccounts = fcPaymentAccountService.listByIds(dto.getIds());
        if (EnableStatusEnum.ENABLE.getCode().equals(apiRequest.getOperateType())) {
            List<FcPaymentAccount> yesFcPaymentAccountList = fcPaymentAccounts.stream().filter(item -> EnableStatusEnum.ENABLE.getCode().equals(item.getEnableStatus())).collect(Collectors.toList());
            Assert.isTrue(CollUtil.isEmpty(yesFcPaymentAccountList), "存在已开启 支付账户配置, 不可重复开启");
        } else if (EnableStatusEnum.NOT_ENABLED.getCode().equals(apiRequest.getOperateType())){
            List<FcPaymentAccount> yesFcPaymentAccountList = fcPaymentAccounts.stream().filter(item -> EnableStatusEnum.NOT_ENABLED.getCode().equals(item.getEnableStatus())).collect(Collectors.toList());
            Assert.isTrue(CollUtil.isEmpty(yesFcPaymentAccountList), "存在未开启 支付账户配置, 不可操作");
        }
        // Each record gets its new status, update system values and a log entry labelled 开启 for
        // the enable code and 关闭 for anything else. All records are then written in one batch
        // update.
        fcPaymentAccounts.forEach(item -> {
            item.setEnableStatus(apiRequest.getOperateType());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(item);
            InnerLog.addLog(item.getId(), "支付账户配置", InnerLogTypeEnum.FC_PAYMENT_ACCOUNT.getCode(), null,
                    EnableStatusEnum.ENABLE.getCode().equals(apiRequest.getOperateType()) ? "开启" : "关闭");
        });
        fcPaymentAccountService.updateBatchById(fcPaymentAccounts);
    }

    /**
     * Deletes the requested accounts only when none of the loaded ones is enabled. A null request
     * body or an empty id list is rejected first.
     */
    public void batchDelete(ApiRequest<IdsDTO> apiRequest) {
        Assert.notNull(apiRequest.getJsonData(), "支付账户配置不存在");
        Assert.isTrue(CollUtil.isNotEmpty(apiRequest.getJsonData().getIds()), "支付账户配置不存在");
        List<FcPaymentAccount> fcPaymentAccounts = fcPaymentAccountService.list(new QueryWrapper<FcPaymentAccount>().lambda()
                .in(FcPaymentAccount::getId, apiRequest.getJsonData().getIds()));
        // Any loaded account whose status is not exactly the not-enabled code blocks the delete,
        // and that includes a null status. The pay type of each blocking account is collected for
        // the error message.
        List<String> payTypeList = fcPaymentAccounts.stream()
                        .filter(item -> !EnableStatusEnum.NOT_ENABLED.getCode().equals(item.getEnableStatus()))
                        .map(FcPaymentAccount::getPayType)
                        .collect(Collectors.toList());
        if (CollUtil.isNotEmpty(payTypeList)) {
            List<String> name = CollUtil.newArrayList();
            payTypeList.forEach(item -> name.add(PayTypeEnum.getDescribeByCode(item)));
            // For example, two enabled accounts give a message of the form [describeA,
            // describeB]未开启才可删除, built from the pay type descriptions.
            throw new IllegalArgumentException(name.toString() + "未开启才可删除");
        }
        // Removal uses the requested ids, not the loaded records, so ids that have no matching row
        // are passed through as well.
        fcPaymentAccountService.removeByIds(apiRequest.getJsonData().getIds());
    }

    /**
     * Returns the non-deleted, enabled account for the pay type in the request data, copied into a
     * DTO, or null when no such account exists.
     */
    public FcPaymentAccountDTO selectByType(ApiRequest<String> apiRequest) {
        FcPaymentAccount fcPaymentAccount = fcPaymentAccountService.getOne(new QueryWrapper<FcPaymentAccount>().lambda()
                .eq(FcPaymentAccount::getPayType, apiRequest.getJsonData())
                .eq(FcPaymentAccount::getIsDelete, Boolean.FALSE)
                .eq(FcPaymentAccount::getEnableStatus, EnableStatusEnum.ENABLE.getCode()));
        if (fcPaymentAccount == null) {
            return null;
        }
        FcPaymentAccountDTO fcPaymentAccountDTO = new FcPaymentAccountDTO();
        BeanConvertUtil.copyProperties(fcPaymentAccount , fcPaymentAccountDTO);
        return fcPaymentAccountDTO;
    }

    /**
     * Lists non-deleted accounts, dropping the enable status filter when it is blank. Each account
     * then gets the platform accounts whose type equals its account type.
     */
    public List<FcPaymentAccountDTO> selectList(ApiRequest<FcPaymentAccountQueryDTO> apiRequest) {
        FcPaymentAccountQueryDTO fcPaymentAccountQueryDTO = apiRequest.getJsonData();
        // The pay type list filters pay type and the account type list filters account type; an
        // empty list drops its filter.
        List<FcPaymentAccount> fcPaymentAccounts = fcPaymentAccountService.list(new QueryWrapper<FcPaymentAccount>().lambda()
                .in(CollUtil.isNotEmpty(fcPaymentAccountQueryDTO.getPayTypeList()), FcPaymentAccount::getPayType, fcPaymentAccountQueryDTO.getPayTypeList())
                .in(CollUtil.isNotEmpty(fcPaymentAccountQueryDTO.getAccountTypeList()), FcPaymentAccount::getAccountType, fcPaymentAccountQueryDTO.getAccountTypeList())
                .eq(StrUtil.isNotBlank(fcPaymentAccountQueryDTO.getEnableStatus()), FcPaymentAccount::getEnableStatus, fcPaymentAccountQueryDTO.getEnableStatus())
                .eq(FcPaymentAccount::getIsDelete, Boolean.FALSE));
        List<FcPaymentAccountDTO> fcPaymentAccountDTOS = BeanConvertUtil.convertList(fcPaymentAccounts, FcPaymentAccountDTO.class);
        // One platform account query runs for each listed payment account, and one exchange rate
        // query runs for each platform account, so the number of queries grows with both lists.
        for (FcPaymentAccountDTO accountDTO : fcPaymentAccountDTOS) {
            List<FcPlatformAccount> fcPlatformAccountList = fcPlatformAccountService.list(new QueryWrapper<FcPlatformAccount>().lambda()
                    .eq(FcPlatformAccount::getType, accountDTO.getAccountType()));
            List<FcPlatformRateDTO> fcPlatformRateList = CollUtil.newArrayList();
            for (FcPlatformAccount fcPlatformAccount : fcPlatformAccountList) {
                FcPlatformRateDTO fcPlatformRateDTO = new FcPlatformRateDTO();
                BeanConvertUtil.copyProperties(fcPlatformAccount , fcPlatformRateDTO);
                // 获取汇率
                FcIntegrateExchangeRate fcIntegrateExchangeRate = fcIntegrateExchangeRateService.getOne(new QueryWrapper<FcIntegrateExchangeRate>().lambda()
                        .eq(FcIntegrateExchangeRate::getCurrency, fcPlatformAccount.getCurrency())
                        .eq(FcIntegrateExchangeRate::getIsDelete, Boolean.FALSE));
                // When there is no non-deleted rate for the currency, the exchange rate keeps
                // whatever value the property copy left in it.
                if (fcIntegrateExchangeRate != null) {
                    fcPlatformRateDTO.setExchangeRate(fcIntegrateExchangeRate.getExchangeRate());
                }
                fcPlatformRateList.add(fcPlatformRateDTO);
            }
            // An account type that has no platform accounts gets an empty list, never null.
            accountDTO.setFcPlatformRateList(fcPlatformRateList);
        }
        return fcPaymentAccountDTOS;
    }
}
