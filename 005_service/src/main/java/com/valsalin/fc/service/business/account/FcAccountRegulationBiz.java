/*
 * Maintains entry rules (入账规则) through the states not enabled, enabled and disabled, and matches
 * an enabled rule to a bill number and payment way. save validates through checkParam, then either
 * inserts a new rule as not enabled or updates an existing rule that is not enabled. delete,
 * enable and disable each load the selected rows, reject the whole batch if any live row is in the
 * wrong state, then apply one bulk update by id. matchRegulation reads through queryRegulation, so
 * only enabled rules can ever be matched. The four public methods run their database work in a try
 * block that logs any exception and returns it as a failed ApiResponse rather than throwing.
 */
package com.valsalin.fc.service.business.account;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.valsalin.fc.api.model.vo.account.FcAccountRegulationVO;
import com.valsalin.fc.dao.repository.account.FcAccountRegulationService;
import com.valsalin.fc.dao.repository.account.FcPaymentAccountService;
import com.valsalin.fc.model.dto.account.FcAccountCommonDTO;
import com.valsalin.fc.model.dto.account.FcAccountRegulationSaveDTO;
import com.valsalin.fc.model.entity.account.FcAccountRegulation;
import com.valsalin.fc.model.entity.account.FcPaymentAccount;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.account.EnableStatusEnum;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.BeanConvertUtil;

import jakarta.annotation.Resource;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * @Description 入账规则
 */
@Service
public class FcAccountRegulationBiz {

    private static final Logger log = LoggerFactory.getLogger(FcAccountRegulationBiz.class);

    @Resource
    private IdSequenceGenerator idSequenceGenerator;
    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    @Resource
    private AcquireBillNoUtil acquireBillNoUtil;

    @Resource
    private FcAccountRegulationService regulationService;
    @Resource
    private FcPaymentAccountService paymentAccountService;

    /**
     * Returns the id of the saved rule: a fresh id from the sequence generator on insert, or the
     * id passed in on update. A null id and -1 both mean insert, the same test checkParam uses to
     * decide whether the mandatory fields are required, so edits may leave those fields empty.
     */
    public ApiResponse<Long> save(FcAccountRegulationSaveDTO dto) {
        ApiResponse<Long> response=checkParam(dto);
        if(!response.isSuccess()){
            return response;
        }
        Long id = dto.getId();
        try {
            // id=-1 为新增
            if (Objects.isNull(id) || -1 == id) {
                String billNo=dto.getBillNo();
                // Bill numbers must be unique among rules: a count above zero rejects the insert,
                // and an empty bill number skips the check entirely.
                if (StringUtils.isNotEmpty(billNo) && regulationService.queryRegulationByBillNo(billNo)>0) {
                    return ApiResponse.failed("入账规则："+dto.getBillNo()+"已存在！");
                }
                FcAccountRegulation regulation=new FcAccountRegulation();
                BeanConvertUtil.copyProperties(dto,regulation);
                id = idSequenceGenerator.generateId(FcAccountRegulation.class);
                regulation.setId(id);
                // The DTO's status is overridden here, so a new rule must pass through enable
                // before matchRegulation can find it.
                regulation.setStatus(EnableStatusEnum.NOT_ENABLED.getCode());
                baseDaoInitialService.initialInsertBaseDaoSystemValue(regulation);
                regulationService.save(regulation);
            } else {
                FcAccountRegulation regulation=regulationService.getById(id);
                if(regulation==null){
                    return ApiResponse.failed("当前记录已不存在，请刷新页面！");
                }
                // Only the stored status decides whether a rule can be edited: an enabled rule is
                // locked, while not enabled and disabled rules can still be changed.
                if(EnableStatusEnum.ENABLE.getCode().equals(regulation.getStatus())){
                    return ApiResponse.failed("当前记录已启用，不允许修改！");
                }
                // The uniqueness check runs only when the bill number is non-empty and differs
                // from the stored one, so re-saving a rule with its own number does not collide
                // with itself.
                if (StringUtils.isNotEmpty(dto.getBillNo()) && !dto.getBillNo().equals(regulation.getBillNo())
                        && regulationService.queryRegulationByBillNo(dto.getBillNo())>0) {
                    return ApiResponse.failed("入账规则："+dto.getBillNo()+"已存在！");
                }
                // A new entity is filled from the DTO instead of the loaded row, so the update
                // carries the DTO's values plus whatever initialUpdateBaseDaoSystemValue sets, not
                // the row as read.
                FcAccountRegulation update=new FcAccountRegulation();
                BeanConvertUtil.copyProperties(dto,update);
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(update);
                regulationService.updateById(update);
            }
        } catch (Exception e) {
            log.error("入账规则保存异常:",e);
            return ApiResponse.failed("系统异常！"+e.getMessage());
        }
        return ApiResponse.success(id);
    }


