package com.valsalin.fc.model.dto.account;

import java.util.List;

import lombok.Data;

/**
 * 充值信息
 */
@Data
public class AccountRechargeQueryDTO {
    // accountName 查询条件1
    private List<String> accountNameList;
    // accountName 联合查询标识
    private Integer accountNameUnion;

    // accountNo 查询条件1
    private List<String> accountNoList;
    // accountNo 联合查询标识
    private Integer accountNoUnion;

    // subAccount 查询条件
    private List<String> subAccountList;
    /**
     * Union flag for subAccountList, paired with the list the same way accountNameUnion and
     * accountNoUnion pair with theirs.
     */
    private Integer subAccountUnion;


    // 分公司Id
    private List<Long> brandIdList;
}
