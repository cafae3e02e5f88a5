/*
 * Declares the MyBatis-Plus service that writes return bills together with their detail rows and
 * attached register files. It offers save, update and delete forms and a lookup of bills in
 * progress.
 */
package com.valsalin.fc.dao.repository.fr;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.entity.FcRegisterFile;
import com.valsalin.fc.model.entity.fr.FcReturnBill;
import com.valsalin.fc.model.entity.fr.FcReturnBillDetail;

import java.util.List;

public interface FcReturnBillService extends IService<FcReturnBill> {

    /**
     * 保存 回款单
     * @param returnBill 回款单
     * @param returnBillDetailRegisterDetailList 回款单明细
     * @param registerFile 回款凭证
     */
    void saveReturnBill(FcReturnBill returnBill, List<FcReturnBillDetail> returnBillDetailRegisterDetailList, List<FcRegisterFile> registerFile);

    /**
     * Takes both the rows to write and id lists of detail rows to delete and register files to
     * update, so one call can carry an edited bill's additions and removals together.
     */
    void updateReturnBill(FcReturnBill returnBill, List<FcReturnBillDetail> returnBillDetailList, List<Long> deleteReturnBillDetailIds,List<Long> fcRegisterFileUpdateIdList, List<FcRegisterFile> registerFile);

    /**
     * Works purely on id lists covering bills, their detail rows and register files, with no
     * entity objects.
     */
    void delete(List<Long> deleteReturnBillIds, List<Long> deleteReturnBillDetailIds, List<Long> fcRegisterFileUpdateIdList);

    /**
     * 在途中的回款单，不重复
     * @return
     */
    List<FcReturnBill> queryDuringPayment();
}
