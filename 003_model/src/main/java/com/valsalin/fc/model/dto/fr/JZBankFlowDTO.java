/*
 * Lombok data holder for one bank flow record, grouping counterparty account details, own account
 * details, amount with currency and time, and descriptive text; unlike the sibling DTO it is not
 * Serializable.
 */
package com.valsalin.fc.model.dto.fr;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Data
public class JZBankFlowDTO {


        /**
         * Counterparty account number, read together with customerBank and customerName.
         */
        private String customerAccountMaskNo;
        /**
         * 客户转入行
         */
        private String customerBank;

        /**
         * 交易金额
         */
        private BigDecimal transAmount;
        /**
         * 交易币种
         */
        private String currency;
        /**
         * 交易时间
         */
        private Date trxDate;

        /**
         * Own account number, paired with the bank field below.
         */
        private String accountMaskNo;
        /**
         * 交易行：账户的所属银行
         */
        private String bank;
        /**
         * 关联方名称
         */
        private String customerName;
        /**
         * 用途
         */
        private String bankComments;

        /**
         * Bank-side transaction number; kept apart from bankStatementId, so a record carries both
         * identifiers.
         */
        private String bankTrxNumber;

        private String bankStatementId;

        /**
         * 对冲规则
         */
        private String catalogName;

        /**
         * 交易方向
         */
        private String transFlag;

        /**
         * 备注
         */
        private String userMemo;

    }
