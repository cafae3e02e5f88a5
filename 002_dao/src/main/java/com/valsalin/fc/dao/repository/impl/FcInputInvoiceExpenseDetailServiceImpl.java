/*
 * Reads and updates the expense-detail rows attached to input invoices, using MyBatis-Plus
 * wrappers on the inherited service plus one custom mapper query. The audit and cancel methods act
 * on the same four charge-off check columns, selected by row id: one fills them in and the other
 * resets them.
 */
package com.valsalin.fc.dao.repository.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.FcInputInvoiceExpenseDetailMapper;
import com.valsalin.fc.dao.repository.FcInputInvoiceExpenseDetailService;
import com.valsalin.fc.model.dto.ap.ApInvoiceAssociatedDTO;
import com.valsalin.fc.model.entity.FcInputInvoiceExpenseDetail;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.model.BaseDo;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class  FcInputInvoiceExpenseDetailServiceImpl extends ServiceImpl<FcInputInvoiceExpenseDetailMapper, FcInputInvoiceExpenseDetail> implements FcInputInvoiceExpenseDetailService {

  @Autowired
  private FcInputInvoiceExpenseDetailMapper fcInputInvoiceExpenseDetailMapper;

  @Override
  public List<FcInputInvoiceExpenseDetail> getDetailByInvoiceId(Long inputInvoiceId) {
    // Rows flagged isDelete are excluded explicitly, on top of matching the invoice id.
    return this.list(Wrappers.<FcInputInvoiceExpenseDetail>lambdaQuery().eq(FcInputInvoiceExpenseDetail::getFcInputInvoiceId, inputInvoiceId).eq(BaseDo::getIsDelete, false));
  }

  @Override
  public List<ApInvoiceAssociatedDTO> apInvoiceAssociated(Long fcApExpenseId) {
    // The expense id goes straight to a custom mapper method, with no wrapper conditions added
    // here.
    return fcInputInvoiceExpenseDetailMapper.apInvoiceAssociated(fcApExpenseId);
  }

  @Override
  public void auditInvoiceItem(LoginUserInfo user, List<Long> itemIdList, Date chargeOffCheckTime) {
    // Each row whose id is in itemIdList gets the yes status, the given time and the user's id and
    // name; getUserId is parsed with Long.valueOf, so a non-numeric id throws
    // NumberFormatException before the update runs.
    update(Wrappers.<FcInputInvoiceExpenseDetail>lambdaUpdate()
      .set(FcInputInvoiceExpenseDetail::getChargeOffCheckStatus, FcCommonEnum.CheckStatusEnum.CHECK_STATUS_YES.getValue())
      .set(FcInputInvoiceExpenseDetail::getChargeOffCheckTime, chargeOffCheckTime)
      .set(FcInputInvoiceExpenseDetail::getChargeOffCheckUserId, Long.valueOf(user.getUserId()))
      .set(FcInputInvoiceExpenseDetail::getChargeOffCheckUserName, user.getName())
      .in(BaseDo::getId, itemIdList));
  }

  @Override
  public void cancelAuditInvoiceItem(List<Long> itemIdList) {
    // Undoes auditInvoiceItem on the listed rows: status becomes the no value, and time, user id
    // and user name are written as null rather than left unchanged.
    update(Wrappers.<FcInputInvoiceExpenseDetail>lambdaUpdate()
      .set(FcInputInvoiceExpenseDetail::getChargeOffCheckStatus, FcCommonEnum.CheckStatusEnum.CHECK_STATUS_NO.getValue())
      .set(FcInputInvoiceExpenseDetail::getChargeOffCheckTime, null)
      .set(FcInputInvoiceExpenseDetail::getChargeOffCheckUserId, null)
      .set(FcInputInvoiceExpenseDetail::getChargeOffCheckUserName, null)
      .in(BaseDo::getId, itemIdList));
  }
}
