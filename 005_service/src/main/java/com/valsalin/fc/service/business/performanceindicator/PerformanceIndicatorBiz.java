/*
 * Creates, edits, shows, confirms, unconfirms, soft-deletes and pages performance indicators.
 * Saving checks the request, copies the DTO into an entity and fills in shop data from MdmAdapter.
 * New records also get a generated id and code. The total is summed from the detail lines, and
 * PerformanceIndicatorService persists the header, the details and the detail ids together. A row
 * counts as live while isDelete equals IsDeleteEnum.DISABLE's code, and deletion sets it to
 * ENABLE's code. Confirm and delete build new entities that carry only the id and the changed
 * fields, then hand them to the service in one batch.
 */
package com.valsalin.fc.service.business.performanceindicator;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.fc.api.model.vo.performanceindicator.PerformanceIndicatorVO;
import com.valsalin.fc.dao.repository.PerformanceIndicatorService;
import com.valsalin.fc.model.dto.performanceindicator.PerformanceIndicatorDTO;
import com.valsalin.fc.model.dto.performanceindicator.PerformanceIndicatorDetailDTO;
import com.valsalin.fc.model.dto.performanceindicator.PerformanceIndicatorQueryDTO;
import com.valsalin.fc.model.dto.performanceindicator.PerformanceIndicatorSaveDTO;
import com.valsalin.fc.model.entity.performanceindicator.FcPerformanceIndicator;
import com.valsalin.fc.model.entity.performanceindicator.FcPerformanceIndicatorDetail;
import com.valsalin.fc.model.enums.ConfirmStatusEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.IsDeleteEnum;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.DateUtil;
import com.valsalin.fc.service.util.ProcessingFieldsUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.DistributedSequenceGenerator;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.sequence.model.CycleType;
import com.valsalin.framework.sequence.model.SequenceInfo;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformShopVO;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PerformanceIndicatorBiz {

    @Autowired
    private PerformanceIndicatorService performanceIndicatorService;

    @Autowired
    private GateWayWebAuthService gateWayWebAuthService;

    @Autowired
    private DistributedSequenceGenerator distributedSequenceGenerator;

    @Autowired
    private IdSequenceGenerator idSequenceGenerator;

    @Autowired
    private PerformanceIndicatorDetailBiz performanceIndicatorDetailBiz;

    @Autowired
    private BaseDaoInitialService baseDaoInitialService;

    @Autowired
    private MdmAdapter mdmAdapter;

    /**
     * Field names handed to ProcessingFieldsUtil.convertParameter together with the query DTO
     * before every paged query; this one static list is shared by all calls.
     */
    private static final List<String> COLUMN_LIST = CollectionUtil.newLinkedList("code", "confirmUserName", "createUserName", "mdmSalesmanName", "mdmSalesmanCode");

    /**
     * 保存业绩指标
     *
     * @param dto
     */
    @LogAnnotation
    public ApiResponse<Long> save(PerformanceIndicatorSaveDTO dto) {
        // Type "2" is compared ignoring case, so a null or any other type skips the shop-id
        // requirement.
        if (StringUtils.equalsIgnoreCase("2", dto.getType()) && null == dto.getMdmPlatformShopId()) {
            throw new IllegalArgumentException("业绩类型为零售店铺业绩时,零售店铺不能为空");
        }
        //校验（月份+子部门）不重复
        FcPerformanceIndicator onePerformanceIndicator = this.performanceIndicatorService.getOne(new QueryWrapper<FcPerformanceIndicator>().lambda()
                .eq(FcPerformanceIndicator::getYearsMonth, dto.getYearsMonth())
                .eq(FcPerformanceIndicator::getMdmSubDeptId, dto.getMdmSubDeptId())
                .eq(FcPerformanceIndicator::getIsDelete, IsDeleteEnum.DISABLE.getCode())
                .ne(ObjectUtils.isNotEmpty(dto.getId()), FcPerformanceIndicator::getId, dto.getId()), false
        );
        // The query above looks for a live row with the same month and sub-department and excludes
        // the record's own id when editing, so re-saving a record does not clash with itself.
        // Passing false to getOne makes it return a row instead of throwing when several match.
        // Any match fails the assertion.
        Assert.isTrue(ObjectUtils.isEmpty(onePerformanceIndicator), "月份【{}】子部门【{}】已重复！", dto.getYearsMonth(), dto.getMdmSubDeptName());
        //校验业绩指标
        if (CollectionUtils.isNotEmpty(dto.getPerformanceIndicatorDetailList())) {
            // Details are validated only when the request carries some, and validation runs before
            // anything is built or persisted.
            performanceIndicatorDetailBiz.verifyPerformanceIndicatorDetails(dto);
        }
        //保存业绩指标
        FcPerformanceIndicator performanceIndicator = new FcPerformanceIndicator();
        // Shop id, code and name copied here are overwritten just below from the MDM lookup
        // whenever a shop id is given.
        BeanConvertUtil.copyProperties(dto, performanceIndicator);
        //修改渠道信息
        if (null != dto.getMdmPlatformShopId()) {
            MdmPlatformShopVO platformShopVO = mdmAdapter.selectMdmPlatformShopVO(dto.getMdmPlatformShopId());
            // A shop id that MDM cannot resolve aborts the save before any id or code is
            // generated.
            Assert.isTrue(null != platformShopVO, "平台店铺不存在");
            performanceIndicator.setMdmPlatformShopId(platformShopVO.getId());
            performanceIndicator.setMdmPlatformShopCode(platformShopVO.getShopCode());
            performanceIndicator.setMdmPlatformShopName(platformShopVO.getShopName());
        }
        // An empty id means create: a new id and KPI code are generated and insert audit values
        // are set. Otherwise the DTO's id is kept and only update audit values are set.
        if (ObjectUtils.isEmpty(dto.getId())) {
            performanceIndicator.setId(this.idSequenceGenerator.generateId(FcPerformanceIndicator.class));
            performanceIndicator.setCode(getPerformanceIndicatorCode());
            baseDaoInitialService.initialInsertBaseDaoSystemValue(performanceIndicator);
            InnerLog.addLog(performanceIndicator.getId(), "业绩指标-新增", InnerLogTypeEnum.FC_PERFORMANCE_INDICATOR.getCode(), "", "新增");
        } else {
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(performanceIndicator);
            InnerLog.addLog(performanceIndicator.getId(), "业绩指标-编辑", InnerLogTypeEnum.FC_PERFORMANCE_INDICATOR.getCode(), "", "编辑");
        }
        //保存业绩指标明细
        if (CollectionUtils.isNotEmpty(dto.getPerformanceIndicatorDetailList())) {
            // The total is the sum of the detail targets, for example 100 + 250.50 gives 350.50.
            // With no details, the total keeps whatever value was copied from the DTO.
            performanceIndicator.setTotalPerformanceTargetsMoney(dto.getPerformanceIndicatorDetailList().stream().map(PerformanceIndicatorDetailDTO::getPerformanceTargetsMoney).reduce(BigDecimal.ZERO, BigDecimal::add));
        }
        // This must run after the id is assigned, because the details are assembled with the
        // header id; on a create that id only exists from the branch above.
        List<FcPerformanceIndicatorDetail> performanceIndicatorDetails = performanceIndicatorDetailBiz.assemblePerformanceIndicatorDetails(performanceIndicator.getId(), dto.getPerformanceIndicatorDetailList());
        // The DTO id is passed as given, so it is empty on a create. The returned detail ids go to
        // the service together with the new details.
        List<Long> performanceIndicatorDetailIds = performanceIndicatorDetailBiz.deleteRepeatData(performanceIndicatorDetails, dto.getId());
        // Header, details and detail ids are persisted in a single service call rather than in
        // separate saves here.
        performanceIndicatorService.save(performanceIndicator, performanceIndicatorDetails, performanceIndicatorDetailIds);
        return ApiResponse.success(performanceIndicator.getId());
    }

    /**
     * 获取业绩指标编号
     *
     * @return
     */
    private String getPerformanceIndicatorCode() {
        SequenceInfo sequenceInfo = new SequenceInfo();
        // The code is "KPI", then the current date as yyMMdd, then the serial number zero-padded
        // to seven digits; for example, serial 42 is rendered as 0000042.
        sequenceInfo.setSequenceRegex("KPI[[${#dates.format(new java.util.Date(),'yyMMdd')}]][[${#numbers.formatInteger(sn,7)}]]");
        sequenceInfo.setName("fc_performance_indicator");
        sequenceInfo.setIncrementNumber(1L);
        // Serials start at 1, step by 1 and are capped at 9999999, the largest value that fits the
        // seven-digit pad. CycleType.YEAR is passed as the cycle type.
        sequenceInfo.setMaxNo(9999999L);
        sequenceInfo.setStartNumber(1L);
        sequenceInfo.setCycleType(CycleType.YEAR.toString());
        return distributedSequenceGenerator.buildSequence(sequenceInfo, null, false);
    }

    /**
     * 查看业绩指标详情
     *
     * @param dto
     */
    public PerformanceIndicatorVO queryPerformanceIndicatorDetail(PerformanceIndicatorSaveDTO dto) {
        // A missing id, a missing row and a soft-deleted row all produce an empty VO rather than
        // an error, so callers cannot tell these cases apart.
        FcPerformanceIndicator fcPerformanceIndicator = this.performanceIndicatorService.getById(dto.getId());
        if (ObjectUtils.isEmpty(fcPerformanceIndicator)) {
            return new PerformanceIndicatorVO();
        }
        if (fcPerformanceIndicator.getIsDelete().equals(IsDeleteEnum.ENABLE.getCode())) {
            return new PerformanceIndicatorVO();
        }
        PerformanceIndicatorVO performanceIndicatorVO = new PerformanceIndicatorVO();
        BeanUtils.copyProperties(fcPerformanceIndicator, performanceIndicatorVO);
        // The copied total is replaced by BigDecimalUtils.getValue of itself before returning.
        performanceIndicatorVO.setTotalPerformanceTargetsMoney(BigDecimalUtils.getValue(performanceIndicatorVO.getTotalPerformanceTargetsMoney()));
        return performanceIndicatorVO;
    }

    /**
     * 业绩指标确认
     *
     * @param apiRequest
     */
    @LogAnnotation
    public void confirmPerformanceIndicator(ApiRequest<PerformanceIndicatorSaveDTO> apiRequest) {
        PerformanceIndicatorSaveDTO jsonData = apiRequest.getJsonData();
        // The operate type decides the transition: "confirmed" and "unconfirmed" are the only
        // values acted on.
        Assert.isTrue(ObjectUtils.isNotEmpty(apiRequest.getOperateType()), "业务类型不能为空！");
        Assert.notEmpty(jsonData.getIds(), "业绩指标id不能为空！");
        List<FcPerformanceIndicator> fcPerformanceIndicators = performanceIndicatorService.listByIds(jsonData.getIds());
        // Every requested id must load a row. Duplicate ids also fail this check: ids [5, 5] load
        // one row, and 1 ≠ 2.
        Assert.isTrue(fcPerformanceIndicators.size() == jsonData.getIds().size(), "业绩指标不存在！");
        LoginUserInfo currentLoginUserInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        List<FcPerformanceIndicator> fcPerformanceIndicatorList = new LinkedList<>();
        for (FcPerformanceIndicator fcPerformanceIndicator : fcPerformanceIndicators) {
            // All checks run inside the loop before updateBatch, so one failing row aborts the
            // whole batch without writing anything.
            Assert.isTrue(fcPerformanceIndicator.getIsDelete().equals(IsDeleteEnum.DISABLE.getCode()), "业绩指标不存在！");
            FcPerformanceIndicator finalFcPerformanceIndicator = new FcPerformanceIndicator();
            finalFcPerformanceIndicator.setId(fcPerformanceIndicator.getId());
            // The confirm time is stamped for both transitions, including unconfirming.
            finalFcPerformanceIndicator.setConfirmTime(DateUtil.now());
            if (com.baomidou.mybatisplus.core.toolkit.StringUtils.equals(apiRequest.getOperateType(), "unconfirmed")) {
                // Unconfirming requires the row to be CONFIRMED. The confirming user's id and name
                // are not cleared on this path.
                Assert.isTrue(com.baomidou.mybatisplus.core.toolkit.StringUtils.equals(fcPerformanceIndicator.getConfirmStatus(), ConfirmStatusEnum.CONFIRMED.getCode()), "选中的数据包含“未确认”的数据，请重新选择！");
                finalFcPerformanceIndicator.setConfirmStatus(ConfirmStatusEnum.UNCONFIRMED.getCode());
                InnerLog.addLog(fcPerformanceIndicator.getId(), "业绩指标-取消确认", InnerLogTypeEnum.FC_PERFORMANCE_INDICATOR.getCode(), "", "取消确认");
            }
            if (com.baomidou.mybatisplus.core.toolkit.StringUtils.equals(apiRequest.getOperateType(), "confirmed")) {
                // Confirming requires UNCONFIRMED and records the current login user as the
                // confirmer.
                Assert.isTrue(com.baomidou.mybatisplus.core.toolkit.StringUtils.equals(fcPerformanceIndicator.getConfirmStatus(), ConfirmStatusEnum.UNCONFIRMED.getCode()), "选中的数据包含“已确认”的数据，请重新选择！");
                finalFcPerformanceIndicator.setConfirmStatus(ConfirmStatusEnum.CONFIRMED.getCode());
                finalFcPerformanceIndicator.setConfirmUserId(currentLoginUserInfo.getId());
                finalFcPerformanceIndicator.setConfirmUserName(currentLoginUserInfo.getName());
                InnerLog.addLog(fcPerformanceIndicator.getId(), "业绩指标-确认", InnerLogTypeEnum.FC_PERFORMANCE_INDICATOR.getCode(), "", "确认");
            }
            // With any other operate type, the entity carries only its id, confirm time and audit
            // values, and no log is written.
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(finalFcPerformanceIndicator);
            fcPerformanceIndicatorList.add(finalFcPerformanceIndicator);
        }
        // The operate type and the original id list are passed along with the entities for the
        // service to apply.
        performanceIndicatorService.updateBatch(fcPerformanceIndicatorList, apiRequest.getOperateType(), jsonData.getIds());
    }

    /**
     * 删除业绩指标
     *
     * @param dto
     */
    public void deletePerformanceIndicator(PerformanceIndicatorSaveDTO dto) {
        Assert.notEmpty(dto.getIds(), "业绩指标id不能为空！");
        List<FcPerformanceIndicator> fcPerformanceIndicators = performanceIndicatorService.listByIds(dto.getIds());
        // Same rule as in confirmation: every id must resolve to a row, so duplicate or unknown
        // ids fail here.
        Assert.isTrue(fcPerformanceIndicators.size() == dto.getIds().size(), "业绩指标不存在！");
        // The ids are taken from the loaded rows, so they follow listByIds' order rather than the
        // request's order.
        List<Long> performanceIndicatorIds = fcPerformanceIndicators.stream().map(FcPerformanceIndicator::getId).collect(Collectors.toList());
        List<FcPerformanceIndicator> fcPerformanceIndicatorList = new LinkedList<>();
        LoginUserInfo currentLoginUserInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        for (FcPerformanceIndicator fcPerformanceIndicator : fcPerformanceIndicators) {
            Assert.isTrue(fcPerformanceIndicator.getIsDelete().equals(IsDeleteEnum.DISABLE.getCode()), "业绩指标不存在！");
            // Only unconfirmed indicators may be deleted, so a confirmed indicator must be
            // unconfirmed first.
            Assert.isTrue(com.baomidou.mybatisplus.core.toolkit.StringUtils.equals(fcPerformanceIndicator.getConfirmStatus(), ConfirmStatusEnum.UNCONFIRMED.getCode()), "确认状态为“未确认”时，才能此操作！");
            FcPerformanceIndicator finalFcPerformanceIndicator = new FcPerformanceIndicator();
            finalFcPerformanceIndicator.setId(fcPerformanceIndicator.getId());
            // Deletion is soft: the row is kept and isDelete is set to ENABLE's code. The view and
            // uniqueness checks then treat the row as gone.
            finalFcPerformanceIndicator.setIsDelete(IsDeleteEnum.ENABLE.getCode());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(finalFcPerformanceIndicator);
            fcPerformanceIndicatorList.add(finalFcPerformanceIndicator);
        }
        // The current login user is passed so the service has the operator for the deletion.
        performanceIndicatorService.delete(fcPerformanceIndicatorList, performanceIndicatorIds, currentLoginUserInfo);
    }

    public Page<PerformanceIndicatorDTO> queryPage(PerformanceIndicatorQueryDTO dto) {
        // The page is built from the DTO's page number and size. It is typed on the entity, while
        // the service returns DTO rows.
        Page<FcPerformanceIndicator> page = new Page(dto.getPageNum(), dto.getPageSize());
        // The DTO is run through convertParameter with COLUMN_LIST before the same DTO is used as
        // the query criteria.
        ProcessingFieldsUtil.convertParameter(dto, COLUMN_LIST);
        return performanceIndicatorService.queryPage(page, dto);
    }


}
