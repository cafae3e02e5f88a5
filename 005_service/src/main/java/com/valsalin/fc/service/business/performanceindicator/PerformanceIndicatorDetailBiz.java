/*
 * Checks, builds, lists, imports and soft-deletes the detail rows of a performance indicator; each
 * row pairs a salesman, a brand and a target amount. verifyPerformanceIndicatorDetails fails fast
 * by throwing from hutool Assert. verify and importPerformanceIndicatorDetail instead collect
 * per-row result/reason maps and return the rows that passed. Salesman and brand links are fetched
 * from the MDM adapter in one batch per call and then matched in memory row by row.
 * assemblePerformanceIndicatorDetails turns DTOs into entities whose ids deleteRepeatData compares
 * with the stored live rows, where IsDeleteEnum.DISABLE marks a row as not deleted.
 */
package com.valsalin.fc.service.business.performanceindicator;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.valsalin.fc.api.model.vo.performanceindicator.PerformanceIndicatorDetailVO;
import com.valsalin.fc.dao.repository.PerformanceIndicatorDetailService;
import com.valsalin.fc.dao.repository.PerformanceIndicatorService;
import com.valsalin.fc.model.dto.performanceindicator.PerformanceIndicatorDetailDTO;
import com.valsalin.fc.model.dto.performanceindicator.PerformanceIndicatorDetailQueryDTO;
import com.valsalin.fc.model.dto.performanceindicator.PerformanceIndicatorSaveDTO;
import com.valsalin.fc.model.entity.performanceindicator.FcPerformanceIndicator;
import com.valsalin.fc.model.entity.performanceindicator.FcPerformanceIndicatorDetail;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.IsDeleteEnum;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanBrandSelectVO;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanBrandVO;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanSelectVO;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanVO;
import com.valsalin.ps.model.dto.enums.StatusEnums;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Holds no mutable state besides its injected collaborators, so each public method works on its
 * arguments and fresh lookups only.
 */
@Service
public class PerformanceIndicatorDetailBiz {

    @Autowired
    private IdSequenceGenerator idSequenceGenerator;

    @Autowired
    private BaseDaoInitialService baseDaoInitialService;

    @Autowired
    private MdmAdapter mdmAdapter;

    @Autowired
    private PerformanceIndicatorDetailService performanceIndicatorDetailService;

    @Autowired
    private PerformanceIndicatorService performanceIndicatorService;

    @Autowired
    private GateWayWebAuthService gateWayWebAuthService;

    /**
     * Accepts 1 to 10 integer digits with a first digit of 1-9, plus an optional fraction of one
     * or two digits: "1234.5" and "9999999999.99" pass, while "0.5", "-3", "01" and "12.345" fail.
     * It is matched against BigDecimal.toString(), so scale matters: 100.000 fails although its
     * value is whole.
     */
    private static final String PERFORMANCE_TARGETS_MONEY_PATTERN = "^[1-9](\\d{0,9})((\\.\\d{1,2})?)$";

    /**
     * 组装业绩指标明细
     *
     * @param fcPerformanceIndicatorId
     * @param performanceIndicatorDetailList
     * @return
     */
    public List<FcPerformanceIndicatorDetail> assemblePerformanceIndicatorDetails(Long fcPerformanceIndicatorId, List<PerformanceIndicatorDetailDTO> performanceIndicatorDetailList) {
        // One entity is produced per DTO, in input order, and none are dropped.
        List<FcPerformanceIndicatorDetail> performanceIndicatorDetails = new LinkedList<>();
        for (PerformanceIndicatorDetailDTO performanceIndicatorDetailDTO : performanceIndicatorDetailList) {
            FcPerformanceIndicatorDetail performanceIndicatorDetail = new FcPerformanceIndicatorDetail();
            BeanUtils.copyProperties(performanceIndicatorDetailDTO, performanceIndicatorDetail);
            // A row with an id keeps the id and parent id copied from the DTO and only gets update
            // audit values. A row without one gets a generated id, is bound to
            // fcPerformanceIndicatorId and gets insert audit values.
            if (ObjectUtils.isEmpty(performanceIndicatorDetailDTO.getId())) {
                performanceIndicatorDetail.setId(idSequenceGenerator.generateId(FcPerformanceIndicatorDetail.class));
                performanceIndicatorDetail.setFcPerformanceIndicatorId(fcPerformanceIndicatorId);
                baseDaoInitialService.initialInsertBaseDaoSystemValue(performanceIndicatorDetail);
            } else {
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(performanceIndicatorDetail);
            }
            performanceIndicatorDetails.add(performanceIndicatorDetail);
        }
        return performanceIndicatorDetails;
    }

