/*
 * Holds one detail row for a return bill as eighteen string fields: the refund record, the receipt
 * it draws on, the payee account and the paying account. Instances come either from the
 * package-private constructor or from builder(). The nested builder collects values one at a time
 * and hands them to that constructor in a fixed order when build() is called. Setters can change
 * any field afterwards. equals, hashCode and toString all read every field through the getters,
 * and each treats null as a value of its own.
 */
package com.valsalin.fc.model.dto.account.oa.returnBill;

/**
 * Instances are mutable, and equality covers every field. If an instance is used as a HashMap key
 * or kept in a HashSet, calling a setter on it changes its hashCode, and the collection can then
 * no longer find it.
 */
public class ReturnBillDetailColumnDTO {
    /**
     * 退款流水编号
     */
    private String refundPayCode;
    /**
     * 退货单码
     */
    private String billNo;
    /**
     * 收款来源
     */
    private String payType;
    /**
     * 退款方式
     */
    private String payWay;
    /**
     * 客户名称
     */
    private String payer;
    /**
     * 客户账户
     */
    private String cusAccount;
    /**
     * 银行流水
     */
    private String paySerialNo;
    /**
     * 收款金额
     */
    private String receiptsMoney;
    /**
     * 收款时间
     */
    private String receiptsTime;
    /**
     * 可用金额
     */
    private String availableAmount;
    /**
     * 收款类型
     */
    private String receiptsType;
    /**
     * 收款方式
     */
    private String receiptsWay;
    /**
     * 收款方名称
     */
    private String payee;
    /**
     * 收款账户
     */
    private String account;
    /**
     * 收款银行
     */
    private String accountsBank;
    /**
     * 退款金额
     */
    private String refundMoney;
    /**
     * 付款账户
     */
    private String payAccount;
    /**
     * 付款银行
     */
    private String bank;

    /**
     * All eighteen parameters are Strings, so swapping two arguments still compiles and silently
     * stores values in the wrong fields. The builder's build() is the one caller in this class,
     * and it passes them by name from its own fields. No argument is checked, so null or empty
     * text is stored as given.
     */
    ReturnBillDetailColumnDTO(String refundPayCode, String billNo, String payType, String payWay, String payer, String cusAccount, String paySerialNo, String receiptsMoney, String receiptsTime, String availableAmount, String receiptsType, String receiptsWay, String payee, String account, String accountsBank, String refundMoney, String payAccount, String bank) {
        this.refundPayCode = refundPayCode;
        this.billNo = billNo;
        this.payType = payType;
        this.payWay = payWay;
        this.payer = payer;
        this.cusAccount = cusAccount;
        this.paySerialNo = paySerialNo;
        this.receiptsMoney = receiptsMoney;
        this.receiptsTime = receiptsTime;
        this.availableAmount = availableAmount;
        this.receiptsType = receiptsType;
        this.receiptsWay = receiptsWay;
        this.payee = payee;
        this.account = account;
        this.accountsBank = accountsBank;
        this.refundMoney = refundMoney;
        this.payAccount = payAccount;
        this.bank = bank;
    }

    /**
     * Each call returns a new, empty builder. Any field the caller never sets stays null in the
     * built object.
     */
    public static ReturnBillDetailColumnDTOBuilder builder() {
        return new ReturnBillDetailColumnDTOBuilder();
    }

    public String getRefundPayCode() {
        return this.refundPayCode;
    }

    public String getBillNo() {
        return this.billNo;
    }

    public String getPayType() {
        return this.payType;
    }

    public String getPayWay() {
        return this.payWay;
    }

    public String getPayer() {
        return this.payer;
    }

    public String getCusAccount() {
        return this.cusAccount;
    }

    public String getPaySerialNo() {
        return this.paySerialNo;
    }

    /**
     * The amount is returned as the stored text with no parsing. Any numeric meaning, rounding or
     * format check is left to whoever reads it.
     */
    public String getReceiptsMoney() {
        return this.receiptsMoney;
    }

    public String getReceiptsTime() {
        return this.receiptsTime;
    }

    public String getAvailableAmount() {
        return this.availableAmount;
    }

    public String getReceiptsType() {
        return this.receiptsType;
    }

