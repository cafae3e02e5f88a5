/*
 * Handles a packaging call that can carry four parts, each processed only when present: freeze
 * flow records, refund registers, packaging flow records and one charge-off register. Registers
 * are created before the flows and the charge-off. Their ids and bill numbers can then be copied
 * onto those later inputs by matching serial number and pay way. The call runs in one transaction
 * rolled back on any exception, and the created registers are returned as view objects.
 */
package com.valsalin.fc.service.business.account;

import com.alibaba.fastjson.JSON;
import com.valsalin.fc.api.model.vo.fr.FcFrRegisterVO;
import com.valsalin.fc.model.dto.account.FcAccountFtpDTO;
import com.valsalin.fc.model.dto.account.FcPackagingForOcDTO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterDTO;
import com.valsalin.fc.model.entity.fr.FcFrRegister;
import com.valsalin.fc.service.business.fr.FcFrRegisterBiz;
import com.valsalin.fc.service.util.AssertUtils;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.framework.api.model.ApiResponse;

import jakarta.annotation.Resource;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * OC打包接口
 *
 */
@Service
public class FcPackagingForOcBiz {

    private static final Logger log = LoggerFactory.getLogger(FcPackagingForOcBiz.class);

    @Resource
    private FcAccountFtpBiz fcAccountFtpBiz;

    @Resource
    private FcFrRegisterBiz fcFrRegisterBiz;

    /**
     * 生成实收、打包账户,对账户进行扣减
     * 传了打包FTP参数，则生成打包账户；传了生成账户扣减实收参数，则生成实收并生成扣减单据
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<List<FcFrRegisterVO>> createFrRegisterAndFtp(FcPackagingForOcDTO fcPackagingForOcDTO) {
        if (fcPackagingForOcDTO == null) {
            return ApiResponse.failed("入参不能为空！");
        }
        if (log.isDebugEnabled()) {
            log.debug("打包接口入参:{}", JSON.toJSONString(fcPackagingForOcDTO));
        }

        // Starts as a success with no content; content is set only when registers are created.
        ApiResponse<List<FcFrRegisterVO>> response = ApiResponse.success();
        try {
            //退款单冻结返利流水生成
            List<FcAccountFtpDTO> freezeFtpList = fcPackagingForOcDTO.getFreezeFtpList();
            if (CollectionUtils.isNotEmpty(freezeFtpList)) {
                ApiResponse<Void> apiResponse = fcAccountFtpBiz.createAccountFtp(freezeFtpList);
                // A failed freeze step returns the callee's status and message without throwing,
                // so the method ends normally and no later step runs.
                if (!apiResponse.isSuccess()) {
                    BeanConvertUtil.copyProperties(apiResponse, response);
                    return response;
                }
            }

            //生成实收
            List<FcFrRegister> registerList = null;
            List<FcFrRegisterDTO> registerDTOList = fcPackagingForOcDTO.getFcFrRegisterDTOList();
            if (CollectionUtils.isNotEmpty(registerDTOList)) {
                // Must run before both matching steps, which read ids from the returned registers.
                registerList = fcFrRegisterBiz.refundOrderFrRegister(registerDTOList);
                response.setContent(BeanConvertUtil.convertList(registerList, FcFrRegisterVO.class));
            }
            if (log.isDebugEnabled()) {
                log.debug("生成实收出参:{}",
                        CollectionUtils.isEmpty(registerList) ? null : JSON.toJSONString(registerList));
            }

            //生成打包账户
            List<FcAccountFtpDTO> ftpDTOList = fcPackagingForOcDTO.getFcAccountFtpDTOList();
            if (CollectionUtils.isNotEmpty(ftpDTOList)) {
                //ftp配实收ID
                matchingRegisterId(registerList, null, ftpDTOList);
                ApiResponse<Void> apiResponse = fcAccountFtpBiz.createAccountFtp(ftpDTOList);
                AssertUtils.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
            }

            //生成账户扣减
            FcFrRegisterDTO fcFrRegisterDTO = fcPackagingForOcDTO.getFcFrRegisterDTO();
            if (fcFrRegisterDTO != null) {
                //扣减实收配ID
                matchingRegisterId(registerList, fcFrRegisterDTO, null);
                fcFrRegisterBiz.chargeOffFrRegister(fcFrRegisterDTO);
            }

        } catch (Exception e) {
            // Exceptions from any step are logged with their stack text and handed to
            // AssertUtils.throwMsg with a prefixed message.
            log.error("打包接口入异常:{},堆栈信息:{}", e.getMessage(), AssertUtils.getExceptionMsg(e));
            AssertUtils.throwMsg("系统异常！" + e.getMessage());
        }
        return response;
    }

    /**
     * Copies register id and bill number onto whichever target is non-null, matching on serial
     * number and pay way joined by an underscore. A register with paySerialNo P1 and receiptsWay 2
     * has key P1_2. It fills a detail with payNo P1 and offlineType 2, or a flow with serialNo P1
     * and payWay 2. Unmatched entries stay unchanged, and nothing is set when the register list is
     * null or empty.
     */
    private void matchingRegisterId(List<FcFrRegister> registerList, FcFrRegisterDTO fcFrRegisterDTO,
            List<FcAccountFtpDTO> ftpDTOList) {
        if (CollectionUtils.isNotEmpty(registerList)) {

            Map<String, FcFrRegister> map = registerList.stream()
                    .collect(Collectors.toMap(o -> o.getPaySerialNo() + "_" + o.getReceiptsWay(), Function.identity()));
            if (fcFrRegisterDTO != null) {

                fcFrRegisterDTO.getFrRegisterDetailDTOList().forEach(o -> {
                    FcFrRegister fcFrRegister = map.get(o.getPayNo() + "_" + o.getOfflineType());
                    if (fcFrRegister != null) {
                        o.setFrRegisterId(fcFrRegister.getId());
                        o.setFrRegisterNo(fcFrRegister.getBillNo());
                    }
                });
            }

            if (CollectionUtils.isNotEmpty(ftpDTOList)) {
                ftpDTOList.forEach(o -> {
                    FcFrRegister fcFrRegister = map.get(o.getSerialNo() + "_" + o.getPayWay());
                    if (fcFrRegister != null) {
                        o.setFcFrRegisterId(fcFrRegister.getId());
                        o.setFcFrRegisterNo(fcFrRegister.getBillNo());
                    }
                });
            }
        }
    }
}
