package com.valsalin.fc.dao.repository.fr;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.entity.FcRegisterFile;
import com.valsalin.fc.model.entity.fr.FcFrRegister;
import com.valsalin.fc.model.entity.fr.FcPreFrRegister;

import java.util.List;

/**
 * 预收款单
 */
public interface FcPreFrRegisterService extends IService<FcPreFrRegister> {


    /**
     * Finds pre-receipts whose pay serial number matches the given serial number or account log
     * id, narrowed by receipts way.
     */
    List<FcPreFrRegister> queryFcPreFrRegisterByPaySerialNo(String paySerialNo, String accountLogId, String receiptsWay);

    /**
     * Batch form of the serial number lookup, scoped to one receipts way.
     */
    List<FcPreFrRegister> queryByPaySerialNos(List<String> paySerialNos, String receiptsWay);

    /**
     * Claiming links pre-receipts to newly created receipt registers and their files in one call.
     */
    void claimFcPreFrRegister(List<FcPreFrRegister> fcPreFrRegisterList, List<FcFrRegister> fcFrRegisterList, List<FcRegisterFile> fcRegisterFileList);

    /**
     * Reverses a claim for the given pre-receipts and their linked receipt registers.
     */
    void cancelClaimFcPreFrRegister(List<FcPreFrRegister> fcPreFrRegisterList, List<FcFrRegister> fcFrRegisterList);

    /**
     * Removes pre-receipts by id.
     */
    void removeFcPreFrRegister(List<Long> fcPreFrRegisterIds);

    /**
     * Inserts or updates one pre-receipt and replaces its voucher files.
     */
    void saveOrUpdateFcPreFrRegister(FcPreFrRegister fcPreFrRegister, List<FcRegisterFile> fcRegisterFileList);
}