    /**
     * Soft-deletes by setting isDelete to YES on all requested ids in one update. Example: ids 1
     * and 2, where 1 is live and not enabled and 2 is live and disabled, fail as a whole; rows
     * already deleted are ignored by the check and flagged again.
     */
    public ApiResponse<Void> delete(FcAccountCommonDTO dto) {
        if(dto==null || CollectionUtils.isEmpty(dto.getIds())){
            return ApiResponse.failed("入参不能为空！");
        }
        try {
            List<FcAccountRegulation> regulations=regulationService.listByIds(dto.getIds());
            // This fails only when none of the ids exist; if just some are missing, the rest go
            // ahead and the update matches no row for the missing ones.
            if(CollectionUtils.isEmpty(regulations)){
                return ApiResponse.failed("您选择的记录已不存在，请刷新页面！");
            }
            if(regulations.stream().anyMatch(item->!EnableStatusEnum.NOT_ENABLED.getCode().equals(item.getStatus()) && FcCommonEnum.YesOrNoEnum.NO.getValue().equals(item.getIsDelete()))){
                return ApiResponse.failed("您选择的记录中包含不是未启用的数据，请检查！");
            }
            FcAccountRegulation regulation=new FcAccountRegulation();
            regulation.setIsDelete(FcCommonEnum.YesOrNoEnum.YES.getValue());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(regulation);
            LambdaUpdateWrapper<FcAccountRegulation> updateWrapper=Wrappers.lambdaUpdate();
            updateWrapper.in(FcAccountRegulation::getId,dto.getIds());
            regulationService.update(regulation,updateWrapper);
        } catch (Exception e) {
            log.error("入账规则删除异常:",e);
            return ApiResponse.failed("系统异常！"+e.getMessage());
        }
        return ApiResponse.success();
    }

    /**
     * Moves every requested live id to enabled, whether it was not enabled or disabled; fails the
     * whole batch if any live row is already enabled.
     */
    public ApiResponse<Void> enable(FcAccountCommonDTO dto) {
        if(dto==null || CollectionUtils.isEmpty(dto.getIds())){
            return ApiResponse.failed("入参不能为空！");
        }
        try {
            List<FcAccountRegulation> regulations=regulationService.listByIds(dto.getIds());
            if(CollectionUtils.isEmpty(regulations)){
                return ApiResponse.failed("您选择的记录已不存在，请刷新页面！");
            }
            // Deleted rows are skipped in the check and also excluded from the id update below, so a
            // deleted rule is never set to enabled.
            if(regulations.stream().anyMatch(item->EnableStatusEnum.ENABLE.getCode().equals(item.getStatus()) && FcCommonEnum.YesOrNoEnum.NO.getValue().equals(item.getIsDelete()))){
                return ApiResponse.failed("您选择的记录中包含已启用的数据，无需重复启用！");
            }
            FcAccountRegulation regulation=new FcAccountRegulation();
            regulation.setStatus(EnableStatusEnum.ENABLE.getCode());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(regulation);
            LambdaUpdateWrapper<FcAccountRegulation> updateWrapper=Wrappers.lambdaUpdate();
            updateWrapper.in(FcAccountRegulation::getId,dto.getIds());
            updateWrapper.eq(FcAccountRegulation::getIsDelete,FcCommonEnum.YesOrNoEnum.NO.getValue());
            regulationService.update(regulation,updateWrapper);
        } catch (Exception e) {
            log.error("入账规则启用异常:",e);
            return ApiResponse.failed("系统异常！"+e.getMessage());
        }
        return ApiResponse.success();
    }

    /**
     * Only enabled rules can be disabled: a live row in any other state rejects the whole batch.
     * The update filters by id alone, so a deleted row among the ids is also given the disabled
     * status.
     */
    public ApiResponse<Void> disable(FcAccountCommonDTO dto) {
        if(dto==null || CollectionUtils.isEmpty(dto.getIds())){
            return ApiResponse.failed("入参不能为空！");
        }
        try {
            List<FcAccountRegulation> regulations=regulationService.listByIds(dto.getIds());
            if(CollectionUtils.isEmpty(regulations)){
                return ApiResponse.failed("您选择的记录已不存在，请刷新页面！");
            }
            if(regulations.stream().anyMatch(item->!EnableStatusEnum.ENABLE.getCode().equals(item.getStatus()) && FcCommonEnum.YesOrNoEnum.NO.getValue().equals(item.getIsDelete()))){
                return ApiResponse.failed("您选择的记录中包含不是已启用的数据，不能停用！");
            }
            FcAccountRegulation regulation=new FcAccountRegulation();
            regulation.setStatus(EnableStatusEnum.DISABLE.getCode());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(regulation);
            LambdaUpdateWrapper<FcAccountRegulation> updateWrapper=Wrappers.lambdaUpdate();
            updateWrapper.in(FcAccountRegulation::getId,dto.getIds());
            regulationService.update(regulation,updateWrapper);
        } catch (Exception e) {
            log.error("入账规则启用异常:",e);
            return ApiResponse.failed("系统异常！"+e.getMessage());
        }
        return ApiResponse.success();
    }


