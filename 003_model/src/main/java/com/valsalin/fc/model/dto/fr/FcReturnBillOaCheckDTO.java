/*
 * Serializable Lombok data holder carrying a source register number, a receipts way and a payment
 * serial number as plain strings.
 */
package com.valsalin.fc.model.dto.fr;

import lombok.Data;

import java.io.Serializable;

@Data
public class FcReturnBillOaCheckDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fcSourceFrRegisterNo;

    private String receiptsWay;

    private String paySerialNo;
}