    /**
     * 业绩指标明细数据校验
     *
     * @param performanceIndicatorSaveDTO
     */
    public void verifyPerformanceIndicatorDetails(PerformanceIndicatorSaveDTO performanceIndicatorSaveDTO) {
        // Every check throws from hutool Assert with {} placeholders filled from the row, so the
        // first failing row aborts the whole save.
        List<PerformanceIndicatorDetailDTO> performanceIndicatorDetailList = performanceIndicatorSaveDTO.getPerformanceIndicatorDetailList();
        // 查询业务员id集合
        Set<Long> salesmanIds = performanceIndicatorDetailList.stream().map(PerformanceIndicatorDetailDTO::getMdmSalesmanId)
                .collect(Collectors.toSet());
        // 查询业务员关联的品牌
        List<SalesmanBrandVO> salesmanBrandVOS = mdmAdapter.querySalesmanBrands(salesmanIds);
        // 查询业务员
        List<SalesmanVO> salesmanVOS = mdmAdapter.querySalesmanBatch(salesmanIds);
        // Each row is checked in this order: amount format, salesman in the sub-department,
        // salesman-brand link and its status, then uniqueness against the later rows.
        for (int i = 0; i < performanceIndicatorDetailList.size(); i++) {
            PerformanceIndicatorDetailDTO performanceIndicatorDetail = performanceIndicatorDetailList.get(i);

            // getPerformanceTargetsMoney is dereferenced here, so the amount must be present
            // before verification.
            Pattern pattern = Pattern.compile(PERFORMANCE_TARGETS_MONEY_PATTERN);
            boolean matches = pattern.matcher(performanceIndicatorDetail.getPerformanceTargetsMoney().toString()).matches();
            Assert.isTrue(matches, "业绩目标请输入正数！");
            // A salesman counts only if he is the row's salesman, his department equals the
            // sub-department being saved and his post equals "0". Otherwise the whole save is rejected.
            List<SalesmanVO> salesmanVOList = salesmanVOS.stream().filter(salesmanVO -> performanceIndicatorDetail.getMdmSalesmanId().equals(salesmanVO.getId())
                    && salesmanVO.getMdmCauseDeptId().equals(performanceIndicatorSaveDTO.getMdmSubDeptId())
                    && salesmanVO.getPost().equals("0")).collect(Collectors.toList());
            Assert.notEmpty(salesmanVOList, "子部门【{}】的业务员【{}】不存在！", performanceIndicatorSaveDTO.getMdmSubDeptName(), performanceIndicatorDetail.getMdmSalesmanName());
            // Despite its name, isNull becomes true when a link for this salesman and brand is
            // found. Every such link must have status "2", and if none exists the row fails at the
            // assert below.
            boolean isNull = false;
            for (SalesmanBrandVO salesmanBrandVO : salesmanBrandVOS) {
                if (salesmanBrandVO.getPsBrandId().equals(performanceIndicatorDetail.getPsBrandId()) && salesmanBrandVO.getMdmSalesmanId().equals(performanceIndicatorDetail.getMdmSalesmanId())) {
                    isNull = true;
                    Assert.isTrue(StringUtils.equals(salesmanBrandVO.getStatus(), "2"), "业务员【{}】、品牌【{}】已停用！",
                            performanceIndicatorDetail.getMdmSalesmanName(), performanceIndicatorDetail.getPsBrandName());
                }
            }
            Assert.isTrue(isNull, "业务员【{}】、品牌【{}】不存在！",
                    performanceIndicatorDetail.getMdmSalesmanName(), performanceIndicatorDetail.getPsBrandName());
            // Each row is compared only with the rows after it, so each pair is checked once. Rows
            // 0 and 2 sharing a salesman and brand fail when i is 0, and the message names row 0's
            // values.
            for (int j = i + 1; j < performanceIndicatorDetailList.size(); j++) {
                PerformanceIndicatorDetailDTO performanceIndicatorDetailDTO = performanceIndicatorDetailList.get(j);
                Assert.isTrue(!(performanceIndicatorDetail.getMdmSalesmanId().equals(performanceIndicatorDetailDTO.getMdmSalesmanId()) &&
                        performanceIndicatorDetail.getPsBrandId().equals(performanceIndicatorDetailDTO.getPsBrandId())), "业务员【{}】、品牌【{}】已重复！",
                        performanceIndicatorDetail.getMdmSalesmanName(), performanceIndicatorDetail.getPsBrandName());
            }
        }
    }