    /**
     * 根据入账规则编码和支付方式匹配入账规则
     * @param billNo   入账规则编码
     * @param payWay  支付方式
     * @return
     */
    FcAccountRegulationVO matchRegulation(String billNo,String payWay){
        if(StringUtils.isEmpty(billNo)){
            return null;
        }
        List<FcAccountRegulation> regulationList=queryRegulation(Lists.newArrayList(billNo));
        if(CollectionUtils.isNotEmpty(regulationList)){
            FcAccountRegulation regulation=regulationList.get(0);
            //如果收款方式为空，直接返回
            if(!StringUtils.isNotEmpty(payWay)){
                FcAccountRegulationVO regulationVO=new FcAccountRegulationVO();
                BeanConvertUtil.copyProperties(regulation,regulationVO);
                return regulationVO;
            }
            //如果收款方式不为空，先校验收款方式匹配的账号，账户适用类型有没有在入账规则中
            LambdaQueryWrapper<FcPaymentAccount> query= Wrappers.lambdaQuery();
            query.eq(FcPaymentAccount::getPayType,payWay);
            query.eq(FcPaymentAccount::getEnableStatus,EnableStatusEnum.ENABLE.getCode());
            // The account is chosen by pay type and enabled status alone; the rule plays no part
            // in picking it.
            FcPaymentAccount paymentAccount=paymentAccountService.getOne(query);
            if(paymentAccount!=null){
                //查询收款账户账户所在的账户类型
                List<String> list=Arrays.asList(regulation.getFcAccountTypeIds().split(","));
                if(list.contains(paymentAccount.getAccountType())){
                    FcAccountRegulationVO vo =new FcAccountRegulationVO();
                    BeanConvertUtil.copyProperties(regulation,vo);
                    // Only this path sets the account type from the matched payment account.
                    vo.setAccountType(paymentAccount.getAccountType());
                    return vo;
                }
            }
        }
        return null;
    }


    /**
     * Returns rules whose bill number is in the list and whose status is enabled; not enabled and
     * disabled rules are never returned.
     */
    List<FcAccountRegulation> queryRegulation(List<String> billNoList){
        LambdaQueryWrapper<FcAccountRegulation> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.in(FcAccountRegulation::getBillNo,billNoList);
        queryWrapper.eq(FcAccountRegulation::getStatus,EnableStatusEnum.ENABLE.getCode());
        return regulationService.list(queryWrapper);
    }


    /**
     * Mandatory fields are checked only for an insert (id null or -1), in a fixed order, so the
     * first empty field is the one reported. An update passes with only the null check.
     */
    private ApiResponse<Long> checkParam(FcAccountRegulationSaveDTO dto){
        if(dto==null){
            return ApiResponse.failed("入参不能为空！");
        }
        // The DTO is serialised to JSON only when debug logging is on, so the conversion is
        // skipped otherwise.
        if(log.isDebugEnabled()){
            log.debug("入账规则保存入参:{}", JSON.toJSONString(dto));
        }
        if(dto.getId()==null || -1== dto.getId()) {
            if (StringUtils.isEmpty(dto.getScene())) {
                return ApiResponse.failed("场景不能为空！");
            }
            if (StringUtils.isEmpty(dto.getFcAccountTypeIds())) {
                return ApiResponse.failed("适用账户类型不能为空！");
            }
            if (StringUtils.isEmpty(dto.getServiceNode())) {
                return ApiResponse.failed("业务节点不能为空！");
            }
            if (StringUtils.isEmpty(dto.getSourceBill())) {
                return ApiResponse.failed("来源单据不能为空！");
            }
            if (StringUtils.isEmpty(dto.getEntryCountType())) {
                return ApiResponse.failed("入账类型不能为空！");
            }
            if (StringUtils.isEmpty(dto.getPaymentsType())) {
                return ApiResponse.failed("收支类型不能为空！");
            }
        }
        return ApiResponse.success();
    }

}
