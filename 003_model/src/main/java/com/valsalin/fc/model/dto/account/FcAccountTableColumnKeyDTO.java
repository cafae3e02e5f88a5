/*
 * Declares a DTO with no fields, so Lombok's generated equals treats any two instances as equal.
 */
package com.valsalin.fc.model.dto.account;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
@EqualsAndHashCode
public class FcAccountTableColumnKeyDTO {
}
