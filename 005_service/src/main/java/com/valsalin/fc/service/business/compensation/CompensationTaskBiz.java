/*
 * Runs a compensation task that deletes the receipt write-off detail rows listed in a JSON
 * payload, then recomputes each affected receipt's unverified amount and charge-off status and
 * reports the outcome to the system center. dealWithOrderRegister reads params.taskId and the
 * params.data array and handles every entry inside one Spring transaction, with a savepoint per
 * entry. As it goes it collects success, failure and exception text. After the loop that text and
 * the raw request go into a SysCompensationTaskDTO sent through ScAdapter.saveExeResult, and the
 * same result string is returned to the caller.
 */
package com.valsalin.fc.service.business.compensation;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.fc.dao.repository.fr.FcFrRegisterDetailService;
import com.valsalin.fc.dao.repository.fr.FcFrRegisterService;
import com.valsalin.fc.model.dto.fr.FcFrRegisterDTO;
import com.valsalin.fc.model.entity.fr.FcFrRegister;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.service.adapter.sc.ScAdapter;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.systemcenter.web.sc.model.dto.SysCompensationTaskDTO;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * @Description: 实收核销明细删除补偿任务
 */
@Service
public class CompensationTaskBiz {

    private static final Logger log = LoggerFactory.getLogger(CompensationTaskBiz.class);

    @Autowired
    private FcFrRegisterDetailService fcFrRegisterDetailService;

    @Autowired
    private FcFrRegisterService fcFrRegisterService;

    @Autowired
    private ScAdapter scAdapter;

    @Autowired
    private BaseDaoInitialService baseDaoInitialService;

    /**
     * Expects {params:{taskId, data:[{frRegisterId, sourceBillNo}, ...]}}; if params or data is
     * missing, a NullPointerException is thrown before any entry is processed. rollbackFor =
     * Exception rolls the whole transaction back only for exceptions that escape the method, and
     * per-entry exceptions are caught below.
     */
    @Transactional(rollbackFor = Exception.class)
    public String dealWithOrderRegister(JSONObject jsonObject) {
        StringBuilder successMsg = new StringBuilder("处理成功数据：");
        StringBuilder errorMsg = new StringBuilder("处理失败数据：");
        StringBuilder exceptionMsg = new StringBuilder();
        String result = "";
        // Becomes true once any entry's delete returns false, and decides below whether a trailing
        // "0" is added to the result.
        Boolean flag = false;

        JSONObject paramsObj = jsonObject.getJSONObject("params");

        Long taskId = paramsObj.getLong("taskId");
        //参数
        JSONArray paramsArr = paramsObj.getJSONArray("data");

        for (int i = 0; i < paramsArr.size(); i++) {

            JSONObject dataJsonObject = paramsArr.getJSONObject(i);
            Long frRegisterId = dataJsonObject.getLong("frRegisterId");
            String sourceBillNo = dataJsonObject.getString("sourceBillNo");

            // Lets a failing entry undo only its own changes.
            Object savepoint = TransactionAspectSupport.currentTransactionStatus().createSavepoint();
            try {
                // The register totals are recomputed only when the delete reports true; false is
                // recorded as a failure and leaves the register untouched.
                if (fcFrRegisterDetailService.deleteByFrRegisterIdAndSourceBillNo(frRegisterId, sourceBillNo)) {

                    //更新registerBill
                    FcFrRegisterDTO fcFrRegisterDTO = fcFrRegisterDetailService.culWrittenOffAmount(frRegisterId);
                    //重新算未核销金额
                    FcFrRegister updateRegister = new FcFrRegister();
                    updateRegister.setId(fcFrRegisterDTO.getId());
                    BigDecimal receiptsMoney = fcFrRegisterDTO.getReceiptsMoney();
                    // The written-off total is read after the delete, so it no longer includes the
                    // removed rows; e.g. receipts 500 and remaining write-offs 200 give an
                    // unverified amount of 300.
                    BigDecimal shouldUnVerificationMoney = receiptsMoney.subtract(fcFrRegisterDTO.getWrittenOffAmount());
                    updateRegister.setShouldUnVerificationMoney(shouldUnVerificationMoney);
                    // Zero is tested first, so a receipt of 0 is marked charged off; a value equal
                    // to receipts means nothing is written off, and anything between is partial,
                    // e.g. 300 of 500 is partial.
                    if (BigDecimalUtils.equal(shouldUnVerificationMoney, BigDecimal.ZERO)) {
                        updateRegister.setChargeOffStatus(FcCommonEnum.ChargeOffStatusEnum.CHARGE_OFF_STATUS_YES.getValue());
                    } else if (BigDecimalUtils.equal(shouldUnVerificationMoney, receiptsMoney)) {
                        updateRegister.setChargeOffStatus(FcCommonEnum.ChargeOffStatusEnum.CHARGE_OFF_STATUS_NO.getValue());
                    } else {
                        updateRegister.setChargeOffStatus(FcCommonEnum.ChargeOffStatusEnum.CHARGE_OFF_STATUS_PART.getValue());
                    }

                    // Lets the framework's base DAO service set its system values on the partial
                    // entity before it is written.
                    baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateRegister);
                    fcFrRegisterService.updateById(updateRegister);
                    successMsg.append("实收id{" + frRegisterId + "},来源单号{" + sourceBillNo + "}");


                } else {
                    flag = true;
                    errorMsg.append("实收id{" + frRegisterId + "},来源单号{" + sourceBillNo + "}");
                }
            } catch (Exception e) {
                // Undoes only this entry's delete and update, while earlier entries stay; the
                // exception goes to exceptionMsg, not errorMsg, and flag is left unchanged.
                TransactionAspectSupport.currentTransactionStatus().rollbackToSavepoint(savepoint);
                exceptionMsg.append(e);
            }

        }
        if (flag) {
            result = successMsg.toString() + errorMsg.toString();
        } else {
            // "0" is appended only when no delete returned false; entries that threw do not count
            // here. When every entry succeeds, the result ends with the failure header followed by
            // 0.
            result = successMsg.toString() + errorMsg.toString() + "0";
        }

        SysCompensationTaskDTO compensationTaskDTO = new SysCompensationTaskDTO();
        compensationTaskDTO.setOperateTableName("fc_fr_register_detail,fc_fr_register");
        compensationTaskDTO.setOperateTableDesc("实收核销明细表，实收表");
        compensationTaskDTO.setId(taskId);
        compensationTaskDTO.setRequestParam(jsonObject.toJSONString());
        // The status is SUCCESS in every case; per-entry outcomes show only in result and
        // errorDesc.
        compensationTaskDTO.setStatus("SUCCESS");
        compensationTaskDTO.setResult(result);
        compensationTaskDTO.setErrorDesc(exceptionMsg.toString());


        // The report is sent from inside the same transaction, before it commits.
        scAdapter.saveExeResult(compensationTaskDTO);
        return result;
    }
}