    /**
     * 查询业绩指标明细
     *
     * @param dto
     */
    public List<PerformanceIndicatorDetailVO> queryByPerformanceIndicatorId(PerformanceIndicatorDetailQueryDTO dto) {
        // The indicator id is required before the service query is run.
        Assert.notNull(dto.getFcPerformanceIndicatorId(), "业绩指标id不能为空！");
        List<FcPerformanceIndicatorDetail> performanceIndicatorDetail = performanceIndicatorDetailService.performanceIndicatorDetail(dto);
        List<PerformanceIndicatorDetailVO> performanceIndicatorDetailVOS = BeanConvertUtil.convertList(performanceIndicatorDetail, PerformanceIndicatorDetailVO.class);
        // An empty result is returned as is; otherwise each amount is rewritten in place through
        // BigDecimalUtils.getValue.
        if (CollectionUtils.isNotEmpty(performanceIndicatorDetailVOS)) {
            for (PerformanceIndicatorDetailVO performanceIndicatorDetailVO : performanceIndicatorDetailVOS) {
                performanceIndicatorDetailVO.setPerformanceTargetsMoney(BigDecimalUtils.getValue(performanceIndicatorDetailVO.getPerformanceTargetsMoney()));
            }
        }
        return performanceIndicatorDetailVOS;
    }

    /**
     * 校验业务员与品牌的负责关系，返回通过的明细和失败信息
     *
     * @param performanceIndicatorDetailQueryDTOList
     * @return
     */
    public PerformanceIndicatorDetailVO verify(List<PerformanceIndicatorDetailQueryDTO> performanceIndicatorDetailQueryDTOList) {

        // One VO serves only as a container for the error list and the list of passing rows.
        PerformanceIndicatorDetailVO performanceIndicatorDetailVO = new PerformanceIndicatorDetailVO();

        // 查询业务员id集合
        Set<Long> salesmanIds = performanceIndicatorDetailQueryDTOList.stream().map(PerformanceIndicatorDetailQueryDTO::getMdmSalesmanId)
                .collect(Collectors.toSet());
        // 查询业务员关联的品牌
        List<SalesmanBrandVO> salesmanBrandVOS = mdmAdapter.querySalesmanBrands(salesmanIds);

        List<Map<String, String>> errorMessageList = new LinkedList<>();
        List<PerformanceIndicatorDetailVO> performanceIndicatorDetailVOList = new LinkedList<>();
        for (PerformanceIndicatorDetailQueryDTO performanceIndicatorDetailQueryDTO : performanceIndicatorDetailQueryDTOList) {
            // Here isNull starts true and turns false on the first link that matches both the
            // salesman and the brand and has status "2". A match in any other status leaves the
            // row failed.
            boolean isNull = true;
            for (SalesmanBrandVO salesmanBrandVO : salesmanBrandVOS) {
                if (performanceIndicatorDetailQueryDTO.getMdmSalesmanId().equals(salesmanBrandVO.getMdmSalesmanId()) &&
                        performanceIndicatorDetailQueryDTO.getPsBrandId().equals(salesmanBrandVO.getPsBrandId()) && StringUtils.equals(salesmanBrandVO.getStatus(), "2")) {
                    isNull = false;
                    break;
                }
            }
            if (isNull) {
                Map<String, String> map = new HashMap<>();
                // Each failing row gets its own result/reason pair, and the loop keeps going, so
                // one bad row does not block the others.
                String result = StrUtil.format("【{}-{}】业绩指标明细，添加失败", performanceIndicatorDetailQueryDTO.getMdmSalesmanName(), performanceIndicatorDetailQueryDTO.getPsBrandName());
                String reason = StrUtil.format("未查询到业务员【{}】负责品牌中有【{}】", performanceIndicatorDetailQueryDTO.getMdmSalesmanName(), performanceIndicatorDetailQueryDTO.getPsBrandName());
                map.put("result", result);
                map.put("reason", reason);
                errorMessageList.add(map);
            } else {
                PerformanceIndicatorDetailVO performanceIndicatorDetail = new PerformanceIndicatorDetailVO();
                // A passing row is copied field by field from the query DTO into a new VO.
                BeanUtils.copyProperties(performanceIndicatorDetailQueryDTO, performanceIndicatorDetail);
                performanceIndicatorDetailVOList.add(performanceIndicatorDetail);
            }
            // Both lists are set again on every pass, always to the same objects. With an empty
            // input the loop never runs and neither list is set on the returned VO.
            performanceIndicatorDetailVO.setErrorMessageList(errorMessageList);
            performanceIndicatorDetailVO.setPerformanceIndicatorDetailList(performanceIndicatorDetailVOList);
        }
        return performanceIndicatorDetailVO;
    }

