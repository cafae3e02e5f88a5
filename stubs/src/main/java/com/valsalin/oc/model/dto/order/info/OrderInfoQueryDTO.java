// Stand-in for the oc service's client: order query (OrderInfoQueryDTO).
package com.valsalin.oc.model.dto.order.info;

import java.util.List;

import lombok.Data;

@Data
public class OrderInfoQueryDTO {
    private List<Long> orderInfoIds;
}
