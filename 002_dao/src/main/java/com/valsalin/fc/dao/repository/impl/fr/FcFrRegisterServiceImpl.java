/*
 * Stores and queries receipt registers through MyBatis-Plus, and keeps the rows tied to each
 * register in step with it: attached files, detail lines, receivable expense rows, pre-registers
 * and account FTP records. The write methods marked transactional group those related writes so
 * that an exception rolls back the whole group. Reads either build lambda wrappers in this class
 * or pass a DTO to SQL in the mapper. The register id together with the FR_REGISTER business type
 * code is the key that links a register to its files, both when they are replaced and when they
 * are deleted.
 */
package com.valsalin.fc.dao.repository.impl.fr;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.fr.FcFrRegisterMapper;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.dao.repository.account.FcAccountFtpService;
import com.valsalin.fc.dao.repository.fr.FcFrRegisterDetailService;
import com.valsalin.fc.dao.repository.fr.FcFrRegisterService;
import com.valsalin.fc.dao.repository.fr.FcPreFrRegisterService;
import com.valsalin.fc.dao.repository.fr.FcRegisterFileService;
import com.valsalin.fc.model.dto.apply.FcFrRegisterU8cDTO;
import com.valsalin.fc.model.dto.ar.QueryFcArDTO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterDTO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterListByPageDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.FcRegisterFile;
import com.valsalin.fc.model.entity.account.FcAccountFtp;
import com.valsalin.fc.model.entity.fr.FcFrRegister;
import com.valsalin.fc.model.entity.fr.FcFrRegisterDetail;
import com.valsalin.fc.model.entity.fr.FcPreFrRegister;
import com.valsalin.fc.model.enums.BusinessTypeEnum;
import com.valsalin.fc.model.enums.FcFpRegisterEnum;
import com.valsalin.fc.model.enums.SettleTypeEnum;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.jdbc.datasource.TargetDataSource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class FcFrRegisterServiceImpl extends ServiceImpl<FcFrRegisterMapper, FcFrRegister> implements FcFrRegisterService {

    /**
     * File service, held as the concrete class so that updateFrRegisterFiles can be called next to
     * the batch saves; fcRegisterFileService below is used for the delete by id and type.
     */
    @Autowired
    FcRegisterFileServiceImpl frRegisterFileService;

    /**
     * Detail service held as the concrete class and used for batch saves;
     * fcFrRegisterDetailService below is used only to delete details.
     */
    @Autowired
    FcFrRegisterDetailServiceImpl frRegisterDetailService;

    /**
     * Mapper for the custom SQL; insertU8cData reaches the same mapper through getBaseMapper.
     */
    @Autowired
    FcFrRegisterMapper fcFrRegisterMapper;

    /**
     * Receivable expense rows whose stored state follows register saves and deletes.
     */
    @Autowired
    FcArExpenseService arExpenseService;

    @Autowired
    FcFrRegisterDetailService fcFrRegisterDetailService;

    @Autowired
    FcRegisterFileService fcRegisterFileService;

    /**
     * Pre-registers whose payer is changed together with registers in updatePayerByIds.
     */
    @Autowired
    FcPreFrRegisterService fcPreFrRegisterService;

    /**
     * Account FTP rows, matched by source bill number, whose opposite message is kept equal to the
     * payer.
     */
    @Autowired
    FcAccountFtpService fcAccountFtpService;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveFrRegister(List<FcFrRegister> fcFrRegister, List<FcRegisterFile> fcRegisterFiles
            , List<FcFrRegisterDetail> frRegisterDetailList, List<FcArExpense> fcArExpenseInsertList,
                               List<FcArExpense> fcFrRegisterList) {
        // Registers are inserted first; the empty checks below only skip the related lists, so
        // this list must hold rows.
        this.saveBatch(fcFrRegister);
        if(CollUtil.isNotEmpty(fcRegisterFiles)){
            frRegisterFileService.saveBatch(fcRegisterFiles);
        }
        if(CollUtil.isNotEmpty(frRegisterDetailList)){
            frRegisterDetailService.saveBatch(frRegisterDetailList);
        }
        if(CollUtil.isNotEmpty(fcArExpenseInsertList)){
            // Rows in this list are updated by id, not inserted.
            arExpenseService.updateBatchById(fcArExpenseInsertList);
        }
        if(CollUtil.isNotEmpty(fcFrRegisterList)){
            // Rows in this list are inserted as new receivable expense rows.
            arExpenseService.saveBatch(fcFrRegisterList);
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveFrRegister(FcFrRegister fcFrRegister, List<FcRegisterFile> fcRegisterFiles) {
        this.save(fcFrRegister);
        if(CollUtil.isNotEmpty(fcRegisterFiles)){
            frRegisterFileService.saveBatch(fcRegisterFiles);
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateFrRegister(FcFrRegister fcFrRegister, List<FcRegisterFile> fcRegisterFiles,
                                 List<FcFrRegisterDetail> frRegisterDetailList, List<FcArExpense> fcArExpenseList) {
        this.updateById(fcFrRegister);
        // Runs even when fcRegisterFiles is null or empty, so the files stored for this register
        // id and type follow whatever that service does with the given list.
        frRegisterFileService.updateFrRegisterFiles(fcFrRegister.getId(), BusinessTypeEnum.FR_REGISTER.getCode(), fcRegisterFiles);
        if(CollUtil.isNotEmpty(frRegisterDetailList)){
            // Detail rows without an id are inserted and rows with an id are updated, so one list
            // can mix new and edited lines.
            frRegisterDetailService.saveOrUpdateBatch(frRegisterDetailList);
        }
        if(CollUtil.isNotEmpty(fcArExpenseList)){
            arExpenseService.updateBatchById(fcArExpenseList);
        }
    }

    @Override
    public void updateFrRegister(FcFrRegister fcFrRegister, List<FcRegisterFile> fcRegisterFiles) {
        // Passes null for details and expenses, so only the register row and its files are
        // touched.
        updateFrRegister(fcFrRegister, fcRegisterFiles, null, null);
    }

    @Override
    public BigDecimal queryYetReceiveMoney(Long arExpenseId, Long notId) {
        // Pure delegation; arExpenseId and notId are handed unchanged to the mapper query.
        return fcFrRegisterMapper.queryYetReceiveMoney(arExpenseId, notId);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveSalesFrRegister(List<FcFrRegister> fcFrRegisterList, List<FcRegisterFile> fcRegisterFileList) {
        this.saveBatch(fcFrRegisterList);
        // Unlike saveFrRegister, there is no empty check on the file list before the batch save.
        frRegisterFileService.saveBatch(fcRegisterFileList);
    }

    @Override
    public List<FcFrRegister> selectNotDeductionByOrderId(Long orderInfoId) {
        // Matches source bill type 1 and is_delete 0, so only rows not flagged as deleted that
        // come from that bill type are returned.
        LambdaQueryWrapper<FcFrRegister> lambdaQueryWrapper = new LambdaQueryWrapper<FcFrRegister>().eq(FcFrRegister::getSourceBillType, 1)
                .eq(FcFrRegister::getSourceBillId, orderInfoId).eq(FcFrRegister::getIsDelete, 0);
        return this.list(lambdaQueryWrapper);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteFrRegister(List<FcArExpense> fcArExpenseList, List<Long> idList, List<Long> arExpenseDetailIdList, List<Long> onAccountReturnIdList) {
        // Registers, their detail rows and their files are removed in one transaction; an
        // exception in any step rolls back all of them.
        this.removeByIds(idList);
        fcFrRegisterDetailService.removeByIds(arExpenseDetailIdList);
        arExpenseService.updateBatchById(fcArExpenseList);
        // Receivable rows listed in onAccountReturnIdList are removed only when the list is
        // non-empty, while fcArExpenseList is always updated by id.
        if (CollUtil.isNotEmpty(onAccountReturnIdList)) {
            arExpenseService.removeByIds(onAccountReturnIdList);
        }
        fcRegisterFileService.deleteByIdAndType(idList, BusinessTypeEnum.FR_REGISTER.getCode());
    }

    @Override
    public void deleteFrRegister(List<Long> idList) {
        // Removes only the registers and their files, leaving details and receivable rows
        // untouched.
        this.removeByIds(idList);
        fcRegisterFileService.deleteByIdAndType(idList, BusinessTypeEnum.FR_REGISTER.getCode());
    }

    @Override
    public List<FcFrRegister> queryFcFrRegisters(FcFrRegisterDTO dto) {
        // Each filter applies only when its DTO value is present (non-empty string, non-null
        // object or non-empty list), so an empty DTO returns every register row. For example, a
        // DTO holding only currency "USD" and paySerialNo "X" adds just those two equality
        // conditions.
        return this.list(new QueryWrapper<FcFrRegister>().lambda()
                .eq(StringUtils.isNotEmpty(dto.getSourceBillType()), FcFrRegister::getSourceBillType, dto.getSourceBillType())
                .eq(ObjectUtil.isNotNull(dto.getSourceBillId()), FcFrRegister::getSourceBillId, dto.getSourceBillId())
                .eq(ObjectUtil.isNotNull(dto.getOcOrderInfoPaymentInfoId()), FcFrRegister::getOcOrderInfoPaymentInfoId, dto.getOcOrderInfoPaymentInfoId())
                .notIn(ObjectUtil.isNotNull(dto.getNotId()), FcFrRegister::getId, dto.getNotId())
                .in(CollUtil.isNotEmpty(dto.getPaySerialNoList()),FcFrRegister::getPaySerialNo,dto.getPaySerialNoList())
                .in(CollUtil.isNotEmpty(dto.getIds()),FcFrRegister::getId,dto.getIds())
                .eq(StringUtils.isNotEmpty(dto.getSettlementType()),FcFrRegister::getSettlementType,dto.getSettlementType())
                .eq(ObjectUtil.isNotNull(dto.getSettlementId()),FcFrRegister::getSettlementId,dto.getSettlementId())
                .eq(StringUtils.isNotEmpty(dto.getCurrency()),FcFrRegister::getCurrency,dto.getCurrency())

                .eq(StringUtils.isNotEmpty(dto.getPaySerialNo()), FcFrRegister::getPaySerialNo, dto.getPaySerialNo())
                .eq(StringUtils.isNotEmpty(dto.getReceiptsWay()), FcFrRegister::getReceiptsWay, dto.getReceiptsWay())
        );
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void refundOrderFrRegister(List<FcFrRegister> registers, List<FcRegisterFile> files) {
        // Rows without an id are inserted and rows with an id are updated, so one call can both
        // add refund registers and change existing ones.
        this.saveOrUpdateBatch(registers);
        if (CollUtil.isNotEmpty(files)) {
            frRegisterFileService.saveOrUpdateBatch(files);
        }
    }

    @Override
    public List<FcFrRegister> selectBuyerSum(QueryFcArDTO dto) {
        // Charge-off status values "1" and "2" are matched with IN.
        List<String> chargeOffStatus = new ArrayList<>();
        chargeOffStatus.add("1");
        chargeOffStatus.add("2");

        // Every condition is always added, so a null settlement type or id from the DTO is still
        // compared rather than skipped; receipts way is fixed at 4.
        LambdaQueryWrapper<FcFrRegister> wrapper = new QueryWrapper<FcFrRegister>().lambda()
                .eq(FcFrRegister::getSettlementType, dto.getSettlementType())
                .eq(FcFrRegister::getSettlementId, dto.getSettlementId())
                .eq(FcFrRegister::getReceiptsWay, 4)
                .in(FcFrRegister::getChargeOffStatus, chargeOffStatus);
        return this.list(wrapper);
    }

    @Override
    public List<FcFrRegister> queryFrRegisterListByCondition(FcFrRegisterDTO frRegisterDTO) {
        // Only a cash settle type combined with a non-null sales bill id takes the alternate
        // mapper query; any other combination uses the general condition query.
        if (frRegisterDTO.getSalesBillId() != null && SettleTypeEnum.CASH.getCode().equals(frRegisterDTO.getSettleType())) {
            return fcFrRegisterMapper.queryFrRegisterListBySalesBillXj(frRegisterDTO);
        }
        return fcFrRegisterMapper.queryFrRegisterListByCondition(frRegisterDTO);
    }

    @Override
    public List<FcFrRegisterDTO> calculateAvailableAmount(List<Long> frRegisterIds,String sourceBillNo) {
        return fcFrRegisterMapper.calculateAvailableAmount(frRegisterIds,sourceBillNo);
    }

    @Override
    public List<FcFrRegisterDTO> queryFrRegisterDetail(String sourceBillNo) {
        return fcFrRegisterMapper.queryFrRegisterDetail(sourceBillNo);
    }

    @Override
    public List<FcFrRegister> queryFrRegisterBySourceBillIdListAndType(List<Long> sourceBillIdList, String sourceBillType) {
        return this.list(new QueryWrapper<FcFrRegister>().lambda()
                .in(FcFrRegister::getSourceBillId,sourceBillIdList)
                .eq(FcFrRegister::getSourceBillType,sourceBillType));
    }

    @Override
    public void autoSaveFrRegister(List<FcFrRegister> fcFrRegisterInsertList, List<FcRegisterFile> fcRegisterFileList, List<FcFrRegisterDetail> frRegisterDetailInsertList) {
        // No transaction annotation here, so unless the caller already runs a transaction, each
        // batch save commits on its own.
        this.saveBatch(fcFrRegisterInsertList);
        if(CollUtil.isNotEmpty(fcRegisterFileList)){
            frRegisterFileService.saveBatch(fcRegisterFileList);
        }
        if(CollUtil.isNotEmpty(frRegisterDetailInsertList)) {
            frRegisterDetailService.saveBatch(frRegisterDetailInsertList);
        }
    }

    @Override
    public List<JSONObject> queryRegisterListByPage(FcFrRegisterListByPageDTO dto) {
        // The connFtpQuery flag picks the query variant; the page, count and id-list methods all
        // branch on it, so they must get the same DTO for totals to match the page.
        if (!dto.isConnFtpQuery()){
            return fcFrRegisterMapper.queryRegisterListByPageNoFtp(dto);
        }
        return fcFrRegisterMapper.queryRegisterListByPage(dto);
    }

    @Override
    public int queryRegisterListByCount(FcFrRegisterListByPageDTO dto) {
        if (!dto.isConnFtpQuery()){
            return fcFrRegisterMapper.queryRegisterListByCountNoFtp(dto);
        }
        return fcFrRegisterMapper.queryRegisterListByCount(dto);
    }

    @Override
    public List<FcFrRegister> queryRegisterIdList(FcFrRegisterListByPageDTO dto) {
        if (!dto.isConnFtpQuery()){
            return fcFrRegisterMapper.queryRegisterIdListByCountNoFtp(dto);
        }
        return fcFrRegisterMapper.queryRegisterIdList(dto);
    }

    @Override
    @TargetDataSource(name = "bc")
    public void insertU8cData(FcFrRegisterU8cDTO u8cDTO) {
        this.getBaseMapper().insertU8cData(u8cDTO);
    }

    @Override
    public JSONObject queryRegisterListBySum(FcFrRegisterListByPageDTO dto) {
        return fcFrRegisterMapper.queryRegisterListBySum(dto);
    }

    @Override
    public List<FcFrRegister> listByRegisterIds(List<Long> fcFrRegisterIdList) {
        return fcFrRegisterMapper.listByRegisterIds(fcFrRegisterIdList);
    }

    @Override
    public List<FcFrRegister> queryFcFrRegisterByPaySerialNo(List<FcFrRegisterDTO> fcFrRegisterDTOS) {
        return fcFrRegisterMapper.queryFcFrRegisterByPaySerialNo(fcFrRegisterDTOS);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updatePayerByIds(List<Long> ids, List<String> registerNos, String payer, List<Long> preFrRegisterIds
            , List<String> preFrRegisterNos, LoginUserInfo userInfo) {
        // Long.valueOf throws NumberFormatException when the user id is not numeric, and
        // rollbackFor then undoes the whole method. The update time is taken from the application
        // clock, not the database.
        update(new UpdateWrapper<FcFrRegister>().lambda().set(FcFrRegister::getPayer, payer)
                .set(FcFrRegister::getUpdateTime, new Date())
                .set(FcFrRegister::getUpdateUserId, Long.valueOf(userInfo.getUserId()))
                .set(FcFrRegister::getUpdateUserName, userInfo.getName())
                .in(FcFrRegister::getId, ids));
        // FTP rows are matched by source bill number, so registerNos must be the bill numbers of
        // the registers in ids to keep payer and opposite message equal.
        fcAccountFtpService.update(new UpdateWrapper<FcAccountFtp>().lambda().set(FcAccountFtp::getOppositeMessage, payer)
                .in(FcAccountFtp::getSourceBillNo, registerNos));
        // The pre-register branch runs only when preFrRegisterIds is non-empty; preFrRegisterNos
        // is then used without its own check.
        if (CollUtil.isNotEmpty(preFrRegisterIds)) {
            fcPreFrRegisterService.update(new UpdateWrapper<FcPreFrRegister>().lambda().set(FcPreFrRegister::getPayer, payer)
                    .in(FcPreFrRegister::getId, preFrRegisterIds));
            fcAccountFtpService.update(new UpdateWrapper<FcAccountFtp>().lambda().set(FcAccountFtp::getOppositeMessage, payer)
                    .in(FcAccountFtp::getSourceBillNo, preFrRegisterNos));
        }
    }

    @Override
    public List<FcFrRegisterDTO> queryTotalVerificationMoneyByIds(List<Long> fcFrRegisterIdList) {
        // An empty or null id list returns null, not an empty list, so callers must check for null
        // before iterating.
        if (CollUtil.isEmpty(fcFrRegisterIdList)){
            return null;
        }
        return fcFrRegisterMapper.queryTotalVerificationMoneyByIds(fcFrRegisterIdList);
    }

    @Override
    public List<FcFrRegister> queryByPayNoList(List<FcFrRegisterDTO> queryByPayNoList) {
        List<FcFrRegister> fcFrRegisters = new ArrayList<>();
        // One query per DTO, matched on serial number and receipts way together. Results are
        // appended in input order, so repeated DTOs repeat their rows.
        for (FcFrRegisterDTO dto:queryByPayNoList){
            List<FcFrRegister> list = this.list(new QueryWrapper<FcFrRegister>().lambda()
                    .eq(FcFrRegister::getPaySerialNo,dto.getPaySerialNo())
                    .eq(FcFrRegister::getReceiptsWay,dto.getReceiptsWay()));
            if (CollUtil.isNotEmpty(list)){
                fcFrRegisters.addAll(list);
            }
        }
        return fcFrRegisters;
    }

    @Override
    public List<FcFrRegister> queryRegisterShouldUnVerificationMoney(Long customerId, Long mdmBelongCompanyId,
                                                                     String currencyType,List<Long> registerIds) {

        // The settlement type is fixed to the customer value, so customerId is always read as a
        // customer settlement id; a null registerIds is passed to the mapper as is.
        FcFrRegisterDTO dto = new FcFrRegisterDTO();
        dto.setSettlementType(FcFpRegisterEnum.SettlementTypeEnum.CUSTOMER.getValue());
        dto.setSettlementId(customerId);
        dto.setMdmBelongCompanyId(mdmBelongCompanyId);
        dto.setCurrency(currencyType);
        dto.setIds(registerIds);
        return fcFrRegisterMapper.queryRegisterShouldUnVerificationMoney(dto);
    }

    @Override
    public List<FcFrRegisterDTO> queryRegisterAvailableAmount(List<Long> registerIds) {
        return fcFrRegisterMapper.queryRegisterAvailableAmount(registerIds);
    }

}
