/*
 * Persists payment applications together with their purchase records and the invoice registration
 * rows that point back to them. Saving writes the application first and then its records. It then
 * merges the application's number and id into each linked registration's comma-separated lists and
 * finally removes dropped records, all in one transaction. Deletion flags the application and its
 * records, and writes back the registration lists as passed in. Other methods read by process
 * instance or trade number, send U8C inserts and reads to the "bc" data source, and back-fill
 * brand fields.
 */
package com.valsalin.fc.dao.repository.apply.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.apply.FcPaymentApplyMapper;
import com.valsalin.fc.dao.repository.FcFpRegisterService;
import com.valsalin.fc.dao.repository.apply.FcPaymentApplyPurchaseRecordService;
import com.valsalin.fc.dao.repository.apply.FcPaymentApplyService;
import com.valsalin.fc.model.dto.apply.FcPaymentApplyU8cDTO;
import com.valsalin.fc.model.entity.FcFpRegister;
import com.valsalin.fc.model.entity.apply.FcPaymentApply;
import com.valsalin.fc.model.entity.apply.FcPaymentApplyPurchaseRecord;
import com.valsalin.framework.jdbc.datasource.TargetDataSource;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class FcPaymentApplyServiceImpl extends ServiceImpl<FcPaymentApplyMapper, FcPaymentApply>
    implements FcPaymentApplyService {

  @Resource
  private FcPaymentApplyPurchaseRecordService fcPaymentApplyPurchaseRecordService;
  @Resource
  private FcFpRegisterService fcFpRegisterService;

  /**
   * Runs as one transaction rolled back on any exception, so a failure while updating
   * registrations or removing records also undoes the saved application and records.
   */
  @Override
  @Transactional(rollbackFor = Exception.class)
  public void savePaymentApply(FcPaymentApply fcPaymentApply,
      List<FcPaymentApplyPurchaseRecord> purchaseOrderList, List<Long> deletePurchaseOrderIdList) {

    // 1.保存付款申请单
    this.saveOrUpdate(fcPaymentApply);
    // 2.保存关联业务单据
    if (CollectionUtils.isNotEmpty(purchaseOrderList)) {
      // saveOrUpdateBatch inserts records that have no id and updates those that do; a null or
      // empty list skips this step.
      fcPaymentApplyPurchaseRecordService.saveOrUpdateBatch(purchaseOrderList);
    }

    // 3.保存付款申请单号到发票登记单
    if (StringUtils.isNotBlank(fcPaymentApply.getFpRegisterBillNos())) {
      // Numbers are split on commas without trimming, so "R1, R2" looks up "R1" and " R2".
      List<String> fpRegisterBillNoList = Arrays
          .asList(fcPaymentApply.getFpRegisterBillNos().split(","));

      List<FcFpRegister> fcFpRegisterList = fcFpRegisterService
          .listByBillNoList(fpRegisterBillNoList);

      for (FcFpRegister fcFpRegister : fcFpRegisterList) {
        StringBuilder newFcPaymentApplyNo = new StringBuilder();
        newFcPaymentApplyNo.append(fcPaymentApply.getBillNo());
        // 已经存在字段付款申请单号
        if (StringUtils.isNotBlank(fcFpRegister.getPaymentApplyNo())) {
          newFcPaymentApplyNo.append(",");
          newFcPaymentApplyNo.append(fcFpRegister.getPaymentApplyNo());
        }
        // The new number goes first, and duplicates are then dropped, keeping each first
        // occurrence. For example, bill A1 against an existing "A2,A1" builds "A1,A2,A1" and
        // stores "A1,A2".
        fcFpRegister.setPaymentApplyNo(removeDuplicates(newFcPaymentApplyNo.toString()));

        StringBuilder newFcPaymentApplyId = new StringBuilder();
        // The application was saved first, so on insert MyBatis-Plus has already written its
        // generated id back into the entity before it is appended here.
        newFcPaymentApplyId.append(fcPaymentApply.getId());
        // 已经存在字段付款申请单id
        if (StringUtils.isNotBlank(fcFpRegister.getPaymentApplyId())) {
          newFcPaymentApplyId.append(",");
          newFcPaymentApplyId.append(fcFpRegister.getPaymentApplyId());
        }
        fcFpRegister.setPaymentApplyId(removeDuplicates(newFcPaymentApplyId.toString()));

      }
      // Registrations are saved in one batch after all of them are merged; bill numbers with no
      // matching row are simply absent from the list.
      fcFpRegisterService.saveOrUpdateBatch(fcFpRegisterList);
    }

    // 4.删除关联业务单据
    if (CollectionUtils.isNotEmpty(deletePurchaseOrderIdList)) {
      // Removal by id runs last, after the kept records have been saved.
      fcPaymentApplyPurchaseRecordService.removeByIds(deletePurchaseOrderIdList);
    }

  }

  @Override
  public FcPaymentApply getByProcessInstanceId(String processInstanceId) {
    // Passing false returns the first non-deleted match instead of throwing on duplicates.
    return this.getOne(
        Wrappers.<FcPaymentApply>lambdaQuery().eq(FcPaymentApply::getProcessInstanceId,
            processInstanceId).eq(FcPaymentApply::getIsDelete, Boolean.FALSE), false);
  }

  @Override
  public void voidPaymentApply(FcPaymentApply fcPaymentApply, List<FcFpRegister> fcFpRegisterList) {
    this.saveOrUpdate(fcPaymentApply);
    if (CollectionUtils.isNotEmpty(fcFpRegisterList)) {
      fcFpRegisterService.saveOrUpdateBatch(fcFpRegisterList);
    }
  }

  @Override
  public FcPaymentApply getByTradeNo(String tradeNo) {

    // This single-argument getOne throws when more than one row has the trade number, and it does
    // not filter on the delete flag.
    return this.getOne(Wrappers.<FcPaymentApply>lambdaQuery().eq(FcPaymentApply::getTradeNo,tradeNo));
  }

  @Override
  @Transactional(rollbackFor = Exception.class)
  public void deleteFcPaymentApply(FcPaymentApply fcPaymentApply,
      List<FcPaymentApplyPurchaseRecord> purchaseOrderList, List<FcFpRegister> fcFpRegisterList) {
    fcPaymentApply.setIsDelete(1);
    // The application is flagged rather than removed, and updateById also writes its other
    // non-null fields.
    this.updateById(fcPaymentApply);
    if (CollectionUtils.isNotEmpty(purchaseOrderList)) {
      for (FcPaymentApplyPurchaseRecord r : purchaseOrderList) {
        r.setIsDelete(1);
      }
      fcPaymentApplyPurchaseRecordService.saveOrUpdateBatch(purchaseOrderList);
    }
    if (CollectionUtils.isNotEmpty(fcFpRegisterList)) {
      for (FcFpRegister fcFpRegister : fcFpRegisterList) {
        // set() writes both list columns exactly as given, even when null or empty, which lets a
        // link be cleared entirely; each row is matched by id only.
        fcFpRegisterService.update(
            Wrappers.<FcFpRegister>lambdaUpdate().set(FcFpRegister::getPaymentApplyNo,
                    fcFpRegister.getPaymentApplyNo()).set(FcFpRegister::getPaymentApplyId,
                    fcFpRegister.getPaymentApplyId())
                .eq(FcFpRegister::getId, fcFpRegister.getId()));
      }
    }

  }

  /**
   * 去掉重复
   */
  public static String removeDuplicates(String input) {
    // Null or empty input is returned unchanged.
    if (input == null || input.isEmpty()) {
      return input;
    }
    // split drops trailing empty items and items are compared exactly, so "1, 1" keeps both "1"
    // and " 1".
    String[] items = input.split(",");
    return Arrays.stream(items)
        .distinct()
        .collect(Collectors.joining(","));
  }

  /**
   * 在逗号分隔的字符串中删除指定项
   *
   * @param strList   原始字符串（逗号分开的id/名称/编码）
   * @param itemToRemove 需要删除的项（单个，id/名称/编码）
   * @return 原始字符串
   */
  private String removeStrListItem(String strList, String itemToRemove) {
    if (StringUtils.isNotBlank(strList) && StringUtils.isNotBlank(itemToRemove)) {
      // 分割字符串：逗号分隔
      List<String> list = new ArrayList<>(Arrays.asList(strList.split(",")));
      // 删除指定项（自动忽略不存在的项，无异常）
      list.remove(itemToRemove);
    }
    return strList;
  }

  @Override
  @TargetDataSource(name = "bc")
  public void insertU8cData(FcPaymentApplyU8cDTO u8cDTO) {
    // The annotation names data source "bc" for this insert and for the read below.
    baseMapper.insertU8cData(u8cDTO);
  }

  @Override
  @TargetDataSource(name = "bc")
  public Object getU8cDataById(Long id) {
    return baseMapper.getU8cDataById(id);
  }

  @Override
  public List<FcPaymentApply> listVoidBrandData() {
    // Lists active applications that have no brand ids and a source type other than 1; in SQL a
    // null source type fails the inequality, so those rows are excluded too.
    return this.list(Wrappers.<FcPaymentApply>lambdaQuery()
        .eq(FcPaymentApply::getIsDelete, Boolean.FALSE)
        .isNull(FcPaymentApply::getPsBrandIds)
        .ne(FcPaymentApply::getSourceType, 1)
    );
  }

  @Override
  @Transactional(rollbackFor = Exception.class)
  public void updateBrandInfo(FcPaymentApply paymentApply, List<FcPaymentApplyPurchaseRecord> purchaseRecordList) {

    // Only the three brand columns are set, matched by id, so the application's other fields stay
    // untouched.
    this.update(Wrappers.<FcPaymentApply>lambdaUpdate()
        .set(FcPaymentApply::getPsBrandIds, paymentApply.getPsBrandIds())
        .set(FcPaymentApply::getPsBrandCodes, paymentApply.getPsBrandCodes())
        .set(FcPaymentApply::getPsBrandNames, paymentApply.getPsBrandNames())
        .eq(FcPaymentApply::getId, paymentApply.getId())
    );
    // Each record is updated by its own id inside the same transaction; the list must not be null,
    // and an empty list changes only the application.
    purchaseRecordList.forEach(item -> {
      fcPaymentApplyPurchaseRecordService.update(Wrappers.<FcPaymentApplyPurchaseRecord>lambdaUpdate()
          .set(FcPaymentApplyPurchaseRecord::getPsBrandIds, item.getPsBrandIds())
          .set(FcPaymentApplyPurchaseRecord::getPsBrandCodes, item.getPsBrandCodes())
          .set(FcPaymentApplyPurchaseRecord::getPsBrandNames, item.getPsBrandNames())
          .eq(FcPaymentApplyPurchaseRecord::getId, item.getId())
      );
    });
  }

}