    /**
     * Soft-deletes the given detail rows of one live indicator, either all of them or none, since
     * every check runs before the single batch update.
     */
    @LogAnnotation
    public void deletePerformanceIndicatorDetail(PerformanceIndicatorDetailQueryDTO dto) {
        Assert.notNull(dto.getFcPerformanceIndicatorId(), "业绩指标id不能为空！");
        Assert.notEmpty(dto.getIds(), "业绩指标明细id不能为空！");
        // The false argument makes getOne return one record instead of throwing when several
        // match. The indicator must exist and not be deleted.
        FcPerformanceIndicator fcPerformanceIndicator = performanceIndicatorService.getOne(new QueryWrapper<FcPerformanceIndicator>().lambda()
                .eq(FcPerformanceIndicator::getId, dto.getFcPerformanceIndicatorId())
                .eq(FcPerformanceIndicator::getIsDelete, IsDeleteEnum.DISABLE.getCode()), false);
        Assert.notNull(fcPerformanceIndicator, "业绩指标不存在！");

        List<FcPerformanceIndicatorDetail> fcPerformanceIndicatorDetailList = new LinkedList<>();
        List<FcPerformanceIndicatorDetail> performanceIndicatorDetails = performanceIndicatorDetailService.listByIds(dto.getIds());
        // Every requested id must resolve to a stored row. Asking for ids 5, 6 and 7 when only 5
        // and 6 exist fails here, and so does a repeated id, because the lookup returns each
        // stored row once.
        Assert.isTrue(performanceIndicatorDetails.size() == dto.getIds().size(), "业绩指标明细不存在！");
        for (FcPerformanceIndicatorDetail performanceIndicatorDetail : performanceIndicatorDetails) {
            // A row that is already deleted rejects the whole request before anything is written.
            Assert.isTrue(performanceIndicatorDetail.getIsDelete().equals(IsDeleteEnum.DISABLE.getCode()),
                    "业绩指标不存在！");
            // The fresh entity carries only the id, the deleted flag and the update audit values,
            // so the batch update does not rewrite the row's other fields.
            FcPerformanceIndicatorDetail fcPerformanceIndicatorDetail = new FcPerformanceIndicatorDetail();
            fcPerformanceIndicatorDetail.setId(performanceIndicatorDetail.getId());
            fcPerformanceIndicatorDetail.setIsDelete(IsDeleteEnum.ENABLE.getCode());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcPerformanceIndicatorDetail);
            fcPerformanceIndicatorDetailList.add(fcPerformanceIndicatorDetail);
        }
        // 添加日志
        InnerLog.addLog(dto.getFcPerformanceIndicatorId(), "业绩指标明细-删除",
                InnerLogTypeEnum.FC_PERFORMANCE_INDICATOR.getCode(), "", "删除");