    public String getReceiptsWay() {
        return this.receiptsWay;
    }

    public String getPayee() {
        return this.payee;
    }

    public String getAccount() {
        return this.account;
    }

    public String getAccountsBank() {
        return this.accountsBank;
    }

    public String getRefundMoney() {
        return this.refundMoney;
    }

    public String getPayAccount() {
        return this.payAccount;
    }

    public String getBank() {
        return this.bank;
    }

    /**
     * Like every setter here, this one replaces the field with no check, so null and empty strings
     * are accepted.
     */
    public void setRefundPayCode(String refundPayCode) {
        this.refundPayCode = refundPayCode;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public void setPayer(String payer) {
        this.payer = payer;
    }

    public void setCusAccount(String cusAccount) {
        this.cusAccount = cusAccount;
    }

    public void setPaySerialNo(String paySerialNo) {
        this.paySerialNo = paySerialNo;
    }

    /**
     * Because amounts are plain strings, setting "10.0" where another instance holds "10.00" makes
     * the two objects unequal, even though the numbers match.
     */
    public void setReceiptsMoney(String receiptsMoney) {
        this.receiptsMoney = receiptsMoney;
    }

    public void setReceiptsTime(String receiptsTime) {
        this.receiptsTime = receiptsTime;
    }

    public void setAvailableAmount(String availableAmount) {
        this.availableAmount = availableAmount;
    }

    public void setReceiptsType(String receiptsType) {
        this.receiptsType = receiptsType;
    }

    public void setReceiptsWay(String receiptsWay) {
        this.receiptsWay = receiptsWay;
    }

    public void setPayee(String payee) {
        this.payee = payee;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountsBank(String accountsBank) {
        this.accountsBank = accountsBank;
    }

    public void setRefundMoney(String refundMoney) {
        this.refundMoney = refundMoney;
    }

    public void setPayAccount(String payAccount) {
        this.payAccount = payAccount;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    /**
     * Builds the text through the getters, so a subclass that overrides a getter also changes this
     * output. A null field prints as "null". For example,
     * builder().billNo("B1").build().toString() begins
     * "ReturnBillDetailColumnDTO(refundPayCode=null, billNo=B1, payType=null".
     */
    public String toString() {
        return "ReturnBillDetailColumnDTO(refundPayCode=" + this.getRefundPayCode() + ", billNo=" + this.getBillNo() + ", payType=" + this.getPayType() + ", payWay=" + this.getPayWay() + ", payer=" + this.getPayer() + ", cusAccount=" + this.getCusAccount() + ", paySerialNo=" + this.getPaySerialNo() + ", receiptsMoney=" + this.getReceiptsMoney() + ", receiptsTime=" + this.getReceiptsTime() + ", availableAmount=" + this.getAvailableAmount() + ", receiptsType=" + this.getReceiptsType() + ", receiptsWay=" + this.getReceiptsWay() + ", payee=" + this.getPayee() + ", account=" + this.getAccount() + ", accountsBank=" + this.getAccountsBank() + ", refundMoney=" + this.getRefundMoney() + ", payAccount=" + this.getPayAccount() + ", bank=" + this.getBank() + ")";
    }

    /**
     * Compares the two objects field by field in declaration order and returns false at the first
     * mismatch. Two instances are equal only when all eighteen fields match.
     */
    public boolean equals(Object o) {
        // The same reference is equal at once, so none of the field comparisons run.
        if (o == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here without throwing.
        if (!(o instanceof ReturnBillDetailColumnDTO)) {
            return false;
        }
        ReturnBillDetailColumnDTO other = (ReturnBillDetailColumnDTO) o;
        // Asks the other object whether it accepts this class. A subclass that overrides canEqual
        // can refuse, which keeps a.equals(b) and b.equals(a) giving the same answer across a
        // class hierarchy.
        if (!other.canEqual(this)) {
            return false;
        }
        Object this$refundPayCode = this.getRefundPayCode();
        Object other$refundPayCode = other.getRefundPayCode();
        // Each comparison follows this pattern. Two nulls count as equal. A null on one side only
        // is unequal. Otherwise String.equals decides, which is case-sensitive and does not trim
        // spaces.
        if (this$refundPayCode == null ? other$refundPayCode != null : !this$refundPayCode.equals(other$refundPayCode)) {
            return false;
        }
        Object this$billNo = this.getBillNo();
        Object other$billNo = other.getBillNo();
        if (this$billNo == null ? other$billNo != null : !this$billNo.equals(other$billNo)) {
            return false;
        }
        Object this$payType = this.getPayType();
        Object other$payType = other.getPayType();
        if (this$payType == null ? other$payType != null : !this$payType.equals(other$payType)) {
            return false;
        }
        Object this$payWay = this.getPayWay();
        Object other$payWay = other.getPayWay();
        if (this$payWay == null ? other$payWay != null : !this$payWay.equals(other$payWay)) {
            return false;
        }
        Object this$payer = this.getPayer();
        Object other$payer = other.getPayer();
        if (this$payer == null ? other$payer != null : !this$payer.equals(other$payer)) {
            return false;
        }
        Object this$cusAccount = this.getCusAccount();
        Object other$cusAccount = other.getCusAccount();
        if (this$cusAccount == null ? other$cusAccount != null : !this$cusAccount.equals(other$cusAccount)) {
            return false;
        }
        Object this$paySerialNo = this.getPaySerialNo();
        Object other$paySerialNo = other.getPaySerialNo();
        if (this$paySerialNo == null ? other$paySerialNo != null : !this$paySerialNo.equals(other$paySerialNo)) {
            return false;
        }
        Object this$receiptsMoney = this.getReceiptsMoney();
        Object other$receiptsMoney = other.getReceiptsMoney();
        if (this$receiptsMoney == null ? other$receiptsMoney != null : !this$receiptsMoney.equals(other$receiptsMoney)) {
            return false;
        }
        Object this$receiptsTime = this.getReceiptsTime();
        Object other$receiptsTime = other.getReceiptsTime();
        if (this$receiptsTime == null ? other$receiptsTime != null : !this$receiptsTime.equals(other$receiptsTime)) {
            return false;
        }
        Object this$availableAmount = this.getAvailableAmount();
        Object other$availableAmount = other.getAvailableAmount();
        if (this$availableAmount == null ? other$availableAmount != null : !this$availableAmount.equals(other$availableAmount)) {
            return false;
        }
        Object this$receiptsType = this.getReceiptsType();
        Object other$receiptsType = other.getReceiptsType();
        if (this$receiptsType == null ? other$receiptsType != null : !this$receiptsType.equals(other$receiptsType)) {
            return false;
        }
        Object this$receiptsWay = this.getReceiptsWay();
        Object other$receiptsWay = other.getReceiptsWay();
        if (this$receiptsWay == null ? other$receiptsWay != null : !this$receiptsWay.equals(other$receiptsWay)) {
            return false;
        }
        Object this$payee = this.getPayee();
        Object other$payee = other.getPayee();
        if (this$payee == null ? other$payee != null : !this$payee.equals(other$payee)) {
            return false;
        }
        Object this$account = this.getAccount();
        Object other$account = other.getAccount();
        if (this$account == null ? other$account != null : !this$account.equals(other$account)) {
            return false;
        }
        Object this$accountsBank = this.getAccountsBank();
        Object other$accountsBank = other.getAccountsBank();
        if (this$accountsBank == null ? other$accountsBank != null : !this$accountsBank.equals(other$accountsBank)) {
            return false;
        }
        Object this$refundMoney = this.getRefundMoney();
        Object other$refundMoney = other.getRefundMoney();
        if (this$refundMoney == null ? other$refundMoney != null : !this$refundMoney.equals(other$refundMoney)) {
            return false;
        }
        Object this$payAccount = this.getPayAccount();
        Object other$payAccount = other.getPayAccount();
        if (this$payAccount == null ? other$payAccount != null : !this$payAccount.equals(other$payAccount)) {
            return false;
        }
        Object this$bank = this.getBank();
        Object other$bank = other.getBank();
        if (this$bank == null ? other$bank != null : !this$bank.equals(other$bank)) {
            return false;
        }
        // Reached only when every field passed its comparison.
        return true;
    }

    /**
     * Returns true for this class and any subclass. A subclass that adds fields would override
     * this to test for its own type, so that a plain instance never equals an extended one.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ReturnBillDetailColumnDTO;
    }

    /**
     * Starts at 1, then for each field in the same order as equals, multiplies by 59 and adds that
     * field's hash, or 43 when the field is null. With all fields null, the first step gives
     * 1*59+43=102 and the second gives 102*59+43=6061. Later steps overflow int and wrap around
     * silently. That is harmless, because only agreement with equals matters.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $refundPayCode = this.getRefundPayCode();
        // Objects that are equal have the same field values, so every step here adds the same
        // numbers and the hashes match. A field added to equals without a matching line here, or
        // the reverse, breaks that rule.
        result = result * PRIME + ($refundPayCode == null ? 43 : $refundPayCode.hashCode());
        Object $billNo = this.getBillNo();
        result = result * PRIME + ($billNo == null ? 43 : $billNo.hashCode());
        Object $payType = this.getPayType();
        result = result * PRIME + ($payType == null ? 43 : $payType.hashCode());
        Object $payWay = this.getPayWay();
        result = result * PRIME + ($payWay == null ? 43 : $payWay.hashCode());
        Object $payer = this.getPayer();
        result = result * PRIME + ($payer == null ? 43 : $payer.hashCode());
        Object $cusAccount = this.getCusAccount();
        result = result * PRIME + ($cusAccount == null ? 43 : $cusAccount.hashCode());
        Object $paySerialNo = this.getPaySerialNo();
        result = result * PRIME + ($paySerialNo == null ? 43 : $paySerialNo.hashCode());
        Object $receiptsMoney = this.getReceiptsMoney();
        result = result * PRIME + ($receiptsMoney == null ? 43 : $receiptsMoney.hashCode());
        Object $receiptsTime = this.getReceiptsTime();
        result = result * PRIME + ($receiptsTime == null ? 43 : $receiptsTime.hashCode());
        Object $availableAmount = this.getAvailableAmount();
        result = result * PRIME + ($availableAmount == null ? 43 : $availableAmount.hashCode());
        Object $receiptsType = this.getReceiptsType();
        result = result * PRIME + ($receiptsType == null ? 43 : $receiptsType.hashCode());
        Object $receiptsWay = this.getReceiptsWay();
        result = result * PRIME + ($receiptsWay == null ? 43 : $receiptsWay.hashCode());
        Object $payee = this.getPayee();
        result = result * PRIME + ($payee == null ? 43 : $payee.hashCode());
        Object $account = this.getAccount();
        result = result * PRIME + ($account == null ? 43 : $account.hashCode());
        Object $accountsBank = this.getAccountsBank();
        result = result * PRIME + ($accountsBank == null ? 43 : $accountsBank.hashCode());
        Object $refundMoney = this.getRefundMoney();
        result = result * PRIME + ($refundMoney == null ? 43 : $refundMoney.hashCode());
        Object $payAccount = this.getPayAccount();
        result = result * PRIME + ($payAccount == null ? 43 : $payAccount.hashCode());
        Object $bank = this.getBank();
        result = result * PRIME + ($bank == null ? 43 : $bank.hashCode());
        return result;
    }

    /**
     * Accumulates values in its own fields until build() is called. One builder can be reused.
     * Each build() creates a new object from the current values, and later calls on the builder do
     * not change objects already built, since their fields were assigned at construction.
     */
    public static class ReturnBillDetailColumnDTOBuilder {
        private String refundPayCode;
        private String billNo;
        private String payType;
        private String payWay;
        private String payer;
        private String cusAccount;
        private String paySerialNo;
        private String receiptsMoney;
        private String receiptsTime;
        private String availableAmount;
        private String receiptsType;
        private String receiptsWay;
        private String payee;
        private String account;
        private String accountsBank;
        private String refundMoney;
        private String payAccount;
        private String bank;

        /**
         * Package-private, so code outside this package gets a builder through builder().
         */
        ReturnBillDetailColumnDTOBuilder() {
        }

        /**
         * Every builder setter stores its argument and returns this, so calls can be chained.
         * Setting the same field twice keeps the last value.
         */
        public ReturnBillDetailColumnDTOBuilder refundPayCode(String refundPayCode) {
            this.refundPayCode = refundPayCode;
            return this;
        }

        public ReturnBillDetailColumnDTOBuilder billNo(String billNo) {
            this.billNo = billNo;
            return this;
        }

        public ReturnBillDetailColumnDTOBuilder payType(String payType) {
            this.payType = payType;
            return this;
        }

        public ReturnBillDetailColumnDTOBuilder payWay(String payWay) {
            this.payWay = payWay;
            return this;
        }

        public ReturnBillDetailColumnDTOBuilder payer(String payer) {
            this.payer = payer;
            return this;
        }

        public ReturnBillDetailColumnDTOBuilder cusAccount(String cusAccount) {
            this.cusAccount = cusAccount;
            return this;
        }

        public ReturnBillDetailColumnDTOBuilder paySerialNo(String paySerialNo) {
            this.paySerialNo = paySerialNo;
            return this;
        }

        /**
         * Takes the amount as text, exactly as it will be stored and compared, so the same
         * formatting concerns apply here.
         */
        public ReturnBillDetailColumnDTOBuilder receiptsMoney(String receiptsMoney) {
            this.receiptsMoney = receiptsMoney;
            return this;
        }

        public ReturnBillDetailColumnDTOBuilder receiptsTime(String receiptsTime) {
            this.receiptsTime = receiptsTime;
            return this;
        }

        public ReturnBillDetailColumnDTOBuilder availableAmount(String availableAmount) {
            this.availableAmount = availableAmount;
            return this;
        }

        public ReturnBillDetailColumnDTOBuilder receiptsType(String receiptsType) {
            this.receiptsType = receiptsType;
            return this;
        }

        public ReturnBillDetailColumnDTOBuilder receiptsWay(String receiptsWay) {
            this.receiptsWay = receiptsWay;
            return this;
        }

        public ReturnBillDetailColumnDTOBuilder payee(String payee) {
            this.payee = payee;
            return this;
        }

        public ReturnBillDetailColumnDTOBuilder account(String account) {
            this.account = account;
            return this;
        }

        public ReturnBillDetailColumnDTOBuilder accountsBank(String accountsBank) {
            this.accountsBank = accountsBank;
            return this;
        }

        public ReturnBillDetailColumnDTOBuilder refundMoney(String refundMoney) {
            this.refundMoney = refundMoney;
            return this;
        }

        public ReturnBillDetailColumnDTOBuilder payAccount(String payAccount) {
            this.payAccount = payAccount;
            return this;
        }

        public ReturnBillDetailColumnDTOBuilder bank(String bank) {
            this.bank = bank;
            return this;
        }

        /**
         * Passes the builder fields positionally, in the constructor's parameter order. Adding a
         * field means updating this call, the constructor, the builder field and its setter, the
         * getter and setter, equals, hashCode and both toString methods together.
         */
        public ReturnBillDetailColumnDTO build() {
            return new ReturnBillDetailColumnDTO(this.refundPayCode, this.billNo, this.payType, this.payWay, this.payer, this.cusAccount, this.paySerialNo, this.receiptsMoney, this.receiptsTime, this.availableAmount, this.receiptsType, this.receiptsWay, this.payee, this.account, this.accountsBank, this.refundMoney, this.payAccount, this.bank);
        }

        /**
         * Reads the builder's fields directly rather than through getters. It uses its own label,
         * so the output tells a half-built builder apart from a built object.
         */
        public String toString() {
            return "ReturnBillDetailColumnDTO.ReturnBillDetailColumnDTOBuilder(refundPayCode=" + this.refundPayCode + ", billNo=" + this.billNo + ", payType=" + this.payType + ", payWay=" + this.payWay + ", payer=" + this.payer + ", cusAccount=" + this.cusAccount + ", paySerialNo=" + this.paySerialNo + ", receiptsMoney=" + this.receiptsMoney + ", receiptsTime=" + this.receiptsTime + ", availableAmount=" + this.availableAmount + ", receiptsType=" + this.receiptsType + ", receiptsWay=" + this.receiptsWay + ", payee=" + this.payee + ", account=" + this.account + ", accountsBank=" + this.accountsBank + ", refundMoney=" + this.refundMoney + ", payAccount=" + this.payAccount + ", bank=" + this.bank + ")";
        }
    }
}
