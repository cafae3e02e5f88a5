/*
 * Builds and reads the detail lines of an account recharge, each tied to an account management
 * detail. updateRemark and covertSave prepare entity lists with the framework system fields
 * stamped, and return them without saving, so the caller must persist them. covertDetails does the
 * reverse: it loads a recharge's lines and enriches them with currency, platform account name and
 * sub-account from the linked detail. It also adds account name, account number and bill number
 * from the owning account.
 */
package com.valsalin.fc.service.business.account;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valsalin.fc.dao.repository.account.FcAccountManageDetailService;
import com.valsalin.fc.dao.repository.account.FcAccountManageService;
import com.valsalin.fc.dao.repository.account.FcAccountRechargeDetailService;
import com.valsalin.fc.model.dto.account.FcAccountManageDetailSaveDTO;
import com.valsalin.fc.model.dto.account.FcAccountRechargeDetailDTO;
import com.valsalin.fc.model.entity.account.FcAccountManage;
import com.valsalin.fc.model.entity.account.FcAccountManageDetail;
import com.valsalin.fc.model.entity.account.FcAccountRecharge;
import com.valsalin.fc.model.entity.account.FcAccountRechargeDetail;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.sequence.IdSequenceGenerator;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class FcAccountRechargeDetailBiz {

  private static final Logger log = LoggerFactory.getLogger(FcAccountRechargeDetailBiz.class);

  @Autowired
  private FcAccountRechargeDetailService fcAccountRechargeDetailService;
  @Autowired
  private BaseDaoInitialService baseDaoInitialService;
  @Autowired
  private IdSequenceGenerator idSequence;
  @Autowired
  private FcAccountManageDetailService fcAccountManageDetailService;
  @Autowired
  private FcAccountManageService fcAccountManageService;


  /**
   * Copies remarks from the input onto matching recharge detail rows and returns those rows for
   * the caller to save.
   */
  public List<FcAccountRechargeDetail> updateRemark(List<FcAccountManageDetailSaveDTO> fcAccountManageDetailList) {
    //查询充值明细
    List<Long> fcAccountManageDetailIdList = fcAccountManageDetailList.stream().map(FcAccountManageDetailSaveDTO::getId).collect(Collectors.toList());
    // The input ids are used directly as recharge detail ids, and deleted rows are excluded. Ids
    // that match nothing are silently dropped.
    List<FcAccountRechargeDetail> fcAccountRechargeDetailList = fcAccountRechargeDetailService.list(new QueryWrapper<FcAccountRechargeDetail>().lambda().in(BaseDo::getId, fcAccountManageDetailIdList).eq(BaseDo::getIsDelete, Boolean.FALSE));
    for (FcAccountRechargeDetail fcAccountRechargeDetail : fcAccountRechargeDetailList) {
      // Matching is by id equality. A row whose id has no input entry keeps its remark but is
      // still stamped for update below.
      fcAccountManageDetailList.stream().filter(item -> fcAccountRechargeDetail.getId().equals(item.getId())).findAny().ifPresent(fcAccountManageDetailSaveDTO -> fcAccountRechargeDetail.setRemark(fcAccountManageDetailSaveDTO.getRemark()));
      baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcAccountRechargeDetail);
    }
    // Nothing is written here. The returned list holds only rows that exist and are not deleted.
    return fcAccountRechargeDetailList;
  }

  /**
   * 转换保存供充值使用
   *
   * @param fcAccountManageDetailList 账户管理明细列表
   * @param fcAccountRecharge         充值
   * @return {@link List}<{@link FcAccountRechargeDetail}>
   */
  public List<FcAccountRechargeDetail> covertSave(List<FcAccountManageDetailSaveDTO> fcAccountManageDetailList, FcAccountRecharge fcAccountRecharge) {
    // An input with an id edits an existing recharge detail, and one without an id creates a new
    // line linked to the given recharge.
    List<FcAccountRechargeDetail> fcAccountRechargeDetailList = CollUtil.newArrayList();
    for (FcAccountManageDetailSaveDTO fcAccountManageDetailSaveDTO : fcAccountManageDetailList) {
      FcAccountRechargeDetail fcAccountRechargeDetail = null;
      if (fcAccountManageDetailSaveDTO.getId() != null) {
        fcAccountRechargeDetail = fcAccountRechargeDetailService.getById(fcAccountManageDetailSaveDTO.getId());
        // A missing row raises IllegalArgumentException from Spring's Assert, which stops the
        // whole conversion.
        Assert.notNull(fcAccountRechargeDetail, "明细不存在");
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcAccountRechargeDetail);
      } else {
        fcAccountRechargeDetail = new FcAccountRechargeDetail();
        // New lines take a generated id, the recharge's id and the management detail id. An edited
        // line keeps its original links.
        fcAccountRechargeDetail.setId(this.idSequence.generateId(FcAccountRechargeDetail.class));
        fcAccountRechargeDetail.setFcAccountRechargeId(fcAccountRecharge.getId());
        fcAccountRechargeDetail.setFcAccountManageDetailId(fcAccountManageDetailSaveDTO.getFcAccountManageDetailId());
        baseDaoInitialService.initialInsertBaseDaoSystemValue(fcAccountRechargeDetail);
      }
      // Amount, remark and brand are overwritten from the input in both cases, so a null in the
      // input clears the stored value.
      fcAccountRechargeDetail.setAmount(fcAccountManageDetailSaveDTO.getAmount());
      fcAccountRechargeDetail.setRemark(fcAccountManageDetailSaveDTO.getRemark());
      fcAccountRechargeDetail.setPsBrandId(fcAccountManageDetailSaveDTO.getPsBrandId());
      fcAccountRechargeDetail.setPsBrandName(fcAccountManageDetailSaveDTO.getPsBrandName());
      fcAccountRechargeDetailList.add(fcAccountRechargeDetail);
    }
    return fcAccountRechargeDetailList;
  }

  /**
   * 转换明细
   *
   * @param fcAccountRecharge 充值
   * @return {@link List}<{@link FcAccountRechargeDetailDTO}>
   */
  public List<FcAccountRechargeDetailDTO> covertDetails(FcAccountRecharge fcAccountRecharge) {
    // Loads every line of the recharge with no isDelete filter, then copies them to DTOs.
    List<FcAccountRechargeDetail> fcAccountRechargeDetailList = fcAccountRechargeDetailService.list(new QueryWrapper<FcAccountRechargeDetail>().lambda().eq(FcAccountRechargeDetail::getFcAccountRechargeId, fcAccountRecharge.getId()));
    List<FcAccountRechargeDetailDTO> fcAccountRechargeDetailDTOList = BeanConvertUtil.convertList(fcAccountRechargeDetailList, FcAccountRechargeDetailDTO.class);
    // Linked management details and their owning accounts are each fetched in one batch call, with
    // account ids de-duplicated.
    List<FcAccountManageDetail> fcAccountManageDetails = fcAccountManageDetailService.listByIds(fcAccountRechargeDetailList.stream().map(FcAccountRechargeDetail::getFcAccountManageDetailId).collect(Collectors.toList()));
    List<FcAccountManage> fcAccountManages = fcAccountManageService.listByIds(fcAccountManageDetails.stream().map(FcAccountManageDetail::getFcAccountManageId).distinct().collect(Collectors.toList()));
    fcAccountRechargeDetailDTOList.forEach(item -> {
      // Lookups are linear scans over the fetched lists. A line whose detail or account was not
      // found keeps those fields unset.
      FcAccountManageDetail fcAccountManageDetail = fcAccountManageDetails.stream().filter(s -> s.getId().equals(item.getFcAccountManageDetailId())).findAny().orElse(null);
      if (fcAccountManageDetail != null) {
        item.setCurrency(fcAccountManageDetail.getCurrency());
        item.setFcPlatformAccountName(fcAccountManageDetail.getFcPlatformAccountName());
        item.setSubAccount(fcAccountManageDetail.getSubAccount());
        FcAccountManage fcAccountManage = fcAccountManages.stream().filter(s -> s.getId().equals(fcAccountManageDetail.getFcAccountManageId())).findAny().orElse(null);
        if (fcAccountManage != null) {
          item.setAccountName(fcAccountManage.getAccountName());
          item.setAccountNo(fcAccountManage.getAccountNo());
          item.setBillNo(fcAccountManage.getBillNo());
        }
      }
    });
    return fcAccountRechargeDetailDTOList;
  }

}
