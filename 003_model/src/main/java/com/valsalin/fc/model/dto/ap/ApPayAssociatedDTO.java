/*
 * Carries one payment-to-expense link: the payment register id, bill number, expense id, verified
 * amount and payment time, with Lombok accessors.
 */
package com.valsalin.fc.model.dto.ap;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

@Data
public class ApPayAssociatedDTO {
	/**付款单id*/
	private Long fcFpRegisterId;
	/**单据编号*/
	private String billNo;
	/**费用id*/
	private Long fcApExpenseId;
	/**核销金额*/
	private BigDecimal theVerificationMoney;
	/**付款时间*/
	private Date payTime;
}
