package com.valsalin.fc.model.dto.account;

import com.valsalin.fc.model.dto.fr.FcFrRegisterDTO;
import lombok.Data;

import java.util.List;

/**
 * 订单组装为聚合DTO
 */
@Data
public class FcPackagingForOcDTO {
    
    /**
     *  余额冻结流水
     */
    private List<FcAccountFtpDTO> freezeFtpList;
    
    /**
     *  实收登记列表
     */
    private List<FcFrRegisterDTO> fcFrRegisterDTOList;
    
    /**
     *  资金流水列表
     */
    private List<FcAccountFtpDTO> fcAccountFtpDTOList;
    
    /**
     *  实收登记
     */
    private FcFrRegisterDTO fcFrRegisterDTO;
}
