// Stand-in for the tax-invoice service's billing request.
package com.valsalin.tic.model.dto.nn;

import lombok.Data;

@Data
public class BillingNewDTO {
    private String id;
    private String appKey;
    private String appSecret;
    private String token;
    private NnOrderDTO order;
}