        // All collected rows are flagged in one batch call.
        performanceIndicatorDetailService.updateBatchById(fcPerformanceIndicatorDetailList);
    }

    /**
     * 查询业绩指标下已存在但不在新明细中的明细id
     *
     * @param performanceIndicatorDetails
     * @param id
     * @return
     */
    public List<Long> deleteRepeatData(List<FcPerformanceIndicatorDetail> performanceIndicatorDetails, Long id) {
        // The new ids include any ids just generated by assemblePerformanceIndicatorDetails, and
        // those cannot match stored rows.
        List<Long> newIds = performanceIndicatorDetails.stream().map(FcPerformanceIndicatorDetail::getId).collect(Collectors.toList());
        List<Long> usedIds = performanceIndicatorDetailService.list(new QueryWrapper<FcPerformanceIndicatorDetail>().lambda()
                        .eq(FcPerformanceIndicatorDetail::getFcPerformanceIndicatorId, id)
                        .eq(FcPerformanceIndicatorDetail::getIsDelete, IsDeleteEnum.DISABLE.getCode()))
                .stream().map(FcPerformanceIndicatorDetail::getId).collect(Collectors.toList());
        // Removes from the stored live ids every id in the new list. For example, stored [1, 2, 3]
        // and new [2, 4] give [1, 3], and id 4 is simply ignored.
        usedIds.removeAll(newIds);
        return usedIds;
    }

    /**
     * 业绩指标明细-数据导入
     *
     * @param dtoList
     * @param mdmSubDeptId
     * @param mdmSubDeptName
     * @param line
     * @return
     */
    public Map<String, Object> importPerformanceIndicatorDetail(List<PerformanceIndicatorDetailDTO> dtoList, Long mdmSubDeptId, String mdmSubDeptName, Integer line) {
        // Nothing throws for a bad row. Every problem becomes a result/reason map, and only rows
        // that pass every check are returned with their ids filled in.
        Map<String, Object> dataMap = new HashMap<>();
        List<Map<String, String>> errorMessageList = new LinkedList<>();
        List<PerformanceIndicatorDetailDTO> performanceIndicatorDetailDTOS = new LinkedList<>();
        // Distinct codes, including null or blank ones, go to a single MDM lookup scoped to the
        // sub-department.
        List<String> salesmanCodeList = dtoList.stream().map(PerformanceIndicatorDetailDTO::getMdmSalesmanCode).distinct().collect(Collectors.toList());
        // 根据子部门id、业务员code信息查询业务员【去重】
        List<SalesmanSelectVO> salesmanSelectVOS = mdmAdapter.queryByCodeList(salesmanCodeList, mdmSubDeptId);
        for (int i = 0; i < dtoList.size(); i++) {
            PerformanceIndicatorDetailDTO performanceIndicatorDetailDTO = dtoList.get(i);
            // Rows whose isObjectNull is TRUE are skipped without any message. A null flag counts
            // as false, so such rows are checked.
            if (!Boolean.TRUE.equals(performanceIndicatorDetailDTO.getIsObjectNull())) {
                Map<String, String> map = new HashMap<>();
                // All missing or invalid field messages build up into one reason string for the
                // row.
                StringBuilder errorMsg = new StringBuilder();
                if (StringUtils.isBlank(performanceIndicatorDetailDTO.getMdmSalesmanCode())) {
                    errorMsg.append("业务员编码为空！");
                }
                if (StringUtils.isBlank(performanceIndicatorDetailDTO.getPsBrandName())) {
                    errorMsg.append("品牌为空！");
                }
                if (ObjectUtils.isEmpty(performanceIndicatorDetailDTO.getPerformanceTargetsMoney())) {
                    errorMsg.append("业绩目标为空！");
                } else {
                    Pattern pattern = Pattern.compile(PERFORMANCE_TARGETS_MONEY_PATTERN);
                    boolean matches = pattern.matcher(performanceIndicatorDetailDTO.getPerformanceTargetsMoney().toString()).matches();
                    if (!matches) {
                        errorMsg.append("业绩目标金额有误！");
                    }
                }
                // An empty builder means all three fields passed. Otherwise the else branch
                // reports the combined message and skips the duplicate and MDM checks.
                if (!ObjectUtils.isNotEmpty(errorMsg)) {
                    for (int j = i + 1; j < dtoList.size(); j++) {
                        PerformanceIndicatorDetailDTO otherDetailDTO = dtoList.get(j);
                        if (StringUtils.equals(performanceIndicatorDetailDTO.getMdmSalesmanCode(), otherDetailDTO.getMdmSalesmanCode()) && StringUtils.equals(otherDetailDTO.getPsBrandName(), performanceIndicatorDetailDTO.getPsBrandName())) {
                            map.put("result", StrUtil.format("第{}行【{}-{}】业绩指标明细，添加失败",
                                    i + line, performanceIndicatorDetailDTO.getMdmSalesmanCode(), performanceIndicatorDetailDTO.getPsBrandName()));
                            map.put("reason", StrUtil.format("与第{}行【{}-{}】业绩指标明细，数据重复！", j + line, performanceIndicatorDetailDTO.getMdmSalesmanCode(), performanceIndicatorDetailDTO.getPsBrandName()));
                            errorMessageList.add(map);
                            break;
                        }
                    }
                    // An empty map means no later duplicate was found, so the row goes on to the
                    // salesman and brand checks.
                    if (ObjectUtils.isEmpty(map)) {
                        boolean salesmanNull = true;
                        boolean salesmanBrandNull = true;
                        // break a leaves this whole if block, which ends the search as soon as it
                        // is decided.
                        a:
                        if (CollectionUtils.isNotEmpty(salesmanSelectVOS)) {
                            for (SalesmanSelectVO salesmanSelect : salesmanSelectVOS) {
                                // A salesman whose code matches but who has no brands is skipped.
                                // If no other entry matches, the row is reported as not linked to
                                // the sub-department.
                                if (StringUtils.equals(performanceIndicatorDetailDTO.getMdmSalesmanCode(), salesmanSelect.getCode()) && CollectionUtils.isNotEmpty(salesmanSelect.getSalesmanBrands())) {
                                    salesmanNull = false;
                                    for (SalesmanBrandSelectVO salesmanBrand : salesmanSelect.getSalesmanBrands()) {
                                        if (StringUtils.equals(salesmanBrand.getPsBrandName(), performanceIndicatorDetailDTO.getPsBrandName())) {
                                            // A matching brand name is not enough: the brand's
                                            // status must equal the ENABLED code as a string. A
                                            // disabled match lets the scan go on through the same
                                            // salesman's other brands.
                                            if (StringUtils.equals(salesmanBrand.getPsBrandStatus(), StatusEnums.ENABLED.getCode().toString())) {
                                                // The resolved ids, names and brand code are written
                                                // back onto the input DTO, and that same object is
                                                // what the method returns.
                                                performanceIndicatorDetailDTO.setMdmSalesmanId(salesmanSelect.getId());
                                                performanceIndicatorDetailDTO.setMdmSalesmanName(salesmanSelect.getName());
                                                performanceIndicatorDetailDTO.setPsBrandId(salesmanBrand.getPsBrandId());
                                                performanceIndicatorDetailDTO.setPsBrandCode(salesmanBrand.getPsBrandCode());
                                                salesmanBrandNull = false;
                                                break a;
                                            }
                                        }
                                    }
                                    // 只检查第一个匹配的业务员
                                    break a;
                                }

                            }
                        }

                        // continue skips adding the row, and the brand check does not run for it.
                        if (salesmanNull) {
                            map.put("result", StrUtil.format("第{}行【{}-{}】业绩指标明细，添加失败",
                                    i + line, performanceIndicatorDetailDTO.getMdmSalesmanCode(), performanceIndicatorDetailDTO.getPsBrandName()));
                            map.put("reason", StrUtil.format("未查询到业务员编码【{}】关联到子部门【{}】", performanceIndicatorDetailDTO.getMdmSalesmanCode(), mdmSubDeptName));
                            errorMessageList.add(map);
                            continue;
                        }

                        if (salesmanBrandNull) {
                            map.put("result", StrUtil.format("第{}行【{}-{}】业绩指标明细，添加失败",
                                    i + line, performanceIndicatorDetailDTO.getMdmSalesmanCode(), performanceIndicatorDetailDTO.getPsBrandName()));
                            map.put("reason", StrUtil.format("未查询到业务员编码【{}】负责品牌中有【{}】",
                                    performanceIndicatorDetailDTO.getMdmSalesmanCode(), performanceIndicatorDetailDTO.getPsBrandName()));
                            errorMessageList.add(map);
                            continue;
                        }
                        // The row is reached only with a known salesman and an enabled brand link.
                        performanceIndicatorDetailDTOS.add(performanceIndicatorDetailDTO);

                    }
                } else {
                    // This message has no salesman or brand in it, because those fields may be the
                    // blank ones.
                    map.put("result", StrUtil.format("第{}行业绩指标明细，添加失败", i + line));
                    map.put("reason", errorMsg.toString());
                    errorMessageList.add(map);
                }
            }
        }
        // The caller reads the two lists under the keys "errorMessageList" and
        // "performanceIndicatorDetailList".
        dataMap.put("errorMessageList", errorMessageList);
        dataMap.put("performanceIndicatorDetailList", performanceIndicatorDetailDTOS);
        return dataMap;
    }
}
