/*
 * Adds the missing platform-account detail rows for every account under one account source. After
 * validation, it loads that source's non-deleted details and groups them by account id. Each input
 * platform account that a group lacks is added as a zero-balance detail, and all new rows are
 * saved in one batch. An account source with no existing details gets nothing created.
 */
package com.valsalin.fc.service.business.account;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.valsalin.fc.dao.repository.account.FcAccountManageDetailService;
import com.valsalin.fc.model.dto.account.FcAccountManageInitBillDTO;
import com.valsalin.fc.model.dto.account.FcAccountManageInitDTO;
import com.valsalin.fc.model.entity.account.FcAccountManageDetail;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.account.EnableStatusEnum;
import com.valsalin.fc.service.util.AssertUtils;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.sequence.IdSequenceGenerator;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class FcAccountManageInitBiz {


  private static final Logger log = LoggerFactory.getLogger(FcAccountManageInitBiz.class);

  @Resource
  private FcAccountManageDetailService detailService;
  @Resource
  private BaseDaoInitialService baseDaoInitialService;
  @Resource
  private IdSequenceGenerator idSequenceGenerator;


  public ApiResponse<Void> initAccountManage(FcAccountManageInitBillDTO dto) {
    //参数校验
    ApiResponse<Void> response = checkParam(dto);
    // Validation failures are returned as they are, before any query runs.
    if (!response.isSuccess()) {
      return response;
    }
    try {
      //查询该账户来源下的账户明细
      String accountSource = dto.getAccountSource();
      List<FcAccountManageDetail> detailList = getAccountManageDetail(accountSource);
      if (CollectionUtils.isNotEmpty(detailList)) {
        //需要新增的数据列表
        List<FcAccountManageDetail> addList = Lists.newArrayList();
        // Keyed by platform account id. Two input entries with the same id make toMap throw, and
        // the catch below turns that into a failed response.
        Map<Long, FcAccountManageInitDTO> initDTOMap = dto.getDtoList().stream().collect(Collectors.toMap(FcAccountManageInitDTO::getFcPlatformAccountId, Function.identity()));
        //按账户id分组，为每个账户补充缺少的平台账户明细
        Map<Long, List<FcAccountManageDetail>> listMap = detailList.stream().collect(Collectors.groupingBy(FcAccountManageDetail::getFcAccountManageId));
        for (Map.Entry<Long, List<FcAccountManageDetail>> entry : listMap.entrySet()) {
          List<Long> collect = entry.getValue().stream().map(FcAccountManageDetail::getFcPlatformAccountId).collect(Collectors.toList());
          // The bill number is the sub-account text before the first "-" of the group's first
          // detail. For example, "B001-JF" gives "B001", which prefixes the new sub-account codes.
          String billNo = entry.getValue().get(0).getSubAccount().split("-")[0];
          for (FcAccountManageInitDTO initDTO : initDTOMap.values()) {
            // Only platform accounts missing from this account are created, so re-running with the
            // same input adds nothing new.
            if (!collect.contains(initDTO.getFcPlatformAccountId())) {
              //开始新增
              FcAccountManageDetail addDetail = new FcAccountManageDetail();
              addDetail.setId(idSequenceGenerator.generateId(FcAccountManageDetail.class));
              addDetail.setSubAccount(billNo + "-" + initDTO.getFcPlatformAccountCode());
              addDetail.setFcAccountManageId(entry.getKey());
              addDetail.setFcPlatformAccountId(initDTO.getFcPlatformAccountId());
              addDetail.setFcPlatformAccountCode(initDTO.getFcPlatformAccountCode());
              addDetail.setFcPlatformAccountName(initDTO.getFcPlatformAccountName());
              addDetail.setCurrency(initDTO.getCurrency());
              addDetail.setAccountSource(accountSource);
              // The account source id is copied from the group's existing detail, so every row of
              // the account points to the same source record.
              addDetail.setAccountSourceId(entry.getValue().get(0).getAccountSourceId());
              addDetail.setOpeningTime(new Date());
              addDetail.setAccountStatus(EnableStatusEnum.ENABLE.getCode());
              //初始金额
              addDetail.setBalance(BigDecimal.ZERO);
              addDetail.setAvailAmount(BigDecimal.ZERO);
              addDetail.setFreezeAmount(BigDecimal.ZERO);
              // Fills the framework's system fields for an insert before the row joins the batch.
              baseDaoInitialService.initialInsertBaseDaoSystemValue(addDetail);
              addList.add(addDetail);
            }
          }
        }
        if (CollectionUtils.isNotEmpty(addList)) {
          // All new rows for all accounts are saved in one batch after the loops, so an exception
          // earlier in the loops saves none of them.
          detailService.saveBatch(addList);
        }
      }
      // The success response from validation is returned whether or not any rows were added.
      return response;
    } catch (Exception e) {
      log.error("资金账户初始化异常:{}", AssertUtils.getExceptionMsg(e));
      // Any exception is caught and reported as a failed response.
      return ApiResponse.failed("系统异常！" + e.getMessage());
    }
  }

  /**
   * 根据账户来源获取账户明细数据
   */
  private List<FcAccountManageDetail> getAccountManageDetail(String accountSource) {
    // Only rows whose isDelete equals the NO value count as existing, so a deleted
    // platform-account detail is created again.
    return detailService.list(
        Wrappers.lambdaQuery(FcAccountManageDetail.class).eq(FcAccountManageDetail::getAccountSource, accountSource)
            .eq(BaseDo::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue()));
  }


  /**
   * 参数校验
   */
  private ApiResponse<Void> checkParam(FcAccountManageInitBillDTO dto) {
    if (log.isDebugEnabled()) {
      log.debug("资金账户初始化入参:{}", dto != null ? JSON.toJSONString(dto) : null);
    }
    // Checks run in this order and stop at the first failure: null input, empty account-type list,
    // then empty account source.
    if (dto == null) {
      return ApiResponse.failed("入参不能为空！");
    }
    if (CollectionUtils.isEmpty(dto.getDtoList())) {
      return ApiResponse.failed("账户类型不能为空！");
    }
    if (StringUtils.isEmpty(dto.getAccountSource())) {
      return ApiResponse.failed("账户来源不能为空！");
    }
    return ApiResponse.success();
  }

}
